/*
 * Wraps one fixed pool of 3 threads for background work and logs each task it hands to it. The
 * constructor builds the pool, execute() submits to it, and getExecutorService() exposes the same
 * pool to callers.
 */
package net.renroria.mobile.android.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

/**
 * 
 * Runs tasks on a fixed pool of named worker threads.
 *
 */
public class TaskExecutor implements TaskExecutorInterface {


	/**
	 * This counter is shared by every thread the factory makes, so names run TaskExecutor-1,
	 * TaskExecutor-2 and so on within one instance.
	 */
	private AtomicInteger threadCount = new AtomicInteger();
	private Logger log;
	private ExecutorService executorService;

	/**
	 * Creates a pool of 3 threads.
	 * 
	 */
	@Inject
	public TaskExecutor(Logger log) {
		this.log = log;
		// The pool starts threads as tasks arrive, so the first execute() gets a thread named
		// TaskExecutor-1.
		this.executorService = Executors.newFixedThreadPool(3, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r);
				thread.setName("TaskExecutor-" + threadCount.incrementAndGet());
				return thread;
			}
		});
		
		log.d("TaskExecutor is created with 3 threads.");
	}

	@Override
	public ExecutorService getExecutorService() {
		return this.executorService;
	}

	@Override
	public void execute(Runnable task) {
		// If the pool has been shut down, this throws RejectedExecutionException and the log line
		// below is never reached.
		this.executorService.execute(task);
		// Logged after hand-off, so the task may already be running or finished.
		log.d("Task " + task + " scheduled for execution.");
	}

}
