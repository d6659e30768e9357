package pl.dormezo.hyperon.runtime.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.tordetra.engine.types.date.SimpleDateFormatPool;

/**
 * Reads dates and times of day written in the usual forms.
 */
public final class HprDate {

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd", "yyyy/MM/dd", "dd.MM.yyyy", "dd-MM-yyyy"};

    private static final String[] TIME_PATTERNS = {"HH:mm:ss.SSS", "HH:mm:ss", "HH:mm"};

    private HprDate() {
    }

    /**
     * Reads a date in one of the forms yyyy-MM-dd, yyyy/MM/dd, dd.MM.yyyy or dd-MM-yyyy. The whole
     * text must match.
     */
    public static Date guess(String text) {
        Date date = parse(text.trim(), DATE_PATTERNS);
        if (date == null) {
            throw new IllegalArgumentException("unrecognized date: " + text);
        }
        return date;
    }

    /**
     * Milliseconds since midnight for HH:mm, HH:mm:ss or HH:mm:ss.SSS; empty text is 0.
     */
    public static int parseTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        String[] parts = text.trim().split("[:.]");
        if (parts.length < 2 || parts.length > 4 || parse(text.trim(), TIME_PATTERNS) == null) {
            throw new IllegalArgumentException("unrecognized time: " + text);
        }
        int ms = Integer.parseInt(parts[0]) * 3600000 + Integer.parseInt(parts[1]) * 60000;
        if (parts.length > 2) {
            ms += Integer.parseInt(parts[2]) * 1000;
        }
        if (parts.length > 3) {
            ms += Integer.parseInt(parts[3]);
        }
        return ms;
    }

    private static Date parse(String text, String[] patterns) {
        for (String pattern : patterns) {
            SimpleDateFormat format = SimpleDateFormatPool.get(pattern);
            ParsePosition pos = new ParsePosition(0);
            Date date = format.parse(text, pos);
            if (date != null && pos.getIndex() == text.length() && text.length() == pattern.length()) {
                return date;
            }
        }
        return null;
    }
}
