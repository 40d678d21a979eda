/*
 * Reads a chest-win reply. On errorCode 0 it takes the winner id, turned into a string, and the
 * chip amount, both through JsonUtil with a 0L default.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WinChestResponse extends Response {
    private int errorCode;
    private String winnerUid;
    private long chip;

    @Override
    public void deserialize(JSONObject root) {
        try {
            // A missing errorCode throws and sets success false; a nonzero one leaves chip at 0
            // and winnerUid null.
            errorCode = root.getInt("errorCode");
            success = errorCode == 0;
            if (errorCode == 0) {
            	winnerUid = String.valueOf(JsonUtil.getLong(root, "winner", 0L));
            	chip = JsonUtil.getLong(root, "chip", 0L);
            }
        } catch (JSONException e) {
            this.success = false;
        }
    }
    
    public long getChip() {
    	return chip;
    }

    @Override
    public int getType() {
        return 3018;
    }


}
