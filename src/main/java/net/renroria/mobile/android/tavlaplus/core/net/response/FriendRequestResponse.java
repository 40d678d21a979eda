/*
 * Parses an incoming friend request (type 3006): the nested "user" object becomes a
 * CommonUserModel through buildCommonUserModel, then errorCode decides success.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.model.CommonUserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestResponse extends Response {

    private CommonUserModel user;
    private int errorCode;

    @Override
    public void deserialize(JSONObject data) {

        try {
            // The user is read first, so a missing "user" object throws before errorCode is read,
            // and success becomes false.
            user = CommonUserModel.buildCommonUserModel(data.getJSONObject("user"));
            errorCode = data.getInt("errorCode");
            success = errorCode == 0;
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return 3006;
    }

    public CommonUserModel getUser() {
        return user;
    }
}
