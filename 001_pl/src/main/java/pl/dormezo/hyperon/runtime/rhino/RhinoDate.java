/*
 * A singleton of date helpers for scripts. Each input is reduced by RhinoType.plain and turned
 * into a Date by the converter, and the arithmetic then runs in the JVM default time zone.
 */
package pl.dormezo.hyperon.runtime.rhino;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

import pl.dormezo.hyperon.runtime.helper.TypeConverter;

/**
 * The "date" object of functions.
 */
public final class RhinoDate {

    public static final RhinoDate INSTANCE = new RhinoDate();

    private final TypeConverter type = new TypeConverter();

    private RhinoDate() {
    }

    public Date now() {
        return new Date();
    }

    public Date addDays(Object date, int days) {
        return add(date, Calendar.DATE, days);
    }

    public Date addMonths(Object date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    /**
     * Whole years from one date to the other, e.g. an age: 2000-06-15 to 2020-06-14 is 19.
     */
    public int yearsBetween(Object from, Object to) {
        // ChronoUnit.YEARS counts only complete years and truncates toward zero, so a reversed
        // pair of dates gives a negative number.
        return (int) ChronoUnit.YEARS.between(local(from), local(to));
    }

    private Date add(Object date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(type.getDate(RhinoType.plain(date)));
        // Calendar.add adjusts to the end of a shorter month: adding one month to Jan 31 gives the
        // last day of February.
        c.add(field, amount);
        return c.getTime();
    }

    private LocalDate local(Object date) {
        // Converts in the system default zone, so the same instant can fall on different calendar
        // days on servers in different zones.
        return type.getDate(RhinoType.plain(date)).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
