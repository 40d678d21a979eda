/*
 * Callbacks that a NetworkInterface implementation makes to the listener passed into connect;
 * Messenger turns each into a bus event.
 */
package net.renroria.mobile.android.net;

/**
 * This is the connection interface between client side NetworkInterface
 * implementations and their expected behavior on receiving data.
 */
public interface NetworkInterfaceListener {

	public void connected(String address, int port);

	/**
	 * A true argument means the connection was lost to a socket timeout, which Messenger reports
	 * as such unless the disconnect was manual.
	 */
	public void disconnected(boolean isSocketTimeout);

	/**
	 * This function is executed when a message is received from server.
	 *
     * @param jsonString the received message
	 */
	public void messageReceived(String jsonString);

	public void exception(String debugMessage);

	/**
	 * This method is invoked when the NetworkInterface reports a slow connection.
	 */
	public void slowConnection();
}
