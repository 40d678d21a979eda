/*
 * Serializes the fixed command 3106 message with no other fields.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

public class SelectRoomRequest extends Request {

	@Override
	public String serialize() {
		return "{\"command\":3106}";
	}
}
