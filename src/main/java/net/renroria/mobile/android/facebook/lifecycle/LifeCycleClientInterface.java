/*
 * Abstracts the Facebook login lifecycle: setup with an Activity and login callback, forwarding
 * activity results, read-permission login, reauthorization, logout, and access to the current
 * token and its permissions.
 */
package net.renroria.mobile.android.facebook.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;
import java.util.Set;

public interface LifeCycleClientInterface {
	void initialize(Activity activity, FacebookCallback<LoginResult> callback);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	AccessToken getAccessToken();

	void authenticateReadPermissions(List<String> loginPermissions);

	void reauthorize();

	void logOut();

	Set<String> getActiveSessionPermissions();
}
