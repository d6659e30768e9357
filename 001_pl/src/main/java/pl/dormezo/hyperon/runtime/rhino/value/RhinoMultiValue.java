/*
 * Wraps one engine result row for scripts. Each getter looks up the cell holder by column index or
 * by output level name and passes it to a shared TypeConverter, which turns it into a String,
 * double or BigDecimal. raw() hands back the wrapped engine row for code that needs it.
 */
package pl.dormezo.hyperon.runtime.rhino.value;

import java.math.BigDecimal;

import org.tordetra.engine.core.output.MultiValue;

import pl.dormezo.hyperon.runtime.helper.TypeConverter;

/**
 * One result row as scripts see it; columns by index or output level name.
 */
public class RhinoMultiValue {

    private static final TypeConverter type = new TypeConverter();

    private final MultiValue row;

    public RhinoMultiValue(MultiValue row) {
        this.row = row;
    }

    public MultiValue raw() {
        return row;
    }

    public String getString(int col) {
        return type.getString(row.getHolder(col));
    }

    public String getString(String col) {
        return type.getString(row.getHolder(col));
    }

    public double getNumber(int col) {
        return type.getNumber(row.getHolder(col));
    }

    public double getNumber(String col) {
        return type.getNumber(row.getHolder(col));
    }

    public BigDecimal getDecimal(String col) {
        return type.getDecimal(row.getHolder(col));
    }

    @Override
    public String toString() {
        return String.valueOf(row);
    }
}
