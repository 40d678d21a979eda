/*
 * Serializes the same command 3008 as AcceptFriendRequest but with result 0, which declines the
 * request; the user id is written unquoted.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

public class DeclineFriendRequest extends Request {

	private String userId;

	public DeclineFriendRequest(String userId) {
		this.userId = userId;
	}

	public String serialize() {
		String message = "{\"userId\":" + userId + ",\"result\":0,\"command\":3008}";
		return message;
	}
}
