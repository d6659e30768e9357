package pl.dormezo.mpp.ui.filter.component;

/**
 * A field of a filter row.
 */
public interface Filterable<T> {

    T getValue();

    /**
     * Empties the field; its listener is told.
     */
    void clearFilter();

    /**
     * Sets the field's value; its listener is told.
     */
    void updateFilter(T value);
}
