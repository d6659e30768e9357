/*
 * Sorts the rows of a ParamValue in memory and returns a new ParamValueImpl holding the sorted
 * rows and the original metadata. The row comparator walks the configured sort columns in order
 * and picks one cell comparator per column by fixed priority: text, then locale, then ignore-case,
 * then standard. The first non-zero result decides the order and is negated unless the column
 * order is ASC. Cell comparators are shared static instances, and locale comparators are cached
 * per language code.
 */
package pl.dormezo.hyperon.runtime.sorter;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.output.ParamValueImpl;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.sorter.comparator.AlphanumericComparator;
import pl.dormezo.hyperon.runtime.sorter.comparator.LocaleComparator;
import pl.dormezo.hyperon.runtime.sorter.comparator.MatrixCellComparator;
import pl.dormezo.hyperon.runtime.sorter.comparator.StandardComparator;

/**
 * Sorts parameter entry values in memory.
 */
public class ParamSorter {

    /**
     * Sorts rows of the given parameter value.
     *
     * @param matrix parameter entry value
     * @param sort   sorting options
     */
    public ParamValue sort(ParamValue matrix, SortConfig sort) {
        List<MultiValue> list = matrix.rows();
        // Sorting happens on this array copy, so the list returned by rows() is not reordered.
        MultiValue[] rows = list.toArray(new MultiValue[list.size()]);

        Comparator<MultiValue> comparator = new ChainComparator(sort);

        // Arrays.sort on objects is stable, so rows equal on every sort column keep their input
        // order.
        Arrays.sort(rows, comparator);

        return new ParamValueImpl(rows, matrix.getMetadata());
    }

    static final MatrixCellComparator STANDARD_COMPARATOR = new StandardComparator(false);
    static final MatrixCellComparator STANDARD_COMPARATOR_IGNORECASE = new StandardComparator(true);
    static final MatrixCellComparator ALPHANUMERIC_COMPARATOR = new AlphanumericComparator();
    static final Map<String, MatrixCellComparator> localeComparatorCache = new ConcurrentHashMap<String, MatrixCellComparator>();

    static Comparator<ValueHolder> getLocaleComparator(String lang) {
        // The lookup and the put are separate steps, so concurrent first calls for one language
        // can each build a comparator; the last put stays cached.
        MatrixCellComparator comp = localeComparatorCache.get(lang);

        if (comp == null) {
            comp = new LocaleComparator(lang);
            localeComparatorCache.put(lang, comp);
        }

        return comp;
    }

    /**
     * Comparator of comparators, evaluates column comparators one by one.
     */
    static final class ChainComparator implements Comparator<MultiValue> {

        private SortConfig config;

        ChainComparator(SortConfig config) {
            this.config = config;
        }

        @Override
        public int compare(MultiValue o1, MultiValue o2) {
            // Columns are tried in configuration order; later columns only break ties left by
            // earlier ones.
            for (SortColumn column : config.getColumns()) {

                ValueHolder v1 = o1.getHolder(column.getOutNo());
                ValueHolder v2 = o2.getHolder(column.getOutNo());
                int result;

                // The text flag takes precedence, so a column marked text ignores any locale or
                // ignore-case setting.
                if (column.isText()) {
                    result = ParamSorter.ALPHANUMERIC_COMPARATOR.compare(v1, v2);
                } else if (column.getLocale() != null) {
                    // Only the locale's language is used as the cache key, e.g. two locales with
                    // language "pl" share one comparator.
                    Comparator<ValueHolder> comp = getLocaleComparator(column.getLocale().getLanguage());
                    result = comp.compare(v1, v2);
                } else if (column.isIgnoreCase()) {
                    result = ParamSorter.STANDARD_COMPARATOR_IGNORECASE.compare(v1, v2);
                } else {
                    result = ParamSorter.STANDARD_COMPARATOR.compare(v1, v2);
                }

                if (result != 0) {
                    // Any order other than ASC reverses the result, e.g. 1 becomes -1 for a
                    // descending column.
                    return column.getOrder() == SortOrder.ASC ? result : -result;
                }
            }
            // Rows equal on all columns, or a config with no columns, compare as equal.
            return 0;
        }
    }
}
