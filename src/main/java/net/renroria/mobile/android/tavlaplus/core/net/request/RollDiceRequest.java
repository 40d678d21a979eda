package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RollDiceRequest extends Request {

	@Override
	public String serialize() {
		JSONObject turnPlayMessage = new JSONObject();

		try {
			turnPlayMessage.put("command", 4001);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return turnPlayMessage.toString();
	}
}
