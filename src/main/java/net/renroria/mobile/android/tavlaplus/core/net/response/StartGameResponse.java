/*
 * Reads a start-game reply from a JSON object into fields that callers read through getters.
 * deserialize checks errorCode first, then fills turn, time, gameId, handicapTime, scores and
 * board in that order. A JSONException at any step sets success to false, so fields read before
 * the failure keep their values and the rest stay at their defaults.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.utils.ModelUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartGameResponse extends Response {

    @Override
    public void deserialize(JSONObject root) {
        try {
            // A nonzero errorCode skips every field below, leaving turn, board and the rest at
            // their defaults.
            errorCode = root.getInt("errorCode");
            success = errorCode == 0;
            if (errorCode == 0) {
                this.turn = root.getString("turn");
                this.time = root.getInt("time");
                this.gameId = root.getInt("gameId");
                this.handicapTime = root.getInt("handicapTime");
                // The HashMap made at field creation is replaced by the map ModelUtils returns, so
                // it only remains when errorCode is nonzero or parsing fails before this line.
                scores = ModelUtils.initializeAndGetScores(root);
                setBoard(root);
            }
        } catch (JSONException e) {
            this.success = false;
        }
    }

    private void setBoard(JSONObject root) throws JSONException {
        JSONArray jsonArray = root.getJSONArray("board");
        // The array is sized to match the JSON array, so an empty "board" gives a zero-length
        // array; board stays null when errorCode is nonzero or parsing fails earlier.
        this.board = new int[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            this.board[i] = jsonArray.getInt(i);
        }
    }

    @Override
    public int getType() {
        return 4000;
    }

    public String getTurn() {
        return turn;
    }


    public int getHandicapTime() {
        return handicapTime;
    }

    private String turn;
    private int time;

    public int[] getBoard() {
        return board;
    }

    private int[] board;
    private int gameId;
    private int handicapTime;
    private int errorCode;
    private Map<String, String> scores = new HashMap<String, String>();

    public Map<String, String> getScores() {
        return scores;
    }
}
