// Stand-in for OneSignal: a received notification.
package com.onesignal;

public class OSNotification {
    public boolean isAppInFocus;
    public OSNotificationPayload payload;
}
