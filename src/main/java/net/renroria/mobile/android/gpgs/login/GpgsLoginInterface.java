package net.renroria.mobile.android.gpgs.login;

/**
 * Interface for logging in GPGS.
 */
public interface GpgsLoginInterface {

    /**
     * Login request should be made with login() method.
     * After invoking login() method, onSuccess or onError is called.
     */
    public interface LoginCallback {

        /**
         * Called when the user has signed in to Google Play Games.
         *
         * <p />
         * Notes:
         * <ul>
         *     <li>Callback will be invoked once per request.</li>
         * </ul>
         *
         * @param playerId Google Play Services Id of user
         */
        public void onSuccess(String playerId);

        /**
         * Will be called if Google Play sign in failed.
         *
         * <p />
         * Notes:
         * <ul>
         *     <li>Callback will be invoked once per request.</li>
         * </ul>
         *
         * @param errorType the type of the error {@link ErrorType}.
         * @param message   detailed information on error.
         */
        public void onError(ErrorType errorType, String message);

        /**
         * SignInFailed and Other are the values GpgsLogin reports.
         */
        public enum ErrorType {
            SignInFailed,
            Canceled,
            Other
        }
    }

    /**
     * Login request to Google Play, result will be given in {@link LoginCallback}.
     *
     * @param callback the {@link LoginCallback} which will be invoked on result.
     */
    void login(LoginCallback callback);
}
