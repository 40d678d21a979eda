package net.renroria.mobile.android.tavlaplus.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Translates client complaint categories to server categories.
 * If a complaint category is not defined in server, its complaint server category will be -1.
 * -1 corresponds to undefined category in server.
 */
@SuppressWarnings("serial")
public class ComplaintProperties extends Properties {

    /**
     * Client category to server category; for example, client 1 maps to server 2, and client 0
     * maps to -1.
     */
    private static final Map<Integer, Integer> complaintServerMap = new HashMap<Integer, Integer>();

    static {
        complaintServerMap.put(0, -1);
        complaintServerMap.put(1, 2);
        complaintServerMap.put(2, 1);
        complaintServerMap.put(3, 0);
        complaintServerMap.put(4, 3);
        complaintServerMap.put(5, 6);
        complaintServerMap.put(6, 9);
        complaintServerMap.put(7, 7);
    }

    /**
     * False both for unknown categories and for those mapped to -1.
     */
    public static boolean isCategoryProper(int category) {
        return complaintServerMap.containsKey(category) ? !complaintServerMap.get(category)
                .equals(-1) : false;
    }

    public static int getServerCategory(int category) {
        // Unboxing throws NullPointerException for an unmapped category, so check with
        // isCategoryProper first.
        return complaintServerMap.get(category);
    }
}
