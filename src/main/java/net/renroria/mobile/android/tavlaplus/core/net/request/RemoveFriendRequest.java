/*
 * Serializes command 3007 with the id of the user to remove, written into the JSON text unquoted.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

public class RemoveFriendRequest extends Request {

	private String userId;

	public RemoveFriendRequest(String userId) {
		this.userId = userId;
	}

	public String serialize() {
		String message = "{\"userId\":" + userId + ",\"command\":3007}";
		return message;
	}
}
