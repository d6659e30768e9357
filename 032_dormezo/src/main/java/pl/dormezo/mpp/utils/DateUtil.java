package pl.dormezo.mpp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the screens show them.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * The day and time, e.g. 2024-01-31 14:25 (empty for none).
     */
    public static String printTime(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * The day and time to the millisecond.
     */
    public static String printTimestamp(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
    }
}
