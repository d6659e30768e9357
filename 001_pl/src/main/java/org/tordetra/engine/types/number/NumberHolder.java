/*
 * Holds a BigDecimal that may be null. Its text drops trailing zeros and never uses exponent
 * notation. Primitive views read null as 0 or false, while boxed views keep it null. Any non-zero
 * value counts as true.
 */
package org.tordetra.engine.types.number;

import java.math.BigDecimal;
import java.util.Date;

import org.tordetra.engine.core.type.AbstractValueHolder;

/**
 * Holds a decimal number. Its text is the plain form without trailing zeros, so 2.50 reads "2.5".
 */
public class NumberHolder extends AbstractValueHolder {

    private final BigDecimal value;

    public NumberHolder(BigDecimal value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        // The text strips trailing zeros, so holders of 2.5 and 2.50 share a hash code and also
        // compare equal, which keeps them consistent for the base class's equals.
        return value;
    }

    @Override
    public boolean isComparable() {
        return true;
    }

    @Override
    public String getString() {
        if (value == null) {
            return null;
        }
        // Every zero, such as 0.00, prints "0". Other values strip zeros and print without an
        // exponent, so 1.20E+3 prints "1200".
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    @Override
    public int intValue() {
        // Narrowing drops the fraction, so 2.9 gives 2.
        return value != null ? value.intValue() : 0;
    }

    @Override
    public long longValue() {
        return value != null ? value.longValue() : 0L;
    }

    @Override
    public double doubleValue() {
        return value != null ? value.doubleValue() : 0d;
    }

    @Override
    public boolean booleanValue() {
        return value != null && value.signum() != 0;
    }

    @Override
    public Integer getInteger() {
        return value != null ? value.intValue() : null;
    }

    @Override
    public Long getLong() {
        return value != null ? value.longValue() : null;
    }

    @Override
    public Double getDouble() {
        return value != null ? value.doubleValue() : null;
    }

    @Override
    public Boolean getBoolean() {
        return value != null ? value.signum() != 0 : null;
    }

    @Override
    public BigDecimal getBigDecimal() {
        return value;
    }

    @Override
    public Date getDate() {
        // Reads the number as epoch milliseconds, with the fraction dropped.
        return value != null ? new Date(value.longValue()) : null;
    }
}
