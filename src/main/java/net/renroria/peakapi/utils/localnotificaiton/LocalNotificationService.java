/*
 * Background IntentService that schedules or cancels local notifications, handling each request on
 * its worker thread. A request either cancels the pending alarm or sets a one-shot alarm which,
 * after the given number of seconds, broadcasts the notification details to
 * LocalNotificationDisplayer. The alarm PendingIntent always uses request code 0, so scheduling a
 * new notification replaces the one still pending, and cancelNotifications matches that same
 * PendingIntent.
 */
package net.renroria.peakapi.utils.localnotificaiton;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import java.util.Calendar;

import net.renroria.peakapi.internal.PeakLog;

public class LocalNotificationService extends IntentService {
    /**
     * Fetched lazily in onHandleIntent; setOneTimeAlarm and cancelNotifications use it, so they
     * depend on a request having been handled first.
     */
    AlarmManager am = null;

    public LocalNotificationService() {
        super("LocalNotificationService");
    }


    @Override
    public void onHandleIntent(Intent intent) {
        try {
            if (am == null) {
                am = (AlarmManager) getSystemService(ALARM_SERVICE);
            }
            // A request with no extras throws here and is only logged.
            boolean isCancel = intent.getExtras().getBoolean("isCancel");

            if (isCancel) {
                cancelNotifications();
            } else {
                String targetClass = intent.getStringExtra("targetClass");
                String title = intent.getStringExtra("title");
                String message = intent.getStringExtra("message");
                boolean useVibration = intent.getBooleanExtra("useVibration", false);
                boolean useSound = intent.getBooleanExtra("useSound", false);
                // The delay is in seconds; a missing value of 0 schedules the alarm for now.
                int delay = intent.getIntExtra("delay", 0);
                int id = intent.getIntExtra("id", 1);

                setOneTimeAlarm(targetClass, id, title, message, delay, useSound, useVibration);
            }
        } catch (Exception e) {
            PeakLog.e("Peak-LocalNotificationH","Can not handle local notification request", e);

        }
    }

    public boolean setOneTimeAlarm(String targetClass, int id, String title, String message, int delay, boolean useSound, boolean useVibration) {
        boolean out = false;
        try {
            Calendar calendar = Calendar.getInstance();
            // A delay of 3600 moves the target one hour past the current time.
            calendar.add(Calendar.SECOND, delay);
            PeakLog.d("Peak-LocalNotificationH", "Target date:" + calendar.toString());

            Intent myIntent = new Intent(LocalNotificationService.this, LocalNotificationDisplayer.class);
            // The key changes to "theTargetClass" because that is the name
            // LocalNotificationDisplayer reads.
            myIntent.putExtra("theTargetClass", targetClass);
            myIntent.putExtra("title", title);
            myIntent.putExtra("message", message);
            myIntent.putExtra("useVibration", useVibration);
            myIntent.putExtra("useSound", useSound);
            myIntent.putExtra("id", id);

            // PendingIntent matching ignores extras, so with the fixed request code 0
            // FLAG_CANCEL_CURRENT discards any earlier pending alarm intent and keeps only this
            // one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    LocalNotificationService.this, 0, myIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // RTC uses wall-clock time and does not wake the device; the broadcast arrives once
            // the device is awake.
            am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
            out = true;
        } catch (Exception e) {
            PeakLog.e("Peak-LocalNotificationH","Can not set local notification!", e);
        }
        return out;
    }

    public void cancelNotifications() {
        Intent intent = new Intent(this, LocalNotificationDisplayer.class);
        // Same component and request code 0 as in setOneTimeAlarm, so this matches the scheduled
        // alarm even without its extras.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

        // Cancel alarms
        am.cancel(sender);
    }
}
