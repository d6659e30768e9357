/*
 * Maps string parameter values between text and StringHolder, and converts any object to text,
 * writing decimal numbers in plain notation instead of exponent form.
 */
package org.tordetra.engine.types.string;

import java.math.BigDecimal;

import org.tordetra.engine.annotated.annotations.ParamType;
import org.tordetra.engine.core.type.Type;

/**
 * Text type. Numbers convert to plain notation, other objects to their own text.
 */
@ParamType("string")
public class StringType implements Type<StringHolder> {

    @Override
    public String encode(StringHolder holder) {
        return holder.getString();
    }

    @Override
    public StringHolder decode(String text) {
        return new StringHolder(text);
    }

    @Override
    public StringHolder convert(Object obj) {
        if (obj == null) {
            // A null input still yields a holder, one that wraps null, not a null result.
            return new StringHolder(null);
        }
        if (obj instanceof BigDecimal) {
            return new StringHolder(((BigDecimal) obj).toPlainString());
        }
        // Finite Double and Float values go through BigDecimal so that, for example, 1.0E10 prints
        // as 10000000000. NaN and infinities skip this step because BigDecimal cannot parse them,
        // and fall through to toString.
        if ((obj instanceof Double || obj instanceof Float) && !Double.isNaN(((Number) obj).doubleValue())
                && !Double.isInfinite(((Number) obj).doubleValue())) {
            return new StringHolder(new BigDecimal(obj.toString()).toPlainString());
        }
        return new StringHolder(obj.toString());
    }

    @Override
    public StringHolder[] newArray(int size) {
        return new StringHolder[size];
    }
}
