/*
 * Shows local notifications, cancels notifications queued for removal when the app resumes, tells
 * a listener when the app was opened from a notification, and posts friend lists to a server. init
 * must run before displayNotification, because that method uses the stored context without a null
 * check. A notification goes to an extender service when the package declares one for
 * NotificationExtenderService's action; otherwise NotificationDisplayHelper draws it directly.
 * onResume drives the open check, which reads the notification extras from the intent and then
 * strips them so a payload is reported once.
 */
package net.renroria.mobile.android.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.model.NotificationOpenedPayload;
import net.renroria.mobile.android.notification.model.NotificationPhpCallObject;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidNotification implements NotificationInterface {

    /**
     * Also passed as the tag to NotificationManager.cancel, so cancelNotification removes only a
     * notification posted with this tag and the given id.
     */
    private static final String TAG = AndroidNotification.class.getSimpleName();

    private final Logger logger;
    private final HttpRequestInterface httpInterface;

    private Context context;
    private OnNotificationOpenedListener onNotificationOpenedListener;
    /**
     * Keys are notification ids that the next onResume cancels; the values are not read here. The
     * concurrent map allows iteration while other threads change it.
     */
    private Map<Integer, Integer> notificationsCancelMap = new ConcurrentHashMap<>();
    /**
     * Holds the intent the Activity had when init ran. It stays null when init got a non-Activity
     * context, and then every open report carries isNewIntent false.
     */
    private Intent onCreateIntent;

    public AndroidNotification(Logger logger, HttpRequestInterface httpInterface) {
        this.logger = logger;
        this.httpInterface = httpInterface;
    }

    public void init(Context context, OnNotificationOpenedListener onNotificationOpenedListener) {
        this.context = context;
        this.onNotificationOpenedListener = onNotificationOpenedListener;
        if (context instanceof Activity) {
            this.onCreateIntent = ((Activity) context).getIntent();
        }
    }

    /**
     * Attaches the extras to the model before the intent is built, so they travel serialized with
     * it to the extender service. Failures of the direct display are logged and swallowed; a
     * failure to start the service is not caught.
     */
    @Override
    public void displayNotification(NotificationModel notificationModel, Map<String, String> extras) {
        logger.d(TAG + " Displaying notification with payload : " + extras);
        notificationModel.extrasMap(extras);

        Intent intent = NotificationExtenderService.createIntent(context, notificationModel);
        // Null means no service in this package answers the extender action.
        if (intent == null) {
            logger.d(TAG + " No extender service found.");
            try {
                NotificationDisplayHelper.displayNotification(context, notificationModel);
            } catch (Exception e) {
                logger.e(TAG + "displayNotification: ", e);
            }
        } else {
            logger.d(TAG + " Starting extender service.");
            context.startService(intent);
        }
    }

    /**
     * Returns null when the intent is null, has no extras or lacks "PeakNotificationPayloadKey".
     * The id comes from "PeakNotificationRefKey" and is null if that key is absent. The payload
     * cast is unchecked, so a stored value that is not a Map fails with ClassCastException.
     */
    private NotificationOpenedPayload readNotificationPayload(Intent intent) {
        // read the notification extras, if any
        NotificationOpenedPayload extras = null;
        if (intent != null) {
            Bundle bundleExtras = intent.getExtras();
            if (bundleExtras != null && bundleExtras.containsKey("PeakNotificationPayloadKey")) {
                extras = new NotificationOpenedPayload(
                    bundleExtras.getString("PeakNotificationRefKey"),
                    (Map<String, String>) bundleExtras.getSerializable("PeakNotificationPayloadKey")
                );
            }
        }
        return extras;
    }

    /**
     * Any exception, including a null context before init, is caught and logged, so callers never
     * see a cancel failure.
     */
    public void cancelNotification(int notificationId) {
        logger.d(TAG + " - Notification service canceling notification " + notificationId);
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(TAG, notificationId);
        } catch (Exception e) {
            logger.e(TAG + " - Failed to cancel notification " + notificationId);
        }
    }

    /**
     * Cancels and empties the pending set before checking the intent, so queued notifications are
     * gone before the listener hears of an open.
     */
    public void onResume(Intent intent) {
        for (Integer key : notificationsCancelMap.keySet())
            cancelNotification(key);
        notificationsCancelMap.clear();

        checkIfGameOpenedFromNotification(intent);
    }

    private void checkIfGameOpenedFromNotification(Intent intent) {
        final NotificationOpenedPayload extras = readNotificationPayload(intent);
        logger.d(TAG + " - checkIfGameOpenedFromNotification: extras = " + extras);
        if (extras != null) {
            // Without a listener nothing is reported and the extras stay on the intent, so a later
            // resume with the same intent can still report them.
            if (onNotificationOpenedListener != null) {
                // get Notification's extra data
                // call listener
                // clean intent extra

                boolean isNewIntent = false;
                // The two defaults differ (-1 and -2), so an intent without the indicator never
                // matches. Example: the app is launched from a notification with indicator 7 and
                // resumes with that same value, so 7 != 7 gives false. A later intent carrying 9
                // gives true. With no indicator on either intent, -1 != -2 gives true.
                if (onCreateIntent != null) {
                    isNewIntent = onCreateIntent.getIntExtra("PeakNotificationIndicator", -1) != intent.getIntExtra("PeakNotificationIndicator", -2);
                }
                // The listener runs before the extras are removed; if it throws, they stay on the
                // intent.
                onNotificationOpenedListener.onNotificationOpened(extras , isNewIntent);
                // Removing the indicator stops a later resume with the same intent from matching
                // the launch intent's value again. Removing the payload stops it being reported
                // again.
                intent.removeExtra("PeakNotificationIndicator");
                intent.removeExtra("PeakNotificationPayloadKey");
            }
        }
    }

    /**
     * Posts only when at least one list has entries; a null list is sent as "[]". Example: one
     * online user with uid "a" and 5 chips, plus a null offline list, sends onlineFriendsJson
     * [{"uid":"a","chips":5}] and offlineFriendsJson []. The result of post is not inspected here.
     */
    @Override
    public void sendPHPCallForNotification(NotificationPhpCallObject npco) {
        if ((npco.getOnlineUsers() != null && !npco.getOnlineUsers().isEmpty())
                || (npco.getOfflineUsers() != null && !npco.getOfflineUsers().isEmpty())) {
            HttpPostRequest httpPostRequest = new HttpPostRequest.HttpPostRequestBuilder(npco.getUrl())
                    .addParameter("access_token", npco.getAccessToken())
                    .addParameter("chips", String.valueOf(npco.getChips()))
                    .addParameter("onlineFriendsJson", getJsonArrayStringForFriends(npco.getOnlineUsers()))
                    .addParameter("offlineFriendsJson", getJsonArrayStringForFriends(npco.getOfflineUsers()))
                    .build();

            httpInterface.post(httpPostRequest);
        }
    }

    /**
     * Builds one object per user, in list order; a null list yields "[]". If a put throws, the
     * object is still appended with whatever fields were already set. A null uid leaves the "uid"
     * key out, because JSONObject.put drops null values.
     */
    private String getJsonArrayStringForFriends(List<NotificationPhpCallObject.UserInfo> userInfoList) {
        JSONArray friendsAsJsonArray = new JSONArray();
        if (userInfoList != null) {
            for (NotificationPhpCallObject.UserInfo userInfo : userInfoList) {
                JSONObject friend = new JSONObject();
                try {
                    friend.put("uid", userInfo.uid);
                    friend.put("chips", userInfo.chips);
                } catch (JSONException e) {
                    logger.w("AndroidNotificationService.getJsonArrayStringForFriends()", e);
                }
                friendsAsJsonArray.put(friend);
            }
        }
        return friendsAsJsonArray.toString();
    }
}
