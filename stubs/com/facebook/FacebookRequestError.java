// Stand-in for the Facebook SDK: the error of a failed graph request.
package com.facebook;

public class FacebookRequestError {

    private final FacebookException exception;

    public FacebookRequestError(FacebookException exception) {
        this.exception = exception;
    }

    public FacebookException getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: " + exception.getMessage() + "}";
    }
}
