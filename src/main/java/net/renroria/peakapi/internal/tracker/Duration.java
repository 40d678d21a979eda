/*
 * Converts a session record between its stored text form (duration, background duration and
 * session id joined by underscores) and its three fields.
 */
package net.renroria.peakapi.internal.tracker;

import net.renroria.peakapi.internal.PeakLog;

class Duration {
    Long lastSessionDuration = 0L;
    Long lastSessionDurationInBg = 0L;
    String sessionId = "n/a2";

    Duration(String repr) {
        PeakLog.d("Peak-Duration", "Duration called with repr: " + repr);

        if (repr != null) {
            try {
                // Fields are set in order, so a part that fails to parse keeps the earlier values:
                // '0_0' sets both durations to 0, then the missing third part is logged and
                // sessionId keeps its default.
                String[] parts = repr.split("_");
                lastSessionDuration = Long.parseLong(parts[0]);
                lastSessionDurationInBg = Long.parseLong(parts[1]);
                sessionId = parts[2];
                PeakLog.d("Peak-Duration", "Duration sessionId response: " + sessionId);
            } catch (Exception e) {
                PeakLog.e("Peak-Duration", "Can not parse session duration.", e);
            }
        }
    }

    /**
     * For example 1200, 300 and 'abc' give '1200_300_abc'.
     */
    static String getRepresentation(long duration, long durationInBg, String sessionId) {
        return duration + "_" + durationInBg + "_" + sessionId;
    }

    @Override
    public String toString() {
        return "Duration{" +
                "lastSessionDuration=" + lastSessionDuration +
                ", lastSessionDurationInBg=" + lastSessionDurationInBg +
                '}';
    }
}
