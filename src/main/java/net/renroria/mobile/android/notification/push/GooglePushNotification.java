/*
 * Fetches a Firebase Cloud Messaging token and reports it to a caller's listener. A token saved in
 * preferences is reused when useCache allows it and the app version code is unchanged. initialize
 * must supply an Activity before register, because the Play services check, the error dialog and
 * the background task all go through it. A fresh token is fetched on an AsyncTask started from the
 * UI thread, with a 15-second timer that cancels the task. The volatile isFailedBefore flag keeps
 * a listener from hearing more than one failure, or a failure after success, for each register
 * call.
 */
package net.renroria.mobile.android.notification.push;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;

public class GooglePushNotification implements PushNotificationInterface {

    private Logger log;
    private PreferencesInterface preferencesInterface;
    private ApplicationBuildInterface buildInterface;
    private Activity activity;

    /**
     * Written by the calling thread, the AsyncTask worker and the UI thread that runs onCancelled,
     * hence volatile.
     */
    private volatile boolean isFailedBefore;

    /**
     * timer and timerTask belong to the latest background registration; scheduleTimer replaces
     * them and cancelTimer stops them.
     */
    private TimerTask timerTask;
    private Timer timer;

    @Inject
    public GooglePushNotification(Logger logger, PreferencesInterface preferencesInterface, ApplicationBuildInterface buildInterface) {
        log = logger;
        this.preferencesInterface = preferencesInterface;
        this.buildInterface = buildInterface;
    }

    public void initialize(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void register(final String senderId, final PushNotificationRegistrationListener gcmRegistrationListener, final boolean useCache) {
        log.d("Requesting gcm registration id. Sender id : " + senderId + " useCache : " + useCache);

        // Resets the one-failure guard for this attempt, before any path can report a failure.
        isFailedBefore = false;
        if (!checkPlayServices()) {
            log.d("Google play services not available.");
            onFailed(new RuntimeException("Google play services not available."), gcmRegistrationListener);

        } else {
            String registrationID = null;
            // With useCache false the saved ID is ignored and a new token is always requested.
            if (useCache) {
                registrationID = getSavedRegistrationId();
            }
            if (registrationID != null) {
                onSuccess(registrationID, gcmRegistrationListener);
            } else {
                registerInBackground(senderId, gcmRegistrationListener);
            }
        }
    }

    private void registerInBackground(final String senderId, final PushNotificationRegistrationListener gcmRegistrationListener) {
        // Creating and starting the AsyncTask on the UI thread lets register itself be called from
        // another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AsyncTask<PushNotificationRegistrationListener, Void, Void> asyncTask = new AsyncTask<PushNotificationRegistrationListener, Void, Void>() {

                    @Override
                    protected Void doInBackground(PushNotificationRegistrationListener... params) {
                        try {
                            long startTime = System.currentTimeMillis();
                            String registrationID = FirebaseInstanceId.getInstance().getToken();

                            // A null token is turned into an exception so that it takes the same
                            // failure path as any other error.
                            if (registrationID == null) {
                                throw new NullPointerException("FCM token is null.");
                            }
                            // The timer is stopped before the preferences writes, so slow saves
                            // cannot let the timeout cancel a task that already has its token.
                            cancelTimer();
                            saveRegistrationId(registrationID);
                            saveApplicationVersion();

                            // Measures only the fetch and the saves; for example, a start of 1000
                            // and an end of 1450 logs 450 ms.
                            long duration = System.currentTimeMillis() - startTime;
                            log.d(String.format("GCM [%s] registration id received [%s ms] %s", senderId, duration, registrationID));
                            onSuccess(registrationID, gcmRegistrationListener);
                            // Keeps a later timeout onCancelled from reporting a failure after
                            // this success.
                            isFailedBefore = true;
                        } catch (final Exception ex) {
                            log.e("register failed ", ex);
                            onFailed(ex, gcmRegistrationListener);
                            // onFailed runs before cancelTimer here, so a timer firing in between
                            // finds isFailedBefore already true and its timeout failure is
                            // dropped.
                            cancelTimer();
                        }
                        return null;
                    }

                    @Override
                    protected void onCancelled() {
                        // Runs after the timer's cancel(true) takes effect; if a result was
                        // already reported, isFailedBefore is true and nothing more is sent.
                        onFailed(new RuntimeException("Timeout"), gcmRegistrationListener);
                    }
                };
                // The timer is armed before execute so the 15-second window covers the task from
                // its start.
                scheduleTimer(asyncTask);
                asyncTask.execute(gcmRegistrationListener);
            }
        });
    }

    private void cancelTimer() {
        // Both are cancelled because cancelling only the TimerTask would leave the Timer's thread
        // alive.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            log.d("GCM registration timer canceled.");
        }
    }

    private void scheduleTimer(final AsyncTask<PushNotificationRegistrationListener, Void, Void> asyncTask) {
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                log.d("Canceling GCM registration async task.");
                asyncTask.cancel(true);
            }
        };
        // After 15000 ms without a token, cancel(true) interrupts the worker and leads to
        // onCancelled.
        timer.schedule(timerTask, 15000);
    }

    private void saveApplicationVersion() {
        // The stored version code is what isApplicationUpdated compares against on a later cached
        // register.
        preferencesInterface.putInt("GCM_APP_VERSION", buildInterface.getAppVersionCode());
    }

    private void saveRegistrationId(String registrationId) {
        preferencesInterface.putString("GCM_REGISTRATION_ID", registrationId);
    }

    private String getSavedRegistrationId() {
        String registrationID;
        registrationID = preferencesInterface.getString("GCM_REGISTRATION_ID", null);
        if (registrationID == null) {
            log.d("Saved gcm registration id not found.");
            registrationID = null;
        } else {
            log.d("Saved registration id found " + registrationID);
            // A token saved under another app version is discarded so that a new one is fetched.
            if (isApplicationUpdated()) {
                log.d("Application is updated, will request new registration id.");
                registrationID = null;
            } else {
                log.d("Using saved registration id");
            }
        }
        return registrationID;
    }

    private boolean checkPlayServices() {
        boolean available = true;
        // Needs the Activity from initialize; the result code decides availability and, when
        // recoverable, which error dialog is shown.
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            available = false;
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // The dialog appears at most once while the saved flag stays set, since this class
                // only ever stores true for it.
                if (!isGpsErrorDialogDisplayed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9471).show();
                        }
                    });
                    // The flag is saved on the calling thread, possibly before the dialog actually
                    // shows on the UI thread.
                    setGpsErrorDialogDisplayed();
                } else {
                    log.d("Gps error dialog displayed before.");
                }
            } else {
                log.d("Google Play Services is not supported on this.device");
            }
        }
        return available;
    }

    private boolean isGpsErrorDialogDisplayed() {
        return preferencesInterface.getBoolean("GCM_ERROR_DIALOG_DISPLAYED", false);
    }

    private void setGpsErrorDialogDisplayed() {
        preferencesInterface.putBoolean("GCM_ERROR_DIALOG_DISPLAYED", true);
    }

    private boolean isApplicationUpdated() {
        // With Integer.MIN_VALUE as the default, a missing version key cannot match a positive
        // version code, so a token saved without a version counts as outdated.
        final int registeredVersion = preferencesInterface.getInt("GCM_APP_VERSION", Integer.MIN_VALUE);
        final int currentVersion = buildInterface.getAppVersionCode();
        return registeredVersion != currentVersion;
    }

    /**
     * Success is passed straight through; it is not gated by isFailedBefore.
     */
    private void onSuccess(final String id, final PushNotificationRegistrationListener gcmRegistrationListener) {
        if (gcmRegistrationListener != null) {
            gcmRegistrationListener.onSuccess(id);
        }
    }

    private void onFailed(Throwable t, final PushNotificationRegistrationListener gcmRegistrationListener) {
        // The first failure wins; for example, a timeout after the catch block has already
        // reported finds isFailedBefore true and is dropped.
        if (!isFailedBefore && gcmRegistrationListener != null) {
            gcmRegistrationListener.onFailed(t);
            isFailedBefore = true;
        }
    }

}
