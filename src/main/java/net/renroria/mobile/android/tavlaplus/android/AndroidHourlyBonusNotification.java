/*
 * Schedules and cancels up to two one-shot wall-clock alarms that later broadcast an hourly-bonus
 * intent to InboxItemBroadcastReceiver, carrying the prize amount and a request code of 1 or 2.
 * initialize must run before scheduling or cancelling, because both use the stored context and
 * logger. Each alarm is identified by its PendingIntent, which preparePendingIntent builds with
 * the same code as both the PendingIntent request code and an extra, so rebuilding it with that
 * code finds the alarm again.
 */
package net.renroria.mobile.android.tavlaplus.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.tavlaplus.utils.HourlyBonusNotificationInterface;

public class AndroidHourlyBonusNotification implements HourlyBonusNotificationInterface {

    private Context context;
    private Logger log;

    public void initialize(Context context, Logger log) {
        this.context = context;
        this.log = log;
    }

    @Override
    public void scheduleNotification(long remainingTime, int prizeAmount, boolean twoStage) {
        String prize = String.valueOf(prizeAmount);
        // remainingTime arrives in seconds and is turned into milliseconds, e.g. 900 becomes
        // 900000.
        final long remainingTimeMillis = remainingTime * 1000;

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            log.d("Setting alarm for inbox notification!");

            PendingIntent pendingIntentForSecondAlarm = preparePendingIntent(2, prize);
            PendingIntent pendingIntentForFirstAlarm = preparePendingIntent(1, prize);

            // Both earlier alarms are cancelled first, so a new schedule replaces any previous one
            // instead of adding to it; FLAG_UPDATE_CURRENT also refreshes the prize extra on the
            // reused intents.
            alarmManager.cancel(pendingIntentForSecondAlarm);
            alarmManager.cancel(pendingIntentForFirstAlarm);

            final long scheduledTime = System.currentTimeMillis() + remainingTimeMillis;
            log.d("hourly bonus remainingTime : " + remainingTimeMillis);
            log.d("hourly bonus alarm scheduledTime : " + scheduledTime);

            // Alarm 1 is set only when more than ten minutes remain: 900 s gives 900000 ms and is
            // set, while 300 s gives 300000 ms and is skipped, though alarm 2 can still be set.
            if (remainingTimeMillis > 600000) { // 10 mins * 60*1000 millis
                alarmManager.set(AlarmManager.RTC, scheduledTime, pendingIntentForFirstAlarm);
                log.d("alarm 1 set for : " + scheduledTime);
            }

            if (twoStage) {
                // The second alarm fires a fixed 33000000 ms after the first one's time, whether
                // or not alarm 1 was actually set.
                alarmManager.set(AlarmManager.RTC, scheduledTime + 33000000, pendingIntentForSecondAlarm);
                log.d("alarm 2 set for : " + (scheduledTime + 33000000));
            }
        }
    }

    @Override
    public void cancelAlarms() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Matching a PendingIntent ignores extras and uses the request code, action and component,
        // so a null prize still finds both alarms.
        PendingIntent pendingIntentForSecondAlarm = preparePendingIntent(2, null);
        PendingIntent pendingIntentForFirstAlarm = preparePendingIntent(1, null);
        alarmManager.cancel(pendingIntentForSecondAlarm);
        alarmManager.cancel(pendingIntentForFirstAlarm);
        log.d("cancelled hourly bonus alarms!");
    }

    private PendingIntent preparePendingIntent(int reqCode, String prize) {
        final Intent normalIntent = new Intent(context, InboxItemBroadcastReceiver.class);
        normalIntent.putExtra("requestCode", reqCode);
        normalIntent.putExtra("prize", prize);
        normalIntent.setAction("net.renroria.mobile.android.tavlaplus.android.HOURLY_BONUS_ACTION");
        return PendingIntent.getBroadcast(context, reqCode, normalIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
