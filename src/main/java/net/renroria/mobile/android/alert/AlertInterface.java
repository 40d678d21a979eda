package net.renroria.mobile.android.alert;

/**
 * Implementations decide how the alert is shown; the contract only carries the message, button
 * title and associated url.
 */
public interface AlertInterface {
	/**
	 * Shows alert to user.
	 * 
	 * @param message - message to show user
	 * @param buttonTitle - title of the alert button
	 * @param url - url associated with the alert
	 */
	public void show(String message, String buttonTitle, String url);
}
