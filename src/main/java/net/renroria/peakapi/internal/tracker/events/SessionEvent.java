/*
 * Schedules a session state change. performEventAction builds a "ses/" URL from the sender id, SDK
 * version, device id, timestamp, session id and the state's numeric code. For STOP it also adds
 * the session and screen time in seconds. The URL is stored as a "url" task. Only the
 * four-argument constructor fills those times, working from millisecond durations.
 */
package net.renroria.peakapi.internal.tracker.events;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.internal.db.DbOpenHelper;
import net.renroria.peakapi.internal.exceptions.PeakApiException;
import net.renroria.peakapi.internal.tracker.UrlBuilder;

public class SessionEvent extends Event {

    private String sessionId;
    private State state;
    /**
     * A value of -1 means not measured; only the stop constructor sets these fields, so a STOP
     * made with the state constructor sends -1 for both.
     */
    private int sessionTime = -1;
    private int screenTime = -1;

    /**
     * Constructor for a session event with the given state
     */
    public SessionEvent(Context context, String sessionId, State state) {
        super(context);
        this.sessionId = sessionId;
        this.state = state;
    }

    /**
     * State constructor for session stop event
     */
    public SessionEvent(Context context, String sessionId, long currentTimeInSession, long currentTimeInBackground) {
        super(context);
        this.sessionId = sessionId;
        this.state = State.STOP;
        // we've been given time as milliseconds, we need to make it seconds
        this.sessionTime = Math.round(currentTimeInSession / (float) 1000);
        // Foreground time is the total minus the background time, so 90000 ms and 30000 ms give
        // 60.
        this.screenTime = Math.round((currentTimeInSession - currentTimeInBackground) / (float) 1000);
    }

    @Override
    public void performEventAction() {
        /* Building params map */
        Map<String, String> params = new HashMap<>();
        enrichParams(params);
        enrichEpoch(params);
        // String.valueOf turns a null session id into the text "null" rather than failing.
        params.put("session_id", String.valueOf(sessionId));

        params.put("state", String.valueOf(state.getValue()));
        if (state == State.STOP) {
            params.put("session_time", String.valueOf(sessionTime));
            params.put("screen_time", String.valueOf(screenTime));
        }
        String url = new UrlBuilder().buildUrl("ses/", params);
        if (url != null) {
            try {
                DbOpenHelper.getInstance(context).createTask("url", url);
            } catch (PeakApiException e) {
                PeakLog.e("Peak-Event", "SES scheduled failed.", e);
            }
        } else {
            PeakLog.w("Peak-Event", "Ignoring SES message due to URL error");
        }

    }

    public enum State {
        START(1),
        BACKGROUND(2),
        FOREGROUND(3),
        STOP(4);

        private int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
