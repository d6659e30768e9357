/*
 * Shows a parameter's rows with one column per level position and a filter field for each level in
 * an extra header row. The grid reads and writes the view's own row list: the unbuffered editor
 * writes cell values straight into the row arrays, and remove buttons delete from the same list
 * before refreshing. Filters are combined so that a row must match every non-empty one. Editing
 * and the remove column exist only when the view reports that entries are being edited at
 * construction time.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import com.vaadin.data.HasValue;
import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.server.Setter;
import com.vaadin.shared.ui.ValueChangeMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.TextField;
import com.vaadin.ui.components.grid.HeaderRow;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.ui.component.HyperonGrid;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.mp.parameter.filter.LevelValue;

/**
 * The rows of a parameter: a column a level (inputs first), a filter field above each. While the
 * screen edits the entries, a cell is edited in place and a row can be removed.
 */
public class ParameterEntriesGrid extends HyperonGrid<String[]> {

    private static final long serialVersionUID = 1L;

    private static final String REMOVE_COLUMN = "remove-row";

    private final transient ParameterDetailsView view;

    /**
     * Wraps the view's list itself, not a copy, so changes made through the view show up after
     * refreshAll.
     */
    private final ListDataProvider<String[]> rows;

    /**
     * Keyed by level code in level order; applyFilters looks fields up by code.
     */
    private final Map<String, TextField> filterFields = new LinkedHashMap<>();

    ParameterEntriesGrid(ParameterDetailsView view) {
        this.view = view;
        setSizeFull();
        addStyleName("entries-grid");
        rows = new ListDataProvider<>(view.getRows());
        setDataProvider(rows);
        List<ParameterLevelDto> levels = view.getParameter().getAllLevels();
        boolean edited = view.areEntriesEdited();
        for (int i = 0; i < levels.size(); i++) {
            // The effectively final copy of the loop index lets each column's lambdas read its own
            // position.
            int index = i;
            ParameterLevelDto level = levels.get(i);
            Grid.Column<String[], String> column = addColumn((ValueProvider<String[], String> & Serializable) row -> value(row, index))
                    .setCaption(level.getCode() + (i < view.getParameter().getInputLevelCount() ? " (IN)" : " (OUT)"))
                    .setId(level.getCode())
                    .setSortable(true)
                    .setMinimumWidth(120);
            if (edited) {
                TextField editor = new TextField();
                column.setEditorBinding(getEditor().getBinder().forField(editor)
                        .bind((ValueProvider<String[], String> & Serializable) row -> StringUtils.defaultString(value(row, index)),
                                (Setter<String[], String> & Serializable) (row, value) -> row[index] = StringUtils.isEmpty(value) ? null : value));
            }
        }
        if (edited) {
            addComponentColumn((ValueProvider<String[], Button> & Serializable) this::removeButton)
                    .setId(REMOVE_COLUMN).setCaption("").setWidth(70).setSortable(false);
            getEditor().setEnabled(true);
            // Unbuffered editing writes each change into the row array immediately, with no save
            // step.
            getEditor().setBuffered(false);
        }
        HeaderRow filterRow = appendHeaderRow();
        filterRow.setStyleName("filter-row");
        for (ParameterLevelDto level : levels) {
            TextField filter = new TextField();
            filter.setPlaceholder(Messages.message("common.filter"));
            filter.setWidth(100, Unit.PERCENTAGE);
            filter.addStyleName("tiny");
            // LAZY mode waits for a pause in typing; each change then applies all filters again.
            filter.setValueChangeMode(ValueChangeMode.LAZY);
            filter.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> applyFilters());
            filterRow.getCell(level.getCode()).setComponent(filter);
            filterFields.put(level.getCode(), filter);
        }
        setSelectionMode(SelectionMode.SINGLE);
    }

    /**
     * A row shorter than the level count gives null instead of failing; a row of length 2 read at
     * index 3 gives null.
     */
    private static String value(String[] row, int index) {
        return index < row.length ? row[index] : null;
    }

    private Button removeButton(String[] row) {
        Button remove = Buttons.removeInTableBtn();
        remove.setCaptionAsHtml(true);
        remove.addClickListener((Button.ClickListener & Serializable) event -> {
            // Any open editor is closed first, so it does not stay on the row that is being
            // removed.
            if (getEditor().isOpen()) {
                getEditor().cancel();
            }
            // Arrays compare by identity, so exactly this row object is removed, even if another
            // row holds the same values.
            view.getRows().remove(row);
            rows.refreshAll();
        });
        return remove;
    }

    private void applyFilters() {
        List<ParameterLevelDto> levels = view.getParameter().getAllLevels();
        // A row is kept only when each non-empty filter appears in its level's value, ignoring
        // case: "ab" matches "xABy". A null value fails any non-empty filter.
        rows.setFilter(row -> {
            for (int i = 0; i < levels.size(); i++) {
                String filter = filterFields.get(levels.get(i).getCode()).getValue();
                if (StringUtils.isNotEmpty(filter) && !StringUtils.containsIgnoreCase(value(row, i), filter)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Shows the row at this position of the rows (just added), opened for editing while the
     * entries are edited.
     */
    void selectNewRow(int index) {
        // A position outside the list is ignored.
        if (index < 0 || index >= view.getRows().size()) {
            return;
        }
        // Filters are cleared so that the new all-null row is not hidden by them.
        clearFilters();
        rows.refreshAll();
        String[] row = view.getRows().get(index);
        select(row);
        scrollTo(index);
        if (view.areEntriesEdited() && getEditor().isEnabled()) {
            getEditor().editRow(index);
        }
    }

    private void clearFilters() {
        filterFields.values().forEach(TextField::clear);
        rows.clearFilters();
    }

    boolean hasNoActiveFilters() {
        return filterFields.values().stream().allMatch(field -> StringUtils.isEmpty(field.getValue()));
    }

    /**
     * The filter fields holding a value, by level code.
     */
    Map<String, TextField> getLevelFilters() {
        // Keeps the level order of filterFields.
        Map<String, TextField> active = new LinkedHashMap<>();
        filterFields.forEach((code, field) -> {
            if (StringUtils.isNotEmpty(field.getValue())) {
                active.put(code, field);
            }
        });
        return active;
    }

    void updateFilters(Collection<LevelValue> filters) {
        // Filters for a level code with no filter field are skipped; the filter is applied once
        // after all fields are set.
        for (LevelValue filter : filters) {
            TextField field = filterFields.get(filter.getLevel().getCode());
            if (field != null) {
                field.setValue(StringUtils.defaultString(filter.getValue()));
            }
        }
        applyFilters();
    }
}
