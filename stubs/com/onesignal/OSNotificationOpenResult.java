// Stand-in for OneSignal: an opened notification.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationOpenResult {

    public OSNotification notification;

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("isAppInFocus", notification.isAppInFocus);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
