/*
 * Receives either the registration ID or the cause of failure from a registration attempt.
 */
package net.renroria.mobile.android.notification.push;

public interface PushNotificationRegistrationListener {

    void onSuccess(String id);

    void onFailed(Throwable throwable);

}
