/*
 * Holds one result row as an array of holders with an optional parallel array of level names.
 * Cells can be read by position or by name, and both lookups return null instead of failing.
 */
package org.tordetra.engine.core.output;

import java.util.Arrays;

import org.tordetra.engine.core.type.ValueHolder;

/**
 * One result row: the holders of the output levels, optionally with their level names.
 */
public class MultiValue {

    private final ValueHolder[] holders;

    /**
     * Null when built with holders only; then every name lookup returns -1 or null.
     */
    private final String[] names;

    public MultiValue(ValueHolder... holders) {
        this(holders, null);
    }

    /**
     * Both arrays are kept as passed, not copied; getHolders hands back the same array.
     */
    public MultiValue(ValueHolder[] holders, String[] names) {
        this.holders = holders;
        this.names = names;
    }

    public int size() {
        return holders.length;
    }

    /**
     * Null for a column past the row's end.
     */
    public ValueHolder getHolder(int colNo) {
        return colNo >= 0 && colNo < holders.length ? holders[colNo] : null;
    }

    /**
     * Null when the row has no column of that name.
     */
    public ValueHolder getHolder(String name) {
        int ix = indexOf(name);
        return ix >= 0 ? holders[ix] : null;
    }

    public int indexOf(String name) {
        if (names != null) {
            // Returns the first matching position, so a repeated name resolves to its earliest
            // column.
            for (int i = 0; i < names.length; i++) {
                if (names[i] != null && names[i].equals(name)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public ValueHolder[] getHolders() {
        return holders;
    }

    public String[] getNames() {
        return names;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MultiValue)) {
            return false;
        }
        // Names do not take part: two rows with equal holders are equal whatever their names.
        return Arrays.equals(holders, ((MultiValue) o).holders);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(holders);
    }

    @Override
    public String toString() {
        return Arrays.toString(holders);
    }
}
