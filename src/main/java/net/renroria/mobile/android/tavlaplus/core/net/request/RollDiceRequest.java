/*
 * Serializes a dice roll as a JSON object holding only command 4001, built through JSONObject even
 * though the content is fixed.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RollDiceRequest extends Request {

	@Override
	public String serialize() {
		JSONObject jMessage = new JSONObject();

		try {
			jMessage.put("command", 4001);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jMessage.toString();
	}
}
