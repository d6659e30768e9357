/*
 * Orders non-null cells by one language's text rules, with a Collator built once per comparator.
 */
package pl.dormezo.hyperon.runtime.sorter.comparator;

import java.text.Collator;
import java.util.Locale;

import org.tordetra.engine.core.type.ValueHolder;

/**
 * Compares the cells' text by the collation rules of a language.
 */
public class LocaleComparator extends MatrixCellComparator {

    private final Collator collator;

    public LocaleComparator(String language) {
        this.collator = Collator.getInstance(new Locale(language));
    }

    @Override
    protected int compareValues(ValueHolder v1, ValueHolder v2) {
        // Calls on the shared Collator are serialized, since a Collator is not meant for use by
        // several threads at once.
        synchronized (collator) {
            return collator.compare(v1.getString(), v2.getString());
        }
    }
}
