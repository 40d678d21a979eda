/*
 * Sends one move as command 4005, using the same move array shape as TurnPlayRequest but always
 * with exactly one entry.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TempMoveRequest extends Request {

	private int from;
	private int to;

	public TempMoveRequest(int from, int to) {
		this.from = from;
		this.to = to;
	}

	@Override
	public String serialize() {
		JSONObject jMessage = new JSONObject();

		try {
			jMessage.put("command", 4005);
			// The move is wrapped in a one-element array, e.g. from 3 to 7 gives
			// "move":[{"f":3,"t":7}].
			jMessage.put("move", createMoveArray());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jMessage.toString();
	}

	/**
	 * Both helpers pass JSONException up, so the catch in serialize handles their failures.
	 */
	private JSONArray createMoveArray() throws JSONException {
		JSONArray moveArray = new JSONArray();

		moveArray.put(createMoveObject());

		return moveArray;
	}

	private JSONObject createMoveObject() throws JSONException {
		JSONObject moveObject = new JSONObject();
		moveObject.put("f", from);
		moveObject.put("t", to);
		return moveObject;
	}

}
