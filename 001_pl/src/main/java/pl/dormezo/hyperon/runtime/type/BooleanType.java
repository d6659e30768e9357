/*
 * Engine type for logical values. decode looks up the trimmed, lower-cased text in the TRUE and
 * FALSE word sets, and blank text gives an empty holder. convert maps Java values directly and
 * passes anything that is not a Boolean, Number or ValueHolder to decode through toString.
 */
package pl.dormezo.hyperon.runtime.type;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.tordetra.engine.annotated.annotations.ParamType;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.bool.BooleanHolder;
import org.tordetra.engine.util.EngineUtil;

/**
 * Logical type. Reads true/false, 1/0, yes/no, y/n and t/f in any case; numbers are true when not
 * zero. Other text is refused.
 */
@ParamType("boolean")
public class BooleanType implements Type<BooleanHolder> {

    private static final Set<String> TRUE = new HashSet<>(Arrays.asList("true", "1", "yes", "y", "t"));

    private static final Set<String> FALSE = new HashSet<>(Arrays.asList("false", "0", "no", "n", "f"));

    @Override
    public String encode(BooleanHolder holder) {
        return holder.getString();
    }

    @Override
    public BooleanHolder decode(String text) {
        if (!EngineUtil.hasText(text)) {
            return new BooleanHolder(null);
        }
        // Case and outer spaces are ignored, so " YES " reads as true. "2" is in neither set and
        // is refused, unlike the Number 2 in convert.
        String t = text.trim().toLowerCase();
        if (TRUE.contains(t)) {
            return new BooleanHolder(Boolean.TRUE);
        }
        if (FALSE.contains(t)) {
            return new BooleanHolder(Boolean.FALSE);
        }
        throw new IllegalArgumentException("not a boolean: " + text);
    }

    @Override
    public BooleanHolder convert(Object obj) {
        if (obj == null) {
            return new BooleanHolder(null);
        }
        if (obj instanceof Boolean) {
            return new BooleanHolder((Boolean) obj);
        }
        if (obj instanceof Number) {
            // Compared as a double, so 0 and 0.0 give false while 0.5 and -2 give true.
            return new BooleanHolder(((Number) obj).doubleValue() != 0d);
        }
        if (obj instanceof ValueHolder) {
            // Converts the inner holder's raw value again, so a holder holding null yields an
            // empty BooleanHolder.
            return convert(((ValueHolder) obj).getValue());
        }
        return decode(obj.toString());
    }

    @Override
    public BooleanHolder[] newArray(int size) {
        return new BooleanHolder[size];
    }
}
