/*
 * Converts a price string to a float, falling back to rules based on digit groups when plain float
 * parsing fails.
 */
package net.renroria.mobile.android.ztrack.util;

import java.util.ArrayList;
import java.util.List;

public class TextUtil {
    /**
     * Example: "$1,234.56" fails Float.parseFloat and splits into the groups [1, 234, 56]. The
     * last group has two digits, so "1234.56" is parsed. "€1.234" gives [1, 234] and becomes 1234.
     * "12,3" matches no rule and stays 0, and text with no digits also returns 0.
     */
    public static float convertPriceStringToFloat(String price) {
        float value = 0f;
        try {
            value = Float.parseFloat(price);
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            List<String> parts = new ArrayList<>();

            // Every non-digit character, whether a currency sign, separator, space or minus, ends
            // the current digit group and is otherwise dropped.
            for (int i = 0; i < price.length(); i++) {
                char ch = price.charAt(i);
                if (Character.isDigit(ch)) {
                    builder.append(ch);
                } else {
                    if (builder.length() > 0) {
                        parts.add(builder.toString());
                        builder.setLength(0);
                    }
                }
            }
            if (builder.length() > 0) {
                parts.add(builder.toString());
            }
            // Clears the builder so the groups can be reassembled into a new string.
            builder.setLength(0);
            // A two-digit last group after other groups is taken as decimals, a three-digit one as thousands,
            // and a lone group as the whole price
            if (parts.size() != 0) {
                String latestPart = parts.get(parts.size() - 1);
                if (latestPart.length() == 2) {
                    for (int i = 0; i < parts.size() - 1; i++) {
                        builder.append(parts.get(i));
                    }
                    if (parts.size() > 1) {
                        builder.append(".");
                    }
                    builder.append(latestPart);
                    value = tryToConvertToFloat(builder);
                } else if (latestPart.length() == 3 || parts.size() == 1) {
                    for (int i = 0; i < parts.size(); i++) {
                        builder.append(parts.get(i));
                    }
                    value = tryToConvertToFloat(builder);
                }
            }
        }
        return value;
    }

    /**
     * Returns 0 when the reassembled text fails to parse.
     */
    private static float tryToConvertToFloat(StringBuilder builder) {
        float tempValue = 0f;
        try {
            tempValue = Float.parseFloat(builder.toString());
        } catch (Exception ignored) { }
        return tempValue;
    }

}
