/*
 * Grid that gets the 'hyperon-grid' style name and a fixed 32-pixel row height in its constructor.
 * refresh asks whatever data provider is currently set to reload all of its items.
 */
package pl.dormezo.hyperon.ui.component;

import com.vaadin.ui.Grid;

public class HyperonGrid<T> extends Grid<T> {
    private static final int HYPERON_GRID_ROW_HEIGHT = 32;
    private static final String HYPERON_GRID_STYLE = "hyperon-grid";

    public HyperonGrid() {
        initHyperonGrid();
    }

    private void initHyperonGrid() {
        addStyleName(HYPERON_GRID_STYLE);
        setRowHeight(HYPERON_GRID_ROW_HEIGHT);
    }

    /**
     * Redraws the rows from the grid's data.
     */
    public void refresh() {
        getDataProvider().refreshAll();
    }
}
