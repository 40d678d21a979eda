/*
 * Obtains an Amazon Device Messaging registration ID and reports it to the listener passed to
 * register. register either reports a stored ID at once or starts registration and arms a
 * ten-second timer. The result then arrives as a broadcast in onReceive, carrying the extras that
 * AmazonPushService sends. The synchronized onSuccess and onFailed helpers clear the shared
 * listener field after their first report, so a late timer or broadcast reports nothing more.
 */
package net.renroria.mobile.android.notification.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.device.messaging.ADM;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class AmazonPushNotification extends BroadcastReceiver implements PushNotificationInterface {

    private Logger log;
    private Timer registerTimeoutTimer;
    private ADM adm;
    /**
     * Set only in the constructor, true when the ADM class can be loaded at run time.
     */
    private boolean admAvailable = false;

    private PushNotificationRegistrationListener listener;

    @Inject
    public AmazonPushNotification(Logger logger) {
        this.log = logger;
        try {
            // Loading the class by name tests whether the ADM library is present without calling
            // into it; a ClassNotFoundException leaves admAvailable false.
            Class.forName("com.amazon.device.messaging.ADM");
            admAvailable = true;
        } catch (ClassNotFoundException e) {
            log.w("Adm not available.");
        }
    }

    @Override
    public void register(String senderId, PushNotificationRegistrationListener pushNotificationRegistrationListener, boolean useCache) {
        // A non-null listener here means an earlier registration has not yet reported; it is
        // replaced, so that earlier caller gets no result.
        if (listener != null) {
            log.w("Duplicate register call detected, check your implementation!");
        }
        listener = pushNotificationRegistrationListener;
        if(!admAvailable) {
            listener.onFailed(new RuntimeException("Adm not available"));
        }
        else if (adm.isSupported()) {
            log.d("ADM(Amazon Device Messaging) is supported");
            final String registrationId = adm.getRegistrationId();
            // A null ID means none is stored yet; startRegister finishes asynchronously and its
            // outcome comes back through onReceive, so the timeout is armed right after it.
            if (registrationId == null) {
                adm.startRegister();
                prepareTimeoutTimer();
                log.d("ADM registration started!");
            } else {
                log.d("ADM registration ID exist, returning : " + registrationId);
                onSuccess(registrationId);
            }
        } else {
            onFailed("ADM(Amazon Device Messaging) is not supported");
        }
    }

    private void prepareTimeoutTimer() {
        // Cancels any timer left from an earlier attempt so that only one timeout is pending.
        resetTimeoutTimer();
        // The local copy lets the task cancel its own timer even if registerTimeoutTimer has since
        // been replaced.
        final Timer timer = new Timer("RegistrationTimeoutTimer");
        registerTimeoutTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // Fires after 10000 ms; if onReceive has already reported, listener is null and
                // only the log line is written.
                onFailed("ADM registration timed out!!!");
            }
        }, 10000);
    }

    private void resetTimeoutTimer() {
        if (registerTimeoutTimer != null) {
            registerTimeoutTimer.cancel();
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        log.d("ADM registration completed!");
        // Cancelling before reading the extras keeps the timeout from reporting a second result.
        resetTimeoutTimer();
        final Bundle registerIntentMap = intent.getExtras();
        // Bundle.getBoolean returns false for a missing key, so a broadcast without the success
        // extra is treated as a failure.
        final boolean isSuccess = registerIntentMap.getBoolean(AmazonPushService.SUCCESS_PARAM);
        if(isSuccess) {
            final String registrationId = registerIntentMap.getString(AmazonPushService.REGISTER_ID_PARAM);
            log.d("ADM registration success : " + registrationId);
            onSuccess(registrationId);
        } else {
            final String registrationError = registerIntentMap.getString(AmazonPushService.ERROR_MESSAGE_PARAM);
            onFailed(registrationError);
        }
    }

    /**
     * Synchronized because the timer thread and the broadcast thread may both call in; nulling the
     * listener after the first call turns later calls into no-ops.
     */
    private synchronized void onSuccess(String registrationId) {
        if (listener != null) {
            listener.onSuccess(registrationId);
            listener = null;
        }
    }

    private synchronized void onFailed(String message) {
        log.d(message);
        if (listener != null) {
            listener.onFailed(new RuntimeException(message));
            listener = null;
        }
    }

}
