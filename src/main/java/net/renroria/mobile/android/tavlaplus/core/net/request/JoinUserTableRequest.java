/*
 * Serializes command 2012 for the given user, whose id is written unquoted into the JSON text.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

public class JoinUserTableRequest extends Request {

	private String userId;

	public JoinUserTableRequest(String userId) {
		this.userId = userId;
	}

	public String serialize() {
		String message = "{\"userId\":" + userId + ",\"command\":2012}";
		return message;
	}
}
