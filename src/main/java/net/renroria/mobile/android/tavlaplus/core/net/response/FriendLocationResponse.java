/*
 * Parses where a friend is (type 2040): their userId, whether isInTable equals 1, and maxBet as a
 * long.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendLocationResponse extends Response {

    private String userId;
    private boolean isInTable;
    private long maxBet;

    @Override
    public void deserialize(JSONObject data) {
        try {
            this.userId = data.getString("userId");
            // Any isInTable value other than 1, such as 0 or 2, reads as not in a table; a missing
            // key sets success false and leaves later fields at their defaults.
            this.isInTable = data.getInt("isInTable") == 1;
            this.maxBet = data.getLong("maxBet");
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return 2040;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isInTable() {
        return isInTable;
    }

    public long getMaxBet() {
        return maxBet;
    }
}
