/*
 * Base for Facebook request results: a response counts as successful exactly when no exception is
 * stored, and subclasses fill the error fields through their factory methods.
 */
package net.renroria.mobile.android.facebook.provider.response;

import com.facebook.FacebookRequestError;

public abstract class AbstractFacebookResponse {
    Exception exception;
    FacebookRequestError facebookRequestError;

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Facebook error text wins over the exception message; only when both are absent is the
     * placeholder returned.
     */
    public String getErrorMessage() {
        return facebookRequestError != null ? facebookRequestError.toString() :
            exception != null ? exception.getMessage() : "NO_ERROR";
    }

    protected void setError(FacebookRequestError requestError) {
        this.facebookRequestError = requestError;
        this.exception = requestError.getException();
        if (this.exception == null) {
            // Keep the response marked as failed even when the error carries no exception
            this.exception = new RuntimeException("There is no exception instance in facebook error");
        }
    }
}
