// Stand-in for OneSignal: the player and push ids are made on this device and handed over at once;
// tags and settings are written to the log. No notification arrives, so none is opened.
package com.onesignal;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public final class OneSignal {

    private static final String TAG = "OneSignal";
    private static final String USER_ID = UUID.randomUUID().toString();
    private static final String REGISTRATION_ID = UUID.randomUUID().toString();

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public enum OSInFocusDisplayOption {
        Notification
    }

    public enum LOG_LEVEL {
        NONE, DEBUG
    }

    public static void init(Context context, String googleProjectNumber, String appId, NotificationOpenedHandler handler) {
        Log.i(TAG, "init " + googleProjectNumber + " " + appId);
    }

    public static void setInFocusDisplaying(OSInFocusDisplayOption option) {
        Log.i(TAG, "In focus displaying : " + option);
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(USER_ID, REGISTRATION_ID);
    }

    public static void sendTag(String key, String value) {
        Log.i(TAG, "Tag " + key + " = " + value);
    }

    public static void deleteTag(String key) {
        Log.i(TAG, "Tag deleted : " + key);
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        Log.i(TAG, "Log level : " + logCatLevel + ", " + visualLevel);
    }
}
