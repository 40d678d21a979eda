/*
 * Builds the command 1000 login message for either a signed-in user or a guest. The signed-in
 * factory takes an access token, a friend list and a name. The guest factory sets an empty friend
 * list and leaves the name and token null. serialize writes the fields into JSON, and guestLogin
 * decides whether the access token is included.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.net.protocol.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends Request {

	private String userId;
	private String accessToken;
	private List<String> friendList;
	private String deviceId;
	private String deviceType;
	private String name;
	private String hash;
	private boolean guestLogin;

	public static LoginRequest createFacebookUserLoginRequest(String deviceId, String userId, List<String> friendList,
			String name, String hash, String accessToken, String deviceType) {
		LoginRequest request = new LoginRequest();
		request.deviceId = deviceId;
		request.userId = userId;
		request.friendList = friendList;
		request.name = name;
		request.hash = hash;
		request.guestLogin = false;
		request.accessToken = accessToken;
		request.deviceType = deviceType;
		return request;
	}

	public static LoginRequest createGuestUserLoginRequest(String deviceId, String guestUserId, String deviceType,
			String hash) {
		LoginRequest request = new LoginRequest();
		request.userId = guestUserId;
		request.deviceId = deviceId;
		// The empty list makes every guest send an empty roster array.
		request.friendList = Collections.<String> emptyList();
		request.guestLogin = true;
		request.deviceType = deviceType;
		request.hash = hash;
		return request;
	}

	public String serialize() {
		JSONObject jMessage = new JSONObject();
		try {
			jMessage.put("userId", userId);
			JSONArray friendsArray = new JSONArray(friendList);
			jMessage.put("roster", friendsArray);
			// A null name, which every guest login has, is replaced by a fixed default name.
			if (name == null)
				jMessage.put("name", "Misafir");
			else
				jMessage.put("name", name);
			jMessage.put("command", 1000);
			// Only non-guest logins carry access_token; for guests the key is left out completely.
			if (!isGuestLogin())
				jMessage.put("access_token", this.accessToken);
			// org.json's put with a null value removes the key, so a null hash, deviceType or
			// deviceId leaves that field out of the message.
			jMessage.put("secret", hash);
			jMessage.put("deviceType", deviceType);
			jMessage.put("deviceId", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jMessage.toString();
	}

	public boolean isGuestLogin() {
		return guestLogin;
	}

}
