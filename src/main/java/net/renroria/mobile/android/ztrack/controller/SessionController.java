/*
 * Tracks app sessions as a Cold/Foreground/Background state machine and writes session counter and
 * session summary events on transitions. Every public entry point queues a Runnable on the
 * executor, so state and session fields change inside executor tasks. onCreate restores id, start
 * and end times from prefs, creating an id if none is stored, and sets Cold. onStart continues or
 * replaces the session depending on whether more than SESSION_RESET_TIME passed since the saved
 * end time. onStop and savePotentialSessionEndTimes persist the end time, and onRenew always ends
 * the session and starts a new one.
 */
package net.renroria.mobile.android.ztrack.controller;

import java.util.UUID;

import net.renroria.mobile.android.ztrack.event.SessionCounterEvent;
import net.renroria.mobile.android.ztrack.event.SessionEvent;
import net.renroria.mobile.android.ztrack.executor.ITaskExecutor;
import net.renroria.mobile.android.ztrack.log.ZLog;
import net.renroria.mobile.android.ztrack.memory.IEventMemories;
import net.renroria.mobile.android.ztrack.prefs.IPrefs;
import net.renroria.mobile.android.ztrack.time.TimeUtil;
import net.renroria.mobile.android.ztrack.writer.IEventWriter;

public class SessionController {
    /**
     * Gap between the saved end and a new start, in TimeUtil.now() units, beyond which the session
     * is replaced; a gap of exactly 300 still continues it.
     */
    private static final long SESSION_RESET_TIME = 300;
    private IPrefs prefs;
    private IEventWriter eventWriter;
    private ITaskExecutor executor;
    private IEventMemories memories;
    /**
     * Cached copies of the values persisted in prefs under SessionId, SessionStartTime and
     * SessionEndTime.
     */
    private String sessionId;
    private long sessionEndTime;
    private long sessionStartTime;

    public enum SessionState {
        Cold,
        Foreground,
        Background
    }
    /**
     * Starts Cold; onStopped moves to Background, onStarted to Foreground, and only onCreated
     * returns to Cold.
     */
    private SessionState state = SessionState.Cold;

    public enum EventType {
        Ended,
        Started,
        Foregrounded,
        Backgrounded;

        @Override
        public String toString() {
            // Types are sent in lowercase, so Foregrounded becomes "foregrounded".
            return name().toLowerCase();
        }
    }
    public enum EventDetail {
        ColdClose     ("cold_close"),
        ColdStart     ("cold_start"),
        Background    ("background"),
        WarmStart     ("warm_start");

        String detail;

        EventDetail(String detail) {
            this.detail = detail;
        }

        @Override
        public String toString () {
            return detail;
        }
    }

    public SessionController(IPrefs prefs, IEventWriter eventWriter, ITaskExecutor executor,
                             IEventMemories memories) {
        this.prefs = prefs;
        this.eventWriter = eventWriter;
        this.executor = executor;
        this.memories = memories;
    }

    private void logSession() {
        ZLog.d("sessionId : " + sessionId);
        ZLog.d("sessionStartTime : " + sessionStartTime);
        ZLog.d("sessionEndTime : " + sessionEndTime);
    }

    public void onCreate() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Defaults of 0 and empty mean nothing was saved; an end time of 0 later keeps a
                // cold start from closing a session that never ended.
                sessionEndTime = prefs.getLong("SessionEndTime", 0);
                sessionId = prefs.getString("SessionId", "");
                sessionStartTime = prefs.getLong("SessionStartTime", 0);
                logSession();

                if (sessionId.isEmpty()) {
                    saveAndCacheSessionId();
                }
            }
        });
        // Submitted after the restore task, so the state becomes Cold once the cached values are
        // loaded.
        executor.execute(onCreated);
    }

    public void onStart() {
        executor.execute(onStarted);
    }

    public void onStop() {
        executor.execute(onStopped);
    }

    public void onRenew() {
        executor.execute(onRenew);
    }

    public void savePotentialSessionEndTimes() {
        executor.execute(savePotentialSessionEndTimes);
    }

    private void saveAndCacheSessionEnd() {
        ZLog.d("SessionController saveAndCacheSessionEnd");
        // Updates both the cache and prefs, so a restarted process restores this end time in
        // onCreate.
        sessionEndTime = TimeUtil.now();
        prefs.saveLong("SessionEndTime", sessionEndTime);
        ZLog.d("sessionEndTime : " + sessionEndTime);
    }

    private void saveAndCacheSessionId() {
        ZLog.d("SessionController saveAndCacheSessionId");
        // The new id and start time are saved together but the end time is left alone, so the end
        // can be older than the start until the next save.
        sessionId = UUID.randomUUID().toString();
        sessionStartTime = TimeUtil.now();

        prefs.saveLong("SessionStartTime", sessionStartTime);
        prefs.saveString("SessionId", sessionId);
        logSession();
    }

    private Runnable onCreated = new Runnable() {
        @Override
        public void run() {
            ZLog.d("SessionController onCreated!!!");
            state = SessionState.Cold;
        }
    };

    private Runnable onStarted = new Runnable() {
        @Override
        public void run() {
            ZLog.d("SessionController onStarted!!!");
            long now = TimeUtil.now();
            switch (state) {
                case Cold:
                    ZLog.d("<Cold> --> <Foreground>");
                    // For example, an end of 1000 and now of 1400 give 400 > 300, so the old
                    // session is closed and a new one started.
                    if (now - sessionEndTime > SESSION_RESET_TIME) {
                        ZLog.d("need to reset session!!!");

                        // Clamped at 0 because the stored end can predate the start after a new id
                        // was saved.
                        long passedTime = Math.max(0, sessionEndTime - sessionStartTime);
                        // Closing events are written only when an end time was ever saved.
                        if(sessionEndTime != 0L) {
                            SessionCounterEvent coldCloseSessionEvent = new SessionCounterEvent(EventType.Ended.toString(),
                                    EventDetail.ColdClose.toString(),
                                    sessionId,
                                    (int) passedTime);
                            coldCloseSessionEvent.rewriteEventTime(sessionEndTime);
                            eventWriter.writeEventWithAuthData(coldCloseSessionEvent,
                                    memories.getLatestZid(),
                                    memories.getLatestAppToken());

                            long eventEndTime = sessionEndTime;

                            // The summary's end is raised to the start when it is earlier, so its
                            // span is never negative.
                            if (sessionStartTime > sessionEndTime) {
                                eventEndTime = sessionStartTime;
                            }

                            eventWriter.writeEventWithAuthData(new SessionEvent(sessionStartTime,
                                    eventEndTime,
                                    sessionId),
                                    memories.getLatestZid(),
                                    memories.getLatestAppToken());
                        }

                        // The new id is saved before the start event, which therefore carries the
                        // new id.
                        saveAndCacheSessionId();
                        eventWriter.writeEvent(new SessionCounterEvent(EventType.Started.toString(),
                                EventDetail.ColdStart.toString(),
                                sessionId));
                    } else {
                        ZLog.d("cold continue session!");
                        // Time since the saved end, cast to int; for example, now 1200 and end
                        // 1000 report 200.
                        long backgroundedTime = TimeUtil.now() - sessionEndTime;
                        eventWriter.writeEvent(new SessionCounterEvent(EventType.Foregrounded.toString(),
                                EventDetail.ColdStart.toString(),
                                sessionId,
                                (int) backgroundedTime));
                    }
                    break;
                case Foreground:
                    ZLog.d("<Foreground> --> <Foreground>");
                    break;
                case Background:
                    ZLog.d("<Background> --> <Foreground>");
                    // Measured from the end time saved by onStopped or by the periodic save.
                    long backgroundedTime = now - sessionEndTime;
                    String previousSessionId = sessionId;
                    ZLog.d("backgroundedTime : " + backgroundedTime);
                    ZLog.d("SESSION_RESET_TIME : " + SESSION_RESET_TIME);
                    if (backgroundedTime > SESSION_RESET_TIME) {
                        ZLog.d("need to reset session!!!");

                        eventWriter.writeEvent(new SessionCounterEvent(EventType.Ended.toString(),
                                EventDetail.Background.toString(),
                                sessionId));

                        // The summary ends at the last saved end time, not at now.
                        eventWriter.writeEventWithAuthData(new SessionEvent(sessionStartTime,
                                sessionEndTime,
                                sessionId),
                                memories.getLatestZid(),
                                memories.getLatestAppToken());

                        saveAndCacheSessionId();
                        eventWriter.writeEvent(new SessionCounterEvent(EventType.Started.toString(),
                                EventDetail.WarmStart.toString(),
                                sessionId));
                    } else {
                        // Short gap: the session continues, and the event carries the time spent
                        // in background.
                        eventWriter.writeEvent(new SessionCounterEvent(EventType.Foregrounded.toString(),
                                EventDetail.WarmStart.toString(),
                                previousSessionId,
                                (int) backgroundedTime));
                    }
                    break;
                default:
                    break;
            }
            // Every start leaves the state Foreground, whichever branch ran.
            state = SessionState.Foreground;
        }
    };

    private Runnable onStopped = new Runnable() {
        @Override
        public void run() {
            ZLog.d("SessionController onStopped!!!");
            switch (state) {
                case Cold:
                    ZLog.d("<Cold> --> <Background>");
                    break;
                case Foreground:
                    ZLog.d("<Foreground> --> <Background>");
                    // Saving the end here lets the next start measure the background gap from this
                    // moment.
                    saveAndCacheSessionEnd();
                    // Measured from the session start, so it covers the whole session so far, not
                    // just this foreground stretch.
                    long foregroundedTime = TimeUtil.now() - sessionStartTime;
                    eventWriter.writeEventWithAuthData(new SessionCounterEvent(EventType.Backgrounded.toString(),
                            EventDetail.Background.toString(),
                            sessionId,
                            (int) foregroundedTime),
                            memories.getLatestZid(),
                            memories.getLatestAppToken());
                    break;
                case Background:
                    ZLog.d("<Background> --> <Background>");
                    break;
                default:
                    break;
            }
            // Every stop leaves the state Background, which the checker counts toward shutdown.
            state = SessionState.Background;
        }
    };

    private Runnable onRenew = new Runnable() {
        @Override
        public void run() {
            long now = TimeUtil.now();
            // The counter event uses the last saved end time, while the summary below ends at now.
            long passedTime = Math.max(0, sessionEndTime - sessionStartTime);
            eventWriter.writeEventWithAuthData(
                    new SessionCounterEvent(EventType.Ended.toString(),
                            EventDetail.ColdClose.toString(),
                            sessionId,
                            (int) passedTime),
                    memories.getLatestZid(),
                    memories.getLatestAppToken());

            eventWriter.writeEventWithAuthData(new SessionEvent(sessionStartTime,
                            now,
                            sessionId),
                    memories.getLatestZid(),
                    memories.getLatestAppToken());

            // Unlike onStarted, renewal replaces the session whatever the state or elapsed time.
            saveAndCacheSessionId();
            eventWriter.writeEvent(new SessionCounterEvent(EventType.Started.toString(),
                    EventDetail.WarmStart.toString(),
                    sessionId));
        }
    };

    private Runnable savePotentialSessionEndTimes = new Runnable() {
        @Override
        public void run() {
            // Only foreground updates the end time; in background the end saved by onStopped is
            // kept, so the background gap stays measurable.
            if (state == SessionState.Foreground) {
                saveAndCacheSessionEnd();
            }
        }
    };

    public String getSessionId() {
        return sessionId;
    }

    public boolean isInBackgroundState() {
        return state == SessionState.Background;
    }
}
