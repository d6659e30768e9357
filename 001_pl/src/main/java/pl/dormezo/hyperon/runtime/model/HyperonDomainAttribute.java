/*
 * Wraps one MpDomainAttributeDto together with the domain object that owns it and the provider
 * that computes its value. Metadata getters simply read from the DTO. Value access goes through
 * getValue, which hands the attribute, the context and any array indexes to the
 * AttributeValueProvider and times the call in the domain profiler. Every typed getter reaches the
 * value through holder, which calls getValue with no indexes and then converts the resulting
 * ValueHolder with a shared TypeConverter.
 */
package pl.dormezo.hyperon.runtime.model;

import java.math.BigDecimal;
import java.util.Date;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.domain.AttributeValueProvider;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.profiler.attribute.AttributeKey;
import pl.dormezo.hyperon.runtime.profiler.engine.AttributeEngineProfiler;

public class HyperonDomainAttribute {
    /**
     * One converter instance is shared by every attribute, since it is static.
     */
    private static final TypeConverter type = new TypeConverter();
    private static final AttributeEngineProfiler DOMAIN_PROFILER = AttributeEngineProfiler.DOMAIN;
    private final MpDomainAttributeDto attribute;
    private final HyperonDomainObject object;
    private final AttributeValueProvider valueProvider;

    public HyperonDomainAttribute(MpDomainAttributeDto attribute, HyperonDomainObject object,
            AttributeValueProvider valueProvider) {
        this.attribute = attribute;
        this.object = object;
        this.valueProvider = valueProvider;
    }

    public int getId() {
        return attribute.getId();
    }

    public String getCode() {
        return attribute.getCode();
    }

    public String getName() {
        return attribute.getName();
    }

    public String getRawValue() {
        return attribute.getRawValue();
    }

    public MpDomainAttributeDto.RawType getRawType() {
        return attribute.getRawType();
    }

    public HyperonDomainObjectType getDomainType() {
        return attribute.getDomainType();
    }

    public HyperonDomainObject getDomainObject() {
        return object;
    }

    public int getDomainObjectId() {
        return attribute.getDomainObjectId();
    }

    public String getType() {
        return attribute.getType();
    }

    public ParamValue getValue(ParamContext context, Object... arrayIndexes) {
        // The start time is taken before the provider runs, and the finally block records the
        // measure even when the provider throws. The profiler key is the owning object's path plus
        // this attribute's code. Timing uses wall-clock milliseconds, so calls shorter than a
        // millisecond record a duration of zero.
        final long startTime = System.currentTimeMillis();
        try {
            return valueProvider.getValue(this, context, arrayIndexes);
        } finally {
            DOMAIN_PROFILER
                    .addInvokeMeasure(new AttributeKey(object.getPath(), attribute.getCode()), startTime, System.currentTimeMillis());
        }
    }

    /**
     * Nothing is cached here: each typed getter asks the provider again, and each call adds its
     * own profiler entry.
     */
    public String getString(HyperonContext ctx) {
        return type.getString(holder(ctx));
    }

    public BigDecimal getDecimal(HyperonContext ctx) {
        return type.getDecimal(holder(ctx));
    }

    public double getNumber(HyperonContext ctx) {
        return type.getNumber(holder(ctx));
    }

    public Integer getInteger(HyperonContext ctx) {
        return type.getInteger(holder(ctx));
    }

    public Long getLong(HyperonContext ctx) {
        return type.getLong(holder(ctx));
    }

    public Date getDate(HyperonContext ctx) {
        return type.getDate(holder(ctx));
    }

    /**
     * Returns the boxed Boolean from the boolean holder, while booleanValue below unwraps the same
     * holder to a primitive.
     */
    public Boolean getBoolean(HyperonContext ctx) {
        return type.toBooleanHolder(holder(ctx)).getBoolean();
    }

    public ValueHolder getHolder(HyperonContext ctx) {
        return holder(ctx);
    }

    /**
     * Gives the same result as getNumber, since both read the number from the same holder.
     */
    public double doubleValue(HyperonContext ctx) {
        return type.getNumber(holder(ctx));
    }

    /**
     * intValue and longValue convert through an integer holder, whereas getInteger and getLong use
     * the converter's direct getters.
     */
    public int intValue(HyperonContext ctx) {
        return type.toIntegerHolder(holder(ctx)).intValue();
    }

    public long longValue(HyperonContext ctx) {
        return type.toIntegerHolder(holder(ctx)).longValue();
    }

    public boolean booleanValue(HyperonContext ctx) {
        return type.toBooleanHolder(holder(ctx)).booleanValue();
    }

    public MpDomainAttributeDto getAttribute() {
        return attribute;
    }

    public AttributeValueProvider getValueProvider() {
        return valueProvider;
    }


    /**
     * Passing ctx where a ParamContext is expected means HyperonContext must be assignable to
     * ParamContext; the varargs are left empty, so no array indexes reach the provider.
     */
    private ValueHolder holder(HyperonContext ctx) {
        return getValue(ctx).getHolder();
    }

    @Override
    public String toString() {
        // Shows the DTO's raw value rather than a computed one, so printing never calls the
        // provider or the profiler.
        return "HypDomainAttr[" + attribute.getCode() + ": " + attribute.getRawValue() + ']';
    }

}
