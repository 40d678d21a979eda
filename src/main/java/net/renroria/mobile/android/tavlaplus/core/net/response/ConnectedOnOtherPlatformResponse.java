/*
 * Reports a session opened elsewhere; getType returns the "command" value read from the message
 * itself, which stays 0 until deserialize gets past that read.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectedOnOtherPlatformResponse extends Response {

    private int command;

    @Override
    public void deserialize(JSONObject data) {
        try {
            command = data.getInt("command");
            success = data.getInt("errorCode") == 0;
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return command;
    }
}
