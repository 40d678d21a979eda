/*
 * Holds stateless helpers that sort and filter lobby models, build localized ban messages, and
 * handle small string, JSON and scene-graph tasks. The friend and table sorts reorder the caller's
 * list in place, while the table filters return new lists that are already sorted by max bet. The
 * filters pick tables by comparing max bet with half the player's chips and by seat occupancy. The
 * two ban-message builders resolve a reason and a ban type through the LocalizationService and
 * fill them into a temporary or a permanent format string.
 */
package net.renroria.mobile.android.tavlaplus.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.tavlaplus.core.model.FriendModel;
import net.renroria.mobile.android.tavlaplus.core.model.RoomModel;
import net.renroria.mobile.android.tavlaplus.core.model.TableModel;
import net.renroria.mobile.android.tavlaplus.core.net.response.ClientBannedResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelUtils {

    /**
     * The caller's list is first deduplicated in place and then sorted in place, so its order and
     * size can both change.
     */
    public static void sortFriendList(List<FriendModel> friendList) {
        List<FriendModel> filtered = filterDuplicateFriends(friendList);
        Collections.sort(filtered, new Comparator<FriendModel>() {
            @Override
            public int compare(FriendModel f1, FriendModel f2) {

                // Scores rank friends at a table (3) above online friends (2) above offline
                // friends; an offline friend scores 1 only when it was seen more recently than the
                // other. For example, offline lastSeen values of 100 and 200 give scores 0 and 1,
                // so the friend with 200 comes first.
                int score1 = 0;
                int score2 = 0;

                if (f1.isInTable()) {
                    score1 = 3;
                } else if (f1.isOnline()){
                    score1 = 2;
                } else if (f1.getLastSeen() > f2.getLastSeen()) {
                    score1 = 1;
                }

                if (f2.isInTable()) {
                    score2 = 3;
                } else if (f2.isOnline()){
                    score2 = 2;
                } else if (f2.getLastSeen() > f1.getLastSeen()) {
                    score2 = 1;
                }

                // Higher scores sort first. Two friends at tables, or two online friends, compare
                // as equal whatever their lastSeen values.
                return (score2 - score1);

            }
        });
    }

    /**
     * Deduplication relies on FriendModel's equals and hashCode. Passing through the HashSet drops
     * the original order, and the returned list is the same object that was passed in.
     */
    private static List<FriendModel> filterDuplicateFriends(List<FriendModel> friendList) {
        Set<FriendModel> filterSet = new HashSet<FriendModel>();
        filterSet.addAll(friendList);
        friendList.clear();
        friendList.addAll(filterSet);
        return friendList;
    }

    /**
     * Keeps tables whose min bet is above a tenth of the chips and whose max bet is below ten
     * times the chips. With 1000 chips, that means min bet above 100 and max bet below 10000. The
     * list is walked backwards, so the result comes out in reverse input order.
     */
    public static List<TableModel> filterTablesMinAndMaxChipThreshold(List<TableModel> tableModels, long myChips) {
        List<TableModel> filteredTableModels = new ArrayList<TableModel>();
        long maxBetThreshold = myChips * 10;
        long minBetThreshold = myChips / 10;
        for (int i = tableModels.size()-1; i >= 0; i--) {
            TableModel tableModel = tableModels.get(i);
            if (tableModel.getMinBet() > minBetThreshold && tableModel.getMaxBet() < maxBetThreshold) {
                filteredTableModels.add(tableModel);
            }
        }
        return filteredTableModels;
    }

    /**
     * Sorts by ascending room id.
     */
    public static void sortRooms(List<RoomModel> roomModels) {
        Collections.sort(roomModels, new Comparator<RoomModel>() {
            @Override
            public int compare(RoomModel r1, RoomModel r2) {
                return (r1.getRoomId() - r2.getRoomId());
            }
        });
    }

    /**
     * Sorts by descending max bet. The subtraction is returned directly as the comparison result.
     */
    public static void sortTablesDesc(List<TableModel> tableModels) {
        Collections.sort(tableModels, new Comparator<TableModel>() {
            @Override
            public int compare(TableModel o1, TableModel o2) {
                return (o2.getMaxBet() - o1.getMaxBet());
            }
        });
    }

    public static void sortTablesInc(List<TableModel> tableModels) {
        Collections.sort(tableModels, new Comparator<TableModel>() {
            @Override
            public int compare(TableModel o1, TableModel o2) {
                return (o1.getMaxBet() - o2.getMaxBet());
            }
        });
    }

    /**
     * Half the chips is found by integer division, so 999 chips gives a threshold of 499. A table
     * whose max bet equals the threshold passes here and fails the two "more than half" filters.
     */
    public static List<TableModel> filterTablesLessThanHalfChipsAndOnePlayer(List<TableModel> tableModels, long myChips) {
        List<TableModel> filteredTableModels = new ArrayList<TableModel>();
        long maxBetThreshold = myChips / 2;
        for (TableModel tableModel : tableModels) {
            if (tableModel.getMaxBet() <= maxBetThreshold && hasOnePlayerTable(tableModel)) {
                filteredTableModels.add(tableModel);
            }
        }
        sortTablesDesc(filteredTableModels);
        return filteredTableModels;
    }

    /**
     * True when at least one of the first two seats is filled, so a full table also passes.
     */
    private static boolean hasOnePlayerTable(TableModel tableModel) {
        return tableModel.getUsers()[0] != null || tableModel.getUsers()[1] != null;
    }

    /**
     * True only when both of the first two seats are empty.
     */
    private static boolean hasNoPlayerTable(TableModel tableModel) {
        return tableModel.getUsers()[0] == null && tableModel.getUsers()[1] == null;
    }

    public static List<TableModel> filterTablesLessThanHalfChipsAndNoPlayer(List<TableModel> tableModels, long myChips) {
        List<TableModel> filteredTableModels = new ArrayList<TableModel>();
        long maxBetThreshold = myChips / 2;
        for (TableModel tableModel : tableModels) {
            if (tableModel.getMaxBet() <= maxBetThreshold && hasNoPlayerTable(tableModel)) {
                filteredTableModels.add(tableModel);
            }
        }
        sortTablesInc(filteredTableModels);
        return filteredTableModels;
    }

    public static List<TableModel> filterTablesMoreThanHalfChipsAndNoPlayer(List<TableModel> tableModels, long myChips) {
        List<TableModel> filteredTableModels = new ArrayList<TableModel>();
        long maxBetThreshold = myChips / 2;
        for (TableModel tableModel : tableModels) {
            if (tableModel.getMaxBet() > maxBetThreshold && hasNoPlayerTable(tableModel)) {
                filteredTableModels.add(tableModel);
            }
        }
        sortTablesInc(filteredTableModels);
        return filteredTableModels;
    }

    public static List<TableModel> filterTablesMoreThanHalfChipsAndOnePlayer(List<TableModel> tableModels, long myChips) {
        List<TableModel> filteredTableModels = new ArrayList<TableModel>();
        long maxBetThreshold = myChips / 2;
        for (TableModel tableModel : tableModels) {
            if (tableModel.getMaxBet() > maxBetThreshold && hasOnePlayerTable(tableModel)) {
                filteredTableModels.add(tableModel);
            }
        }
        sortTablesDesc(filteredTableModels);
        return filteredTableModels;
    }

    public static String getBanMessageFromResponse(ClientBannedResponse clientBannedResponse, LocalizationService localizationService) {

        // The chat-disabled flag selects both the type text and, further down, the temporary
        // format.
        final String strType = localizationService.getString(clientBannedResponse.isBanTypeChatDisabled() ? "ban_msg_type_chat" : "ban_msg_type_game");

        // The reason is looked up under a key built from the response's reason. A null or empty
        // result falls back to the OTHER reason text.
        String strReason = localizationService.getString("ban_msg_reason_" + clientBannedResponse.getReason());
        if (Utils.stringIsNullOrEmpty(strReason)) {
            strReason = localizationService.getString("ban_msg_reason_OTHER");
        }

        String banMessage;

        if (clientBannedResponse.isBanTypeTemporaryBan() || clientBannedResponse.isBanTypeChatDisabled()) {
            final String format = localizationService.getString("ban_msg_temp");
            // The temporary format receives reason, type and time in that order; the permanent
            // format gets no time argument.
            banMessage = String.format(format, strReason, strType, clientBannedResponse.getTime());
        } else {
            final String format = localizationService.getString("ban_msg_perm");
            banMessage = String.format(format, strReason, strType);
        }

        return banMessage;
    }

    public static String getBanMessageFromResponseWithId(ClientBannedResponse clientBannedResponse, LocalizationService localizationService) {

        final String strType = localizationService.getString(clientBannedResponse.isBanTypeChatDisabled() ? "ban_msg_type_chat" : "ban_msg_type_game");

        String strReason;
        // Status codes map to reason keys in pairs that are ten apart, for example 83 and 93 both
        // giving CHEAT. A few codes stand alone, and 101 shares CHIP_TRANSFER with 88 and 98.
        // Unlisted codes give OTHER.
        switch (clientBannedResponse.getStatus()) {
            case 80:
            case 90:
                strReason = localizationService.getString("ban_msg_reason_CURSE");
                break;
            case 81:
            case 91:
                strReason = localizationService.getString("ban_msg_reason_PROFILE_PICTURE");
                break;
            case 82:
            case 92:
                strReason = localizationService.getString("ban_msg_reason_PROFILE_NAME");
                break;
            case 83:
            case 93:
                strReason = localizationService.getString("ban_msg_reason_CHEAT");
                break;
            case 84:
            case 94:
                strReason = localizationService.getString("ban_msg_reason_COMPANY");
                break;
            case 85:
            case 95:
                strReason = localizationService.getString("ban_msg_reason_SAME_ACCOUNT");
                break;
            case 86:
            case 96:
                strReason = localizationService.getString("ban_msg_reason_FRAUD");
                break;
            case 87:
            case 97:
                strReason = localizationService.getString("ban_msg_reason_RULES");
                break;
            case 88:
            case 98:
            case 101:
                strReason = localizationService.getString("ban_msg_reason_CHIP_TRANSFER");
                break;
            case 89:
            case 99:
                strReason = localizationService.getString("ban_msg_reason_RACIZM");
                break;
            case 100:
            case 102:
                strReason = localizationService.getString("ban_msg_reason_INAPPROPRIATE");
                break;
            case 108:
                strReason = localizationService.getString("ban_msg_reason_WRONGFUL_REFUND");
                break;
            case 111:
                strReason = localizationService.getString("ban_msg_reason_SUSPICIOUS");
                break;
            default:
                strReason = localizationService.getString("ban_msg_reason_OTHER");
                break;
        }
        if (Utils.stringIsNullOrEmpty(strReason)) {
            strReason = localizationService.getString("ban_msg_reason_OTHER");
        }

        boolean isTemporaryBan;
        // Whether the ban is temporary comes from the status alone: 83 is temporary, while 93 and
        // 101 are permanent unless chat is disabled.
        if (clientBannedResponse.getStatus() < 90) {
            isTemporaryBan = true;
        } else {
            isTemporaryBan = false;
        }

        String banMessage;

        if (isTemporaryBan || clientBannedResponse.isBanTypeChatDisabled()) {
            final String format = localizationService.getString("ban_msg_temp");
            banMessage = String.format(format, strReason, strType, clientBannedResponse.getTime());
        } else {
            final String format = localizationService.getString("ban_msg_perm");
            banMessage = String.format(format, strReason, strType);
        }

        return banMessage;
    }

    /**
     * Joins the items in reverse order, with a space after each, so ["a", "b"] gives "b a " with a
     * trailing space, and an empty list gives "".
     */
    public static String appendStringReverse(List<String> items) {
        StringBuilder sb = new StringBuilder();
        final String EMPTY_SPACE =  " ";

        for (int i = items.size() - 1; i >= 0; i--) {
            sb.append(items.get(i)).append(EMPTY_SPACE);
        }

        return sb.toString();
    }

    /**
     * For example, "x" and "1" give "x[1]".
     */
    public static String createArrayAttribute(String attribute, String value) {
        return attribute + "[" + value + "]";
    }

    /**
     * A missing "scores" object gives an empty map. Each value is read with getInt, which throws
     * JSONException when it is not numeric, and is stored as its decimal text.
     */
    public static Map<String, String> initializeAndGetScores(JSONObject data) throws JSONException {
        Map<String, String> scoresMap = new HashMap<String, String>();
        if (data.has("scores")) {
            JSONObject scores = data.getJSONObject("scores");
            for (Iterator scoreId = scores.keys(); scoreId.hasNext(); ) {
                String scoreKey = (String) scoreId.next();
                scoresMap.put(scoreKey,  String.valueOf(scores.getInt(scoreKey)));
            }
        }
        return scoresMap;
    }

    public static void transferChildren (Group child, Group group) {
        // begin() returns a snapshot of the children, so the loop is not disturbed by changes to
        // the child group while it runs. The snapshot array can be longer than the child count,
        // and its unused slots are null.
        Actor[] actors = child.getChildren().begin();
        for (Actor a : actors) {
            if (a != null) GdxUtils.addActor(group, a);
        }
        child.getChildren().end();                  // You must pair up begin() and end()
    }

    /**
     * Only "tr" maps to tr_TR; every other language, including an unknown one, gives en_US, and a
     * null language throws a NullPointerException.
     */
    public static String getLocale(String language) {
        return language.equals("en") ? "en_US" : (language.equals("tr") ? "tr_TR" : "en_US");
    }
}
