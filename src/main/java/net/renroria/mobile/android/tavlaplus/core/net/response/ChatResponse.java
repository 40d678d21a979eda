/*
 * Parses one incoming chat message (type 1011): the text, the timestamp "t", and the sender's name
 * and id from the nested "fromUser" object, then sets success from errorCode.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatResponse extends Response {

    private String fromUserName;
    private String fromUserId;
    private String message;
    private long time;
    private int errorCode;

    @Override
    public void deserialize(JSONObject json) {

        // The reads run in order, so a failure partway leaves the earlier fields set; the
        // exception is logged with the raw JSON and success is not changed here.
        try {
            this.message = json.getString("message");
            this.time = json.getLong("t");

            final JSONObject fromUser = json.getJSONObject("fromUser");
            this.fromUserName = fromUser.getString("name");
            this.fromUserId = fromUser.getString("userId");
            this.errorCode = json.getInt("errorCode");
            success = errorCode == 0;
        } catch (JSONException e) {
            Gdx.app.log("TavlaPlus", "Failed to parse chat message. " + json, e);
        }
    }

    @Override
    public int getType() {
        return 1011;
    }

    public String getMessage() {
        return message;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserId() {
        return fromUserId;
    }
}
