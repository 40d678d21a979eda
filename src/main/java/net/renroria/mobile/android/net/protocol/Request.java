package net.renroria.mobile.android.net.protocol;

/**
 * A message to the server.
 */
public abstract class Request {

    /**
     * Returns the whole JSON text of the message, its "command" id included.
     */
    public abstract String serialize();
}
