/*
 * Turns elapsed time since the last reset into three one-time listener events: a ping request at
 * 10 s, a slow-connection warning at 15 s and a close at 20 s. The caller drives it by passing the
 * current time to update and calls reset when data arrives, which restarts the timeline at the
 * next update.
 */
package net.renroria.mobile.android.net;

/**
 * Encapsulates ping related concepts
 */
public class PingLogic {
    private static final long PING_REQUEST_INTERVAL_MILLIS = 10000;
    private static final long SLOW_CONNECTION_WARNING_MILLIS = 15000;
    private static final long PING_TIMEOUT_MILLIS = 20000;

    private Listener listener;

    private volatile long elapsedTime;
    private boolean pingSent;
    private boolean pingTimeoutOccurred;
    private boolean slowConnectionOccurred;
    private volatile long startTime;

    interface Listener {
        void sendPing();

        void slowConnection();

        void closeConnection();
    }

    public PingLogic(Listener listener) {
        this.listener = listener;
    }

    public void update(long now) {
        // A startTime of 0 means not yet started, so the first update after construction or reset
        // anchors the timeline at now.
        if (startTime == 0) {
            startTime = now;
        }

        elapsedTime = now - startTime;

        // The else-if chain fires at most one event per update. If the first update after the
        // start already sees 25000 ms elapsed, it only sends the ping, and later updates deliver
        // the warning and then the close, one at a time.
        if (!pingSent && elapsedTime >= PING_REQUEST_INTERVAL_MILLIS) {
            pingSent = true;
            listener.sendPing();
        } else if (!slowConnectionOccurred && elapsedTime >= SLOW_CONNECTION_WARNING_MILLIS) {
            slowConnectionOccurred = true;
            listener.slowConnection();
        } else if (!pingTimeoutOccurred && elapsedTime >= PING_TIMEOUT_MILLIS) {
            pingTimeoutOccurred = true;
            listener.closeConnection();
        }
    }

    public void reset() {
        pingSent = false;
        slowConnectionOccurred = false;
        pingTimeoutOccurred = false;
        elapsedTime = 0;
        startTime = 0;
    }

}
