/*
 * A singleton of decimal helpers for scripts. Inputs pass through RhinoType.plain and the
 * converter to become BigDecimal before any rounding or comparison.
 */
package pl.dormezo.hyperon.runtime.rhino;

import java.math.BigDecimal;
import java.math.RoundingMode;

import pl.dormezo.hyperon.runtime.helper.TypeConverter;

/**
 * The "math" object of functions: decimal arithmetic on script numbers.
 */
public final class RhinoMath {

    public static final RhinoMath INSTANCE = new RhinoMath();

    private final TypeConverter type = new TypeConverter();

    private RhinoMath() {
    }

    /**
     * Rounds half up to the scale, e.g. round(2.345, 2) = 2.35.
     */
    public BigDecimal round(Object value, int scale) {
        BigDecimal d = type.getDecimal(RhinoType.plain(value));
        // A null conversion result gives null instead of an exception.
        return d != null ? d.setScale(scale, RoundingMode.HALF_UP) : null;
    }

    public BigDecimal max(Object a, Object b) {
        BigDecimal x = type.getDecimal(RhinoType.plain(a));
        BigDecimal y = type.getDecimal(RhinoType.plain(b));
        // A null argument counts as missing, so the other one is returned, and a tie returns the
        // first argument. For example, max(3, null) is 3, and max(2, 2) returns a.
        return y == null || (x != null && x.compareTo(y) >= 0) ? x : y;
    }

    public BigDecimal min(Object a, Object b) {
        BigDecimal x = type.getDecimal(RhinoType.plain(a));
        BigDecimal y = type.getDecimal(RhinoType.plain(b));
        // Same null and tie rules as max, with the comparison reversed.
        return y == null || (x != null && x.compareTo(y) <= 0) ? x : y;
    }
}
