/*
 * Converts script-side values to Java types. Each getter first reduces its argument with plain,
 * then hands it to the converter. plain is also the shared entry point that RhinoDate and
 * RhinoMath call before their own conversions.
 */
package pl.dormezo.hyperon.runtime.rhino;

import java.math.BigDecimal;
import java.util.Date;

import org.mozilla.javascript.Wrapper;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoParamValue;

/**
 * The "type" object of functions: converts script values, holders and results to Java types.
 */
public class RhinoType {

    /**
     * Every getter delegates to this converter after plain has run, so plain decides what the
     * converter ever sees.
     */
    private final TypeConverter type = new TypeConverter();

    public Integer getInteger(Object value) {
        return type.getInteger(plain(value));
    }

    public double getNumber(Object value) {
        return type.getNumber(plain(value));
    }

    public double getNumber(Object value, int scale) {
        return type.getNumber(plain(value), scale);
    }

    public BigDecimal getDecimal(Object value) {
        return type.getDecimal(plain(value));
    }

    public BigDecimal getDecimal(Object value, int scale) {
        return type.getDecimal(plain(value), scale);
    }

    public boolean getBoolean(Object value) {
        return type.getBoolean(plain(value));
    }

    public String getString(Object value) {
        return type.getString(plain(value));
    }

    public Date getDate(Object value) {
        return type.getDate(plain(value));
    }

    public Date getDatetime(Object value) {
        return type.getDatetime(plain(value));
    }

    /**
     * Results give their first cell; Rhino wrappers and script strings give the Java value.
     */
    static Object plain(Object value) {
        // Rhino wrappers are unwrapped first, so a wrapped RhinoParamValue is still caught by the
        // next check.
        if (value instanceof Wrapper) {
            value = ((Wrapper) value).unwrap();
        }
        // Comes before the ParamValue check, so whatever this unwrap yields can still be reduced
        // by the following steps.
        if (value instanceof RhinoParamValue) {
            value = ((RhinoParamValue) value).unwrap();
        }
        if (value instanceof ParamValue) {
            // A result is reduced to its holder, which goes to the converter unchanged.
            return ((ParamValue) value).getHolder();
        }
        // Other CharSequence types become String, so the converter always receives plain text.
        if (value instanceof CharSequence && !(value instanceof String)) {
            return value.toString();
        }
        return value;
    }
}
