/*
 * Formats chip amounts, names, hashes and durations as display strings, and checks simple string
 * conditions. All chip amounts go through the private formatChips. The public wrappers and the
 * reusable Chips builder choose which of the billion, million or thousand units apply, then
 * prepend a dollar sign when asked. Amounts that end up with no unit fall back to
 * formatChipsWithDot, which groups digits using the shared symbols. Name shortening splits a full
 * name at its first space and reduces the rest to initials.
 */
package net.renroria.mobile.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {
    /**
     * A single space is used both to split names and to join the parts of a short name. Tabs and
     * other whitespace do not count as separators.
     */
    private static String SHORT_NAME_DELIMITER = " ";
    /**
     * Starts from the default locale's symbols, then the static block overrides the grouping
     * separator to '.' and the decimal separator to ','. Every formatter here that receives a null
     * locale uses these symbols.
     */
    private static final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());
    public static final DecimalFormat decimalFormatForPrice;

    static {
        decimalFormatSymbols.setGroupingSeparator('.');
        decimalFormatSymbols.setDecimalSeparator(',');
        // Always shows two decimals, so 1234.5 prints as "1.234,50".
        decimalFormatForPrice = new DecimalFormat("#,##0.00", decimalFormatSymbols);
    }

    private static final Pattern validEmailPattern = Pattern.compile("^.+@.+\\..+$");

    private static final Chips CHIPS_FORMATTER = new Chips().reset();

    /**
     * Returns the one shared builder after clearing every option, so a Chips obtained earlier is
     * changed by the next call. Set the options and call value() before calling chips again.
     */
    public static Chips chips(long chips) {
        return CHIPS_FORMATTER.reset().chips(chips);
    }

    public static String formatChipsWithDolarSymbol(final long chips) {
        return formatChipsWithDolarSymbol(chips, null);
    }

    public static String formatChipsWithDolarSymbol(final long chips, final Locale locale) {
        return "$".concat(formatChips(chips, false, true, false, false, locale));
    }

    public static String formatChipsWithBillionAndDolarSymbol(final long chips) {
        return "$".concat(formatChips(chips, true, true, false, false, null));
    }

    public static String formatChips(final long chips) {
        return formatChips(chips, false, true, false, false, null);
    }

    public static String formatChipsWithBillion(final long chips) {
        return formatChips(chips, true, true, false, false, null);
    }

    /**
     * Picks the largest enabled unit the amount reaches, keeps two truncated decimals of the
     * remainder, and appends K, M or B. Example with only withMillion: 1,234,567 leaves 234,567,
     * which divided by 10,000 gives 23. The integer part is 1, so the result is "1,23 M" with the
     * default symbols.
     */
    private static String formatChips(final long chips, final boolean withBillion,
                                      final boolean withMillion, final boolean withThousands, boolean trimZeros, Locale locale) {
        long tempChips = chips;
        String output;

        if (tempChips == 0) {
            output = "0";
        } else {
            boolean isThousand = false;
            boolean isMillion = false;
            boolean isBillion = false;
            int digitPart = 0;
            final long fractionCount = 2;
            // This is 100, the scale for two decimals. Each unit divided by it gives the size of
            // one hundredth, for example 10,000 for a million.
            final long fractionalDivisor = (long) Math.pow(10.0, fractionCount);
            final int billion = 1000 * 1000 * 1000;
            final int million = 1000 * 1000;
            final int thousand = 1000;
            long fractionalPart = 0;
            if (withBillion && tempChips >= billion) {
                // The remainder below one billion always fits in an int, so the cast loses
                // nothing.
                digitPart = (int) (tempChips % billion);
                fractionalPart = digitPart / (billion / fractionalDivisor);
                tempChips /= billion;
                isBillion = true;
            } else if (withMillion && tempChips >= million) {
                digitPart = (int) (tempChips % million);
                fractionalPart = digitPart / (million / fractionalDivisor);
                tempChips /= million;
                isMillion = true;
            } else if (withThousands && tempChips >= thousand) {
                digitPart = (int) (tempChips % thousand);
                fractionalPart = digitPart / (thousand / fractionalDivisor);
                tempChips /= thousand;
                isThousand = true;
            }

            // A quotient still at 1000 or more prints bare, with no decimals, before the suffix.
            // For example 5,000,000,000 with only withMillion gives "5000 M".
            if (tempChips >= thousand && (isMillion || isBillion || isThousand)) {
                output = String.valueOf(tempChips);
            } else if (tempChips >= thousand) {
                output = formatChipsWithDot(tempChips, locale);
            } else if (fractionalPart != 0) {
                char decimalSeparator;
                // A null locale uses the shared ',' decimal separator; otherwise the given
                // locale's own separator is used.
                if (locale == null) {
                    decimalSeparator = decimalFormatSymbols.getDecimalSeparator();
                } else {
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
                    decimalSeparator = symbols.getDecimalSeparator();
                }

                // Pads one-digit fractions, so 1,050,000 in millions reads "1,05" rather than
                // "1,5".
                if (fractionalPart < 10) {
                    output = String.valueOf(tempChips) + decimalSeparator + '0' + String.valueOf(fractionalPart);
                } else {
                    // With trimZeros, 50 hundredths become "5", giving "1,5 M" instead of "1,50
                    // M".
                    if ((fractionalPart % 10) == 0 && trimZeros) {
                        fractionalPart /= 10;
                    }
                    final String fractionalStr = String.valueOf(fractionalPart);
                    output = String.valueOf(tempChips) + decimalSeparator + fractionalStr;
                }

            } else {
                // Covers amounts below 1000 with no unit, and unit amounts with a zero fraction,
                // such as exactly 2,000,000 printing "2 M".
                output = String.valueOf(tempChips);
            }

            if (isThousand) {
                output += " K";
            } else if (isMillion) {
                output += " M";
            } else if (isBillion) {
                output += " B";
            }
        }
        return output;
    }

    public static String formatChipsWithDotAndDollarSymbol(final long chips) {
        return "$".concat(formatChipsWithDot(chips));
    }

    public static String formatChipsWithDot(final long chips) {
        return formatChipsWithDot(chips, null);
    }

    public static String formatChipsWithDot(final long chips, final Locale locale) {
        DecimalFormatSymbols dfs = decimalFormatSymbols;
        if (locale != null) {
            dfs = new DecimalFormatSymbols(locale);
        }
        // A long has no fractional digits, so only the grouping applies. 1234567 gives "1.234.567"
        // with the shared symbols, or uses the locale's separators when a locale is given.
        DecimalFormat myFormatter = new DecimalFormat("#,###.###", dfs);
        String output = myFormatter.format(chips);

        return output;
    }

    public static String getShortName(final String fullName) {
        return getShortName(fullName, true);
    }

    /**
     * Trims the input, then passes everything before the first space as the given name and the
     * rest as surnames. With no space, the trimmed input comes back whole. "Ana Maria Silva"
     * becomes "Ana S." when ignoreMiddleNames is true and "Ana M. S." otherwise.
     */
    public static String getShortName(final String fullName, final boolean ignoreMiddleNames) {
        String shortName = fullName == null ? null : fullName.trim();

        if (shortName != null) {
            int firstWhiteSpaceIndex = shortName.indexOf(SHORT_NAME_DELIMITER);
            if (firstWhiteSpaceIndex != -1) {
                shortName = getShortName(shortName.substring(0, firstWhiteSpaceIndex),
                        shortName.substring(firstWhiteSpaceIndex + 1, shortName.length()), ignoreMiddleNames);
            }
        }
        return shortName;
    }

    public static String getShortName(final String name, final String lastName, final boolean ignoreMiddleNames) {
        String shortName = name;
        // A null lastName returns name as passed, without trimming.
        if (lastName != null) {
            shortName = name == null ? null : name.trim();
            final String surname = lastName.trim();
            final StringTokenizer tokenizer = new StringTokenizer(
                    surname, SHORT_NAME_DELIMITER);

            // Zero tokens means the surname is blank, which leaves the trimmed name as the result.
            if (tokenizer.countTokens() >= 1) {
                String lastToken = null;
                final StringBuilder lastNameInitials = new StringBuilder();
                while (tokenizer.hasMoreTokens()) {
                    lastToken = tokenizer.nextToken();
                    // Collects the first letter of each surname token, joined by spaces, while
                    // lastToken ends up as the final token.
                    lastNameInitials.append(lastToken.charAt(0)).append('.');

                    if (tokenizer.hasMoreElements()) {
                        lastNameInitials.append(SHORT_NAME_DELIMITER);
                    }
                }

                // A null or blank name gives the initials alone, so (null, "Silva") yields "S.".
                final String middleTerm = (isNullOrEmpty(shortName)) ? "" : shortName + SHORT_NAME_DELIMITER;

                final String initials;
                if (ignoreMiddleNames) {
                    initials = lastToken.charAt(0) + ".";
                } else {
                    initials = lastNameInitials.toString();
                }

                shortName = middleTerm + initials;

            }
        }
        return shortName;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits. When MD5 is unavailable, the exception message is returned in place of a hash.
     */
    public static String md5Hex(final String original) {
        String result = null;

        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            final byte[] array = md.digest(original.getBytes());
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, so the substring keeps two digits
                // with a leading zero. For example byte 0x0A becomes "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }

            result = sb.toString();
        } catch (final NoSuchAlgorithmException e) {
            result = e.getMessage();
        }
        return result;
    }

    public static String wrapText(String text, int maxNumberOfChars) {
        return wrapText(text, maxNumberOfChars, false);
    }

    /**
     * Adds a line break after the word whose length brings the running count to maxNumberOfChars
     * or more, so a line can exceed the limit. Spaces count only when includeSpaces is true. With
     * a limit of 5, "aaa bbb ccc" gives "aaa bbb\nccc ", because a space follows any word that
     * stays under the limit, including the final one. Text no longer than the limit is returned
     * unchanged.
     */
    public static String wrapText(String text, int maxNumberOfChars, boolean includeSpaces) {
        if (text.length() > maxNumberOfChars) {
            final StringBuilder sb = new StringBuilder();
            // Splits on each single whitespace character, so consecutive spaces produce empty
            // words that add nothing to the count.
            final String[] words = text.split("\\s");
            int counter = 0;
            for (int i = 0; i < words.length; i++) {
                final String word = words[i];
                counter += word.length();
                sb.append(word);
                if (counter >= maxNumberOfChars) {
                    if (i != (words.length - 1)) {
                        sb.append("\n");
                    }
                    counter = 0;
                } else {
                    sb.append(" ");
                    if (includeSpaces) counter++;
                }
            }
            text = sb.toString();
        }
        return text;
    }

    public static boolean isNullOrEmpty(final String value) {
        // Removes every whitespace character first, so a string of only spaces or tabs also counts
        // as empty.
        return (value == null || "".equals(value.replaceAll("\\s", "")));
    }

    /**
     * Deletes all content from the given StringBuilder.
     *
     * @param sb the StringBuilder to reuse
     * @return the StringBuilder passed in as argument
     */
    public static StringBuilder reuseStringBuilder(final StringBuilder sb) {
        sb.delete(0, sb.length());
        return sb;
    }

    public static boolean isValidEmailAddress(String email) {
        if (email == null) {
            return false;
        }
        final Matcher m = validEmailPattern.matcher(email);
        return m.matches();
    }

    /**
     * Join the elements of a {@link java.util.List} using the given delimiter.
     *
     * @param list  list of strings to be joined
     * @param delim the delimiter
     * @return the concatenation of the elements of the {@link java.util.List} separated by the
     *         given delimiter, or null if the list or the delimiter is null
     */
    public static String join(List<String> list, String delim) {
        if (list == null || delim == null) {
            return null;
        }

        String str;
        if (list.isEmpty()) {
            str = "";
        } else {
            int size = list.size();
            if (size == 1) {
                str = list.get(0);
            } else {
                StringBuilder sb = new StringBuilder(list.get(0));
                for (int i = 1; i < size; i++) {
                    sb.append(delim).append(list.get(i));
                }
                str = sb.toString();
            }
        }
        return str;
    }

    /**
     * Clamps negative input to zero and shows mm:ss under an hour, hh:mm:ss otherwise. For example
     * 125 gives "02:05" and 3725 gives "01:02:05", and hours are not wrapped at 24.
     */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }

        long secondsPart = seconds % 60;
        long minutesPart = (seconds / 60) % 60;
        long hoursPart = (seconds / 60) / 60;

        String remainingTimeText;
        if (hoursPart == 0) {
            remainingTimeText = String.format("%02d:%02d", minutesPart, secondsPart);
        } else {
            remainingTimeText = String.format("%02d:%02d:%02d", hoursPart, minutesPart, secondsPart);
        }

        return remainingTimeText;
    }

    /**
     * Works like formatSeconds, but from 24 hours up it prints whole days plus one, followed by
     * dayText. For example 86,400 seconds yields "2 " followed by dayText.
     */
    public static String formatSecondsWithDayText(int seconds, final String dayText) {
        if (seconds < 0) {
            seconds = 0;
        }

        long secondsPart = seconds % 60;
        long minutesPart = (seconds / 60) % 60;
        long hoursPart = (seconds / 60) / 60;

        String remainingTimeText;
        if (hoursPart == 0) {
            remainingTimeText = String.format("%02d:%02d", minutesPart, secondsPart);
        } else if (hoursPart >= 24) {
            int days = (int) (hoursPart / 24) + 1;
            remainingTimeText = String.valueOf(days) + " " + dayText;
        } else {
            remainingTimeText = String.format("%02d:%02d:%02d", hoursPart, minutesPart, secondsPart);
        }

        return remainingTimeText;
    }

    /**
     * Holds the options for formatChips. The constructor is private, so the only instance is the
     * shared one behind TextUtils.chips.
     */
    public static class Chips {
        private long chips;
        private boolean withDollarSign;
        private boolean withBillion;
        private boolean withMillion;
        private boolean withThousand;
        private Locale locale;
        private boolean trimZeros;

        private Chips() {
        }

        public Chips chips(final long howManyChips) {
            this.chips = howManyChips;
            return this;
        }

        public Chips withBillion() {
            withBillion = true;
            return this;
        }

        public Chips withThousand() {
            withThousand = true;
            return this;
        }

        public String value() {
            // Options that were never set keep their reset values: no million unit, the shared
            // symbols, no zero trimming and no dollar sign.
            String result = formatChips(chips, withBillion, withMillion, withThousand, trimZeros, locale);
            if (withDollarSign) {
                result = "$".concat(result);
            }
            return result;
        }

        /**
         * Restores every option to its default and returns this, so chips() can be chained from
         * it.
         */
        Chips reset() {
            chips = 0;
            withDollarSign = false;
            withBillion = false;
            withMillion = false;
            withThousand = false;
            locale = null;
            trimZeros = false;
            return this;
        }
    }
}
