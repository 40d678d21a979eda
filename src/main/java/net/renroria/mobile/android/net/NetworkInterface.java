package net.renroria.mobile.android.net;

import java.io.IOException;

import net.renroria.mobile.android.net.protocol.PingInterface;

/**
 * NetworkInterface is common interface for socket connections.
 *
 */
public interface NetworkInterface {

    /**
     * This state class holds current connection status.
     */
    public enum State {
        /**
         * Client is not tried to connect yet.
         */
        INITIAL,
        /**
         * Client is trying to connect host.
         */
        CONNECTING,
        /**
         * Client is failed to connect host.
         */
        FAILED_TO_CONNECT,
        /**
         * Connection is established.
         */
        CONNECTED,
        /**
         * Client is disconnected.
         */
        DISCONNECTED,
        /**
         * Client is disconnected by user manually.
         */
        MANUAL_DISCONNECTED,
        /**
         * Connection is established after disconnection.
         */
        RECONNECTED
    }

    /**
     * Connects to given host/port.
     *
     * @param socketListener Listener is used to notify event changes.
     * @param host Socket address preferred to be connected.
     * @param port Socket port.
     * @throws IOException if the connection fails.
     */
    void connect(NetworkInterfaceListener socketListener, String host, int port) throws IOException;

    /**
     * Disconnects client if connected.
     */
    void disconnect();

    /**
     * Returns current connection state.
     *
     * @see State
     *
     * @return Returns current state of connection.
     */
    State getState();

    /**
     * Sends given message to current connection's host.
     *
     * @param message String to be sent through socket.
     */
    void send(String message);

    /**
     * Sets the ping interface used by the connection.
     *
     * @param pingInterface Ping interface instance.
     */
    void setPingInterface(PingInterface pingInterface);
}
