/*
 * Holds one game table's state as read from JSON: bet limits, safe chip, board layout and turn,
 * scores, handicap times, and the people at the table. buildActiveTableModel reads a full table
 * object in which most keys are required. buildActiveTableModelFromReconnectData reads each
 * section (tableData, gameData, players, spectators) only if present, so fields of a missing
 * section keep their defaults. Both builders start minBet equal to initialMinBet, so
 * setMinBetToInitialAmount can later undo setMinBet. Players and spectators share one list, and
 * every lookup scans it in order by user id or position.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.renroria.mobile.android.tavlaplus.utils.ModelUtils;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveTableModel {
    private int point;
    private long minBet;
    private long initialMinBet;
    private long maxBet;
    private long safeChip;
    private int extraWaitTime;
    /**
     * Stays null when no board array was read; hasBoardInfo reports exactly this null check.
     */
    private int[] initialBoard = null;
    private int[] initialBrokenPieces = null;
    private String initialTurn;
    /**
     * Null unless set through setHandicapTimes, which the reconnect builder calls only for a
     * non-empty handicapTimes array.
     */
    private HandicapTimeModel[] handicapTimes;
    /**
     * Empty unless the reconnect builder replaces it with the map from
     * ModelUtils.initializeAndGetScores.
     */
    private Map<String, String> scores = new HashMap<String, String>();
    /**
     * Holds seated players and spectators together, in the order they were added.
     */
    private List<TablePlayerModel> players = new ArrayList<TablePlayerModel>();
    private String owner;
    private String tableId;
    private String targetUid;
    private String safePointOwnerUid;
    private int type;


    /**
     * Any missing required key (point, extraWaitTime, tableId, minBet, maxBet, owner, safeChip,
     * type, players) makes this throw JSONException. Scores and handicap times are not read here,
     * so they stay an empty map and null.
     */
    public static ActiveTableModel buildActiveTableModel(JSONObject table) throws JSONException {
        ActiveTableModel tableModel = new ActiveTableModel();
        tableModel.point = table.getInt("point");
        tableModel.extraWaitTime = table.getInt("extraWaitTime");
        tableModel.tableId = table.getString("tableId");
        // Read as a long to match the field. A copy is kept in initialMinBet for
        // setMinBetToInitialAmount.
        tableModel.initialMinBet = table.getLong("minBet");
        tableModel.minBet = tableModel.initialMinBet;
        tableModel.maxBet = table.getLong("maxBet");
        tableModel.owner = table.getString("owner");
        tableModel.safeChip = table.getLong("safeChip");
        tableModel.type = table.getInt("type");
        tableModel.initialBoard = getIntArray("board", table);
        tableModel.initialBrokenPieces = getIntArray("brokenPieces", table);
        // The optional keys turn and targetUserId become null when absent, not an empty string.
        tableModel.initialTurn = getString("turn", table);
        tableModel.targetUid = getString("targetUserId", table);
        // When JsonUtil.getLong falls back to the 0L default, this field holds the string "0"
        // rather than null.
        tableModel.safePointOwnerUid = String.valueOf(JsonUtil.getLong(table, "safePointOwner", 0L));

        // The players array is required here, unlike in the reconnect builder.
        fillPlayers(table.getJSONArray("players"), tableModel);
        return tableModel;
    }

    /**
     * Each section is optional. With no tableData, for example, point, minBet, maxBet and safeChip
     * stay 0, owner, tableId and safePointOwnerUid stay null, and scores stays empty.
     */
    public static ActiveTableModel buildActiveTableModelFromReconnectData(JSONObject reconnectDataWrapper) throws JSONException {
        ActiveTableModel tableModel = new ActiveTableModel();
        // Read table Data if available.
        if (reconnectDataWrapper.has("tableData")) {
            final JSONObject tableData = reconnectDataWrapper.getJSONObject("tableData");
            tableModel.point = tableData.getInt("point");
            tableModel.tableId = tableData.getString("tableId");
            tableModel.initialMinBet = tableData.getLong("minBet");
            tableModel.minBet = tableModel.initialMinBet;
            // As in the other builder, maxBet is read with getLong here.
            tableModel.maxBet = tableData.getLong("maxBet");
            tableModel.owner = tableData.getString("owner");
            tableModel.safeChip = tableData.getLong("safeChip");
            tableModel.scores = ModelUtils.initializeAndGetScores(tableData);
            tableModel.safePointOwnerUid = String.valueOf(JsonUtil.getLong(tableData, "safePointOwner", 0L));
            tableModel.type = tableData.getInt("type");
        }

        // Read game data if available.
        if (reconnectDataWrapper.has("gameData")) {
            final JSONObject gameData = reconnectDataWrapper.getJSONObject("gameData");
            tableModel.extraWaitTime = gameData.getInt("extraWaitTime");
            tableModel.initialBoard = getIntArray("board", gameData);
            tableModel.initialBrokenPieces = getIntArray("brokenPieces", gameData);
            tableModel.initialTurn = getString("turn", gameData);
            if (gameData.has("handicapTimes")) {
                final JSONArray handicapTimesArray = gameData.getJSONArray("handicapTimes");
                if (handicapTimesArray.length() > 0) {
                    // The array always has two slots, filled from entries 0 and 1 of the JSON
                    // array.
                    final HandicapTimeModel[] handicapTimes = new HandicapTimeModel[2];
                    final JSONObject handicapTimeA = handicapTimesArray.getJSONObject(0);
                    handicapTimes[0] = HandicapTimeModel.buildHandicapTimeModel(handicapTimeA);
                    handicapTimes[1] = HandicapTimeModel.buildHandicapTimeModel(handicapTimesArray.getJSONObject(1));
                    tableModel.setHandicapTimes(handicapTimes);
                }
            }
        }

        // Read Active Players if available.
        if (reconnectDataWrapper.has("players")) {
            fillPlayers(reconnectDataWrapper.getJSONArray("players"), tableModel);
        }

        // Read spectator players if available.
        if (reconnectDataWrapper.has("spectators")) {
            // Spectators go into the same list after the players; TablePlayerModel.isSpectator
            // tells them apart.
            fillPlayers(reconnectDataWrapper.getJSONArray("spectators"), tableModel);
        }

        return tableModel;
    }

    /**
     * Null JSON entries are skipped. Unlike addPlayer, entries are appended without any duplicate
     * check.
     */
    private static void fillPlayers(JSONArray usersArray, ActiveTableModel tableModel) throws JSONException {
        int length = usersArray.length();
        for (int i = 0; i < length; i++) {
            if (!usersArray.isNull(i)) {
                JSONObject tablePlayerInfo = usersArray.getJSONObject(i);
                tableModel.players.add(TablePlayerModel.buildTablePlayerModel(tablePlayerInfo));
            }
        }
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public long getMinBet() {
        return minBet;
    }

    public void setMinBet(long minBet) {
        this.minBet = minBet;
    }

    public long getMaxBet() {
        return maxBet;
    }

    public void setMaxBet(long maxBet) {
        this.maxBet = maxBet;
    }

    public long getSafeChip() {
        return safeChip;
    }

    /**
     * Removing an equal entry first and then appending leaves one copy, at the end of the list.
     * Equality is whatever TablePlayerModel.equals decides.
     */
    public void addPlayer(TablePlayerModel tablePlayer) {
        if (players.contains(tablePlayer)) {
            players.remove(tablePlayer);
        }
        players.add(tablePlayer);
    }

    public void removePlayer(TablePlayerModel tablePlayer) {
        players.remove(tablePlayer);
    }

    /**
     * Returns the live list, so changes made by a caller change this model.
     */
    public List<TablePlayerModel> getPlayers() {
        return players;
    }

    /**
     * Returns false both for a seated player and for a user id not in the list.
     */
    public boolean isSpectator(String userId) {
        for (TablePlayerModel player : players) {
            if (player.isSpectator() && player.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static String getString(String hintName, JSONObject jsonObj) throws JSONException {
        return jsonObj.has(hintName) ? jsonObj.getString(hintName) : null;
    }

    /**
     * A missing key gives null, not an empty array. A present [] gives a length-0 array, so
     * hasBoardInfo is true even then. For example, [2,0,5] becomes {2,0,5}.
     */
    private static int[] getIntArray(String hintName, JSONObject jsonObj) throws JSONException {
        int[] result = null;
        if (jsonObj.has(hintName)) {
            JSONArray jsonArr = jsonObj.getJSONArray(hintName);
            result = new int[jsonArr.length()];
            for (int i = 0; i < jsonArr.length(); i++) {
                result[i] = jsonArr.getInt(i);
            }
        }
        return result;
    }


    /**
     * Returns the first entry with that user id, whether player or spectator, or null if none
     * matches.
     */
    public TablePlayerModel getPlayer(String userId) {
        Iterator<TablePlayerModel> iterator = players.iterator();
        while (iterator.hasNext()) {
            TablePlayerModel tablePlayerModel = iterator.next();
            if (tablePlayerModel.getUserId().equals(userId)) {
                return tablePlayerModel;
            }
        }
        return null;
    }

    /**
     * True whenever targetUserId was in the table JSON or setTargetUid gave a non-null value.
     */
    public boolean isJoiningToPlayer() {
        return (getTargetUid() != null);
    }


    /**
     * Returns the first entry with a different user id and a position of 0 or more; negative
     * positions are passed over. The userId argument must not be null, since equals is called on
     * it.
     */
    public TablePlayerModel getOtherNonSpectatorPlayer(String userId) {
        for (TablePlayerModel tablePlayerModel : players) {
            if (!userId.equals(tablePlayerModel.getUserId())) {
                if (tablePlayerModel.getPosition() >= 0) {
                    return tablePlayerModel;
                }   
            }
        }
        return null;
    }


    /**
     * Returns the first match in list order, or null if no entry has that position.
     */
    public TablePlayerModel getPlayerAtPosition(int position) {
        for (TablePlayerModel tablePlayerModel : players) {
            if (tablePlayerModel.getPosition() == position) {
                return tablePlayerModel;
            }
        }
        return null;
    }

    public int[] getInitialBoard() {
        return initialBoard;
    }

    public void setInitialBoard(int[] initialBoard) {
        this.initialBoard = initialBoard;
    }

    public int[] getInitialBrokenPieces() {
        return initialBrokenPieces;
    }

    public void setInitialBrokenPieces(int[] initialBrokenPieces) {
        this.initialBrokenPieces = initialBrokenPieces;
    }

    public String getInitialTurn() {
        return initialTurn;
    }

    public void setInitialTurn(String initialTurn) {
        this.initialTurn = initialTurn;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public boolean hasBoardInfo() {
        return initialBoard != null;
    }

    public boolean hasHandicapTime() {
        return handicapTimes != null;
    }

    public void setMinBetToInitialAmount() {
        minBet = initialMinBet;
    }

    public HandicapTimeModel[] getHandicapTimes() {
        return handicapTimes;
    }

    public void setHandicapTimes(HandicapTimeModel[] handicapTimes) {
        this.handicapTimes = handicapTimes;
    }

    /**
     * Maps position 0 to 1 and 1 to 0. The user must be in the list, or getPlayer returns null and
     * this throws NullPointerException.
     */
    public int getOpponentPosition(String userId) {
        int myPos = getPlayer(userId).getPosition();
        return (myPos + 1) % 2;
    }

    public void setSafeChip(long safeChip) {
        this.safeChip = safeChip;
    }

    public void setSafePointOwnerUid(String uid) {
        this.safePointOwnerUid = uid;
    }

    public String getSafePointOwnerUid() {
        return this.safePointOwnerUid;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getScores() {
        return scores;
    }


}
