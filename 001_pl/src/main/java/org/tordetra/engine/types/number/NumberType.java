/*
 * Turns text, numbers and other holders into NumberHolder values for levels of type "number". Each
 * value is kept as a BigDecimal built from its text form where one exists.
 */
package org.tordetra.engine.types.number;

import java.math.BigDecimal;

import org.tordetra.engine.annotated.annotations.ParamType;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.EngineUtil;

/**
 * Decimal type. Text may use a dot or a comma as the decimal mark; blank text is null.
 */
@ParamType("number")
public class NumberType implements Type<NumberHolder> {

    @Override
    public String encode(NumberHolder holder) {
        return holder.getString();
    }

    @Override
    public NumberHolder decode(String text) {
        if (!EngineUtil.hasText(text)) {
            return new NumberHolder(null);
        }
        // Only a comma is replaced, so "12,5" reads as 12.5, but "1,234.5" becomes "1.234.5" and
        // throws NumberFormatException.
        return new NumberHolder(new BigDecimal(text.trim().replace(',', '.')));
    }

    @Override
    public NumberHolder convert(Object obj) {
        if (obj == null) {
            return new NumberHolder(null);
        }
        if (obj instanceof BigDecimal) {
            return new NumberHolder((BigDecimal) obj);
        }
        if (obj instanceof Double || obj instanceof Float) {
            // BigDecimal.valueOf uses the double's shortest text, so 0.1 stays 0.1. A Float is
            // widened first, so 0.1f gives 0.10000000149011612.
            return new NumberHolder(BigDecimal.valueOf(((Number) obj).doubleValue()));
        }
        if (obj instanceof Number) {
            // Integers and other Number classes are parsed from toString, which keeps their exact
            // digits.
            return new NumberHolder(new BigDecimal(obj.toString()));
        }
        if (obj instanceof String) {
            return decode((String) obj);
        }
        if (obj instanceof ValueHolder) {
            // Another holder supplies its BigDecimal view, which may be null.
            return new NumberHolder(((ValueHolder) obj).getBigDecimal());
        }
        throw new IllegalArgumentException("conversion not supported for: " + obj.getClass());
    }

    @Override
    public NumberHolder[] newArray(int size) {
        return new NumberHolder[size];
    }
}
