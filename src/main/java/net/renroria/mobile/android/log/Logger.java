/*
 * Base logger that filters by level, prefixes each message with a timestamp, level, tag and thread
 * name, then hands it to a package-private abstract sink that a subclass implements. setLogLevel
 * and setTag change the state that every later call reads.
 */
package net.renroria.mobile.android.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class Logger {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        }
    };

    protected LogLevel logLevel = LogLevel.DEBUG;
    protected String tag = "PeakMobile";

    /**
     * Log can happen on following levels (sorted from the noisiest to least noisy)
     */
    public enum LogLevel {
        DEBUG, // will print every log
        INFO, // will print info+
        WARN, // will print warning+
        ERROR  // ignore everything except the error
    }

    private String buildLogData(final LogLevel level) {
        String formattedDate = formatter.get().format(new Date());
        // Produces "[dd-MM-yyyy HH:mm:ss] LEVEL-tag-threadName - " and the caller appends the
        // message.
        return "[" + formattedDate + "] " + level.toString() + "-" + tag + "-" + Thread.currentThread().getName() + " - ";
    }

    public void d(String s) {
        // A message passes when its level's ordinal is at least the configured one; with logLevel
        // WARN, d and i are dropped while w and e pass.
        if (LogLevel.DEBUG.compareTo(logLevel) >= 0) {
            debug(buildLogData(LogLevel.DEBUG) + s);
        }
    }

    public void i(String s) {
        if (LogLevel.INFO.compareTo(logLevel) >= 0) {
            info(buildLogData(LogLevel.INFO) + s);
        }
    }

    public void w(String s) {
        if (LogLevel.WARN.compareTo(logLevel) >= 0) {
            warn(buildLogData(LogLevel.WARN) + s);
        }
    }

    public void w(String s, Throwable t) {
        if (LogLevel.WARN.compareTo(logLevel) >= 0) {
            warn(buildLogData(LogLevel.WARN) + s, t);
        }
    }

    public void e(String s) {
        if (LogLevel.ERROR.compareTo(logLevel) >= 0) {
            error(buildLogData(LogLevel.ERROR) + s);
        }
    }

    public void e(String s, Throwable t) {
        if (LogLevel.ERROR.compareTo(logLevel) >= 0) {
            error(buildLogData(LogLevel.ERROR) + s, t);
        }
    }

    /**
     * Package-private, so implementations must live in this package.
     */
    abstract void debug(String data);

    abstract void info(String data);

    abstract void warn(String data);

    abstract void warn(String log, Throwable t);

    abstract void error(String data);

    abstract void error(String log, Throwable t);

    /*************************** Interaction ********************************/

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        // Calls the sink directly, so this notice bypasses both the level filter and the prefix.
        warn("Log level is set to " + logLevel);
    }
}
