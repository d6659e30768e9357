/*
 * Stands for a parameter value with no rows. Every lookup by row, column or name returns null,
 * size is 0, and both isEmpty and isBlank are true. rows and iterator share one static empty list.
 * The class keeps no per-instance state, so any number of callers can use the same instance.
 */
package pl.dormezo.hyperon.runtime.core;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.ValueHolder;

public class EmptyParamValue implements ParamValue {

    /**
     * Collections.emptyList is immutable, so adding to the list from rows throws
     * UnsupportedOperationException.
     */
    private static final List<MultiValue> ROWS = Collections.emptyList();

    @Override
    public MultiValue row(int rowNo) {
        // Returns null for any row number, even a negative one, instead of throwing, so callers
        // must check for null.
        return null;
    }

    @Override
    public MultiValue row() {
        return null;
    }

    @Override
    public List<MultiValue> rows() {
        return ROWS;
    }

    @Override
    public ValueHolder getHolder(int rowNo, int colNo) {
        // Returns null rather than an empty holder, so chaining a getter onto the result throws
        // NullPointerException.
        return null;
    }

    @Override
    public <T> T get(int rowNo, int colNo) {
        // Null is returned whatever type T the caller expects.
        return null;
    }

    @Override
    public <T> T get(int rowNo, int colNo, Class<T> clazz) {
        return null;
    }

    @Override
    public ValueHolder getHolder(int rowNo, String name) {
        return null;
    }

    @Override
    public <T> T get(int rowNo, String name) {
        return null;
    }

    @Override
    public <T> T get(int rowNo, String name, Class<T> clazz) {
        return null;
    }

    @Override
    public ValueHolder getHolder(int colNo) {
        return null;
    }

    @Override
    public <T> T get(int colNo) {
        return null;
    }

    @Override
    public <T> T get(int colNo, Class<T> clazz) {
        return null;
    }

    @Override
    public ValueHolder getHolder(String name) {
        return null;
    }

    @Override
    public <T> T get(String name) {
        return null;
    }

    @Override
    public <T> T get(String name, Class<T> clazz) {
        return null;
    }

    @Override
    public String getString(String name) {
        return null;
    }

    @Override
    public BigDecimal getBigDecimal(String name) {
        return null;
    }

    @Override
    public Date getDate(String name) {
        return null;
    }

    @Override
    public Date getDatetime(String name) {
        return null;
    }

    @Override
    public Integer getInteger(String name) {
        // The result is a boxed null; unboxing it to int throws NullPointerException.
        return null;
    }

    @Override
    public Long getLong(String name) {
        return null;
    }

    @Override
    public Boolean getBoolean(String name) {
        // Null, not false; unboxing it to boolean throws NullPointerException.
        return null;
    }

    @Override
    public <T extends Enum<T>> T getEnum(String name, Class<T> enumClass) {
        return null;
    }

    @Override
    public ValueHolder getHolder() {
        return null;
    }

    @Override
    public <T> T get() {
        return null;
    }

    @Override
    public <T> T get(Class<T> clazz) {
        return null;
    }

    @Override
    public String getString() {
        return null;
    }

    @Override
    public BigDecimal getBigDecimal() {
        return null;
    }

    @Override
    public Date getDate() {
        return null;
    }

    @Override
    public Date getDatetime() {
        return null;
    }

    @Override
    public Integer getInteger() {
        return null;
    }

    @Override
    public Long getLong() {
        return null;
    }

    @Override
    public <T extends Enum<T>> T getEnum(Class<T> enumClass) {
        return null;
    }

    @Override
    public int size() {
        // Zero agrees with the empty list from rows.
        return 0;
    }

    @Override
    public Object getMetadata() {
        return null;
    }

    @Override
    public Boolean getBoolean() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        // Both isEmpty and isBlank are true for this value.
        return true;
    }

    @Override
    public boolean isBlank() {
        return true;
    }

    @Override
    public Iterator<MultiValue> iterator() {
        // The iterator yields nothing, so a for-each loop over this value runs zero times.
        return ROWS.iterator();
    }
}
