/*
 * Holds a full moment and keeps its time of day. Its text uses the default output pattern from
 * DatetimeType, or a pattern passed in, formatted through SimpleDateFormatPool. Numeric views give
 * epoch milliseconds, and 0 for null in primitive views. getDate gives the moment's day, while
 * getDatetime gives the moment itself.
 */
package org.tordetra.engine.types.datetime;

import java.math.BigDecimal;
import java.util.Date;

import org.tordetra.engine.core.type.AbstractValueHolder;
import org.tordetra.engine.types.date.DateHolder;
import org.tordetra.engine.types.date.SimpleDateFormatPool;

/**
 * Holds a moment with its time of day.
 */
public class DatetimeHolder extends AbstractValueHolder {

    private final Date value;

    public DatetimeHolder(Date value) {
        // Stored as given, with no truncation, so compareTo orders two holders by their full
        // milliseconds.
        this.value = value;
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
        // The pattern is fetched from DatetimeType on every call rather than stored in the holder.
        return getString(DatetimeType.getDefaultOutputPattern());
    }

    /**
     * A null value gives null text, whatever the pattern.
     */
    public String getString(String pattern) {
        return value != null ? SimpleDateFormatPool.get(pattern).format(value) : null;
    }

    @Override
    public int intValue() {
        return (int) longValue();
    }

    @Override
    public long longValue() {
        return value != null ? value.getTime() : 0L;
    }

    @Override
    public double doubleValue() {
        return longValue();
    }

    @Override
    public boolean booleanValue() {
        // Every non-null read of getBoolean reaches here and throws.
        throw new UnsupportedOperationException("datetime value has no boolean: " + getString());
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
        return value != null ? booleanValue() : null;
    }

    @Override
    public BigDecimal getBigDecimal() {
        return value != null ? BigDecimal.valueOf(longValue()) : null;
    }

    /**
     * The day of this moment, time cut off.
     */
    @Override
    public Date getDate() {
        // Wraps the moment in a DateHolder only to reuse its midnight truncation, so 2020-05-01
        // 13:45 gives 2020-05-01 00:00 in the default time zone.
        return value != null ? new DateHolder(value).getDate() : null;
    }

    @Override
    public Date getDatetime() {
        // Replaces the base version, which returns getDate, so callers get the moment with its
        // time.
        return value;
    }
}
