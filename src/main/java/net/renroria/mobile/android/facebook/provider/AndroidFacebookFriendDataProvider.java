/*
 * Fetches the current user's friends from the Graph API and turns them into FacebookUser objects
 * marked as installed. getInstalledFriends builds a friends request with a fixed field list and a
 * limit, runs it blocking on the calling thread, and wraps the Graph error, a parsing exception or
 * the parsed list in an InstalledFriendsResponse.
 */
package net.renroria.mobile.android.facebook.provider;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.facebook.model.FacebookUser;
import net.renroria.mobile.android.facebook.provider.response.InstalledFriendsResponse;
import net.renroria.mobile.android.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidFacebookFriendDataProvider implements FacebookFriendDataProviderInterface {

	private final Logger log;

	public AndroidFacebookFriendDataProvider(Logger log) {
		this.log = log;
	}

	@Override
	public InstalledFriendsResponse getInstalledFriends(AccessToken accessToken) {
		GraphRequest friendsRequest = prepareFriendsRequest(accessToken);
		GraphResponse graphResponse = friendsRequest.executeAndWait();

		InstalledFriendsResponse response;
		if (graphResponse.getError() != null) {
			response = InstalledFriendsResponse.fail(graphResponse.getError());
		} else {
			try {
				// Any exception from reading the data array, including a null JSON body, is caught
				// below and reported as a failure rather than thrown.
				log.d("Friend request json object " + graphResponse.getJSONObject().getJSONArray("data"));
				response = InstalledFriendsResponse.success(AndroidFacebookFriendDataProvider.createInstalledFriendListFromJson(graphResponse.getJSONObject().getJSONArray("data")));
			} catch (Exception e) {
				log.e("Friend request parsing error  ", e);
				response = InstalledFriendsResponse.fail(e);
			}
		}
		return response;
	}

	private GraphRequest prepareFriendsRequest(AccessToken accessToken) {
		GraphRequest friendsRequest = GraphRequest.newMyFriendsRequest(accessToken, null);
		friendsRequest.getParameters().putString("fields", "id,name,first_name,middle_name,last_name,link,email");
		// Asks for up to 5000 friends in one response; only this one response is read, as no
		// paging cursor is followed.
		friendsRequest.getParameters().putString("limit", String.valueOf(5000));
		return friendsRequest;
	}

	/**
	 * Every entry is marked installed; an element that is not a JSON object makes getJSONObject
	 * throw JSONException, which aborts the whole list.
	 */
	public static List<FacebookUser> createInstalledFriendListFromJson(JSONArray jsonArray) throws JSONException {
		List<FacebookUser> friendList = new ArrayList<FacebookUser>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject friendJson = jsonArray.getJSONObject(i);
			FacebookUser friend = new FacebookUser(friendJson);
			friend.setInstalled(true);
			friendList.add(friend);
		}
		return friendList;
	}
}
