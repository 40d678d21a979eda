// Stand-in for OneSignal: an opened notification.
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;
}
