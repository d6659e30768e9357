/*
 * Compares two non-null cells with the holder's own compareTo, except for text when case is
 * ignored.
 */
package pl.dormezo.hyperon.runtime.sorter.comparator;

import org.tordetra.engine.core.type.ValueHolder;

/**
 * Compares cells by their values; text may be compared ignoring case.
 */
public class StandardComparator extends MatrixCellComparator {

    private final boolean ignoreCase;

    public StandardComparator(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    @Override
    protected int compareValues(ValueHolder v1, ValueHolder v2) {
        // Case is folded only when both raw values are Strings. Mixed types, or ignoreCase off,
        // fall to ValueHolder.compareTo, so "abc" and "ABC" tie only in the first case.
        if (ignoreCase && v1.getValue() instanceof String && v2.getValue() instanceof String) {
            return ((String) v1.getValue()).compareToIgnoreCase((String) v2.getValue());
        }
        return v1.compareTo(v2);
    }
}
