/*
 * Implements FacebookInterface with no network access. login reads a bundled JSON file and posts a
 * success or failure event, and sendApplicationRequest at once reports every given recipient as
 * accepted. The other members return fixed values or do nothing, apart from the session owner and
 * token that login stores.
 */
package net.renroria.mobile.android.facebook;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import net.renroria.mobile.android.facebook.events.FacebookLoginFailureEvent;
import net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent;
import net.renroria.mobile.android.facebook.events.FacebookLogoutEvent;
import net.renroria.mobile.android.facebook.events.FacebookRequestResultEvent;
import net.renroria.mobile.android.facebook.model.FacebookUser;
import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesktopFacebook implements FacebookInterface {
    private final Bus bus;
    private final Logger logger;
    private final Files fileModule;
    private FacebookUser me;
    /**
     * Stays null until a login reads a token from the file.
     */
    private String accessToken = null;

    @Inject
    public DesktopFacebook(Bus bus, Logger logger, Files fileModule) {
        this.bus = bus;
        this.logger = logger;
        this.fileModule = fileModule;
    }

    @Override
    public void login() {
        // The file must hold the string keys userId, name, email and access_token, plus a friends
        // array whose entries hold userId, name and an optional installed flag. Any missing
        // required key throws JSONException, which is turned into a failure event.
        String filePath = "strings/facebookData.json";
        FileHandle handle = fileModule.internal(filePath);
        try {
            JSONObject loginJson = new JSONObject(handle.readString());
            FacebookUser me = new FacebookUser();
            me.setUserId(loginJson.getString("userId"));
            me.setName(loginJson.getString("name"));
            me.setEmail(loginJson.getString("email"));
            // me is assigned before access_token and friends are read, so if either of those keys
            // fails, me is already updated even though a failure event is posted.
            this.me = me;
            accessToken = loginJson.getString("access_token");
            JSONArray friendsJson = loginJson.getJSONArray("friends");
            List<FacebookUser> facebookFriends = new ArrayList<FacebookUser>();

            for (int i = 0; i < friendsJson.length(); ++i) {
                FacebookUser friend = new FacebookUser();
                friend.setUserId(friendsJson.getJSONObject(i).getString("userId"));
                friend.setName(friendsJson.getJSONObject(i).getString("name"));
                // true is passed as the fallback value for friends whose entry has no installed
                // key.
                boolean isInstalled = JsonUtil.getBoolean(friendsJson.getJSONObject(i), "installed", true);
                friend.setInstalled(isInstalled);
                facebookFriends.add(friend);
            }
            logger.d("Facebook login success.");
            bus.post(new FacebookLoginSuccessEvent(me, facebookFriends));
        } catch (JSONException e) {
            logger.e("Facebook login failed", e);
            bus.post(new FacebookLoginFailureEvent(e.getMessage()));
        }
    }

    @Override
    public void logout() {
        // Only posts the event; me and accessToken stay as they were.
        bus.post(new FacebookLogoutEvent());
    }

    @Override
    public String getMyAccessToken() {
        return accessToken;
    }

    @Override
    public boolean isSessionValid() {
        // Always false, whether or not login has run.
        return false;
    }

    @Override
    public void sendApplicationRequest(List<String> userIdList, String message, String title, int requestCode) {
        // Ignores message and title, echoes the given recipients as the accepted list, and uses a
        // fixed request id.
        FacebookRequestResultEvent event = new FacebookRequestResultEvent(FacebookRequestResultEvent.ResultType.SUCCESS, null, userIdList, "reqId");
        event.setRequestCode(requestCode);
        bus.post(event);
    }

    @Override
    public FacebookUser getMe() {
        return me;
    }

    @Override
    public Set<String> getActiveSessionPermissions() {
        // Returns null rather than an empty set, so callers must handle null.
        return null;
    }

    @Override
    public void requestMissingPermissions() {
    }

    @Override
    public void setAppId(String appId) {
    }

}
