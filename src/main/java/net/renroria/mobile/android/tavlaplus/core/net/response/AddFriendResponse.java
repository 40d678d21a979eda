/*
 * Reads the server's add-friend reply (type 3008): deserialize fills result and friend from the
 * JSON, and callers read them through the getters afterwards.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.model.FriendModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendResponse extends Response {

    private FriendModel friend;
    private int result;

    @Override
    public void deserialize(JSONObject data) {
        // The reads run in order, so a missing "user" object or "errorCode" sets success false
        // even though result may already hold its value.
        try {
            result = data.getInt("result");
            friend = FriendModel.buildFriendModel(data.getJSONObject("user"));
            success = data.getInt("errorCode") == 0;
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return 3008;
    }

    public int getResult() {
        return result;
    }

    public FriendModel getFriend() {
        return friend;
    }
}
