/*
 * Wraps an engine parameter result for scripts. Getters without a column read value.getHolder(),
 * and those given a name read value.getHolder(column). Each passes the holder to a shared
 * TypeConverter for the Java type asked for. row and rows wrap engine rows in RhinoMultiValue, so
 * scripts work with the same row type both ways.
 */
package pl.dormezo.hyperon.runtime.rhino.value;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.helper.TypeConverter;

/**
 * Parameter result as scripts see it. The getters without a column read the first column of the
 * first row; a result without rows reads as null.
 */
public class RhinoParamValue {

    private static final TypeConverter type = new TypeConverter();

    private final ParamValue value;

    public RhinoParamValue(ParamValue value) {
        this.value = value;
    }

    public ParamValue unwrap() {
        return value;
    }

    public int size() {
        return value.size();
    }

    public boolean isEmpty() {
        return value.isEmpty();
    }

    public RhinoMultiValue row(int rowNo) {
        MultiValue row = value.row(rowNo);
        // When the engine gives no row for this number, scripts get null rather than a wrapper
        // around null.
        return row != null ? new RhinoMultiValue(row) : null;
    }

    public List<RhinoMultiValue> rows() {
        // Each call builds a new list of new wrappers, so adding or removing entries in it does
        // not touch the underlying result.
        List<RhinoMultiValue> rows = new ArrayList<>(value.size());
        for (MultiValue row : value.rows()) {
            rows.add(new RhinoMultiValue(row));
        }
        return rows;
    }

    public String getString() {
        return type.getString(value.getHolder());
    }

    public String getString(String column) {
        return type.getString(value.getHolder(column));
    }

    public double getNumber() {
        return type.getNumber(value.getHolder());
    }

    public double getNumber(String column) {
        return type.getNumber(value.getHolder(column));
    }

    public BigDecimal getDecimal() {
        return type.getDecimal(value.getHolder());
    }

    public BigDecimal getDecimal(String column) {
        return type.getDecimal(value.getHolder(column));
    }

    public Integer getInteger() {
        return type.getInteger(value.getHolder());
    }

    public Integer getInteger(String column) {
        return type.getInteger(value.getHolder(column));
    }

    public boolean getBoolean() {
        return type.getBoolean(value.getHolder());
    }

    public Date getDate() {
        return type.getDate(value.getHolder());
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
