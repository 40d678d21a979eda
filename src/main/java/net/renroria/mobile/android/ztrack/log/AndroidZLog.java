package net.renroria.mobile.android.ztrack.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AndroidZLog implements IZLog {

    /**
     * SimpleDateFormat is not thread-safe, and this shared instance is used from whichever thread
     * logs, so every use of it is synchronized on the instance.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");

    private static String formatNow() {
        synchronized (SIMPLE_DATE_FORMAT) {
            return SIMPLE_DATE_FORMAT.format(new Date());
        }
    }

    @Override
    public void d(String message) {
        // Output looks like "Thread[main,5,main]-14:03:22.051-message".
        Log.d("ZyngaAnalytics", String.format("%1$s-%2$s-%3$s", Thread.currentThread().toString(), formatNow(), message));
    }

    @Override
    public void e(String message, Exception e) {
        // Guarded because Log.d rejects a null message.
        if (e.getMessage() != null) {
            Log.d("ZyngaAnalytics", e.getMessage());
        }
        // The exception is passed to Log.e so its stack trace is printed.
        Log.e("ZyngaAnalytics", String.format("%1$s-%2$s-%3$s", Thread.currentThread().toString(), formatNow(), message), e);
    }
}
