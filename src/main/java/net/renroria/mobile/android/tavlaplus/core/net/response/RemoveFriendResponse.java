/*
 * Parses the reply to a friend removal into the removed user's id, with success taken from
 * errorCode. userId is read first, so it can be set even when a missing errorCode leaves success
 * false.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveFriendResponse extends Response {

    private String userId;

    public RemoveFriendResponse() {	}

    @Override
    public void deserialize(JSONObject data) {
        try {
            userId = data.getString("userId");
            success = data.getInt("errorCode") == 0;
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return 3007;
    }

    public String getUserId() {
        return userId;
    }

}
