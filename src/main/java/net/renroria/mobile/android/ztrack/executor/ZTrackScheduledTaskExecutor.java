/*
 * Runs tasks on one background thread from a single-thread scheduled executor, so one-off and
 * periodic tasks never overlap. The future of the last periodic schedule is kept so shutdown and
 * isAlive can act on it. scheduleAtFixedRate must run before shutdown or isAlive, as the future is
 * null until then.
 */
package net.renroria.mobile.android.ztrack.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ZTrackScheduledTaskExecutor implements ITaskExecutor {

    ScheduledExecutorService executorService;
    /**
     * Replaced on each scheduleAtFixedRate call; only the latest schedule is reachable through
     * shutdown and isAlive.
     */
    ScheduledFuture<?> scheduledFuture;

    public ZTrackScheduledTaskExecutor() {
        executorService = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }

    @Override
    public void scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        scheduledFuture = executorService.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    @Override
    public void shutdown() {
        // Passing true interrupts the periodic task if it is running; work given to execute is not
        // cancelled here.
        scheduledFuture.cancel(true);
    }

    @Override
    public boolean isAlive() {
        // Reports whether the latest periodic schedule has not been cancelled, not whether the
        // executor thread is running.
        return !scheduledFuture.isCancelled();
    }

}
