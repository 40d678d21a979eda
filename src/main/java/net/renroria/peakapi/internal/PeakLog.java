/*
 * Wraps android.util.Log so that output appears only while Peak debug logging is on. Debug
 * messages longer than 4000 bytes are split into several log lines.
 */
package net.renroria.peakapi.internal;

import android.util.Log;

import net.renroria.peakapi.Peak;

/**
 * Logging wrapper for Peak.
 */
public class PeakLog {

    private static final int MAX_BYTE_SIZE = 4000;

    /**
     * Java picks d(String, String) when no arguments are given, so params is null only when null
     * is passed. A bad format string is caught and reported through Log.e even with debug off.
     */
    public static void d(String tag, String message, Object... params) {
        final boolean debugEnabled = Peak.isDebugEnabled();
        try {
            if (debugEnabled) {
                if (params == null) {
                    d(tag, message);
                } else {
                    d(tag, String.format(message, params));
                }


            }
        } catch (Exception e) {
            Log.e("Peak-PeakLog", "Log problem with:" + message, e);
        }
    }

    public static void d(String tag, String message) {
        if (Peak.isDebugEnabled()) {
            logChunk(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (Peak.isDebugEnabled()) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (Peak.isDebugEnabled()) {
            Log.e(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable t) {
        if (Peak.isDebugEnabled()) {
            Log.e(tag, message, t);
        }
    }

    /**
     * Logcat has a limit on byte length, not character length.
     * This method breaks the log message into Android log compatible chunks and prints with tag.
     */
    private static void logChunk(String tag, String message) {
        // Uses the platform default charset and cuts at byte boundaries, so a multibyte character
        // may be split between chunks.
        final byte[] bytes = message.getBytes();
        final int length = bytes.length;

        if (length <= MAX_BYTE_SIZE) {
            Log.d(tag, message);
        } else {
            // For a 9000-byte message, i runs 0, 4000 and 8000, giving chunks of 4000, 4000 and
            // min(1000, 4000) = 1000 bytes.
            for (int i = 0; i < length; i += MAX_BYTE_SIZE) {
                final int count = Math.min(length - i, MAX_BYTE_SIZE);
                try {
                    Log.d(tag, new String(bytes, i, count));
                } catch (Exception e) {
                    Log.e("Peak-PeakLog", "Log problem with:" + message, e);
                }

            }

        }
    }
}
