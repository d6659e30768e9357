/*
 * Wraps one domain attribute together with a context so script code can read its value as a raw
 * ParamValue, as a RhinoParamValue wrapper, or converted to String, double, BigDecimal, Integer,
 * Date or boolean by a shared TypeConverter. Each no-argument getter forwards to its context
 * overload with the context stored at construction. Every typed getter goes through value(ctx),
 * which unwraps the holder of the ParamValue that getParamValue(ctx) resolves. A null attribute
 * resolves to a shared empty ParamValue instead of a lookup.
 */
package pl.dormezo.hyperon.runtime.rhino.domain;

import java.math.BigDecimal;
import java.util.Date;

import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.core.EmptyParamValue;
import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoEmptyValue;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoParamValue;

public class RhinoDomainAttribute {

    /**
     * Substituted for a null construction context, so the no-argument getters never pass null on
     * to the attribute.
     */
    private static final HyperonContext EMPTY_CTX = new HyperonContext();
    private static final EmptyParamValue EMPTY_PV = new EmptyParamValue();
    private static final RhinoEmptyValue EMPTY_RPV = new RhinoEmptyValue();
    /**
     * A single converter instance is used by every RhinoDomainAttribute for all typed conversions.
     */
    private static TypeConverter type = new TypeConverter();
    private final HyperonDomainAttribute attr;
    private final HyperonContext ctx;

    public RhinoDomainAttribute(HyperonDomainAttribute attr, HyperonContext ctx) {
        this.attr = attr;
        // Only the context is null-checked; attr may stay null and is handled in getParamValue and
        // toString.
        this.ctx = notnull(ctx);
    }

    public RhinoParamValue getValue(HyperonContext ctx) {
        ParamValue pv = getParamValue(ctx);
        // A null ParamValue is mapped to the shared empty wrapper rather than being wrapped
        // itself.
        return pv != null ? new RhinoParamValue(pv) : EMPTY_RPV;
    }

    public RhinoParamValue getValue() {
        return getValue(ctx);
    }

    public String getString(HyperonContext ctx) {
        return type.getString(value(ctx));
    }

    public String getString() {
        return getString(ctx);
    }

    public double getNumber(HyperonContext ctx) {
        return type.getNumber(value(ctx));
    }

    public double getNumber() {
        return getNumber(ctx);
    }

    public BigDecimal getDecimal(HyperonContext ctx) {
        return type.getDecimal(value(ctx));
    }

    public BigDecimal getDecimal() {
        return getDecimal(ctx);
    }

    public Integer getInteger(HyperonContext ctx) {
        return type.getInteger(value(ctx));
    }

    public Integer getInteger() {
        return getInteger(ctx);
    }

    public Date getDate(HyperonContext ctx) {
        return type.getDate(value(ctx));
    }

    public Date getDate() {
        return getDate(ctx);
    }

    public boolean getBoolean(HyperonContext ctx) {
        return type.getBoolean(value(ctx));
    }

    public boolean getBoolean() {
        return getBoolean(ctx);
    }

    public Object value(HyperonContext ctx) {
        ValueHolder holder = getParamValue(ctx).getHolder();
        // A missing holder gives a raw value of null, and that null is what the TypeConverter
        // receives.
        return holder != null ? holder.getValue() : null;
    }

    public ParamValue getParamValue(HyperonContext ctx) {
        // The supplied context is used for this read only; the stored context is not replaced.
        return attr != null ? attr.getValue(ctx) : EMPTY_PV;
    }

    public ParamValue getParamValue() {
        return getParamValue(ctx);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RhinoDomainAttribute[");
        if (attr != null) {
            // Prints code=rawValue, so a null attribute yields just "RhinoDomainAttribute[]".
            sb.append(attr.getCode()).append('=').append(attr.getRawValue());
        }
        sb.append(']');
        return sb.toString();
    }

    private HyperonContext notnull(HyperonContext ctx) {
        return ctx != null ? ctx : EMPTY_CTX;
    }
}
