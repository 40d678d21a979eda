/*
 * Holds either the fetched FacebookUser or a Facebook request error; unlike the sibling responses
 * it has no exception-only failure and no empty instance.
 */
package net.renroria.mobile.android.facebook.provider.response;

import com.facebook.FacebookRequestError;

import net.renroria.mobile.android.facebook.model.FacebookUser;

public class ProfileDataResponse extends AbstractFacebookResponse {

    /**
     * Stays null on a failed response, so read it only after isSuccessful() returns true.
     */
    private FacebookUser facebookUser;

    public static ProfileDataResponse success(FacebookUser facebookUser) {
        final ProfileDataResponse success = new ProfileDataResponse();
        success.facebookUser = facebookUser;
        return success;
    }

    public static ProfileDataResponse fail(FacebookRequestError requestError) {
        final ProfileDataResponse fail = new ProfileDataResponse();
        fail.setError(requestError);
        return fail;
    }

    public FacebookUser getFacebookUser() {
        return facebookUser;
    }
}
