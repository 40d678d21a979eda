package net.renroria.mobile.android.apprating;

public interface AppRatingInterface {
    /**
     * The simple class name, "AppRatingInterface".
     */
    public static final String TAG = AppRatingInterface.class.getSimpleName();
    /**
     * Adds one to the current user's counter unless they already rated or cancelled.
     */
    void incrementCounter();
    /**
     * Displays a dialog for rating application to player if threshold
     * is reached and user did not rate app before. User id must be set to display
     * dialog.
     *
     * @see AppRaterConfig#setUserId(String)
     */
    void displayRatingDialogIfNecessary();
    /**
     * Must be called before the other methods, since they read the user id and threshold from it.
     */
    void setConfiguration(AppRaterConfig option);
}
