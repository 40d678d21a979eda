/*
 * Logger sink that prints every level's message to standard output; the Throwable overloads print
 * the message there and the stack trace to standard error, so the two streams may interleave.
 */
package net.renroria.mobile.android.log;

public class DesktopLogger extends Logger {

    @Override
    void debug(String data) {
        System.out.println(data);
    }

    @Override
    void info(String data) {
        System.out.println(data);
    }

    @Override
    void warn(String data) {
        System.out.println(data);
    }

    @Override
    void warn(String log, Throwable t) {
        System.out.println(log);
        t.printStackTrace();
    }

    @Override
    void error(String data) {
        System.out.println(data);
    }

    @Override
    void error(String log, Throwable t) {
        System.out.println(log);
        t.printStackTrace();
    }
}
