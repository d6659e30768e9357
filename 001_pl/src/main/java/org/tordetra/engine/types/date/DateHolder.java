/*
 * Holds a calendar day. The constructor cuts any Date down to midnight in the JVM's default time
 * zone, so two moments of one day hold equal values and compare equal. Text is formatted as
 * yyyy-MM-dd through SimpleDateFormatPool. Numeric views give the epoch milliseconds of that
 * midnight, and 0 for null in primitive views.
 */
package org.tordetra.engine.types.date;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import org.tordetra.engine.core.type.AbstractValueHolder;

/**
 * Holds a calendar day: the time of day is cut off. Its text is yyyy-MM-dd.
 */
public class DateHolder extends AbstractValueHolder {

    public static final String PATTERN = "yyyy-MM-dd";

    private final Date value;

    public DateHolder(Date value) {
        // Truncating in the constructor means no holder keeps a time of day; a null Date stays
        // null.
        this.value = value != null ? truncate(value) : null;
    }

    /**
     * Zeroes hour, minute, second and millisecond on a Calendar in the default time zone, so
     * 14:30:05.123 on a day becomes 00:00:00.000 of that day.
     */
    static Date truncate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean isComparable() {
        return true;
    }

    @Override
    public String getString() {
        return value != null ? SimpleDateFormatPool.get(PATTERN).format(value) : null;
    }

    @Override
    public int intValue() {
        return (int) longValue();
    }

    @Override
    public long longValue() {
        // Epoch milliseconds of the day's midnight; intValue narrows this long to int with a cast.
        return value != null ? value.getTime() : 0L;
    }

    @Override
    public double doubleValue() {
        return longValue();
    }

    @Override
    public boolean booleanValue() {
        throw new UnsupportedOperationException("date value has no boolean: " + getString());
    }

    @Override
    public Integer getInteger() {
        return value != null ? intValue() : null;
    }

    @Override
    public Long getLong() {
        return value != null ? longValue() : null;
    }

    @Override
    public Double getDouble() {
        return value != null ? doubleValue() : null;
    }

    @Override
    public Boolean getBoolean() {
        // A non-null day reaches booleanValue and throws; only a null value gives null.
        return value != null ? booleanValue() : null;
    }

    @Override
    public BigDecimal getBigDecimal() {
        return value != null ? BigDecimal.valueOf(longValue()) : null;
    }

    @Override
    public Date getDate() {
        return value;
    }
}
