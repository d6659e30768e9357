/*
 * Turns text, numbers and other holders into IntegerHolder values for levels of type "integer".
 * Text must be a plain integer literal, while numeric objects are cut to a long and lose any
 * fraction.
 */
package org.tordetra.engine.types.integer;

import java.math.BigDecimal;

import org.tordetra.engine.annotated.annotations.ParamType;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.EngineUtil;

/**
 * Whole number type. Text must be an integer literal; numbers lose their fraction.
 */
@ParamType("integer")
public class IntegerType implements Type<IntegerHolder> {

    @Override
    public String encode(IntegerHolder holder) {
        return holder.getString();
    }

    @Override
    public IntegerHolder decode(String text) {
        if (!EngineUtil.hasText(text)) {
            return new IntegerHolder(null);
        }
        // Text with a fraction fails: "2.5" or "1,0" throws NumberFormatException, though
        // NumberType would accept both.
        return new IntegerHolder(Long.parseLong(text.trim()));
    }

    @Override
    public IntegerHolder convert(Object obj) {
        if (obj == null) {
            return new IntegerHolder(null);
        }
        if (obj instanceof BigDecimal) {
            // BigDecimal.longValue drops the fraction toward zero, so -2.7 gives -2.
            return new IntegerHolder(((BigDecimal) obj).longValue());
        }
        if (obj instanceof Number) {
            // Doubles and other Numbers also truncate, so 3.9 gives 3.
            return new IntegerHolder(((Number) obj).longValue());
        }
        if (obj instanceof String) {
            return decode((String) obj);
        }
        if (obj instanceof ValueHolder) {
            // Another holder gives its own long view, which may be null; a DateHolder gives epoch
            // milliseconds.
            return new IntegerHolder(((ValueHolder) obj).getLong());
        }
        throw new IllegalArgumentException("conversion not supported for: " + obj.getClass());
    }

    @Override
    public IntegerHolder[] newArray(int size) {
        return new IntegerHolder[size];
    }
}
