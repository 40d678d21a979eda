/*
 * Parses a server update notice and stores its integer "time" as a decimal string, so 120 becomes
 * "120". Both fields are read before success is set, so a missing "time" logs the error and sets
 * success false even when errorCode is zero.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerUpdateResponse extends Response {

    private String remainingTime;

    public ServerUpdateResponse() { }

    @Override
    public void deserialize(JSONObject data) {
        try {
            int errorCode = data.getInt("errorCode");
            remainingTime = String.valueOf(data.getInt("time"));
            success = errorCode == 0;
        } catch (JSONException e) {
            success = false;
            Gdx.app.log("TavlaPlus", "Failed to parse server update response", e);
        }
    }

    @Override
    public int getType() {
        return 8881;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

}
