/*
 * Holds a whole number as a Long that may be null. Primitive views read null as 0 or false, while
 * boxed views keep it null. Any non-zero value counts as true.
 */
package org.tordetra.engine.types.integer;

import java.math.BigDecimal;
import java.util.Date;

import org.tordetra.engine.core.type.AbstractValueHolder;

/**
 * Holds a whole number as a Long.
 */
public class IntegerHolder extends AbstractValueHolder {

    private final Long value;

    public IntegerHolder(Long value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        // The value is a Number, so compareTo weighs it by numeric value against any numeric
        // holder: 2 against a NumberHolder of 2.0 gives 0.
        return value;
    }

    @Override
    public boolean isComparable() {
        return true;
    }

    @Override
    public String getString() {
        return value != null ? value.toString() : null;
    }

    @Override
    public int intValue() {
        // Long.intValue keeps only the low 32 bits, so 4294967297 gives 1.
        return value != null ? value.intValue() : 0;
    }

    @Override
    public long longValue() {
        return value != null ? value : 0L;
    }

    @Override
    public double doubleValue() {
        return value != null ? value.doubleValue() : 0d;
    }

    @Override
    public boolean booleanValue() {
        return value != null && value != 0L;
    }

    @Override
    public Integer getInteger() {
        return value != null ? value.intValue() : null;
    }

    @Override
    public Long getLong() {
        return value;
    }

    @Override
    public Double getDouble() {
        return value != null ? value.doubleValue() : null;
    }

    @Override
    public Boolean getBoolean() {
        // Boxed form of booleanValue; only null gives null.
        return value != null ? value != 0L : null;
    }

    @Override
    public BigDecimal getBigDecimal() {
        return value != null ? BigDecimal.valueOf(value) : null;
    }

    @Override
    public Date getDate() {
        // Reads the number as epoch milliseconds, so 0 is the epoch moment.
        return value != null ? new Date(value) : null;
    }
}
