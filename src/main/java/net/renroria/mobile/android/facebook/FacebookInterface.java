/*
 * Declares the Facebook operations the app calls: checking and opening a session, logging out,
 * reading the token, the current user and the granted permissions, and sending app requests to
 * friends.
 */
package net.renroria.mobile.android.facebook;

import java.util.List;
import java.util.Set;

import net.renroria.mobile.android.facebook.model.FacebookUser;

public interface FacebookInterface {

	public enum PermissionType {
		USER_FRIENDS("user_friends"), EMAIL("email"), PUBLIC_PROFILE("public_profile");

		private final String permissionString;

		PermissionType(String permissionString) {
			this.permissionString = permissionString;
		}

		/**
		 * Returns the name given in the constant, e.g. EMAIL.toString() is "email", so a constant
		 * can serve directly as a permission string.
		 */
		public String toString() {
			return this.permissionString;
		}
	}
	public enum PermissionAction {
		LOGIN, FRIENDS, ERROR
	}

	void requestMissingPermissions();

	void setAppId(String appId);

	boolean isSessionValid();

	void login();

	void logout();

	String getMyAccessToken();

	FacebookUser getMe();

	Set<String> getActiveSessionPermissions();

	void sendApplicationRequest(List<String> fbIds, String message, String title, int requestCode);

}
