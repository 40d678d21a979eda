/*
 * Tracks the current session's id, its open time and the time it has spent in the background, and
 * turns these into session events. The scheduler runs it every five seconds. Each run may queue a
 * heartbeat and writes the running duration to the database, so that a session which ends without
 * a closing event can still be reported on the next instance's first run. notifyEnd and
 * notifyReturn bracket a background period: a return after more than three minutes closes the old
 * session and opens a new one, while a shorter one only adds to the background time.
 */
package net.renroria.peakapi.internal.tracker;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

import net.renroria.peakapi.Peak;
import net.renroria.peakapi.PeakApiServices;
import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.internal.db.DbOpenHelper;
import net.renroria.peakapi.internal.exceptions.PeakApiException;
import net.renroria.peakapi.utils.PeakUtils;

public class SessionTimeUpdater implements Runnable {
    private DbOpenHelper dbHelper;
    /**
     * Volatile because the scheduler's schedule methods read it from other threads while
     * resetSession replaces it.
     */
    private volatile String sessionId;
    private boolean isInitial = true;
    private long timeApplicationOpened = 0;
    private long lastTimeApplicationFocusLost = 0;
    private long timeSpentInBackground = 0;
    private long lastTimeOfHeartBeat = 0;
    private SimpleScheduler simpleScheduler;

    public SessionTimeUpdater(SimpleScheduler simpleScheduler, Context applicationContext) {
        initContext(simpleScheduler, applicationContext);
        resetSession();
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Starts a fresh session: it restarts the clock, clears background time and picks a new random
     * id. It then queues a start event and a device-information event that carries a copy of the
     * CPU parameters.
     */
    private void resetSession() {
        timeApplicationOpened = System.currentTimeMillis();
        timeSpentInBackground = 0;
        this.sessionId = UUID.randomUUID().toString();
        PeakApiServices.scheduleSessionStart(this.sessionId);
        PeakLog.d("Peak-SessionTimeUpdater","resetSession: Sending CPU event.");
        Peak.appendCpuData("dev_sent_by","sdk");
        Map<String, String> props = Peak.getCpuParams();
        PeakApiServices.scheduleDeviceInformation(PeakUtils.mapClone(props));
    }

    private void initContext(SimpleScheduler simpleScheduler, Context applicationContext) {
        this.simpleScheduler = simpleScheduler;
        dbHelper = DbOpenHelper.getInstance(applicationContext);
    }

    public void run() {
        checkAndSendHeartBeat();
        // Only the first run reads the record left by the previous session, and this must happen
        // before the write below, which would overwrite it.
        if (isInitial == true) {
            PeakLog.d("Peak-SessionTimeUpdater", "Checking Old Session Data");
            isInitial = false;
            Duration duration = new Duration(dbHelper.getValueForKey("LastSessionTime"));
            PeakLog.d("Peak-SessionTimeUpdater", "Fetched duration: %s", duration);
            triggerSendSessionData(duration);
        }
        try {
            PeakLog.d("Peak-SessionTimeUpdater", "Writing Updated Session Data");
            long currentSessionTimeDuration = getDuration();
            dbHelper.insertOrUpdateProperty("LastSessionTime", Duration.getRepresentation(currentSessionTimeDuration, timeSpentInBackground, sessionId));
        } catch (PeakApiException e) {
            PeakLog.e("Peak-SessionTimeUpdater", "cannot update session time in db", e);
        }
    }

    private void checkAndSendHeartBeat() {
        long cur = System.currentTimeMillis();
        // The first run always fires because lastTimeOfHeartBeat starts at 0. After that, at most
        // one heartbeat is sent per 30 seconds.
        if (cur - lastTimeOfHeartBeat >= 30000L) {
            lastTimeOfHeartBeat = cur;
            simpleScheduler.schedulePgrEvent();
        }
    }

    public void notifyEnd() {
        lastTimeApplicationFocusLost = System.currentTimeMillis();
    }

    public void notifyReturn(SimpleScheduler simpleScheduler, Context applicationContext) {
        initContext(simpleScheduler, applicationContext);
        if (lastTimeApplicationFocusLost != 0) {
            long diffInBg = System.currentTimeMillis() - lastTimeApplicationFocusLost;
            PeakLog.d("Peak-SessionTimeUpdater", "Return from background: %s", diffInBg);
            // Example: opened at 0, focus lost at 600000 ms, back at 900000 ms. The gap of 300000
            // exceeds 180000, so the closed session reports 780000 ms and its background time plus
            // 180000.
            if (diffInBg > 180000L) {
                // The session timed out: count the timeout window into the closed session, then start a new one.
                triggerSendSessionData(lastTimeApplicationFocusLost - timeApplicationOpened + 180000L
                        , timeSpentInBackground + 180000L, sessionId);
                resetSession();
            } else {
                PeakApiServices.scheduleSessionForeground(sessionId);
                timeSpentInBackground += diffInBg;
            }
            // Clearing it means a second return without a notifyEnd in between does nothing.
            lastTimeApplicationFocusLost = 0;
        }
    }

    private long getDuration() {
        return System.currentTimeMillis() - timeApplicationOpened;
    }

    private void triggerSendSessionData(Duration duration) {
        triggerSendSessionData(duration.lastSessionDuration,duration.lastSessionDurationInBg,duration.sessionId);
    }

    private void triggerSendSessionData(long lastSessionDuration, long lastSessonDurationInBg, String sessonId) {
        PeakLog.d("Peak-SessionTimeUpdater", "Sending %d - %d", lastSessionDuration, lastSessonDurationInBg);
        // Sessions of 250 ms or less are not reported, but the stored record is reset either way
        // so the same session is not reported twice.
        if (lastSessionDuration > 250) {
            simpleScheduler.scheduleSessionStop(lastSessionDuration, lastSessonDurationInBg, sessonId);
        }
        try {
            dbHelper.insertOrUpdateProperty("LastSessionTime", "0_0");
        } catch (PeakApiException e) {
            PeakLog.e("Peak-SessionTimeUpdater", "cannot reset session time in db", e);
        }
    }
}
