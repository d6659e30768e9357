/*
 * Settles every null case itself, so subclasses' compareValues only ever receives two present
 * cells.
 */
package pl.dormezo.hyperon.runtime.sorter.comparator;

import java.util.Comparator;

import org.tordetra.engine.core.type.ValueHolder;

/**
 * Compares result cells; missing and null cells sort first.
 */
public abstract class MatrixCellComparator implements Comparator<ValueHolder> {

    @Override
    public int compare(ValueHolder v1, ValueHolder v2) {
        boolean null1 = v1 == null || v1.isNull();
        boolean null2 = v2 == null || v2.isNull();
        if (null1 || null2) {
            // A Java null and a holder whose isNull is true count alike. Two nulls give 0, a null
            // only on the left gives -1, and a null only on the right gives 1.
            return null1 ? (null2 ? 0 : -1) : 1;
        }
        return compareValues(v1, v2);
    }

    protected abstract int compareValues(ValueHolder v1, ValueHolder v2);
}
