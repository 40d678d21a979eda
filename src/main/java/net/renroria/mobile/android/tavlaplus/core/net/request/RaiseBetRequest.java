/*
 * Builds the raise-bet offer (command 4003) and its reply (command 4004). The private constructor
 * leaves the three factory methods as the way to get an instance. Each factory sets the command
 * and a response code, which serialize writes out.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RaiseBetRequest extends Request {
	/**
	 * NO_INFO marks the offer, which has no response; serialize leaves out the response key when
	 * it sees this value.
	 */
	public static int NO_INFO = -1;
	public static int ACCEPT = 1;
	public static int DECLINE = 0;

	private int command;
	private int response;

	// disable public constructor
	private RaiseBetRequest() {
	}

	public static RaiseBetRequest createRaiseBetRequest() {
		RaiseBetRequest raiseBetRequest = new RaiseBetRequest();
		raiseBetRequest.response = NO_INFO;
		raiseBetRequest.command = 4003;
		return raiseBetRequest;
	}

	public static RaiseBetRequest createRaiseBetAcceptRequest() {
		RaiseBetRequest raiseBetRequest = new RaiseBetRequest();
		raiseBetRequest.response = ACCEPT;
		raiseBetRequest.command = 4004;
		return raiseBetRequest;
	}

	public static RaiseBetRequest createRaiseBetDeclineRequest() {
		RaiseBetRequest raiseBetRequest = new RaiseBetRequest();
		raiseBetRequest.response = DECLINE;
		raiseBetRequest.command = 4004;
		return raiseBetRequest;
	}

	@Override
	public String serialize() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("command", command);
			// Example: the offer holds only command 4003, while an accepted reply holds command
			// 4004 with response 1 and a declined one holds response 0.
			if (response != NO_INFO)
				jsonObject.put("response", response);
		} catch (JSONException e) {
		}
		return jsonObject.toString();
	}
}
