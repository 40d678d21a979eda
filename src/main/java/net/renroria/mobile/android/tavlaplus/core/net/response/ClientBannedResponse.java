/*
 * Holds ban details (type 1984). deserialize copies banType, reason, time and status when present
 * and accepts their absence, and the helper methods compare banType with two fixed names.
 * AuthServiceResponse fills it from a 403 payload.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientBannedResponse extends Response {
    private String time;
    private String status;
    private String reason;
    private String banType;

    @Override
    public void deserialize(final JSONObject data) {
        try {
            if (data.has("banType")) {
                this.banType = data.getString("banType");
            }
            if (data.has("reason")) {
                this.reason = data.getString("reason");
            }
            if (data.has("time")) {
                this.time = data.getString("time");
            }
            if (data.has("status")) {
                this.status = data.getString("status");
            }
            // Set even when no key exists, because every read is guarded by has.
            this.success = true;
        } catch (JSONException e) {
            this.success = false;
        }
    }

    @Override
    public int getType() {
        return 1984;
    }

    public String getBanType() {
        return banType;
    }

    /**
     * Parses the stored string with Integer.valueOf, so it needs a numeric status; "2" returns 2.
     */
    public int getStatus() {
        return Integer.valueOf(status);
    }

    public String getReason() {
        return reason;
    }

    public String getTime() {
        return time;
    }

    /**
     * Putting the constant first keeps this false, rather than throwing, when banType was never
     * set.
     */
    public boolean isBanTypeChatDisabled() {
        return "CHAT_DISABLED".equals(getBanType());
    }

    public boolean isBanTypeTemporaryBan() {
        return "TEMPORARY_BAN".equals(getBanType());
    }

}
