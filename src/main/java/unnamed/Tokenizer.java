/*
 * String helpers: splitString cuts a string on a separator character, and removeSpaces strips
 * every space character.
 */
package unnamed;

import java.util.Vector;

public class Tokenizer {

    /**
     * Tokens before each separator are trimmed but the last one is not. Since start never exceeds
     * the length, a trailing separator yields an empty final token; for example, "a, b," gives
     * "a", "b", "".
     */
    public static Vector splitString(String str, char sep) {
        int start = 0;
        Vector tokens = new Vector(10);
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == sep) {
                tokens.addElement(str.substring(start, i).trim());
                start = i + 1;
            }
        }
        if (start <= str.length()) {
            tokens.addElement(str.substring(start, str.length()));
        }
        return tokens;
    }

    /**
     * Null returns an empty string; for example, " a b " becomes "ab".
     */
    public static String removeSpaces(String source) {
        if (source == null) {
            return "";
        }
        source = source.trim();
        char[] result = new char[source.trim().length()];
        int idx = 0;
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) != ' ') {
                result[idx++] = source.charAt(i);
            }
        }
        // the final trim drops the unused '\0' slots at the end
        return new String(result).trim();
    }
}
