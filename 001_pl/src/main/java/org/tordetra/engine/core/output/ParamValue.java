/*
 * Describes read access to a parameter result as rows of MultiValue. Holders or values are
 * addressed by row and column number or by name; the overloads without a row read row 0, and those
 * without a column read column 0 of row 0. Typed getters such as getString or getInteger return
 * the cell converted to that class.
 */
package org.tordetra.engine.core.output;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.tordetra.engine.core.type.ValueHolder;

/**
 * Result of a parameter: its matching rows. The getters without a row number read the first row.
 */
public interface ParamValue extends Iterable<MultiValue> {

    MultiValue row(int rowNo);

    MultiValue row();

    List<MultiValue> rows();

    ValueHolder getHolder(int rowNo, int colNo);

    <T> T get(int rowNo, int colNo);

    <T> T get(int rowNo, int colNo, Class<T> clazz);

    ValueHolder getHolder(int rowNo, String name);

    <T> T get(int rowNo, String name);

    <T> T get(int rowNo, String name, Class<T> clazz);

    ValueHolder getHolder(int colNo);

    <T> T get(int colNo);

    <T> T get(int colNo, Class<T> clazz);

    ValueHolder getHolder(String name);

    <T> T get(String name);

    <T> T get(String name, Class<T> clazz);

    String getString(String name);

    BigDecimal getBigDecimal(String name);

    Date getDate(String name);

    Date getDatetime(String name);

    Integer getInteger(String name);

    Long getLong(String name);

    Boolean getBoolean(String name);

    <T extends Enum<T>> T getEnum(String name, Class<T> enumClass);

    /**
     * Reads column 0 of row 0, the cell the other no-argument getters address.
     */
    ValueHolder getHolder();

    <T> T get();

    <T> T get(Class<T> clazz);

    String getString();

    BigDecimal getBigDecimal();

    Date getDate();

    Date getDatetime();

    Integer getInteger();

    Long getLong();

    <T extends Enum<T>> T getEnum(Class<T> enumClass);

    int size();

    Object getMetadata();

    Boolean getBoolean();

    boolean isEmpty();

    boolean isBlank();
}
