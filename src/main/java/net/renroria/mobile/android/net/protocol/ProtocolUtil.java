package net.renroria.mobile.android.net.protocol;

import net.renroria.mobile.android.util.TextUtils;

/**
 * Hashing helpers for requests, cache keys and stored files.
 */
public final class ProtocolUtil {

    private ProtocolUtil() {
    }

    /**
     * MD5 of the text as 32 lowercase hex digits.
     */
    public static String md5(String text) {
        return TextUtils.md5Hex(text);
    }

    /**
     * Reverses the text and then swaps each pair of neighbouring characters, so "abcde" gives
     * "debca". The same text always gives the same result.
     */
    public static String stringScrambler(String text) {
        char[] chars = new StringBuilder(text).reverse().toString().toCharArray();
        for (int i = 0; i + 1 < chars.length; i += 2) {
            char c = chars[i];
            chars[i] = chars[i + 1];
            chars[i + 1] = c;
        }
        return new String(chars);
    }
}
