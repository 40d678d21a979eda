/*
 * Sets success from errorCode alone: 0 gives true and any other integer false. A missing or
 * non-numeric errorCode throws a JSONException, which is caught and also gives false.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server message 2004. Nothing reads its payload; only errorCode is parsed.
 */
public class InvitableUsersResponse extends Response {

    @Override
    public void deserialize(JSONObject data) {
        try {
            success = data.getInt("errorCode") == 0;
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return 2004;
    }
}
