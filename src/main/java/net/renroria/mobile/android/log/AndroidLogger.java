/*
 * Logger sink that hands each already filtered and prefixed message to android.util.Log at the
 * matching priority with the inherited tag; the Throwable overloads pass the exception so Log
 * appends its stack trace.
 */
package net.renroria.mobile.android.log;

public class AndroidLogger extends Logger {

    @Override
    void debug(final String data) {
        android.util.Log.d(tag, data);
    }

    @Override
    void info(final String data) {
        android.util.Log.i(tag, data);
    }

    @Override
    void warn(final String data) {
        android.util.Log.w(tag, data);
    }

    @Override
    void warn(final String log, final Throwable t) {
        android.util.Log.w(tag, log, t);
    }

    @Override
    void error(final String data) {
        android.util.Log.e(tag, data);
    }

    @Override
    void error(final String log, final Throwable t) {
        android.util.Log.e(tag, log, t);
    }
}
