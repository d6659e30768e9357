/*
 * Returns a new HyperonGrid typed as a plain Vaadin Grid, so callers depend only on the Grid type.
 */
package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.ui.Grid;

import pl.dormezo.hyperon.ui.component.HyperonGrid;

public final class Grids {

    private Grids() {
        throw new UnsupportedOperationException();
    }

    public static <T> Grid<T> nestedHyperonGrid() {
        return new HyperonGrid<>();
    }
}
