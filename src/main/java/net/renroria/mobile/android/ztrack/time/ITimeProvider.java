/*
 * Supplies the current time as a long, behind an interface that any clock can implement.
 */
package net.renroria.mobile.android.ztrack.time;

public interface ITimeProvider {
    public long now();
}
