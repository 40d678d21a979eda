// Stand-in for the Facebook SDK: graph requests answered locally. "me" is the user of the token,
// "me/friends" the players of the system property tavlaplus.facebookFriends (a JSON array, set by the
// stand-in servers), every other path (scores, achievements) has an empty "data" list; no token is an error.
package com.facebook;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
    }

    public interface GraphJSONArrayCallback {
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public GraphResponse executeAndWait() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError(new FacebookException("An active access token must be used")));
        }
        Map<String, Object> body = new HashMap<>();
        if ("me".equals(graphPath)) {
            body.put("id", accessToken.getUserId());
            body.put("name", "Stand-in User");
            body.put("first_name", "Stand-in");
            body.put("last_name", "User");
            body.put("email", "user" + accessToken.getUserId() + "@example.com");
        } else if ("me/friends".equals(graphPath) && System.getProperty("tavlaplus.facebookFriends") != null) {
            try {
                body.put("data", new JSONArray(System.getProperty("tavlaplus.facebookFriends")));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {
            body.put("data", new JSONArray());
        }
        return new GraphResponse(new JSONObject(body), null);
    }
}
