/*
 * Holds text as given, without trimming. Numeric views parse it through getBigDecimal, boolean
 * views through getBoolean, and the date view through HprDate.guess. Text that is not a number
 * therefore throws NumberFormatException when a numeric view is read, not when the holder is
 * built. Blank or null text gives null in the boxed views and 0 or false in the primitive ones.
 */
package org.tordetra.engine.types.string;

import java.math.BigDecimal;
import java.util.Date;

import org.tordetra.engine.core.type.AbstractValueHolder;
import org.tordetra.engine.util.EngineUtil;

import pl.dormezo.hyperon.runtime.utils.HprDate;

/**
 * Holds text. Numeric, boolean and date views parse the text; blank text reads as null.
 */
public class StringHolder extends AbstractValueHolder {

    private final String value;

    public StringHolder(String value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        // Two text holders compare as Strings in compareTo, so "10" sorts before "9".
        return value;
    }

    @Override
    public boolean isComparable() {
        return true;
    }

    @Override
    public String getString() {
        // The base class's isBlank trims this text, so "  " counts as blank even though it is not
        // null.
        return value;
    }

    @Override
    public int intValue() {
        // The fraction is dropped, so "7.9" gives 7.
        BigDecimal d = getBigDecimal();
        return d != null ? d.intValue() : 0;
    }

    @Override
    public long longValue() {
        BigDecimal d = getBigDecimal();
        return d != null ? d.longValue() : 0L;
    }

    @Override
    public double doubleValue() {
        BigDecimal d = getBigDecimal();
        return d != null ? d.doubleValue() : 0d;
    }

    /**
     * Null or blank text, and any text other than "true", read as false.
     */
    @Override
    public boolean booleanValue() {
        Boolean b = getBoolean();
        return b != null && b;
    }

    @Override
    public Integer getInteger() {
        BigDecimal d = getBigDecimal();
        return d != null ? d.intValue() : null;
    }

    @Override
    public Long getLong() {
        BigDecimal d = getBigDecimal();
        return d != null ? d.longValue() : null;
    }

    @Override
    public Double getDouble() {
        BigDecimal d = getBigDecimal();
        return d != null ? d.doubleValue() : null;
    }

    @Override
    public Boolean getBoolean() {
        // Boolean.valueOf gives true only for "true" in any case; "yes" or "1" give false, not
        // null.
        return EngineUtil.hasText(value) ? Boolean.valueOf(value.trim()) : null;
    }

    @Override
    public BigDecimal getBigDecimal() {
        // A comma is read as the decimal mark, as in NumberType, so " 3,5 " gives 3.5.
        return EngineUtil.hasText(value) ? new BigDecimal(value.trim().replace(',', '.')) : null;
    }

    @Override
    public Date getDate() {
        // Blank text gives null without calling HprDate; other text is trimmed before parsing.
        return EngineUtil.hasText(value) ? HprDate.guess(value.trim()) : null;
    }
}
