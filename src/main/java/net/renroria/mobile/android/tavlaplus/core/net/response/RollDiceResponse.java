/*
 * Parses a dice roll result. On a zero errorCode it builds a Dice from the two values in "dice"
 * and sets its single move and any blocked values. It also turns each "forcedMoves" entry into a
 * Move marked as automatic. containsForceMove reports whether at least one forced move was read.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Dice;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Move;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RollDiceResponse extends Response {

    private Dice dice;
    private int errorCode;
    /**
     * Starts as the shared immutable empty list, so callers get an empty list, not null, when no
     * forced moves arrive. It is replaced by a new ArrayList only when "forcedMoves" is present.
     */
    private List<Move> moveList = Collections.emptyList();

    public RollDiceResponse() {
    }

    @Override
    public void deserialize(JSONObject data) {
        try {
            errorCode = data.getInt("errorCode");
            success = errorCode == 0;

            // Success follows errorCode, and a nonzero code leaves dice null.
            if (errorCode == 0) {
                JSONArray diceArray = data.getJSONArray("dice");

                dice = new Dice(diceArray.getInt(0), diceArray.getInt(1));
                dice.setSingleMove(data.getInt("singleMove"));

                if (data.has("blockedDice")) {

                    JSONArray blockedDiceArray = data.getJSONArray("blockedDice");
                    // The blocked values are copied in order into an int array of the same length;
                    // an empty JSON array gives an empty array.
                    int[] blockedDiceValues = new int[blockedDiceArray.length()];

                    for (int i = 0; i < blockedDiceArray.length(); i++) {
                        blockedDiceValues[i] = blockedDiceArray.getInt(i);
                    }

                    dice.setBlockedDiceValues(blockedDiceValues);
                }

                if (data.has("forcedMoves")) {
                    moveList = new ArrayList<Move>();

                    JSONArray forcedMoves = data.getJSONArray("forcedMoves");
                    for (int i = 0; i < forcedMoves.length(); i++) {
                        JSONObject moveObject = (JSONObject) forcedMoves.get(i);

                        // The "f" and "t" integers become the Move's two constructor arguments.
                        // For example, {"f":5,"t":2} becomes new Move(5, 2) with auto-move set.
                        Move move = new Move(moveObject.getInt("f"), moveObject.getInt("t"));
                        move.setAutoMove(true);

                        moveList.add(move);
                    }
                }
            }
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return 4001;
    }


    public Dice getDice() {
        return dice;
    }

    public List<Move> getMoveList() {
        return moveList;
    }

    public boolean containsForceMove() {
        return moveList != null && !moveList.isEmpty();
    }
}
