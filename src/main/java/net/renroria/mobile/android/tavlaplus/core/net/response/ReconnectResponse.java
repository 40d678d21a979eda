/*
 * Rebuilds the full game state after a reconnect. On a zero errorCode it builds the active table
 * first, then reads, in order, the player's own data, the room and game status, the in-game state
 * from "gameData" (bets, turn, handicap timers, dice) and the previous game's winner from
 * "lastGame". It also rescales the table's minimum bet by the cube multiplier, so the table model
 * is changed and not only read. A JSON error anywhere sets success false but keeps the fields
 * already filled. getType returns the code passed to the constructor.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import java.util.Map;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Dice;
import net.renroria.mobile.android.tavlaplus.core.model.ActiveTableModel;
import net.renroria.mobile.android.tavlaplus.core.model.CommonUserModel;
import net.renroria.mobile.android.tavlaplus.core.model.HandicapTimeModel;
import net.renroria.mobile.android.tavlaplus.core.model.TablePlayerModel;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReconnectResponse extends Response {

    /**
     * Gives names to the integer "gameStatus" field of the reconnect payload.
     */
    public static enum GameStatus {
        FINISHED(0), IN_PROGRESS(1), PENDING(2);

        private final int value;

        GameStatus(int value) {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String) with an int lookup that scans the constants in
         * order. It returns null for a value no constant holds: 1 gives IN_PROGRESS and 5 gives
         * null.
         */
        public static GameStatus valueOf(int value) {
            for (int i = 0; i < values().length; i++) {
                if (value == values()[i].value) {
                    return values()[i];
                }
            }

            return null;
        }
    }

    /**
     * Message type code that getType returns, fixed when the object is constructed.
     */
    private int type;

    private int errorCode;
    private ActiveTableModel table;
    private TablePlayerModel user;
    private String raiseCubeOwnerUid;
    private int raiseBetTime;
    private int finalBet;
    private String giveUpUserUid;
    private int raiseCubeMultiplier;
    private int giveUpRemainingTime;
    private int gameId;
    private String turnUserId;
    private CommonUserModel lastWinner;
    private Dice dice;
    private int roomId;

    private GameStatus gameStatus;

    /**
     * Null unless gameData's "handicapTimes" array is non-empty. In that case it is a two-slot
     * array filled with one model per JSON element.
     */
    private HandicapTimeModel[] handicapTimes;
    /**
     * Set only when "dices" lacks a "dice" array. In that case setValue1 and setValue2 are never
     * called on the new Dice.
     */
    private boolean notYetThrowDice;
    /**
     * True only when gameData's "givedUpBefore" equals 1; any other integer gives false.
     */
    private boolean givedUpBefore;

    public ReconnectResponse(int type) {
        this.type = type;
    }

    @Override
    public void deserialize(JSONObject data) {
        try {
            errorCode = data.getInt("errorCode");
            success = data.getInt("errorCode") == 0;

            // A nonzero code skips all parsing below, leaving every state field null or zero.
            if (success) {

                // Built first because the minimum-bet step further down both reads and updates
                // this table.
                table = ActiveTableModel.buildActiveTableModelFromReconnectData(data);

                // "userData" is optional, and user stays null when it is absent. Once the object
                // exists, every field read below is required.
                if (data.has("userData")) {
                    JSONObject userData = data.getJSONObject("userData");
                    user = new TablePlayerModel();

                    user.setChips(userData.getLong("chips"));
                    user.setLevel(userData.getInt("level"));
                    user.setName(userData.getString("name"));
                    user.setUserId(userData.getString("userId"));
                    user.setExperience(userData.getInt("exp"));
                    user.setLevelGroup(userData.getString("levelGroup"));
                    user.setStatus(userData.getInt("status"));
                }

                // "room" and "gameStatus" are required. If either is missing, the catch sets
                // success false even though table is already built.
                roomId = data.getInt("room");
                gameStatus = GameStatus.valueOf(data.getInt("gameStatus"));

                if (data.has("gameData")) {
                    JSONObject gameData = data.getJSONObject("gameData");

                    raiseCubeOwnerUid = gameData.getString("raiseCubeOwnerUid");

                    givedUpBefore = gameData.getInt("givedUpBefore") == 1;
                    gameId = gameData.getInt("gameId");
                    turnUserId = JsonUtil.getString(gameData, "turn", "");
                    raiseBetTime = gameData.getInt("raiseBetTime");
                    finalBet = gameData.getInt("finalBet");
                    giveUpUserUid = gameData.getString("giveUpUserUid");
                    raiseCubeMultiplier = gameData.getInt("raiseCubeMultiplier");
                    giveUpRemainingTime = gameData.getInt("giveUpRemainingTime");

                    // Inside gameData, "handicapTimes" is required, though it may be empty. Each
                    // JSON element is written to the slot with the same index.
                    JSONArray handicapTimesJSONArray = gameData.getJSONArray("handicapTimes");
                    if (handicapTimesJSONArray.length() > 0) {
                        handicapTimes = new HandicapTimeModel[2];

                        for (int i = 0; i < handicapTimesJSONArray.length(); i++) {
                            handicapTimes[i] = HandicapTimeModel.buildHandicapTimeModel((JSONObject) handicapTimesJSONArray.get(i));
                        }
                    }

                    // For example, a min bet of 100 with multiplier 4 becomes 400. With a max bet
                    // of 300 it is capped at 300, and the capped value is written back to the
                    // table.
                    long minBet = table.getMinBet() * raiseCubeMultiplier;
                    if (minBet > table.getMaxBet()) {
                        minBet = table.getMaxBet();
                    }
                    table.setMinBet(minBet);

                    // A Dice is created whenever gameData is present, even before a roll. "dices"
                    // is required, while "dice", "forcedDices", "blockedDice" and "singleMove" are
                    // each optional.
                    dice = new Dice();
                    JSONObject dicesObject = gameData.getJSONObject("dices");
                    if (dicesObject.has("dice")) {
                        JSONArray diceArray = dicesObject.getJSONArray("dice");
                        dice.setValue1(diceArray.getInt(0));
                        dice.setValue2(diceArray.getInt(1));
                    } else {
                        notYetThrowDice = true;
                    }
                    // Forced and blocked values are copied element by element into int arrays of
                    // the same length, so an empty JSON array yields an empty array.
                    if (dicesObject.has("forcedDices")) {
                        JSONArray forcedDicesArray = dicesObject.getJSONArray("forcedDices");
                        int[] forcedDices = new int[forcedDicesArray.length()];

                        for (int i = 0; i < forcedDicesArray.length(); i++) {
                            forcedDices[i] = forcedDicesArray.getInt(i);
                        }

                        dice.setForcedDices(forcedDices);
                    }

                    if (dicesObject.has("blockedDice")) {
                        JSONArray blockedDiceArray = dicesObject.getJSONArray("blockedDice");
                        int[] blockedDice = new int[blockedDiceArray.length()];

                        for (int i = 0; i < blockedDiceArray.length(); i++) {
                            blockedDice[i] = blockedDiceArray.getInt(i);
                        }

                        dice.setBlockedDiceValues(blockedDice);
                    }

                    if (dicesObject.has("singleMove")) {
                        dice.setSingleMove(dicesObject.getInt("singleMove"));
                    }

                }
                // Scans the players in order and keeps only the first one whose "isWinner" is 1.
                // If none has it, lastWinner stays null.
                if (data.has("lastGame")) {
                    JSONObject lastGame = data.getJSONObject("lastGame");
                    JSONArray players = lastGame.getJSONArray("players");
                    for (int i = 0; i < players.length(); i++) {
                        JSONObject player = (JSONObject) players.get(i);
                        if (player.getInt("isWinner") == 1) {
                            lastWinner = new CommonUserModel();
                            lastWinner.setName(player.getString("name"));
                            lastWinner.setUserId(player.getString("userId"));
                            lastWinner.setLevel(player.getInt("level"));
                            lastWinner.setChips(player.getLong("chips"));
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return type;
    }

    public ActiveTableModel getTable() {
        return table;
    }

    public String getRaiseCubeOwnerUid() {
        return raiseCubeOwnerUid;
    }

    public int getRaiseBetTime() {
        return raiseBetTime;
    }

    public int getFinalBet() {
        return finalBet;
    }

    public String getGiveUpUserUid() {
        return giveUpUserUid;
    }

    public int getRaiseCubeMultiplier() {
        return raiseCubeMultiplier;
    }

    public int getGiveUpRemainingTime() {
        return giveUpRemainingTime;
    }

    public GameStatus getGameStatus() {
        return gameStatus;
    }

    public Dice getDice() {
        return dice;
    }

    public CommonUserModel getLastWinner() {
        return lastWinner;
    }

    public String getTurnUserId() {
        return turnUserId;
    }

    public boolean isNotYetThrowDice() {
        return notYetThrowDice;
    }

    /**
     * uid must not be null. When gameData was absent, turnUserId is null and this returns false.
     */
    public boolean isMyTurn(String uid) {
        return uid.equals(turnUserId);
    }

    /**
     * Delegates to table, so it needs a successful deserialize; before that, table is null.
     */
    public Map<String, String> getScores() {
        return table.getScores();
    }
}
