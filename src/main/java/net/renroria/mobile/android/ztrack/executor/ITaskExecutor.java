/*
 * Contract for running one-off tasks and a periodic task, with shutdown and isAlive reporting on
 * the periodic one.
 */
package net.renroria.mobile.android.ztrack.executor;

import java.util.concurrent.TimeUnit;

public interface ITaskExecutor {

    void execute(Runnable runnable);

    void scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit);

    void shutdown();

    boolean isAlive();
}
