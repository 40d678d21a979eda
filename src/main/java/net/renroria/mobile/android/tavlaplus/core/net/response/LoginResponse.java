/*
 * Keeps the raw login reply JSON unparsed so callers can read it through getJson; resetJson drops
 * that reference. This class never sets success.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONObject;

public class LoginResponse extends Response {
    private JSONObject json;

    @Override
    public void deserialize(JSONObject json) {
        this.json = json;
    }

    @Override
    public int getType() {
        return 1000;
    }

    public JSONObject getJson() {
        return json;
    }

    public void resetJson() {
        this.json = null;
    }
}
