package pl.dormezo.hyperon.runtime.sorter;

import java.util.List;

/**
 * The sort of a parameter's result rows: columns in priority order.
 */
public class SortConfig {

    private final List<SortColumn> columns;

    public SortConfig(List<SortColumn> columns) {
        this.columns = columns;
    }

    public List<SortColumn> getColumns() {
        return columns;
    }
}
