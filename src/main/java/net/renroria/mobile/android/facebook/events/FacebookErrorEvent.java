/*
 * Describes an error by a message and an int message id; toString prints both fields.
 */
package net.renroria.mobile.android.facebook.events;

public class FacebookErrorEvent {

	private String errorMessage;
	private int userActionMessageId;

	@Override
	public String toString() {
		return "FacebookErrorEvent{" +
				"errorMessage='" + errorMessage + '\'' +
				", userActionMessageId=" + userActionMessageId +
				'}';
	}
}
