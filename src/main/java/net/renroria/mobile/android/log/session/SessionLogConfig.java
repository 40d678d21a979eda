/*
 * Immutable settings for session logging: how many sessions and days to keep, a log path and a
 * file-name suffix, built through the nested Builder.
 */
package net.renroria.mobile.android.log.session;

public class SessionLogConfig {

    private int sessionLimit;
    private int daysLimit;
    private String logPath;
    private String fileNameSuffix;

    private static int DEFAULT_NUMBER_OF_SESSIONS_TO_KEEP = 5;
    private static int DEFAULT_NUMBER_OF_DAYS_TO_KEEP = 7;

    /**
     * Package-private, so code outside this package gets instances only from Builder.build.
     */
    SessionLogConfig() {
    }

    public static class Builder {

        private int sessionLimit;
        private int daysLimit;
        private String logPath;
        private String fileNameSuffix;

        /**
         * Defaults are 5 sessions, 7 days and empty strings for path and suffix; the builder has
         * no setters for the two limits, so every built config carries the defaults.
         */
        public Builder() {
            this.sessionLimit = DEFAULT_NUMBER_OF_SESSIONS_TO_KEEP;
            this.daysLimit = DEFAULT_NUMBER_OF_DAYS_TO_KEEP;
            this.logPath = "";
            this.fileNameSuffix = "";
        }

        public Builder logPath(final String logPath) {
            this.logPath = logPath;
            return this;
        }

        public Builder fileNameSuffix(final String fileNameSuffix) {
            this.fileNameSuffix = fileNameSuffix;
            return this;
        }

        public SessionLogConfig build() {
            // Each build copies the current builder values into a new object, so one builder can
            // produce several configs.
            SessionLogConfig config = new SessionLogConfig();
            config.sessionLimit = this.sessionLimit;
            config.daysLimit = this.daysLimit;
            config.logPath = this.logPath;
            config.fileNameSuffix = this.fileNameSuffix;
            return config;
        }
    }

    public int getSessionLimit() {
        return sessionLimit;
    }

    public int getDaysLimit() {
        return daysLimit;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getFileNameSuffix() {
        return fileNameSuffix;
    }
}
