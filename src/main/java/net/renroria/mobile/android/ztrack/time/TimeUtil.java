/*
 * Gives static access to the time through a public, replaceable provider that defaults to the
 * system clock in seconds.
 */
package net.renroria.mobile.android.ztrack.time;

public class TimeUtil {

    public static ITimeProvider timeProvider = new RealTimeProvider();

    public static long now() {
        return timeProvider.now();
    }
}
