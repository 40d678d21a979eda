/*
 * Builds and posts a notification whose tap opens the activity named in the app's manifest
 * meta-data. Every public overload ends in the model-based displayNotification: a Bundle is either
 * unpacked from a serialized model or parsed by NotificationModelParser, and an Intent is reduced
 * to its extras. Each call takes the next value from one shared atomic counter and uses it as both
 * the notification id and the PendingIntent request code. When an extender service is passed, the
 * prepared builder goes to it and nothing is posted here.
 */
package net.renroria.mobile.android.notification.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import net.renroria.mobile.android.notification.NotificationExtenderService;
import net.renroria.mobile.android.notification.model.NotificationMetaData;
import net.renroria.mobile.android.notification.model.NotificationModel;

import org.json.JSONException;

public class NotificationDisplayHelper {
    private static final String TAG = NotificationDisplayHelper.class.getSimpleName();

    /**
     * Android vibration format alternating off and on times in milliseconds: no delay, buzz 100,
     * pause 200, buzz 300.
     */
    private static final long[] VIBRATION_PATTERN = new long[]{0, 100, 200, 300};
    /**
     * Starts at a random point per process. nextInt(Integer.MAX_VALUE >> 1) gives 0 to 1073741822,
     * so the first id lies between 667 and 1073742489, leaving about a billion increments before
     * int overflow. The atomic counter gives concurrent callers distinct ids.
     */
    private static final AtomicInteger notificationIdGenerator = new AtomicInteger(new Random().nextInt(Integer.MAX_VALUE >> 1) + 666);

    public static void displayNotification(Context context, NotificationModel model) throws NameNotFoundException, ClassNotFoundException {
        displayNotification(context, model, null);
    }

    public static void displayNotification(Context context, Bundle extras, NotificationExtenderService extender) throws NameNotFoundException, ClassNotFoundException, JSONException {
        NotificationModel model;
        // A serialized model stored under this key takes priority; any other bundle is treated as
        // a push payload and parsed.
        if (extras != null && extras.containsKey("LocalNotificationModelKey")) {
            model = (NotificationModel) extras.getSerializable("LocalNotificationModelKey");
        } else {
            model = NotificationModelParser.build(extras);
        }

        displayNotification(context, model, extender);
    }

    /**
     * No extender is passed, so the notification is always posted directly.
     */
    public static void displayNotification(Context context, Intent intent) throws JSONException, NameNotFoundException, ClassNotFoundException {
        Bundle extras = intent.getExtras();
        displayNotification(context, extras, null);
    }

    @TargetApi(15)
    public static void displayNotification(Context context, NotificationModel model, NotificationExtenderService extenderService) throws NameNotFoundException, ClassNotFoundException {
        // The id is taken before any step that can throw, so a failed call still uses up one id.
        int notificationId = notificationIdGenerator.incrementAndGet();
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        // Throws NameNotFoundException if the package is not installed, and the next lines throw
        // ClassNotFoundException if the activity class named in meta-data cannot be loaded.
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        NotificationMetaData meta = createNotificationMetaDataFromBundle(applicationInfo.metaData);
        Class<?> activityClass = Class.forName(meta.getActivityClassName());

        Intent resultIntent = new Intent(context, activityClass);
        // If the activity is already running, the activities above it are cleared and the existing
        // instance receives the intent through onNewIntent rather than being recreated.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("PeakNotificationIndicator", notificationId);

        if (model.extrasMap != null) {
            // The model's map is copied into a HashMap because Intent.putExtra accepts a
            // Serializable, not a plain Map. Payload and reference id are attached only when a
            // payload map exists.
            HashMap<String, String> hashMapExtras = new HashMap<String, String>(model.extrasMap);
            resultIntent.putExtra("PeakNotificationPayloadKey", hashMapExtras);
            resultIntent.putExtra("PeakNotificationRefKey", model.id);
        }

        // A distinct request code per notification keeps each PendingIntent separate.
        // PendingIntent matching ignores extras, so a shared code with flags 0 would reuse an
        // earlier intent along with its old payload.
        PendingIntent resultIntentPending = PendingIntent.getActivity(context, notificationId, resultIntent, 0);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .bigText(model.message);

        // The channel id must match the channel created below on Android O and later, or the post
        // has no channel to use.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "zynga_notifications_channel")
                .setSmallIcon(meta.getIconResourceId(), 1)
                .setContentTitle(model.title)
                .setContentText(model.message)
                .setStyle(bigTextStyle)
                .setContentIntent(resultIntentPending)
                .setAutoCancel(true)
                .setPriority(model.priority.getValue())
                .setDefaults(Notification.DEFAULT_ALL)
                .setTicker(model.ticketText)
                .setGroup(context.getPackageName());

        // soundDefault switches to an explicit sound URI. Setting defaults to every flag except
        // DEFAULT_SOUND replaces the earlier DEFAULT_ALL, so the system default sound cannot
        // override the explicit one.
        if (model.soundDefault) {
            Uri notificationSoundUri = prepareNotificationSoundUri(context, meta, model.soundRes);
            notificationBuilder.setSound(notificationSoundUri);
            notificationBuilder.setDefaults(~Notification.DEFAULT_SOUND);
        }

        if (model.vibrate) {
            notificationBuilder.setVibrate(VIBRATION_PATTERN);
        }

        // On this path no channel is created and notify is not called; posting is left to the
        // extender.
        if (extenderService != null) {
            extenderService.onExtend(model, notificationBuilder, new NotificationExtenderService.OnExtendCompleted() {
            });
        } else {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not change its importance, so doing
            // it on every post is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("zynga_notifications_channel", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // Cancelling or replacing this notification requires the same tag and id pair.
            notificationManager.notify(TAG, notificationId, notificationBuilder.build());
        }
    }

    /**
     * Missing int keys read as 0 and a missing class name reads as null.
     */
    private static NotificationMetaData createNotificationMetaDataFromBundle(Bundle bundle) {
        NotificationMetaData metaData = new NotificationMetaData();
        metaData.setIconResourceId(bundle.getInt("PEAK_GAME_ICON"));
        metaData.setSoundResourceId(bundle.getInt("PEAK_GAME_NOTIFICATION_SOUND"));
        metaData.setActivityClassName(bundle.getString("PEAK_GAME_ACTIVITY_CLASS"));
        return metaData;
    }

    private static Uri prepareNotificationSoundUri(Context context, NotificationMetaData notificationMetaData, String customSound) {
        String packageName = context.getPackageName();

        // default
        Uri notificationSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + notificationMetaData.getSoundResourceId());

        if (customSound != null) {
            int res = context.getResources().getIdentifier(customSound, "raw", packageName);
            if (res != 0) {
                notificationSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + res);
            }
        }

        return notificationSoundUri;
    }
}
