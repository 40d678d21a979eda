/*
 * Abstracts loading the token owner's own profile into a ProfileDataResponse.
 */
package net.renroria.mobile.android.facebook.provider;

import com.facebook.AccessToken;

import net.renroria.mobile.android.facebook.provider.response.ProfileDataResponse;

public interface FacebookProfileDataProviderInterface {
	ProfileDataResponse getMyProfileData(AccessToken accessToken);
}
