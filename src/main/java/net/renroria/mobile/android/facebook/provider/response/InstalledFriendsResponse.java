/*
 * Wraps the installed-friends list for a user, or a failure from either a Facebook request error
 * or a plain exception; callers build it through the static factories and check isSuccessful()
 * before reading the list.
 */
package net.renroria.mobile.android.facebook.provider.response;

import com.facebook.FacebookRequestError;

import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.facebook.model.FacebookUser;

public class InstalledFriendsResponse extends AbstractFacebookResponse {

    private List<FacebookUser> installedFriends = Collections.emptyList();

    public static InstalledFriendsResponse success(List<FacebookUser> facebookUserList) {
        final InstalledFriendsResponse success = new InstalledFriendsResponse();
        success.installedFriends = facebookUserList;
        return success;
    }

    /**
     * Goes through setError so the response is marked failed even when the request error holds no
     * exception.
     */
    public static InstalledFriendsResponse fail(FacebookRequestError requestError) {
        final InstalledFriendsResponse fail = new InstalledFriendsResponse();
        fail.setError(requestError);
        return fail;
    }

    public static InstalledFriendsResponse fail(Exception exception) {
        final InstalledFriendsResponse fail = new InstalledFriendsResponse();
        fail.exception = exception;
        return fail;
    }

    public List<FacebookUser> getInstalledFriends() {
        return installedFriends;
    }

}
