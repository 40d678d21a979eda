/*
 * Callback for an opened notification's payload, with a flag set when it came in an intent other
 * than the launch one.
 */
package net.renroria.mobile.android.notification;

import net.renroria.mobile.android.notification.model.NotificationOpenedPayload;

public interface OnNotificationOpenedListener {
    void onNotificationOpened(NotificationOpenedPayload payload, boolean isNewIntent);
}
