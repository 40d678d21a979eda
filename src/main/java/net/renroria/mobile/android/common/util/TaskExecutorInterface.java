package net.renroria.mobile.android.common.util;

import java.util.concurrent.ExecutorService;

/**
 * 
 * Runs tasks in the background.
 *
 */
public interface TaskExecutorInterface {

	/**
	 * Returns the ExecutorService
	 * 
	 * @return
	 */
	public ExecutorService getExecutorService();

	/**
	 * Schedules the given task for execution.
	 * 
	 * @param task
	 */
	public void execute(Runnable task);


}
