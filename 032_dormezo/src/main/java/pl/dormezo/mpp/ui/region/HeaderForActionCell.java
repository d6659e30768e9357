/*
 * Centres the header cell of the grid column whose id is "x". The grid must already have that
 * column, as the action column in RegionDetailsView does.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.ui.Grid;
import com.vaadin.ui.components.grid.HeaderCell;
import com.vaadin.ui.components.grid.HeaderRow;

final class HeaderForActionCell {

    private HeaderForActionCell() {
        throw new UnsupportedOperationException();
    }

    static void center(Grid grid) {
        HeaderRow defaultRow = grid.getDefaultHeaderRow();
        HeaderCell headerCell = defaultRow.getCell("x");
        headerCell.setStyleName("align-center");
    }


}
