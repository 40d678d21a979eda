/*
 * Pairs the logged-in user with a friend list; both are set once in the constructor, stored by
 * reference and returned unchanged by the getters.
 */
package net.renroria.mobile.android.facebook.events;

import java.util.List;

import net.renroria.mobile.android.facebook.model.FacebookUser;

public class FacebookLoginSuccessEvent {

	private final FacebookUser me;
	private final List<FacebookUser> friends;

	public FacebookLoginSuccessEvent(FacebookUser me, List<FacebookUser> friends) {
		this.me = me;
		this.friends = friends;
	}

	public FacebookUser getMe() {
		return me;
	}

	public List<FacebookUser> getFriends() {
		return friends;
	}
}
