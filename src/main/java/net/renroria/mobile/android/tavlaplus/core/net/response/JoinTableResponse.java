/*
 * Parses the reply to a table join. Only when errorCode is zero does it build the
 * ActiveTableModel, scores, time, dice and room from the same JSON object, and then attach
 * handicap times to the table it just built. A nonzero code leaves those fields at their defaults
 * and does not touch success. The nested Dice class holds the two rolled values and the
 * single-move value read from the "dices" object.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.model.ActiveTableModel;
import net.renroria.mobile.android.tavlaplus.core.model.HandicapTimeModel;
import net.renroria.mobile.android.tavlaplus.utils.ModelUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinTableResponse extends Response {
    private int errorCode;
    private ActiveTableModel table;
    private Map<String, String> scores = new HashMap<String, String>();
    private int time;
    private Dice dice;
    private int room;

    @Override
    public void deserialize(JSONObject data) {

        try {
            errorCode = data.getInt("errorCode");

            if (errorCode == 0) {
                success = true;
                table = ActiveTableModel.buildActiveTableModel(data);
                scores = ModelUtils.initializeAndGetScores(data);
                time = getInt("time", data);
                dice = Dice.build(data);
                room = getInt("room", data);
                // Must run after buildActiveTableModel, because setHandicapTimes stores its models
                // on table.
                setHandicapTimes(data);
            }
        } catch (JSONException e) {
            success = false;
            Gdx.app.log("TavlaPlus", "Failed to parse JoinTable Response." + data, e);
        }
    }

    /**
     * Does nothing when "handicapTimes" is absent. With a non-empty array it builds two models
     * from entries 0 and 1 and hands them to the table. An empty array is only logged and leaves
     * the table's handicap times unset.
     */
    private void setHandicapTimes(JSONObject data) throws JSONException {
        if (data.has("handicapTimes")) {
            JSONArray array = data.getJSONArray("handicapTimes");

            if (array.length() > 0) {
                HandicapTimeModel[] models = new HandicapTimeModel[2];

                JSONObject json = array.getJSONObject(0);
                models[0] = HandicapTimeModel.buildHandicapTimeModel(json);
                models[1] = HandicapTimeModel.buildHandicapTimeModel(array.getJSONObject(1));

                table.setHandicapTimes(models);
            } else {
                Gdx.app.log("TavlaPlus", "JSON handicap array NULL");
            }
        }
    }

    @Override
    public int getType() {
        return 2001;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ActiveTableModel getTable() {
        return table;
    }

    /**
     * Returns 0 when the field is absent, so a missing "time" or "room" gives 0 instead of an
     * exception. A field that is present but not an integer still throws JSONException.
     */
    private int getInt(String fieldName, JSONObject data) throws JSONException {
        return data.has(fieldName) ? data.getInt(fieldName) : 0;
    }

    public Map<String, String> getScores() {
        return scores;
    }

    public static class Dice {
        // Describes the result of the dice throw.

        private int[] values; // the result of the dice throw
        private int singleMove; // value of the single move

        public Dice(int[] values, int singleMove) {
            this.values = values;
            this.singleMove = singleMove;
        }

        /**
         * Returns null when "dices" or its inner "dice" array is absent, so callers must check for
         * null. Once "dice" exists, "singleMove" is required. For example,
         * {"dices":{"dice":[3,5],"singleMove":2}} gives values {3,5} and singleMove 2.
         */
        public static final Dice build(JSONObject json) throws JSONException {
            if (json.has("dices")) {
                JSONObject diceJSON = json.getJSONObject("dices");

                if (diceJSON.has("dice")) {
                    int[] values = {diceJSON.getJSONArray("dice").getInt(0), diceJSON.getJSONArray("dice").getInt(1)};

                    return new Dice(values, diceJSON.getInt("singleMove"));
                }
            }

            return null;
        }
    }
}
