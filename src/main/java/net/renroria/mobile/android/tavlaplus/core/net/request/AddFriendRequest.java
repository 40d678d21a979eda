/*
 * Serializes command 3006 with the id of the user to befriend, written into the JSON text
 * unquoted, as in the other friend messages.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

public class AddFriendRequest extends Request {

	private String userId;

	public AddFriendRequest(String userId) {
		this.userId = userId;
	}

	public String serialize() {
		String message = "{\"userId\":" + userId + ",\"command\":3006}";
		return message;
	}
}
