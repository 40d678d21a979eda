/*
 * Holds the error message passed to its constructor and offers no getter for it.
 */
package net.renroria.mobile.android.facebook.events;

public class FacebookLoginFailureEvent {
	private String errorMessage;
	public FacebookLoginFailureEvent(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
