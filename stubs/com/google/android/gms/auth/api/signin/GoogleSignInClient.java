// Stand-in for Google Sign-In: the sign-in screen's intent names the stand-in's own account; the
// screen answers with that intent when the user signs in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    private static final String ACCOUNT_ID = "100000000000000000001";
    private static final String DISPLAY_NAME = "Stand-in Player";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.SIGN_IN")
                .putExtra("id", ACCOUNT_ID)
                .putExtra("name", DISPLAY_NAME);
    }
}
