package net.renroria.mobile.android.tavlaplus.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Convert given number of milliseconds to a string in the format dd/MM/yyyy
     *
     * @param dateMilliseconds the date as number of milliseconds
     * @return              a string representation of the date
     */
    public static String longToDateString(long dateMilliseconds) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the default
        // time zone.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("dd/MM/yyyy");
        return simpleDateFormat.format(new Date(dateMilliseconds));
    }
}
