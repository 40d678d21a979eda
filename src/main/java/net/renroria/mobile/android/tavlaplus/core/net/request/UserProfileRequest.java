/*
 * Builds the JSON text for a profile lookup: serialize writes command 1100 and the stored userId
 * into a new object and returns its string form.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileRequest extends Request {
    private String userId;

    public UserProfileRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String serialize() {
        final JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged; the object is still serialized with whatever keys were
        // added before the failure.
        try {
            jsonObject.put("command", 1100);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            Gdx.app.log("TavlaPlus", "Failed to create User Profile request.", e);
        }
        return jsonObject.toString();
    }
}
