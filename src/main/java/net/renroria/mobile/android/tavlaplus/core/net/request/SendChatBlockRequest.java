/*
 * Builds the command 1012 message from a user type and a status string, both passed through as
 * given by the caller.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command 1012
 * 
 */
public class SendChatBlockRequest extends Request {

	private String userType;
	private String status;

	public SendChatBlockRequest(String type, String status) {
		this.userType = type;
		this.status = status;
	}

	public String serialize() {
		JSONObject jMessage = new JSONObject();
		try {
			jMessage.put("command", 1012);
			jMessage.put("type", userType);
			jMessage.put("status", status);
		} catch (JSONException e) {
		}
		return jMessage.toString();
	}

}
