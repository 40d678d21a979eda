/*
 * Builds a command 1043 JSON message that carries the user id under the key uid.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RestoreRequest extends Request {

	private String userId;

	public RestoreRequest(String userId) {
		this.userId = userId;
	}
	
	public String serialize() {
		JSONObject jMessage = new JSONObject();
		
		try {
			jMessage.put("uid", this.userId);
			jMessage.put("command", 1043);

		} catch (JSONException e) {
			// A failed put is only printed, so the caller may still get a partial object.
			e.printStackTrace();
		}
		
		return jMessage.toString();
	}

}
