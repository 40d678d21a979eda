/*
 * Sets up OneSignal push notifications and reacts when the user opens one. initialize registers an
 * open handler, keeps notifications showing while the app is in focus, and posts the player id to
 * the Otto bus once it is available. In debug builds it also tags the device and raises the log
 * level. Opening a notification while the app is not in focus stores its ref value as campaignId
 * and calls processPushNotification, whose work runs only once until onPause allows it again.
 */
package net.renroria.mobile.android.tavlaplus.android;

import android.content.Context;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.squareup.otto.Bus;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.tavlaplus.core.events.OneSignalPlayerIdEvent;
import net.renroria.mobile.android.tavlaplus.core.events.UserInfo;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONObject;

public class OneSignalHelper {

    private Logger logger;
    private ApplicationBuildInterface build;
    private Bus bus;

    private String campaignId;
    /**
     * Gate for processPushNotification: it is set false after one run and set back to true only by
     * onPause.
     */
    private boolean isPushNotifProcessAllowed = true;

    public OneSignalHelper(Logger logger, ApplicationBuildInterface build, Bus bus) {
        this.logger = logger;
        this.build = build;
        this.bus = bus;
    }

    public void initialize(Context activity, final UserInfo userInfo) {
        String message = "Initializing OneSignal with parameters : %s, %s";
        String googleProjectNumber = "YOUR_GOOGLE_PROJECT_NUMBER";
        String oneSignalAppId = "YOUR_ONESIGNAL_APP_ID";
        logger.d(String.format(message, googleProjectNumber, oneSignalAppId));

        OneSignal.init(activity, googleProjectNumber, oneSignalAppId, new OneSignal.NotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenResult osNotificationOpenResult) {
                if (!osNotificationOpenResult.notification.isAppInFocus) {
                    JSONObject additionalData = osNotificationOpenResult.notification.payload.additionalData;
                    // Missing additional data and a missing ref key both give an empty string, so
                    // campaignId is not null right after an open.
                    campaignId = additionalData == null ? "" : JsonUtil.getString(additionalData, "ref", "");
                    logger.d(String.format("OneSignal.notificationOpened campaignId[%s]", campaignId));
                    if (userInfo != null) {
                        processPushNotification(userInfo);
                    }
                }
            }
        });
        // Notifications that arrive while the app is open are still shown in the notification
        // tray.
        OneSignal.setInFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String playerId, String registrationId) {
                // The player id reaches the rest of the app only through this bus event, and
                // registrationId is not passed on.
                bus.post(new OneSignalPlayerIdEvent(playerId));
            }
        });

        if (build.isDebug()) {
            OneSignal.sendTag("is_test", "true");
            // Sets the logcat level to DEBUG and the on-screen alert level to NONE.
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG, OneSignal.LOG_LEVEL.NONE);
        }
    }

    public void onPause() {
        isPushNotifProcessAllowed = true;
    }

    /**
     * While the gate is closed the call only logs. Otherwise it clears campaignId, deletes the
     * User_id tag and closes the gate.
     */
    public void processPushNotification(UserInfo userInfo) {
        if (!isPushNotifProcessAllowed) {
            logger.d("processPushNotification not allowed.");
        } else {
            if (campaignId != null) {
                campaignId = null;
            }

            OneSignal.deleteTag("User_id");

            isPushNotifProcessAllowed = false;
        }
    }
}
