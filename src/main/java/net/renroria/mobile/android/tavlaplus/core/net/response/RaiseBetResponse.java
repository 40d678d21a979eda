/*
 * Parses a raise-bet message into the multiplier, reply value, final bet, sender and command.
 * getType returns the "command" value read from the payload rather than a fixed code, so the
 * message type follows the data.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.net.request.RaiseBetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RaiseBetResponse extends Response {

    private int command;
    private long finalBet;
    private String from;
    private int raiseMultiplier;
    private int response;
    /**
     * Starts at 30, and nothing in this class changes it, so getRemainingRaiseBetTime returns 30
     * whatever the payload holds.
     */
    private int remainingRaiseBetTime = 30;

    public RaiseBetResponse() {	}

    @Override
    public void deserialize(JSONObject data) {
        try {
            raiseMultiplier = data.getInt("raiseMultiplier");

            // An absent "response" is stored as RaiseBetRequest.NO_INFO instead of keeping the
            // value from an earlier call.
            if (data.has("response")) {
                response = data.getInt("response");
            } else {
                response = RaiseBetRequest.NO_INFO;
            }
            finalBet = data.getLong("finalBet");
            command = data.getInt("command");
            from = data.getString("from");

            // errorCode is read last, so a missing "finalBet", "command" or "from" jumps to the
            // catch and sets success false, whatever the code would have been.
            success = data.getInt("errorCode") == 0;
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return command;
    }

    public int getRaiseMultiplier() {
        return raiseMultiplier;
    }

    public long getFinalBet() {
        return finalBet;
    }

    public String getFrom() {
        return from;
    }

    public int getRemainingRaiseBetTime() {
        return remainingRaiseBetTime;
    }
}
