/*
 * Receives Amazon Device Messaging callbacks and turns them into broadcasts limited to the app's
 * own package. Registration results go out with REGISTER_ACTION and the success, registrationId
 * and error extras that AmazonPushNotification.onReceive reads. Incoming messages are re-broadcast
 * with the package name plus AMAZON_PUSH_RECEIVE_ACTION as the action. MessageAlertReceiver links
 * the ADM receiver to this handler class.
 */
package net.renroria.mobile.android.notification.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;

import java.util.Set;

public class AmazonPushService extends ADMMessageHandlerBase {
    public static final String TAG = AmazonPushService.class.getSimpleName();
    /**
     * Built from this class's package name, so sender and receiver agree on the action as long as
     * both use this constant.
     */
    public static final String REGISTER_ACTION = AmazonPushService.class.getPackage().getName() + ".amazon.register";
    /**
     * Only a suffix; onMessage prefixes the app package name, so a package "a.b" gives the action
     * "a.b.push.amazon.receive".
     */
    public static final String AMAZON_PUSH_RECEIVE_ACTION = ".push.amazon.receive";
    public static final String SUCCESS_PARAM = "success";
    public static final String REGISTER_ID_PARAM = "registrationId";
    public static final String ERROR_MESSAGE_PARAM = "error";

    /**
     * The no-argument constructor passes this class's name; this one lets a caller supply a
     * different name.
     */
    public AmazonPushService(String className) {
        super(className);
    }

    public AmazonPushService() {
        super(AmazonPushService.class.getName());
    }

    @Override
    protected void onMessage(final Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Log.e(TAG, "onMessage: Bundle of intent is null.");
            return;
        }

        // Every extra is turned into a String; a null value in the bundle is skipped.
        final Intent pushMessageIntent = new Intent(getPackageName() + AMAZON_PUSH_RECEIVE_ACTION);

        Set<String> keys = bundle.keySet();
        for(String key : keys) {
            if (bundle.get(key) != null) {
                pushMessageIntent.putExtra(key, bundle.get(key).toString());
            }
        }

        Log.d(TAG, "onMessage: sending broadcast with " + pushMessageIntent + "\n" + intent.getExtras());
        // setPackage limits delivery to receivers inside this app.
        pushMessageIntent.setPackage(getPackageName());
        sendBroadcast(pushMessageIntent);
    }

    @Override
    protected void onRegistrationError(final String registrationError) {
        Log.e(TAG, "AmazonPushService:onRegistrationError " + registrationError);
        final Intent registerIntent = new Intent(REGISTER_ACTION);
        // A failure broadcast carries success false and the error text, which
        // AmazonPushNotification passes to its listener as a RuntimeException message.
        registerIntent.putExtra(SUCCESS_PARAM, false);
        registerIntent.putExtra(ERROR_MESSAGE_PARAM, registrationError);
        registerIntent.setPackage(getPackageName());
        sendBroadcast(registerIntent);
        Log.d(TAG, registrationError);
    }

    @Override
    protected void onRegistered(final String registrationId) {
        Log.d(TAG, "AmazonPushService:onRegistered");
        final Intent registerIntent = new Intent(REGISTER_ACTION);
        registerIntent.putExtra(SUCCESS_PARAM, true);
        registerIntent.putExtra(REGISTER_ID_PARAM, registrationId);
        registerIntent.setPackage(getPackageName());
        sendBroadcast(registerIntent);
        Log.d(TAG, registrationId);

    }

    /**
     * Unregistration is only logged; no broadcast is sent.
     */
    @Override
    protected void onUnregistered(final String registrationId) {
        Log.d(TAG, "AmazonPushService:onUnregistered : " + registrationId);
    }

    public static class MessageAlertReceiver extends ADMMessageReceiver {
        public MessageAlertReceiver() {
            // Passing this class names AmazonPushService as the handler for the intents this
            // receiver gets.
            super(AmazonPushService.class);
        }
    }

}
