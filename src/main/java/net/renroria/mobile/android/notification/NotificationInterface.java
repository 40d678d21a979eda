/*
 * Contract for showing a notification model with string extras and for sending the friend-list
 * server call built from a NotificationPhpCallObject.
 */
package net.renroria.mobile.android.notification;

import java.util.Map;

import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.model.NotificationPhpCallObject;

public interface NotificationInterface {
    void displayNotification(NotificationModel notificationModel, Map<String, String> extras);
    void sendPHPCallForNotification(NotificationPhpCallObject npco);
}
