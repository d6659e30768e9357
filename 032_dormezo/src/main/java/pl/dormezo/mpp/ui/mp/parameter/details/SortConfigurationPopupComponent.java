/*
 * Builds the body of a popup that edits a caller's list of sorting methods in place, one row per
 * method plus an add button. buildSortingPanelConfigurator must run first, because it creates the
 * rows layout that refreshRows and every row listener reuse. Each add or remove changes the shared
 * list and then rebuilds all rows from it. Row widgets write straight into their SortingMethod
 * through value-change listeners, so the list holds every edit without a save step. Column choices
 * are the output level codes of the parameter the view currently holds.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import com.vaadin.data.HasValue;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import pl.dormezo.hyperon.runtime.sorter.SortOrder;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.ui.Messages;

/**
 * The body of the sort popup: a row a sorting method (output level, order, language, case
 * sensitivity, text comparison), a button adding one. Edits change the list given, in place.
 */
public class SortConfigurationPopupComponent {

    private final ParameterDetailsView view;

    /**
     * Not copied, so every addition, removal and field edit made here is visible to whoever passed
     * the list in.
     */
    private final List<SortingMethod> sortingMethods;

    /**
     * Null until buildSortingPanelConfigurator runs, and refreshRows dereferences it.
     */
    private VerticalLayout rows;

    public SortConfigurationPopupComponent(ParameterDetailsView view, List<SortingMethod> sortingMethods) {
        this.view = view;
        this.sortingMethods = sortingMethods;
    }

    public AbstractLayout buildSortingPanelConfigurator() {
        VerticalLayout root = new VerticalLayout();
        root.setMargin(false);
        rows = new VerticalLayout();
        rows.setMargin(false);
        root.addComponent(rows);
        Button add = Buttons.basicButton(Messages.message("parametrization.parameters.properties.sort.add"));
        // The lambda is cast to an intersection with Serializable so the listener can be
        // serialized along with the UI session.
        add.addClickListener((Button.ClickListener & Serializable) event -> {
            List<String> codes = outputCodes();
            // With no output levels there is no column to default to, so the click does nothing.
            // Otherwise the new method takes the first output code in ascending order: codes [a,
            // b] add a row sorting by a, ASC.
            if (!codes.isEmpty()) {
                sortingMethods.add(new SortingMethod(codes.get(0), SortOrder.ASC));
                refreshRows();
            }
        });
        root.addComponent(add);
        // Fills the rows from whatever the list already holds when the panel is built.
        refreshRows();
        return root;
    }

    private void refreshRows() {
        // Rows are rebuilt wholesale rather than patched, so row order always follows list order.
        rows.removeAllComponents();
        for (SortingMethod method : sortingMethods) {
            rows.addComponent(buildRow(method));
        }
    }

    private List<String> outputCodes() {
        // Read anew on each call, so rows built later see the parameter's current output levels.
        return view.getParameter().getOutputLevels().stream().map(ParameterLevelDto::getCode).collect(Collectors.toList());
    }

    private HorizontalLayout buildRow(SortingMethod method) {
        ComboBox<String> column = new ComboBox<>(Messages.message("parametrization.parameters.properties.sort.column"), outputCodes());
        // With empty selection off, neither the column nor the order can be cleared to null from
        // the UI.
        column.setEmptySelectionAllowed(false);
        column.setValue(method.getColumnName());
        column.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) e -> method.setColumnName(e.getValue()));
        ComboBox<SortOrder> order = new ComboBox<>(Messages.message("parametrization.parameters.properties.sort.order"),
                Arrays.asList(SortOrder.values()));
        order.setEmptySelectionAllowed(false);
        order.setValue(method.getSortOrder());
        order.addValueChangeListener((HasValue.ValueChangeListener<SortOrder> & Serializable) e -> method.setSortOrder(e.getValue()));
        TextField language = new TextField(Messages.message("parametrization.parameters.properties.sort.language"));
        // Two characters at most. The listener stores the trimmed text, and blank input is stored
        // as null: "  " becomes null and " en" becomes "en".
        language.setMaxLength(2);
        language.setWidth(60, com.vaadin.server.Sizeable.Unit.PIXELS);
        language.setValue(method.getLanguage() == null ? "" : method.getLanguage());
        language.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable)
                e -> method.setLanguage(e.getValue().trim().isEmpty() ? null : e.getValue().trim()));
        CheckBox caseSensitive = new CheckBox(Messages.message("parametrization.parameters.properties.sort.caseSensitive"),
                method.isCaseSensitive());
        caseSensitive.addValueChangeListener((HasValue.ValueChangeListener<Boolean> & Serializable) e -> method.setCaseSensitive(e.getValue()));
        CheckBox alphanumeric = new CheckBox(Messages.message("parametrization.parameters.properties.sort.alphanumeric"),
                method.isAlphanumeric());
        alphanumeric.addValueChangeListener((HasValue.ValueChangeListener<Boolean> & Serializable) e -> method.setAlphanumeric(e.getValue()));
        Button remove = Buttons.removeInTableBtn();
        remove.setCaptionAsHtml(true);
        remove.addClickListener((Button.ClickListener & Serializable) event -> {
            // SortingMethod does not override equals, so this removes this row's own object, even
            // when another row has identical settings.
            sortingMethods.remove(method);
            refreshRows();
        });
        HorizontalLayout row = new HorizontalLayout(column, order, language, caseSensitive, alphanumeric, remove);
        row.setDefaultComponentAlignment(com.vaadin.ui.Alignment.BOTTOM_LEFT);
        return row;
    }

    /**
     * One sorting of the rows: by an output level, in an order, optionally by a language's
     * collation, case-sensitive or not, as text or by the level's type.
     */
    @Getter
    @Setter
    public static class SortingMethod implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * An output level code, chosen from outputCodes() in the row's combo box.
         */
        private String columnName;

        private SortOrder sortOrder;

        /**
         * Null means no language.
         */
        private String language;

        private boolean alphanumeric;

        private boolean caseSensitive;

        /**
         * Only column and order are set here, so a new method starts with no language,
         * case-insensitive and not alphanumeric.
         */
        public SortingMethod(String columnName, SortOrder sortOrder) {
            this.columnName = columnName;
            this.sortOrder = sortOrder;
        }
    }
}
