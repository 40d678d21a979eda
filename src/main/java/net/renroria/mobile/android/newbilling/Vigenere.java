/*
 * Walks the key one character at a time, sending digits to decodeDigit and letters to decodeLetter
 * with the same offset and copying any other character as is.
 */
package net.renroria.mobile.android.newbilling;

/**
 * Reverses a fixed shift applied to the digits and letters of a key.
 *
 */
public class Vigenere
{
    public static String decodeKey (String key, int offset ) {
        String newKey = new String();

        for (char ch : key.toCharArray()) {
            if (Character.isDigit(ch)){
                newKey += decodeDigit(ch, offset);
            } else if (Character.isLetter(ch)){
                newKey += decodeLetter(ch, offset);
            } else {
                newKey += ch;
            }
        }

        return newKey;
    }

    /**
     * The offset is first reduced mod 10; e.g. '3' with offset 15 uses offset 5, 3 - 5 = -2, and
     * adding 10 gives "8".
     */
    private static String decodeDigit(char ch, int offset) {
        offset = offset % 10;
        int num = Character.getNumericValue(ch);
        num -= offset;
        if (num < 0)
            num += 10;
        return String.valueOf(num);
    }

    /**
     * The offset is reduced mod 26, and the case decides the wrap point; e.g. 'C' with offset 3
     * gives '@', which is below 'A', so adding 26 reaches 'Z'.
     */
    private static char decodeLetter(char ch, int offset) {
        offset = offset % 26;
        char letter;
        if (Character.isUpperCase(ch)){
            letter = (char) (ch - offset);
            if (letter < 'A')
                letter += 26;
        }
        else { 
            letter = (char) (ch - offset);
			if (letter < 'a')
				letter += 26;
		}
		return letter;
	}
}
