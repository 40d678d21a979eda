/*
 * Static entry point that forwards to a replaceable IZLog, gating only debug output.
 */
package net.renroria.mobile.android.ztrack.log;

public class ZLog {

    /**
     * Defaults to the console logger; assign another IZLog to send output elsewhere.
     */
    public static IZLog log = new DummyZLog();
    public static boolean isDebug = true;

    public static void d(String string) {
        if (isDebug) {
            log.d(string);
        }
    }

    /**
     * Not gated by isDebug, so errors are logged even when debug output is off.
     */
    public static void e(String string, Exception exception) {
        log.e(string, exception);
    }
}
