// Stand-in for the Facebook SDK: a login starts the login screen for an Activity result. An OK
// result logs in a local user with a new token; a cancelled one cancels; an "error" extra fails.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 64206;
    private static final String USER_ID = "100000000000001";

    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new HashMap<>();
    private Set<String> requestedPermissions;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = new HashSet<>(permissions);
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), LOGIN_REQUEST_CODE);
    }

    public void reauthorizeDataAccess(Activity activity) {
        logInWithReadPermissions(activity, AccessToken.getCurrentAccessToken().getPermissions());
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public boolean onActivityResult(CallbackManager callbackManager, int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        if (requestCode != LOGIN_REQUEST_CODE || callback == null) {
            return false;
        }
        String error = data != null ? data.getStringExtra("error") : null;
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_OK) {
            // A successful login grants exactly the requested permissions, always with the same
            // fixed user id and a random token; with the real SDK the user may decline
            // permissions, and Facebook's servers issue the token and id.
            AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString(), USER_ID, requestedPermissions));
            callback.onSuccess(new LoginResult(requestedPermissions));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
