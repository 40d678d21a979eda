/*
 * Holds an integer score or a failure, built through static factories for success, request error,
 * exception or the shared empty instance.
 */
package net.renroria.mobile.android.facebook.provider.response;

import com.facebook.FacebookRequestError;

public class ScoreResponse extends AbstractFacebookResponse {

    private static final ScoreResponse EMPTY_RESPONSE = new ScoreResponse();
    /**
     * Defaults to 0, so failed and empty responses report a score of 0; check isSuccessful() to
     * tell that from a real zero.
     */
    private int score;

    public static ScoreResponse success(int score) {
        final ScoreResponse success = new ScoreResponse();
        success.score = score;
        return success;
    }

    public static ScoreResponse fail(FacebookRequestError requestError) {
        final ScoreResponse fail = new ScoreResponse();
        fail.setError(requestError);
        return fail;
    }

    public static ScoreResponse fail(Exception exception) {
        final ScoreResponse fail = new ScoreResponse();
        fail.exception = exception;
        return fail;
    }

    public static ScoreResponse empty() {
        return EMPTY_RESPONSE;
    }

    public int getScore() {
        return score;
    }

}
