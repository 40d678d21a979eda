/*
 * Parses the unread notification count (type 2031) from "notifCount"; success is true only when
 * errorCode is 0.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InboxCountResponse extends Response {

    private int count;

    @Override
    public void deserialize(JSONObject jsonObject) {
        try {
            // Both keys are required; if either is missing, success becomes false, the error is
            // logged and count keeps its previous value.
            int errorCode = jsonObject.getInt("errorCode");
            this.count = jsonObject.getInt("notifCount");
            success = errorCode == 0;
        } catch (JSONException e) {
            success = false;
            Gdx.app.log("TavlaPlus", "Failed to parse inbox count response", e);
        }
    }

    @Override
    public int getType() {
        return 2031;
    }

    public int getCount() {
        return this.count;
    }
}
