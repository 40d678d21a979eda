/*
 * Holds the latest state of a network connection as a mutable record, along with the host and port
 * of the last successful connect and the cause of the last failed one. Each setter replaces only
 * the state and its own fields; none clears host, port or exception, so those keep values from
 * earlier events.
 */
package net.renroria.mobile.android.net;

public class ConnectionEvent {

	private NetworkInterface.State connectionState;

	/**
	 * Set by the disconnect setters but never read.
	 */
	@SuppressWarnings("unused") private boolean isSocketTimeout;
	private String connectedHost;
	private int connectedPort;
	private Throwable exception;

	public ConnectionEvent() {
		super();
		this.connectionState = NetworkInterface.State.INITIAL;
	}

	public void setInitial() {
		this.connectionState = NetworkInterface.State.INITIAL;
	}

	public void setConnecting() {
		this.connectionState = NetworkInterface.State.CONNECTING;
	}

	/**
	 * Host and port are stored only here and in setReconnected, so after a later disconnect or
	 * failure the getters still return the last connected endpoint.
	 */
	public void setConnected(String host, int port) {
		this.connectedHost = host;
		this.connectedPort = port;
		this.connectionState = NetworkInterface.State.CONNECTED;
	}

	public void setReconnected(String host, int port) {
		this.connectedHost = host;
		this.connectedPort = port;
		this.connectionState = NetworkInterface.State.RECONNECTED;
	}

	public void setFailedToConnect(Throwable exception) {
		this.exception = exception;
		this.connectionState = NetworkInterface.State.FAILED_TO_CONNECT;
	}

	public void setDisconnected() {
		this.connectionState = NetworkInterface.State.DISCONNECTED;
		isSocketTimeout = false;
	}

	public void setSocketTimeoutDisconnected() {
		this.connectionState = NetworkInterface.State.DISCONNECTED;
		isSocketTimeout = true;
	}

	public NetworkInterface.State getState() {
		return connectionState;
	}

	public void setManualDisconnected() {
		this.connectionState = NetworkInterface.State.MANUAL_DISCONNECTED;
	}

	public String getConnectedHost() {
		return connectedHost;
	}

	public int getConnectedPort() {
		return connectedPort;
	}
}
