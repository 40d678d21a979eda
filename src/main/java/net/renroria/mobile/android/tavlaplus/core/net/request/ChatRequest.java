/*
 * Serializes a chat line as a JSON message with command 1011 and a recipient id.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRequest extends Request {

	private String message;
	/**
	 * The recipient is 1 for every instance, since nothing here changes it, and it is sent as the
	 * string "1", not as a number.
	 */
	private int toId = 1;

	public ChatRequest(String message) {
		this.message = message;
	}

	public String serialize() {
		JSONObject jMessage = new JSONObject();

		try {
			jMessage.put("message", this.message);
			jMessage.put("toId", String.valueOf(this.toId));
			jMessage.put("command", 1011);
		} catch (JSONException e) {
			Gdx.app.log("TavlaPlus", "Failed to create chat message.", e);
		}

		return jMessage.toString();
	}
}
