package pl.dormezo.hyperon.runtime.helper;

/**
 * Text helpers for logging and parsing.
 */
public final class StrUtil {

    private StrUtil() {
    }

    /**
     * Collapses every run of whitespace into one space and trims the ends.
     */
    public static String compactSpaces(String text) {
        return text == null ? null : text.trim().replaceAll("\\s+", " ");
    }

    /**
     * Cuts the text to at most maxlen characters.
     */
    public static String trunc(String text, int maxlen) {
        return text == null || text.length() <= maxlen ? text : text.substring(0, maxlen);
    }

    /**
     * True for a non-empty text of digits only, e.g. "12"; "-1" and "1.0" are not.
     */
    public static boolean isInteger(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
