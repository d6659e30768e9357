/*
 * Wraps the rows the engine built in a read-only list and answers every getter of ParamValue from
 * it. All lookups funnel into row, then the row's getHolder by position or name. After that comes
 * either value, which returns the holder's raw value, or as, which picks the holder's typed
 * getter. Out-of-range rows or columns and missing names give null instead of an exception.
 */
package org.tordetra.engine.core.output;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.tordetra.engine.core.type.ValueHolder;

/**
 * Rows of a parameter result together with the parameter's metadata.
 */
public class ParamValueImpl implements ParamValue {

    private final List<MultiValue> rows;

    private final Object metadata;

    /**
     * With no arguments the result has zero rows, so isEmpty is true and every getter returns
     * null.
     */
    public ParamValueImpl(MultiValue... rows) {
        this(rows, null);
    }

    public ParamValueImpl(MultiValue[] rows, Object metadata) {
        // Arrays.asList wraps the given array without copying it, so the list is read-only for
        // callers but still reflects later writes to that array.
        this.rows = Collections.unmodifiableList(Arrays.asList(rows));
        this.metadata = metadata;
    }

    @Override
    public MultiValue row(int rowNo) {
        // Negative or too large row numbers give null; row 2 of a two-row result is null.
        return rowNo >= 0 && rowNo < rows.size() ? rows.get(rowNo) : null;
    }

    @Override
    public MultiValue row() {
        return row(0);
    }

    @Override
    public List<MultiValue> rows() {
        return rows;
    }

    @Override
    public Iterator<MultiValue> iterator() {
        return rows.iterator();
    }

    @Override
    public ValueHolder getHolder(int rowNo, int colNo) {
        MultiValue row = row(rowNo);
        return row != null ? row.getHolder(colNo) : null;
    }

    @Override
    public <T> T get(int rowNo, int colNo) {
        // The raw value is cast unchecked to whatever T the caller expects; a mismatch surfaces as
        // ClassCastException at the caller's assignment.
        return value(getHolder(rowNo, colNo));
    }

    @Override
    public <T> T get(int rowNo, int colNo, Class<T> clazz) {
        return as(getHolder(rowNo, colNo), clazz);
    }

    @Override
    public ValueHolder getHolder(int rowNo, String name) {
        MultiValue row = row(rowNo);
        return row != null ? row.getHolder(name) : null;
    }

    @Override
    public <T> T get(int rowNo, String name) {
        return value(getHolder(rowNo, name));
    }

    @Override
    public <T> T get(int rowNo, String name, Class<T> clazz) {
        return as(getHolder(rowNo, name), clazz);
    }

    @Override
    public ValueHolder getHolder(int colNo) {
        return getHolder(0, colNo);
    }

    @Override
    public <T> T get(int colNo) {
        return get(0, colNo);
    }

    @Override
    public <T> T get(int colNo, Class<T> clazz) {
        return get(0, colNo, clazz);
    }

    @Override
    public ValueHolder getHolder(String name) {
        return getHolder(0, name);
    }

    @Override
    public <T> T get(String name) {
        return get(0, name);
    }

    @Override
    public <T> T get(String name, Class<T> clazz) {
        return get(0, name, clazz);
    }

    @Override
    public String getString(String name) {
        return as(getHolder(name), String.class);
    }

    @Override
    public BigDecimal getBigDecimal(String name) {
        return as(getHolder(name), BigDecimal.class);
    }

    @Override
    public Date getDate(String name) {
        return as(getHolder(name), Date.class);
    }

    @Override
    public Date getDatetime(String name) {
        // Goes to the holder's getDatetime rather than through as, so null handling for a present
        // holder is left to that getter.
        ValueHolder h = getHolder(name);
        return h != null ? h.getDatetime() : null;
    }

    @Override
    public Integer getInteger(String name) {
        return as(getHolder(name), Integer.class);
    }

    @Override
    public Long getLong(String name) {
        return as(getHolder(name), Long.class);
    }

    @Override
    public Boolean getBoolean(String name) {
        return as(getHolder(name), Boolean.class);
    }

    @Override
    public <T extends Enum<T>> T getEnum(String name, Class<T> enumClass) {
        // Uses the text form of the cell, so an enum constant is found by its name as stored.
        return toEnum(getString(name), enumClass);
    }

    @Override
    public ValueHolder getHolder() {
        return getHolder(0, 0);
    }

    @Override
    public <T> T get() {
        return value(getHolder());
    }

    @Override
    public <T> T get(Class<T> clazz) {
        return as(getHolder(), clazz);
    }

    @Override
    public String getString() {
        return as(getHolder(), String.class);
    }

    @Override
    public BigDecimal getBigDecimal() {
        return as(getHolder(), BigDecimal.class);
    }

    @Override
    public Date getDate() {
        return as(getHolder(), Date.class);
    }

    @Override
    public Date getDatetime() {
        ValueHolder h = getHolder();
        return h != null ? h.getDatetime() : null;
    }

    @Override
    public Integer getInteger() {
        return as(getHolder(), Integer.class);
    }

    @Override
    public Long getLong() {
        return as(getHolder(), Long.class);
    }

    @Override
    public <T extends Enum<T>> T getEnum(Class<T> enumClass) {
        return toEnum(getString(), enumClass);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public Object getMetadata() {
        return metadata;
    }

    @Override
    public Boolean getBoolean() {
        return as(getHolder(), Boolean.class);
    }

    @Override
    public boolean isEmpty() {
        return rows.isEmpty();
    }

    @Override
    public boolean isBlank() {
        ValueHolder h = getHolder();
        // True when there is no first cell at all, which includes a result with zero rows.
        return h == null || h.isBlank();
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(ValueHolder holder) {
        return holder != null ? (T) holder.getValue() : null;
    }

    /**
     * Reads the holder through the getter of the requested class; other classes get the raw value.
     */
    @SuppressWarnings("unchecked")
    private static <T> T as(ValueHolder h, Class<T> clazz) {
        // A missing holder and a holder whose isNull is true both give null before any typed
        // getter runs.
        if (h == null || h.isNull()) {
            return null;
        }
        Object result;
        // Class identity, not assignability, picks the getter, so subclasses and primitive classes
        // such as int.class fall through to the cast.
        if (clazz == String.class) {
            result = h.getString();
        } else if (clazz == BigDecimal.class) {
            result = h.getBigDecimal();
        } else if (clazz == Integer.class) {
            result = h.getInteger();
        } else if (clazz == Long.class) {
            result = h.getLong();
        } else if (clazz == Double.class) {
            result = h.getDouble();
        } else if (clazz == Boolean.class) {
            result = h.getBoolean();
        } else if (clazz == Date.class) {
            result = h.getDate();
        } else {
            // Class.cast throws ClassCastException when the raw value is not an instance of the
            // class.
            result = clazz.cast(h.getValue());
        }
        return (T) result;
    }

    private static <T extends Enum<T>> T toEnum(String text, Class<T> enumClass) {
        // Blank text gives null; other text is trimmed first, so " RED " finds RED, and a name the
        // enum lacks makes Enum.valueOf throw IllegalArgumentException.
        return text == null || text.trim().isEmpty() ? null : Enum.valueOf(enumClass, text.trim());
    }

    @Override
    public String toString() {
        // Prints as "ParamValue" followed by the list of rows, each row showing its holders.
        return "ParamValue" + rows;
    }
}
