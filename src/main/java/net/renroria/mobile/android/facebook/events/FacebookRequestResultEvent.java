/*
 * Reports the outcome of an app request: a SUCCESS, CANCELLED or ERROR type, an error message, the
 * recipient ids and a request id, all fixed at construction.
 */
package net.renroria.mobile.android.facebook.events;

import java.util.List;

public class FacebookRequestResultEvent {

	private final ResultType resultType;
	private final String errorMessage;
	private final List<String> toFriends;
	private final String requestId;
	/**
	 * Not final and not a constructor argument, so it stays 0 until setRequestCode is called after
	 * construction.
	 */
	private int requestCode;

	public FacebookRequestResultEvent(ResultType resultType, String errorMessage, List<String> toFriends, String requestId) {
		this.resultType = resultType;
		this.errorMessage = errorMessage;
		this.toFriends = toFriends;
		this.requestId = requestId;
	}

	public ResultType getResultType() {
		return resultType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public List<String> getToFriends() {
		return toFriends;
	}

	public String getRequestId() {
		return requestId;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public enum ResultType {
		SUCCESS, CANCELLED, ERROR;
	}
}
