/*
 * Serializes the fixed command 1005 message with no other fields.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

public class RoomTablesUpdateRequest extends Request {

	public String serialize() {
		return "{\"command\":1005}";
	}

}
