package org.tordetra.engine.core.type;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Wrapper to hold typed value for a parameter. Different types wraps different
 * object. For details on holder implementation see class type documentation.
 * <p>
 * To obtain type within any version of holder use appropriate getter
 * or cast Object from {@link #getValue()} method to appropriate type
 * (appropriate for given holder object type).
 */
public interface ValueHolder extends Comparable<ValueHolder> {

    /**
     * (Internal method)
     *
     * @return holder associated object
     */
    Object getValue();

    /**
     * Checks if this holder has null content.
     *
     * @return true if this holder has null content
     */
    boolean isNull();

    /**
     * Checks if this holder has not null content.
     *
     * @return true if this holder has not null content
     */
    boolean isNotNull();

    /**
     * Checks if this holder has null or blank string content. Blank strings are empty ones,
     * or containing only whitespace characters.
     *
     * @return true if this holder has null blank content
     */
    boolean isBlank();

    /**
     * Flag indicating this object can be compared with given object.
     *
     * @return true if holder is comparable
     */
    boolean isComparable();

    /**
     * Returns holder content as String.
     *
     * @return this holder content as String
     */
    String getString();

    /**
     * Casting operation to int value.
     *
     * @return holder object as int value
     */
    int intValue();

    /**
     * Casting operation to long value.
     *
     * @return holder object as long value
     */
    long longValue();

    /**
     * Casting operation to double value.
     *
     * @return holder object as double value
     */
    double doubleValue();

    /**
     * Casting operation to boolean.
     *
     * @return holder object as boolean
     */
    boolean booleanValue();

    /**
     * Casting operation to Integer object.
     *
     * @return holder object as Integer object
     */
    Integer getInteger();

    /**
     * Casting operation to Long object.
     *
     * @return holder object as Long object
     */
    Long getLong();

    /**
     * Casting operation to Double object.
     *
     * @return holder object as Double object
     */
    Double getDouble();

    /**
     * Casting operation to Boolean object.
     *
     * @return holder object as Booleen object
     */
    Boolean getBoolean();

    /**
     * Casting operation to BigDecimal.
     *
     * @return holder object as BigDecimal object
     */
    BigDecimal getBigDecimal();

    /**
     * Casting operation to Date. Date consists month, day and year only.
     *
     * @return holder object as Date
     */
    Date getDate();

    /**
     * Casting operation to Date. Timestamp consists also time (hours, minutes, ...)
     *
     * @return holder object as Date
     */
    Date getDatetime();
}
