/*
 * Lets a provider register for push messages and report the resulting ID to a listener.
 */
package net.renroria.mobile.android.notification.push;

public interface PushNotificationInterface {
    void register(String senderId, PushNotificationRegistrationListener listener, boolean useCache);
}
