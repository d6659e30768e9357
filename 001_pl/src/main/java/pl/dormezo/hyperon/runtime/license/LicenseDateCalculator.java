/*
 * Decides whether a license period covers a given day. Every date is truncated to midnight in the
 * default calendar and time zone, so only whole days are compared.
 */
package pl.dormezo.hyperon.runtime.license;

import java.util.Calendar;
import java.util.Date;

/**
 * Validates if date is in defined time range
 */
public class LicenseDateCalculator {

    public static boolean isActive(Date validFrom, Date validTo) {
        Date now = getCurrentDateWithoutTime();
        return isActive(now, validFrom, validTo);
    }

    /**
     * Both ends are inclusive and a null validTo means no end. For example, a license ending today
     * is still active at any hour today. The date and validFrom must be non-null.
     */
    public static boolean isActive(Date date, Date validFrom, Date validTo) {
        date = resetTime(date);
        validFrom = resetTime(validFrom);
        validTo = validTo == null ? null : resetTime(validTo);
        return !validFrom.after(date) && ((validTo == null) || !validTo.before(date));
    }

    private static Date getCurrentDateWithoutTime() {
        Calendar now = Calendar.getInstance();
        now = resetTime(now);

        return now.getTime();
    }

    public static Calendar resetTime(Calendar c) {
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Set last so the calendar takes the hour from it, giving midnight even for afternoon
        // times.
        c.set(Calendar.HOUR_OF_DAY, 0);
        return c;
    }

    private static Date resetTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return resetTime(c).getTime();
    }

}
