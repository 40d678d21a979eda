/*
 * Parses the reply to a room selection: success comes from errorCode and roomId from "room". Any
 * exception, not only JSONException, sets success false, and roomId stays 0 when "room" is
 * missing.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONObject;

public class SelectRoomResponse extends Response {

    int roomId = 0;

    public int getRoomId() {
        return roomId;
    }

    public SelectRoomResponse() { }

    @Override
    public void deserialize(JSONObject json) {
        try {
            this.success = json.getInt("errorCode") == 0;
            this.roomId = json.getInt("room");
        } catch (Exception e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return 3106;
    }
}
