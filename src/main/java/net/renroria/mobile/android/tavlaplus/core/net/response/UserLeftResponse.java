/*
 * Reads which user left a table: errorCode and, on errorCode 0, the userId string. Parse failures
 * are logged with the raw JSON.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONObject;

public class UserLeftResponse extends Response {

    private int errorCode;
    private String userId;

    @Override
    public void deserialize(JSONObject root) {
        try {
            errorCode = root.getInt("errorCode");
            if (errorCode == 0) {
                // success is set before userId is read, so a reply with errorCode 0 but no
                // "userId" ends with success true and userId null.
                this.success = true;
                this.userId = root.getString("userId");
            }

        } catch (Exception e) {
            Gdx.app.log("TavlaPlus", "Failed to parse UserLeft response. " + root, e);
        }
    }

    @Override
    public int getType() {
        return 2008;
    }

    public String getUserId() {
        return userId;
    }
}
