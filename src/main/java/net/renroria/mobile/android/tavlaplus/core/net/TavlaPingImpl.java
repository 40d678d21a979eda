/*
 * Builds the keep-alive ping text and recognises its reply for the protocol layer, writing both
 * directions to the session log and falling back instead of throwing when either step fails.
 */
package net.renroria.mobile.android.tavlaplus.core.net;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.PingInterface;

public class TavlaPingImpl implements PingInterface {

    private SessionLogger sessionLogger;
    private Logger log;

    public TavlaPingImpl(SessionLogger sessionLogger, Logger log) {
        this.sessionLogger = sessionLogger;
        this.log = log;
    }

    @Override
    public String getPingMessage() {
        String message;
        try {
            // Produces {"command":6002}. If formatting throws, the current time in milliseconds is
            // returned instead, so the caller always gets a message.
            message = String.format("{\"command\":%d}", 6002);
            sessionLogger.append("REQ : " + message);
        } catch (Exception exception) {
            log.d("Failed to create ping message." + exception.getMessage());
            sessionLogger.append("Failed to create ping message." + exception.getMessage());
            message = String.valueOf(System.currentTimeMillis());
        }
        return message;
    }

    @Override
    public boolean isPingResponse(String data) {
        boolean ping = false;
        try {
            // This is a plain substring check. It matches only the exact text "command":6002 with
            // no space after the colon, anywhere in the data, and null gives false.
            ping = data != null && data.contains("\"command\":6002");
            if (ping) {
                sessionLogger.append("Ping message received.");
            }
        } catch (Exception exception) {
            log.d("Failed to receive ping message." + exception.getMessage());
            sessionLogger.append("Failed to receive ping message." + exception.getMessage());
            ping = false;
        }
        return ping;
    }
}
