// Stand-in for OneSignal: a notification's content, with the data its sender added.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
