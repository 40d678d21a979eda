package net.renroria.mobile.android.ztrack.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Backed by one worker thread of its own, so the tasks given to it run one after another and
 * apart from the tracker's scheduled work. shutdown stops the thread; later tasks are refused.
 */
public class ZTrackTaskExecutor implements ITaskExecutor {

    private final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

    @Override
    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }

    @Override
    public void scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        executorService.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    @Override
    public void shutdown() {
        executorService.shutdown();
    }

    @Override
    public boolean isAlive() {
        return !executorService.isShutdown();
    }
}
