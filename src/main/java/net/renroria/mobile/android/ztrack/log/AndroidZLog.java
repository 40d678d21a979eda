package net.renroria.mobile.android.ztrack.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AndroidZLog implements IZLog {

    /**
     * SimpleDateFormat is not thread-safe, and this shared instance is used from whichever thread
     * logs.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");

    @Override
    public void d(String message) {
        // Output looks like "Thread[main,5,main]-14:03:22.051-message".
        Log.d("ZyngaAnalytics", String.format("%1$s-%2$s-%3$s", Thread.currentThread().toString(), SIMPLE_DATE_FORMAT.format(new Date()), message));
    }

    @Override
    public void e(String message, Exception e) {
        // Guarded because Log.d rejects a null message.
        if (e.getMessage() != null) {
            Log.d("ZyngaAnalytics", e.getMessage());
        }
        // The format has three slots, so the exception passed fourth is not printed.
        Log.e("ZyngaAnalytics", String.format("%1$s-%2$s-%3$s", Thread.currentThread().toString(), SIMPLE_DATE_FORMAT.format(new Date()), message, e));
    }
}
