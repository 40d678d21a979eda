/*
 * Parses an opponent-reconnect notice. Success is true only when errorCode reads as zero, and a
 * missing or malformed errorCode sets it false. getType returns the fixed code 3020.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OpponentReconnectResponse extends Response {

    private int errorCode;

    public OpponentReconnectResponse() {	}

    @Override
    public void deserialize(JSONObject data) {
        try {
            errorCode = data.getInt("errorCode");

            success = errorCode == 0;
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return 3020;
    }

}
