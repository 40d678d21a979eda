/*
 * Lets callers read the current time in milliseconds through a replaceable implementation.
 */
package net.renroria.mobile.android.util;

public interface SystemTimeInterface {
    public long currentTimeMillis();
}
