/*
 * Parses the reply to a bug report. Success follows errorCode, and with a zero code the optional
 * "messageKey" string is kept. A missing or malformed errorCode sets success false. getType
 * returns the fixed code 3009.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SendBugReportResponse extends Response {

    private int errorCode;
    private String messageKey;

    public SendBugReportResponse() { }

    @Override
    public void deserialize(JSONObject data) {
        try {
            errorCode = data.getInt("errorCode");
            success = errorCode == 0;

            if (errorCode == 0){
                if (data.has("messageKey"))
                    messageKey = data.getString("messageKey");
            }
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return 3009;
    }
}
