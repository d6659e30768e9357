/*
 * Wraps a Boolean that may be null. Numeric views map true to 1 and false to 0. A null value reads
 * as 0 or false in the primitive views and as null in the boxed getters.
 */
package org.tordetra.engine.types.bool;

import java.math.BigDecimal;
import java.util.Date;

import org.tordetra.engine.core.type.AbstractValueHolder;

/**
 * Holds a logical value; as a number true is 1 and false is 0.
 */
public class BooleanHolder extends AbstractValueHolder {

    private final Boolean value;

    public BooleanHolder(Boolean value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        // In compareTo both values are Booleans of one Comparable class, so false sorts before
        // true.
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
        return booleanValue() ? 1 : 0;
    }

    @Override
    public long longValue() {
        return intValue();
    }

    @Override
    public double doubleValue() {
        return intValue();
    }

    @Override
    public boolean booleanValue() {
        // Null counts as false, so intValue of a null holder is 0.
        return value != null && value;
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
        return value;
    }

    @Override
    public BigDecimal getBigDecimal() {
        // True gives BigDecimal 1 and false gives 0; null stays null.
        return value != null ? BigDecimal.valueOf(intValue()) : null;
    }

    @Override
    public Date getDate() {
        // There is no date view; every call throws, even when the value is null.
        throw new UnsupportedOperationException("boolean value has no date: " + value);
    }
}
