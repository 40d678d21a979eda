/*
 * Wraps a friend list passed to the constructor, keeping that same list reference rather than a
 * copy.
 */
package net.renroria.mobile.android.facebook.events;

import java.util.List;

import net.renroria.mobile.android.facebook.model.FacebookUser;

public class FacebookFriendsRefreshEvent {
	private final List<FacebookUser> installedFriendList;

	public FacebookFriendsRefreshEvent(List<FacebookUser> installedFriends) {
		this.installedFriendList = installedFriends;
	}
}
