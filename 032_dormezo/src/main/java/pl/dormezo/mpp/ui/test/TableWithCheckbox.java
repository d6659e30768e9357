/*
 * Keeps a Vaadin 7 table whose first column is a generated check box for each row. The checked ids
 * are kept apart from the cells in selectedIds. withColumn adds further columns in call order, and
 * getSelectedIds and removeSelected read and change the selection.
 */
package pl.dormezo.mpp.ui.test;

import com.vaadin.v7.data.Container;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.Table;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A table whose rows have a check box in the first column; the checked rows are the selection.
 */
class TableWithCheckbox<ID> extends Table {

    private static final long serialVersionUID = 1L;

    private static final String SELECTED = "selected";

    /**
     * Kept in the order rows were checked. A cell made again reads its state from this set, so
     * checks survive the table repainting its rows.
     */
    private final Set<ID> selectedIds = new LinkedHashSet<>();

    /**
     * The visible columns in display order, starting with the check box column.
     */
    private final List<Object> columns = new ArrayList<>();

    @SuppressWarnings("unchecked")
    TableWithCheckbox(String caption, Container container) {
        super(caption, container);
        setSizeFull();
        // Each new check box starts from the set and writes its changes back to it.
        addGeneratedColumn(SELECTED, (source, itemId, columnId) -> {
            CheckBox checkBox = new CheckBox(null, selectedIds.contains(itemId));
            checkBox.addValueChangeListener(event -> {
                if (Boolean.TRUE.equals(checkBox.getValue())) {
                    selectedIds.add((ID) itemId);
                } else {
                    selectedIds.remove(itemId);
                }
            });
            return checkBox;
        });
        setColumnWidth(SELECTED, 30);
        setColumnHeader(SELECTED, "");
        columns.add(SELECTED);
        // Until withColumn is called, only the check box column shows.
        setVisibleColumns(columns.toArray());
    }

    /**
     * Shows the property (width -1: as wide as the content), its cells made by the generator when one is given.
     */
    TableWithCheckbox<ID> withColumn(String propertyId, int width, ColumnGenerator generator) {
        if (generator != null) {
            addGeneratedColumn(propertyId, generator);
        }
        // Any width of zero or below, such as -1, lets the column take the space left.
        if (width > 0) {
            setColumnWidth(propertyId, width);
        } else {
            setColumnExpandRatio(propertyId, 1);
        }
        setColumnHeader(propertyId, pl.dormezo.mpp.ui.Messages.message("test.runner.column." + propertyId));
        columns.add(propertyId);
        setVisibleColumns(columns.toArray());
        return this;
    }

    Set<ID> getSelectedIds() {
        // A copy, so callers cannot change the selection through it.
        return new LinkedHashSet<>(selectedIds);
    }

    void removeSelected(ID id) {
        selectedIds.remove(id);
    }
}
