/*
 * Tracks whether the app is in the foreground from the resume and pause calls that Peak forwards.
 * Going to the foreground starts a session, and leaving it schedules a background message and an
 * end notice. The tracker is stopped once no added activity remains alive.
 */
package net.renroria.peakapi;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.renroria.peakapi.internal.PeakLog;

/**
 * This class handles activity life cycle. Every start tracker and stop tracker actions are handled here.
 */
final class PeakLifeCycleManager {
    private static final String LOG_TAG = "Peak-PeakLifeCycleManag";
    private AtomicBoolean isOnForeground = new AtomicBoolean(false);
    private final Set<Activity> liveActivities = new HashSet<>();

    /**
     * The flag starts false, so the first resume after construction also runs startSession.
     */
    PeakLifeCycleManager() {
        isOnForeground.set(false);
        Peak.startSession();
    }

    void onActivityResumed(Activity activity) {
        PeakLog.d(LOG_TAG, activity.getClass().getSimpleName() + "-> onActivityResumed");
        liveActivities.add(activity);
        visible();
    }

    private void visible() {
        if (!isOnForeground.get()) {
            Peak.startSession();
        }
        isOnForeground.set(true);
    }

    void onActivityPaused(Activity activity) {
        PeakLog.d(LOG_TAG, activity.getClass().getSimpleName() + "-> onActivityPaused");
        invisible();
    }

    /**
     * Acts only on the move out of the foreground. Switching from activity A to B, A's pause sends
     * the background message, then B's resume starts a session again.
     */
    private void invisible() {
        if (isOnForeground.get()) {
            isOnForeground.set(false);
            PeakApiServices.scheduleSessionBackground(Peak.getSessionId());
            PeakApiServices.notifyEnd();
        }
    }

    void onActivityDestroyed(Activity activity) {
        PeakLog.d(LOG_TAG, activity.getClass().getSimpleName() + "-> onActivityDestroyed");
        // Stops the tracker only once no tracked activity is still alive.
        liveActivities.remove(activity);
        // An activity that was never resumed is not in the set, so destroying it with the set
        // empty still stops the tracker.
        if (liveActivities.isEmpty()) {
            PeakApiServices.stopTracker();
        }
    }
}
