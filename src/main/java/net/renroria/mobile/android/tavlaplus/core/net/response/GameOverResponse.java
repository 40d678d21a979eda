/*
 * Parses the end-of-game message (type 4017). Only when errorCode is 0 does deserialize sort the
 * "players" array into winner and loser by each isWinner flag, take wonChips from the winner, map
 * winType through the nested enum and collect the scores through ModelUtils. On a nonzero code,
 * winner and loser stay null and winType stays GAME.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.model.CommonUserModel;
import net.renroria.mobile.android.tavlaplus.utils.ModelUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameOverResponse extends Response {
    private CommonUserModel winner;
    private CommonUserModel loser;
    private WinType winType = WinType.GAME;
    private long wonChips;
    private int errorCode;
    /**
     * Starts as an empty map so getScores is non-null when errorCode is nonzero; a successful
     * parse replaces it with the map from ModelUtils.
     */
    private Map<String, String> scores = new HashMap<>();

    @Override
    public void deserialize(JSONObject data) {

        try {
            errorCode = data.getInt("errorCode");
            if (errorCode == 0) {
                winner = new CommonUserModel();
                loser = new CommonUserModel();
                JSONArray playerArray = data.getJSONArray("players");
                // Each element fills either the winner or the loser object; if two entries have
                // isWinner 1, the later one overwrites the first and its wonChips is kept.
                for (int i = 0; i < playerArray.length(); i++) {
                    JSONObject playerObject = (JSONObject) playerArray.get(i);
                    boolean isWinner = playerObject.getInt("isWinner") == 1;
                    if (isWinner) {
                        fillPlayer(playerObject, winner);
                        this.wonChips = playerObject.getLong("wonChips");
                    } else {
                        fillPlayer(playerObject, loser);
                    }
                }
                // getType returns null for codes other than 0 and 1, so winType can be null after
                // a successful parse.
                this.winType = WinType.getType(data.getInt("winType"));
                this.scores = ModelUtils.initializeAndGetScores(data);
            }
        } catch (JSONException e) {
            success = false;
        }
    }

    public Map<String, String> getScores() {
        return scores;
    }

    /**
     * Copies the four required keys into the given model; a missing key throws to the catch in
     * deserialize.
     */
    private void fillPlayer(JSONObject playerObject, CommonUserModel player) throws JSONException {
        player.setName(playerObject.getString("name"));
        player.setUserId(playerObject.getString("userId"));
        player.setLevel(playerObject.getInt("level"));
        player.setChips(playerObject.getLong("chips"));
    }

    public long getWonChips() {
        return wonChips;
    }

    @Override
    public int getType() {
        return 4017;
    }

    public CommonUserModel getWinner() {
        return winner;
    }

    public CommonUserModel getLoser() {
        return loser;
    }

    public enum WinType {
        GAME(0),
        GAMMON(1);

        private final int value;

        private WinType(int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }

        public static WinType getType(int value) {
            for (WinType type : WinType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
