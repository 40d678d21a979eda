// Stand-in for Google Sign-In: a signed-in account.
package com.google.android.gms.auth.api.signin;

/**
 * Only the id and display name are kept.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
