package pl.dormezo.hyperon.runtime.sorter;

/**
 * Direction of a sort column.
 */
public enum SortOrder {
    ASC, DESC
}
