/*
 * Parses a give-up reply; getType returns the "command" from the message, and winType is mapped
 * through GiveUpRequest.WinType.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.net.request.GiveUpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveUpResponse extends Response {

    private int accepted;
    private GiveUpRequest.WinType winType;
    private int command;
    private int sendType;

    @Override
    public void deserialize(JSONObject data) {
        // Read order matters: a missing key stops parsing there and marks success false, leaving
        // later fields, including command, at 0 or null.
        try {
            this.accepted = data.getInt("accepted");
            this.winType = GiveUpRequest.WinType.getType(data.getInt("winType"));
            this.command = data.getInt("command");
            this.sendType = data.getInt("sendType");
            success = data.getInt("errorCode") == 0;
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return this.command;
    }

    public int getSendType() {
        return this.sendType;
    }
}
