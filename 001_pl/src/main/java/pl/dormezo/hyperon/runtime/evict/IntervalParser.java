package pl.dormezo.hyperon.runtime.evict;

import java.util.concurrent.TimeUnit;

/**
 * Reads auto-refresh periods such as "30s", "15m", "2h", "1d" or a plain number of minutes into
 * milliseconds. Text it cannot read gives 0.
 */
public final class IntervalParser {

    private IntervalParser() {
    }

    public static long parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0L;
        }
        String t = text.trim().toLowerCase();
        char unit = t.charAt(t.length() - 1);
        String number = Character.isDigit(unit) ? t : t.substring(0, t.length() - 1).trim();
        long n;
        try {
            n = Long.parseLong(number);
        } catch (NumberFormatException e) {
            return 0L;
        }
        switch (unit) {
            case 's':
                return TimeUnit.SECONDS.toMillis(n);
            case 'h':
                return TimeUnit.HOURS.toMillis(n);
            case 'd':
                return TimeUnit.DAYS.toMillis(n);
            case 'm':
                return TimeUnit.MINUTES.toMillis(n);
            default:
                return Character.isDigit(unit) ? TimeUnit.MINUTES.toMillis(n) : 0L;
        }
    }
}
