/*
 * Implements NetworkInterface without opening any socket. connect and disconnect only move the
 * state and notify the listener at once, and send only logs the message. Within one connect call
 * the state passes through CONNECTING and ends at CONNECTED; disconnect sets it to DISCONNECTED.
 */
package net.renroria.mobile.android.net;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.PingInterface;

public class NetworkStub implements NetworkInterface {


    private NetworkInterface.State connectionState = NetworkInterface.State.INITIAL;
    private Logger logger;
    private NetworkInterfaceListener messageListener;

    @Inject
    public NetworkStub(final Logger log) {
        this.logger = log;
    }

    @Override
    public void connect(final NetworkInterfaceListener messageListener, final String host, final int port) {
        this.connectionState = State.CONNECTING;
        this.messageListener = messageListener;
        this.messageListener.connected(host, port);
        this.connectionState = State.CONNECTED;
    }

    @Override
    public void disconnect() {
        // connect must run first, because messageListener is only assigned there; the event always
        // reports false for the timeout flag.
        this.messageListener.disconnected(false);
        this.connectionState = State.DISCONNECTED;
    }

    @Override
    public void send(final String message) {
        logger.d("Sending message " + message);
    }

    @Override
    public State getState() {
        return connectionState;
    }

    @Override
    public void setPingInterface(final PingInterface pingInterface) {
        // Do Nothing
    }
}
