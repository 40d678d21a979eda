/*
 * Serializes command 1001 with the numeric room id, e.g. room 5 gives {"room":5,"command":1001}.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

public class JoinRoomRequest extends Request {

	private int roomId;

	public JoinRoomRequest(int roomId) {
		this.roomId = roomId;
	}

	public String serialize() {
		String message = "{\"room\":" + String.valueOf(this.roomId) + ",\"command\":1001}";
		return message;
	}
}
