/*
 * Holds a logger and a shared compiled pattern that matches a run of digits with an optional
 * comma- or dot-separated fraction.
 */
package net.renroria.mobile.android.inappbilling.amazon;

import java.util.regex.Pattern;

import net.renroria.mobile.android.log.Logger;

public class AmazonBillingUtil {
    private static Pattern regex = Pattern.compile("[0-9]+([,.][0-9]+)?");

    private Logger logger;

    public AmazonBillingUtil(Logger logger) {
        this.logger = logger;
    }


}
