/*
 * Broadcast receiver that turns an alarm scheduled by LocalNotificationService into a posted
 * notification. It reads the title, message, sound, vibration, id and target activity class from
 * the intent extras and builds a notification whose tap opens that activity. Any failure, such as
 * an unknown class name, is logged and nothing is shown.
 */
package net.renroria.peakapi.utils.localnotificaiton;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import net.renroria.peakapi.internal.PeakLog;

public class LocalNotificationDisplayer extends BroadcastReceiver {

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String message = intent.getStringExtra("message");
            String title = intent.getStringExtra("title");
            boolean useSound = intent.getBooleanExtra("useSound", false);
            boolean useVibration = intent.getBooleanExtra("useVibration", false);
            // Posting with the same id replaces an existing notification; a missing id falls back
            // to 1.
            int id = intent.getIntExtra("id", 1);
            String targetClass = intent.getStringExtra("theTargetClass");

            Resources res = context.getResources();
            // The small icon is looked up by the resource name "app_icon" in the app's drawables;
            // getIdentifier returns 0 if no such resource exists.
            int icon = res.getIdentifier("app_icon", "drawable", context.getPackageName());

            // Throws when the class name is missing or unknown, which ends in the catch below.
            Class targetActivityClass = Class.forName(targetClass);

            // Using the notification id as request code gives each id its own PendingIntent.
            PendingIntent contentIntent = PendingIntent.getActivity(context, id,
                    new Intent(context, targetActivityClass), 0);
            NotificationCompat.Builder ncb = new NotificationCompat.Builder(context);
            ncb.setAutoCancel(true);
            ncb.setContentTitle(title);
            ncb.setContentText(message);
            ncb.setContentIntent(contentIntent);
            ncb.setSmallIcon(icon);

            if (useSound) {
                ncb.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION);
            }

            if (useVibration) {
                // The pattern waits 1000 ms, then vibrates for 1000 ms.
                ncb.setVibrate(new long[]{1000, 1000});
            }

            // The LED is green, on for 3000 ms and off for 3000 ms.
            ncb.setLights(Color.GREEN, 3000, 3000);

            nm.notify(id, ncb.build());
        } catch (Exception e) {
            PeakLog.e("Peak-LocalNotificationH","Can not play local notification!", e);
        }
    }
}
