/*
 * Parses the reply to a play-now request into errorCode, with success true only for a zero code.
 * On a JSON error it logs the payload and assigns neither field, so both keep whatever values they
 * had before.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayNowResponse extends Response {
    private int errorCode;

    @Override
    public void deserialize(JSONObject json) {
        try {
            this.errorCode = json.getInt("errorCode");
            this.success = errorCode == 0;
        } catch (JSONException e) {
            Gdx.app.log("TavlaPlus", "Failed to parse play now response." + json, e);
        }
    }

    @Override
    public int getType() {
        return 1022;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
