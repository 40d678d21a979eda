/*
 * Handles push broadcasts sent to the app and decides whether to show them. Each bundle is logged
 * key by key, then checked for a "custom" JSON extra whose "a" object has an "onesignal" key. Such
 * payloads only get RESULT_OK set; all others go to displayNotification. That method either shows
 * the notification at once or hands it to NotificationExtenderService, through enqueueWork from
 * Android O on and a wakeful service start before that.
 */
package net.renroria.mobile.android.notification.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import net.renroria.mobile.android.notification.NotificationExtenderService;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

import org.json.JSONObject;

/**
 * Receives push notification broadcasts. Payloads carrying OneSignal data are left to
 * other receivers; all others are displayed here.
 */
public class PushNotificationBroadcastReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = PushNotificationBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Bundle bundle = intent.getExtras();
        // A broadcast without extras is ignored and no result code is set.
        if(bundle != null) {
            logBundle(bundle);

            if (isNotificationCustom(bundle)) {
                Log.d(TAG, "Bundle contains custom data. Not executing default logic.");
                // Only the result code is set on this path; nothing is displayed.
                setResultCode(Activity.RESULT_OK);
            } else {
                displayNotification(context, intent);
                Log.d(TAG, "Bundle does not contain custom data. Execute default logic and cancel broadcast.");
            }
        }
    }

    private void logBundle(final Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // A null value in the bundle is logged as "null".
            Log.d(TAG, String.format("notification bundle : %s %s (%s)", key, value, value == null ? "null" : value.getClass().getName()));
        }
    }

    private boolean isNotificationCustom(final Bundle bundle) {
        boolean isCustom = false;
        // A parse error, a non-string "custom" value or an "a" entry that is not an object lands
        // in the catch, leaving isCustom false so the notification is shown.
        if (bundle.containsKey("custom")) {
            try {
                final JSONObject json = new JSONObject(bundle.getString("custom"));
                if (json.has("a")) {
                    isCustom = json.getJSONObject("a").has("onesignal");
                }
            } catch(Exception ex) {
                Log.e(TAG, "Failed to parse notification bundle", ex);
            }
        }
        return isCustom;
    }

    private void displayNotification(final Context context, final Intent intent) {
        // A null service intent means no extender service applies, so the notification is shown
        // directly and any exception from that is logged.
        final Intent serviceIntent = NotificationExtenderService.createIntent(context, intent.getExtras());

        if (serviceIntent == null) {
            try {
                NotificationDisplayHelper.displayNotification(context, intent);
            } catch (Exception ex) {
                Log.e(TAG, "Failed to display notification", ex);
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationExtenderService.enqueueWork(context, serviceIntent);
        }
        else {
            // startWakefulService holds a wake lock while the service starts;
            // WakefulBroadcastReceiver.completeWakefulIntent is what releases it.
            startWakefulService(context, serviceIntent);
        }
    }
}
