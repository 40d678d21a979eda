/*
 * Reads a user profile reply, setting success from errorCode and handing the whole JSON root to
 * UserProfileModel.createFromJson.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.model.UserProfileModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileResponse extends Response {

    private int errorCode;
    private UserProfileModel userProfileModel;

    @Override
    public void deserialize(JSONObject root) {
        try {
            errorCode = root.getInt("errorCode");
            success = (errorCode == 0);
            // The model is built whatever errorCode is, so an error reply still gets a model
            // unless createFromJson throws. A JSONException sets success false and is logged
            // without the raw JSON.
            userProfileModel = UserProfileModel.createFromJson(root);
        } catch (JSONException e) {
            success = false;
            Gdx.app.log("TavlaPlus", "Failed parse User Profile response.", e);
        }
    }

    @Override
    public int getType() {
        return 1100;
    }


    public UserProfileModel getUserProfileModel() {
        return userProfileModel;
    }
}
