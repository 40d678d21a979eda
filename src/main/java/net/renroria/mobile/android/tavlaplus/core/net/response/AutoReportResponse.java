/*
 * Parses a report reply (type 1997) into a display text and an error code; success is true only
 * when errorCode is 0.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoReportResponse extends Response {
    private String message;
    private int errorCode;

    @Override
    public void deserialize(JSONObject data) {

        try {
            // "text" is optional and defaults to empty, while a missing errorCode throws, which
            // marks success false and logs the error.
            this.message = JsonUtil.getString(data, "text", "");
            this.setErrorCode(data.getInt("errorCode"));
            success = this.errorCode == 0;
        } catch (JSONException e) {
            success = false;
            Gdx.app.log("TavlaPlus", "Failed to parse json (AutoReportResponse).", e);
        }
    }

    @Override
    public int getType() {
        return 1997;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }
}
