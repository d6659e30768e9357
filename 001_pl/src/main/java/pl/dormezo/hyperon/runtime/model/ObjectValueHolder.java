/*
 * Adapts an arbitrary object to the engine's value-holder interface. Each typed accessor hands the
 * wrapped value to one TypeConverter, either directly or through a typed holder it returns.
 */
package pl.dormezo.hyperon.runtime.model;

import java.math.BigDecimal;
import java.util.Date;

import org.tordetra.engine.core.type.AbstractValueHolder;

import pl.dormezo.hyperon.runtime.helper.TypeConverter;

/**
 * ValueHolder for objects which implements property method based on <code>TypeConverter</code> class.
 *
 */
public class ObjectValueHolder extends AbstractValueHolder {

    /**
     * One converter instance is shared by every holder.
     */
    private static final TypeConverter type = new TypeConverter();

    private final Object value;

    /**
     * Instantiates a new ObjectValueHolder.
     *
     * @param value
     *            the value to be encapsulated
     */
    public ObjectValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean isComparable() {
        // Checks only the runtime type; a null value is not comparable.
        return value instanceof Comparable<?>;
    }

    @Override
    public int intValue() {
        // intValue and longValue both convert through the integer holder, while getInteger and
        // getLong call the converter directly.
        return type.toIntegerHolder(value).intValue();
    }

    @Override
    public long longValue() {
        return type.toIntegerHolder(value).longValue();
    }

    @Override
    public double doubleValue() {
        return type.toNumberHolder(value).doubleValue();
    }

    @Override
    public Integer getInteger() {
        return type.getInteger(value);
    }

    @Override
    public Long getLong() {
        return type.getLong(value);
    }

    @Override
    public Double getDouble() {
        return type.toNumberHolder(value).getDouble();
    }

    @Override
    public Boolean getBoolean() {
        // getBoolean goes through a boolean holder and can return a Boolean object, while
        // booleanValue asks the converter for a primitive.
        return type.toBooleanHolder(value).getBoolean();
    }

    @Override
    public boolean booleanValue() {
        return type.getBoolean(value);
    }

    @Override
    public BigDecimal getBigDecimal() {
        return type.getDecimal(value);
    }

    @Override
    public Date getDate() {
        return type.getDate(value);
    }

    @Override
    public String getString() {
        return type.getString(value);
    }
}
