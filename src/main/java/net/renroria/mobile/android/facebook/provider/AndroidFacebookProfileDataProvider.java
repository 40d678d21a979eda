/*
 * Loads the logged-in user's own profile with a blocking Graph me request limited to a fixed field
 * list, and returns the Graph error or a FacebookUser built from the response JSON, wrapped in a
 * ProfileDataResponse.
 */
package net.renroria.mobile.android.facebook.provider;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import net.renroria.mobile.android.facebook.model.FacebookUser;
import net.renroria.mobile.android.facebook.provider.response.ProfileDataResponse;

public class AndroidFacebookProfileDataProvider implements FacebookProfileDataProviderInterface {


	@Override
	public ProfileDataResponse getMyProfileData(AccessToken accessToken) {
		GraphRequest graphRequest = prepareUserGraphRequest(accessToken);
		GraphResponse graphResponse = graphRequest.executeAndWait();

		// The user built here keeps isInstalled false, since only the friend provider sets that
		// flag.
		return graphResponse.getError() != null ?
				ProfileDataResponse.fail(graphResponse.getError()) :
				ProfileDataResponse.success(new FacebookUser(graphResponse.getJSONObject()));
	}

	private GraphRequest prepareUserGraphRequest(AccessToken accessToken) {
		GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, null);
		graphRequest.getParameters().putString("fields", "id,name,first_name,middle_name,last_name,link,email");
		return graphRequest;
	}
}
