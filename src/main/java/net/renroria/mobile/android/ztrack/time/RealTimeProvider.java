/*
 * Reports the system clock in whole seconds since the Unix epoch, dropping milliseconds.
 */
package net.renroria.mobile.android.ztrack.time;

public class RealTimeProvider implements ITimeProvider {

    @Override
    public long now() {
        return System.currentTimeMillis() / 1000;
    }
}
