/*
 * Serializes a command-3008 reply that accepts a friend request from one user.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

public class AcceptFriendRequest extends Request {

	private String userId;

	public AcceptFriendRequest(String userId) {
		this.userId = userId;
	}

	public String serialize() {
		// The id goes in without quotes, so "42" gives {"userId":42,"result":1,"command":3008}.
		String message = "{\"userId\":" + userId + ",\"result\":1,\"command\":3008}";
		return message;
	}
}
