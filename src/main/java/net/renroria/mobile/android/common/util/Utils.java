package net.renroria.mobile.android.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Small static helpers shared by the platform code.
 */
public final class Utils {

    private static final long DAY_IN_MILLIS = 24L * 60L * 60L * 1000L;

    private Utils() {
    }

    public static boolean stringIsNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Parses the text as a decimal int, or returns defaultValue when it is not one.
     */
    public static int integerValueOf(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Whole days from startMillis to endMillis; 47 hours give 1.
     */
    public static long calculateDayDifference(long startMillis, long endMillis) {
        return (endMillis - startMillis) / DAY_IN_MILLIS;
    }

    /**
     * How many percent value is above baseValue, rounded down; 1500 against 1000 gives 50. A base
     * of zero or less gives 0.
     */
    public static int getPercentageValue(long value, long baseValue) {
        if (baseValue <= 0) {
            return 0;
        }
        return (int) ((value - baseValue) * 100 / baseValue);
    }

    /**
     * The stack trace of the throwable as printed by printStackTrace.
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * The entries as "{key1=value1, key2=value2}"; a null map gives "null".
     */
    public static String stringMapToString(Map<String, String> map) {
        return String.valueOf(map);
    }

    /**
     * An executor that runs its tasks one after another on a single thread with the given name.
     */
    public static TaskExecutorInterface createSingleThreadTaskExecutor(final String threadName) {
        final ExecutorService executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName(threadName);
                return thread;
            }
        });
        return new TaskExecutorInterface() {
            @Override
            public ExecutorService getExecutorService() {
                return executorService;
            }

            @Override
            public void execute(Runnable task) {
                executorService.execute(task);
            }
        };
    }
}
