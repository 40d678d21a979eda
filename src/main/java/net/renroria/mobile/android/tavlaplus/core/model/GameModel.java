/*
 * Holds client-side game state: the room list with each room's filtered tables, the current room
 * and table, the friend list, scores by user id, and session flags. Room and friend lists are
 * filled from server JSON. Friend status, location, add and delete changes re-sort the friend list
 * and post a FriendsUpdatedEvent on the injected bus, while updateFriendInfo changes a friend
 * without either. Lookups scan the lists linearly by id and return null or false when nothing
 * matches.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.renroria.mobile.android.tavlaplus.core.events.FriendsUpdatedEvent;
import net.renroria.mobile.android.tavlaplus.core.net.response.ClientUserInfoChangeResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.FriendLocationResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.FriendStatusUpdateResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ReconnectResponse;
import net.renroria.mobile.android.tavlaplus.core.tospp.LegalModel;
import net.renroria.mobile.android.tavlaplus.utils.ModelUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameModel {
    /**
     * Chip threshold used by setRoomTables: a player below it gets the min/max chip filter, a
     * player at or above it skips that filter. So 499999 chips is filtered and 500000 is not.
     */
    private final long MAX_CHIP_FILTER = 500000;
    /**
     * The initial capacity of 15 is only a sizing hint. setRooms clears and refills this same
     * list, so a list reference taken from getRooms sees each reload.
     */
    private List<RoomModel> rooms = new ArrayList<>(15);
    /**
     * Starts as an empty ArrayList, so addFriend works before setFriends has replaced it with
     * another ArrayList.
     */
    private List<FriendModel> friends = new ArrayList<>();
    /**
     * Only cleared by this class, never filled here; getNotInstalledFriends hands out this same
     * list.
     */
    private List<FriendModel> notInstalledFriends = new ArrayList<>();
    private int dailyBonus = 0;
    private RoomModel currentRoom;
    private ActiveTableModel currentTable;
    private MobileMessageModel mobileMessage;
    /**
     * Accumulates across setScore calls; a repeated user id overwrites its earlier value.
     */
    private Map<String, String> scores = new HashMap<>();
    private boolean boardScreenIsOpenedViaLobbyScreen;
    private boolean dailyBonusPopupDisplayed = false;
    private Bus bus;
    private ReconnectResponse.GameStatus gameStatus;
    private boolean isReconnect;
    private boolean isShownRaiseBetTooltip;
    private LegalModel legalModel;

    @Inject
    public GameModel(Bus bus) {
        this.bus = bus;
        // A new model reports FINISHED until setGameStatus is called.
        this.gameStatus = ReconnectResponse.GameStatus.FINISHED;
    }

    /**
     * If "rooms" is missing, getJSONArray throws before clear, so the old rooms stay. If one room
     * entry fails to parse mid-loop, the list is left partly refilled and unsorted.
     */
    public void setRooms(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("rooms");
        int numberOfRooms = array.length();
        rooms.clear();

        for (int i = 0; i < numberOfRooms; i++) {
            JSONObject roomJson = array.getJSONObject(i);
            RoomModel roomModel = RoomModel.buildRoomModel(roomJson);
            rooms.add(roomModel);
        }
        ModelUtils.sortRooms(this.rooms);
    }

    /**
     * Unlike setRooms, this replaces the list with a new ArrayList, so a list taken earlier from
     * getFriends does not see the new friends. The field is assigned before the loop, so a parse
     * failure leaves a partial list in place. No event is posted here.
     */
    public void setFriends(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("friends");
        int numberOfFriends = array.length();
        friends = new ArrayList<>(30);

        for (int i = 0; i < numberOfFriends; i++) {
            JSONObject friendJSon = array.getJSONObject(i);
            FriendModel friendModel = FriendModel.buildFriendModel(friendJSon);
            friends.add(friendModel);
        }

        ModelUtils.sortFriendList(friends);
    }

    public void setLegalModel(JSONObject jsonObject) throws JSONException {
        legalModel = LegalModel.fromJson(jsonObject);
    }

    public boolean isThereAMandatoryTosPPUpdate() {
        return legalModel == null ? false : legalModel.isMandatory();
    }

    private void sortFriendListAndFireEvent() {
        ModelUtils.sortFriendList(friends);
        FriendsUpdatedEvent event = new FriendsUpdatedEvent();
        bus.post(event);
    }

    public void updateFriendStatus(List<FriendStatusUpdateResponse.FriendStatusUpdate> updates) {
        // For each update, scans friends until the ids match and sets the online flag; updates
        // with unknown ids are ignored. Sorting and the event happen once after all updates, even
        // when nothing matched or either list is empty.
        for (int i = 0; i < updates.size(); i++) {
            for (int j = 0; j < friends.size(); j++) {
                FriendStatusUpdateResponse.FriendStatusUpdate friendStatusUpdate = updates.get(i);
                FriendModel friend = friends.get(j);
                if (friendStatusUpdate.getUserId().equals(friend.getUserId())) {
                    friend.setOnline(friendStatusUpdate.isOnline());
                    break;
                }
            }
        }
        sortFriendListAndFireEvent();
    }

    public void updateFriendLocation(FriendLocationResponse friend) {
        for (int i = 0; i < friends.size(); i++) {
            if (friends.get(i).getUserId().equals(friend.getUserId())) {
                friends.get(i).setInTable(friend.isInTable());
                // Max bet is kept only while the friend is at a table; leaving the table resets it
                // to 0.
                if (friend.isInTable()) {
                    friends.get(i).setMaxBet(friend.getMaxBet());
                } else {
                    friends.get(i).setMaxBet(0);
                }
                break;
            }
        }
        sortFriendListAndFireEvent();
    }

    public int getOnlineFriendsCount() {
        int count = 0;
        for (FriendModel friendModel : friends) {
            // Being at a table counts as online here, the complement of FriendModel.isOffline.
            if (friendModel.isOnline() || friendModel.isInTable()) {
                count++;
            }
        }
        return count;
    }

    public void setRoomTables(int roomId, long myChips, List<TableModel> tables) {
        List<TableModel> filteredTables = new ArrayList<>();
        // Example: with 200000 chips the tables are first narrowed by the min/max thresholds; with
        // 600000 that step is skipped and all tables go to the four grouping filters.
        if (myChips < MAX_CHIP_FILTER) {
            tables = ModelUtils.filterTablesMinAndMaxChipThreshold(tables, myChips);
        }
        // The call order fixes the order of filteredTables: less-than-half-chips tables with one
        // player, then with no player, then more-than-half tables with no player, then with one
        // player.
        filteredTables.addAll(ModelUtils.filterTablesLessThanHalfChipsAndOnePlayer(tables, myChips));
        filteredTables.addAll(ModelUtils.filterTablesLessThanHalfChipsAndNoPlayer(tables, myChips));
        filteredTables.addAll(ModelUtils.filterTablesMoreThanHalfChipsAndNoPlayer(tables, myChips));
        filteredTables.addAll(ModelUtils.filterTablesMoreThanHalfChipsAndOnePlayer(tables, myChips));

        // For an unknown roomId the filtered list is dropped without error.
        RoomModel room = this.getRoom(roomId);
        if (room != null) {
            room.setTables(filteredTables);
        }
    }

    public RoomModel getRoom(int roomId) {
        for (RoomModel model : rooms) {
            if (model.getRoomId() == roomId) {
                return model;
            }
        }
        return null;
    }

    public FriendModel getFriend(String userId) {
        for (FriendModel model : friends) {
            if (model.getUserId().equals(userId)) {
                return model;
            }
        }
        return null;
    }


    public boolean isFriend(String userId) {
        for (FriendModel friend : friends) {
            if (friend.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws on an unknown id instead of changing currentRoom. The RoomModel overload below sets
     * any value, null included, without a check.
     */
    public void setCurrentRoom(int currentRoomId) {
        RoomModel room = getRoom(currentRoomId);
        if (room == null) {
            throw new IllegalArgumentException("No such room. Room id " + currentRoomId);
        }

        currentRoom = room;
    }

    public boolean hasRoomAndTables() {
        // True only when a current room is set and its table list is non-null; leaveRoom makes it
        // false.
        return getCurrentRoom() != null && getCurrentRoom().getTables() != null;
    }

    public List<RoomModel> getRooms() {
        return rooms;
    }

    public List<FriendModel> getFriends() {
        return friends;
    }

    public int getCurrentRoomId() {
        // Returns 0 when no room is set.
        return currentRoom == null ? 0 : currentRoom.getRoomId();
    }

    public RoomModel getCurrentRoom() {
        return currentRoom;
    }

    public void setCurrentRoom(RoomModel currentRoom) {
        this.currentRoom = currentRoom;
    }

    public void leaveRoom() {
        currentRoom = null;
    }

    /**
     * Example: with a room minimum of 1000, 1000 chips can join and 999 cannot; an unknown room
     * always gives false.
     */
    public boolean canJoinRoom(int roomId, long myChips) {
        RoomModel room = getRoom(roomId);
        return (room != null && myChips >= room.getMinChips());
    }

    public void updateFriendInfo(ClientUserInfoChangeResponse response) {
        for (int i = 0; i < friends.size(); i++) {
            // Updates chips, level and name of the first friend with a matching id. It neither
            // re-sorts nor posts an event, so list order stays as it was until the next sorting
            // update.
            if (friends.get(i).getUserId().equals(response.getUser().getUserId())) {
                friends.get(i).setChips(response.getUser().getChips());
                friends.get(i).setLevel(response.getUser().getLevel());
                friends.get(i).setName(response.getUser().getName());
                break;
            }
        }
    }

    public int getDailyBonus() {
        return dailyBonus;
    }

    public void setMobileMessage(JSONObject json) throws JSONException {
        if (json.has("mobileMessages")) {
            // When the key is absent, the previous message stays as it was.
            this.mobileMessage = MobileMessageModel.buildMobileMessageModel(json.getJSONObject("mobileMessages"));
        }

    }

    public ActiveTableModel getCurrentTable() {
        return currentTable;
    }

    public void setCurrentTable(ActiveTableModel currentTable) {
        this.currentTable = currentTable;
    }

    public void addFriend(FriendModel friend) {
        // Duplicates are not checked, so adding a friend already present leaves two entries that
        // are equal by user id.
        friends.add(friend);
        sortFriendListAndFireEvent();
    }


    public void clearNotInstalledFriends() {
        this.notInstalledFriends.clear();
    }

    public void deleteFriend(String deletingFriendId) {
        // Removes at most one entry. The break right after remove keeps the for-each loop from
        // stepping on the changed list. The event is posted even when no id matched.
        for (FriendModel friend : friends) {
            if (friend.getUserId().equals(deletingFriendId)) {
                friends.remove(friend);
                break;
            }
        }

        sortFriendListAndFireEvent();
    }

    public ReconnectResponse.GameStatus getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(ReconnectResponse.GameStatus gameStatus) {
        this.gameStatus = gameStatus;
    }

    public boolean isBoardScreenOpenedViaLobbyScreen() {
        return boardScreenIsOpenedViaLobbyScreen;
    }

    public void setBoardScreenIsOpenedViaLobbyScreen(boolean boardScreenIsOpenedViaLobbyScreen) {
        this.boardScreenIsOpenedViaLobbyScreen = boardScreenIsOpenedViaLobbyScreen;
    }

    public boolean isDailyBonusPopupDisplayed() {
        return dailyBonusPopupDisplayed;
    }

    public void setDailyBonusPopupDisplayed(boolean dailyBonusPopupDisplayed) {
        this.dailyBonusPopupDisplayed = dailyBonusPopupDisplayed;
    }

    public List<FriendModel> getNotInstalledFriends() {
        return notInstalledFriends;
    }

    public boolean isReconnect() {
        return isReconnect;
    }

    public boolean isNotReconnect() {
        return !isReconnect;
    }

    public void setReconnect(boolean reconnect) {
        isReconnect = reconnect;
    }

    public boolean isShownRaiseBetTooltip() {
        return this.isShownRaiseBetTooltip;
    }

    public void setShownRaiseBetTooltip(boolean shownRaiseBetTooltip) {
        this.isShownRaiseBetTooltip = shownRaiseBetTooltip;
    }

    public LegalModel getLegalModel() {
        return legalModel;
    }

    public void setScore(Map<String, String> scores) {
        // Merges into the existing map instead of replacing it; only clearScores empties it.
        this.scores.putAll(scores);
    }

    public String getScore(String userId) {
        // Returns null when no score is stored for the user.
        return scores.get(userId);
    }

    public void clearScores() {
        this.scores.clear();
    }
}
