/*
 * Wraps a free-text report in a JSON message with command 1997.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Request;

import org.json.JSONObject;

public class AutoReportRequest extends Request {

	private String text;

	public AutoReportRequest(String text) {
		this.text = text;
	}

	public String serialize() {
		JSONObject message = new JSONObject();
		try {
			message.put("text", this.text);
			message.put("command", 1997);

		} catch (Exception e) {
			// A failure is only logged, and the fields added so far are still returned, which may
			// be an empty object.
			Gdx.app.log("TavlaPlus", "Failed to create auto report request message.", e);
		}
		return message.toString();
	}
}
