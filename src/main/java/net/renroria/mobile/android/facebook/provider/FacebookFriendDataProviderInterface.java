/*
 * Abstracts fetching friends for an access token, with the outcome wrapped in an
 * InstalledFriendsResponse.
 */
package net.renroria.mobile.android.facebook.provider;

import com.facebook.AccessToken;

import net.renroria.mobile.android.facebook.provider.response.InstalledFriendsResponse;

public interface FacebookFriendDataProviderInterface {
	InstalledFriendsResponse getInstalledFriends(AccessToken accessToken);
}
