/*
 * Logging contract with a debug-level call and an error call that carries an exception.
 */
package net.renroria.mobile.android.ztrack.log;

public interface IZLog {

    void d(String message);

    void e(String message, Exception e);
}
