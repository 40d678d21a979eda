package net.renroria.mobile.android.net.protocol;

/**
 * Builds the ping sent to keep the connection alive and recognises the server's reply to it.
 */
public interface PingInterface {

    public String getPingMessage();

    public boolean isPingResponse(String message);
}
