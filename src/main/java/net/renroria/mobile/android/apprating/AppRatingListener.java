package net.renroria.mobile.android.apprating;

/**
 * Called on the task executor after the user chooses to rate.
 */
public interface AppRatingListener {
	/**
	 * Listener method to notify that user has given rate for application
	 * You may clean up referenced objects to prevent memory leaks.
     */
	void onAppRatingSuccess();
}
