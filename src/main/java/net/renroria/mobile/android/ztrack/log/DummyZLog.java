/*
 * Console logger that prints messages with System.out.println, keeping no tag, timestamp or thread
 * name.
 */
package net.renroria.mobile.android.ztrack.log;

public class DummyZLog implements IZLog {

    @Override
    public void d(String message) {
        System.out.println(message);
    }

    @Override
    public void e(String message, Exception e) {
        // Prints the message, then the exception's message on its own line; no stack trace is
        // printed.
        d(message);
        d(e.getMessage());
    }
}
