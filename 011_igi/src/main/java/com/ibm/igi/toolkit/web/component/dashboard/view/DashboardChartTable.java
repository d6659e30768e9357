/*
 * A JSON-backed grid that turns a row selection into a drill-down on the dashboard item that owns
 * it. The constructor registers a selection listener. On each selection, the listener picks an
 * identifier column from the data last passed to update and reads the selected row's value for it.
 * It then hands that value, plus a string map of every column in the row, to the parent's drill.
 * Only update sets the stored data, so the identifier lookup depends on update having run before a
 * selection.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.ibm.igi.toolkit.web.component.vaadin.table.JsonGrid;
import com.ibm.json.java.JSONObject;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.ui.Grid;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class DashboardChartTable extends JsonGrid {

    public final static String COPYRIGHT =
            "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
            + "5725-T18\n" //$NON-NLS-1$
            + "(C)Copyright IBM Corp. 2014-2016.\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    private JSONObject data;

    public DashboardChartTable(JSONObject data, String caption, final DashboardItem parent) {
        super(data);

        setCaption(caption);
        setSizeFull();
        setHeight("90%");

        addDrillListener(parent);
        // Only the drill-down style depends on this check; the selection listener is registered
        // either way and checks again when a row is chosen.
        if (((IDrillDown) parent).canDrill()) {
            super.addStyleName("drill-down");
        }
    }

    @Override
    public void update(JSONObject data) {
        this.data = data;
        super.update(data);
    }

    @Override
    protected void setupFooter() {
        super.setupFooter();
        // Runs after the base footer setup so that hiding the refresh button is applied to the
        // footer the superclass built.
        paging.hideRefreshButton();
    }

    private void addDrillListener(final DashboardItem parent) {
        super.addSelectionListener((SelectionListener & Serializable)
                e -> {
                    Optional<JSONObject> selection = e.getFirstSelectedItem();
                    if (selection.isPresent()) {
                        JSONObject item = selection.get();
                        if (item != null) {
                            String val = null;
                            // The identifier column is recomputed from the stored data on every
                            // selection rather than cached.
                            DataFields column = getIdentifier(); 
                            if (column != null) { 
                                Object idValue = item.get(column.getId());
                                // A null value here, from no identifier column or a missing cell,
                                // is still passed to drill below.
                                val = idValue == null ? null : idValue.toString();
                            }
                            // The parent is rechecked at selection time, so a parent that stops
                            // allowing drill-down is simply ignored.
                            if ((parent instanceof IDrillDown) && ((IDrillDown) parent).canDrill()) {
                                ((IDrillDown) parent).drill(val, getItemAsMap(item));
                            }
                        }
                    }
                }
        );
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> getItemAsMap(JSONObject item) {
        Map<String, String> map = new HashMap<>();
        for (Grid.Column column: getColumns()) {
            Object value = item.get(column.getId());
            // Missing cells become empty strings, so row {"name":"A"} with columns name and count
            // yields {"name":"A", "count":""}.
            map.put(column.getId().toString(), value == null ? "" : value.toString());
        }
        return map;
    }

    private DataFields getIdentifier() {
        DataFields identifierColumn = null;
        JSONUtils utils = new JSONUtils(data);
        utils.parseData();

        // The first string-typed column is kept as a fallback, but a column flagged as identifier
        // replaces it and ends the loop. For fields count:number, name:string, id:string(flagged),
        // name is chosen first and then id wins. With neither a string nor a flagged column, null
        // is returned.
        for (DataFields column: utils.getFields()) {
            if (column.getType().equalsIgnoreCase("string")
                    && identifierColumn == null) {
                identifierColumn = column;
            }
            if (column.isIdentifier()) {
                identifierColumn = column;
                break;
            }
        }
        return identifierColumn;
    }
}
