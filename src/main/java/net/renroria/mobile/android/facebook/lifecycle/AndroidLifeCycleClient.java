/*
 * Wires the Facebook SDK login manager to a single Activity. initialize stores the Activity and,
 * once the SDK is ready (at once, or later from the SDK's initialize callback), creates a
 * CallbackManager and registers the given login callback on it; onActivityResult then forwards
 * results into that manager. Login, reauthorize and logout go to the shared LoginManager instance
 * with the stored Activity, while tokens and permissions are read from the current AccessToken.
 */
package net.renroria.mobile.android.facebook.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.renroria.mobile.android.log.Logger;

/**
 * Binds the Facebook login flow to one Activity; initialize must run before the login methods.
 */
public class AndroidLifeCycleClient implements LifeCycleClientInterface {

	private CallbackManager callbackManager;
	private Logger log;
	private Activity activity;

	public AndroidLifeCycleClient(Logger log) {
		this.log = log;
	}

	@Override
	public void initialize(final Activity activity, final FacebookCallback<LoginResult> facebookCallback) {
		// Stored before binding so the login and reauthorize methods below can pass it to
		// LoginManager.
		this.activity = activity;
		if (FacebookSdk.isInitialized()) {
			log.d("Facebook SDK already initialized, bind lifecycle callbacks!");
			bindCallbacks(facebookCallback);
		} else {
			log.d("Facebook SDK needs to be initialized!");
			FacebookSdk.sdkInitialize(activity, new FacebookSdk.InitializeCallback() {
				@Override
				public void onInitialized() {
					log.d("Facebook SDK initialized, time to bind callbacks!");
					bindCallbacks(facebookCallback);
				}
			});
		}
	}

	private void bindCallbacks(FacebookCallback<LoginResult> facebookCallback) {
		// A new manager is created on each bind, so calling initialize again replaces the manager
		// that receives activity results.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Before bindCallbacks (SDK initialization still pending) no login is registered to take
		// the result.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public AccessToken getAccessToken() {
		return AccessToken.getCurrentAccessToken();
	}

	@Override
	public void authenticateReadPermissions(List<String> loginPermissions) {
		LoginManager.getInstance().logInWithReadPermissions(activity, loginPermissions);
	}

	@Override
	public void reauthorize() {
		LoginManager.getInstance().reauthorizeDataAccess(activity);
	}

	@Override
	public void logOut() {
		LoginManager.getInstance().logOut();
	}

	@Override
	public Set<String> getActiveSessionPermissions() {
		// When there is no current token this returns the immutable empty set instead of null.
		return AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getPermissions() : Collections.EMPTY_SET;
	}
}
