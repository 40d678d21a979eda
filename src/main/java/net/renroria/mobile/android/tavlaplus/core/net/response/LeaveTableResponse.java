/*
 * Parses the reply to leaving a table. Success is true only for a zero errorCode, and a missing or
 * malformed errorCode sets it false. getType returns the fixed code 2002.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveTableResponse extends Response {

    private int errorCode;

    public LeaveTableResponse() {
    }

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
        return 2002;
    }

}
