/*
 * Builds the command 2000 message that opens a new table with a minimum and maximum bet, always as
 * a public table.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message: 2000
 * 
 */
public class CreateNewTableRequest extends Request {

	private long minBet;
	private long maxBet;

	public CreateNewTableRequest(long minBet, long maxBet) {
		this.minBet = minBet;
		this.maxBet = maxBet;
	}

	public String serialize() {
		// {"command":2000,"minBet":250,"maxBet":0,"type":0}
		JSONObject jMessage = new JSONObject();

		try {
			jMessage.put("command", 2000);
			jMessage.put("minBet", minBet);
			jMessage.put("maxBet", maxBet);
			// The type is sent as the enum ordinal, so PUBLIC becomes 0 and PRIVATE would be 1;
			// reordering the constants would change the value sent.
			jMessage.put("type", TableType.PUBLIC.ordinal());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jMessage.toString();
	}

	private enum TableType {
		PUBLIC, PRIVATE
	}
}
