/*
 * Base class for a JobIntentService that lets an app customise notifications through onExtend,
 * plus static helpers that find and start it. createIntent builds an intent whose action is this
 * class's name, limited to the app's package. It returns null when no service there resolves that
 * intent, and AndroidNotification takes the null as its cue to draw the notification itself.
 * enqueueWork reads the concrete service class from application meta-data and queues work for it
 * under one fixed job id.
 */
package net.renroria.mobile.android.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import net.renroria.mobile.android.notification.model.NotificationModel;

public abstract class NotificationExtenderService extends JobIntentService {

    /**
     * Every call uses job id 443466; JobIntentService expects one id per service class, so all
     * work queued here shares it.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, new ComponentName(context, getActualExtenderClassName(context)), 443466, intent);
    }

    /**
     * Reads "notificationExtenderClassName" from the application's meta-data; a lookup failure
     * such as PackageManager.NameNotFoundException also lands in the catch.
     */
    private static String getActualExtenderClassName(Context context) {
        String className = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing metadata makes the metaData access fail, and the catch falls back to this
            // abstract class's own name; a missing key falls back to the same name.
            className = appInfo.metaData.getString("notificationExtenderClassName", NotificationExtenderService.class.getName());
        } catch (Exception e) {
            className = NotificationExtenderService.class.getName();
        }
        return className;
    }

    public abstract void onExtend(NotificationModel notifModel, NotificationCompat.Builder builder, OnExtendCompleted listener);
    public interface OnExtendCompleted {}

    /**
     * Puts the model into the bundle under "LocalNotificationModelKey", so its extras map must be
     * serializable when the intent is sent.
     */
    static public Intent createIntent(Context context, NotificationModel notifModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("LocalNotificationModelKey", notifModel);
        return createIntent(context, bundle);
    }

    /**
     * replaceExtras discards any extras already on the intent, and null extras leaves it with
     * none. The returned intent names no component, only an action and a package.
     */
    static public Intent createIntent(Context context, Bundle extras) {
        Intent serviceIntent = new Intent();
        if (extras != null) {
            serviceIntent.replaceExtras(extras);
        }
        serviceIntent.setAction(NotificationExtenderService.class.getName());
        serviceIntent.setPackage(context.getPackageName());

        // Any single match is enough; the resolve list itself is not kept.
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentServices(serviceIntent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfoList == null || resolveInfoList.isEmpty())
            serviceIntent =  null;
        return serviceIntent;
    }
}
