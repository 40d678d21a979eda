// Stand-in for the Facebook SDK: a failed login, request or dialog.
package com.facebook;

public class FacebookException extends Exception {

    public FacebookException(String message) {
        super(message);
    }
}
