/*
 * Adds a second header row to the grid, fills chosen cells with filter widgets and turns each user
 * edit into a filterRemoved or filterUpdated call on a ListingFilterable. The constructor appends
 * that row and picks the listener. addFilter or addFilters then builds one widget per
 * FilterConfiguration, places it in the cell of its column and records the column id.
 * clearFilters, getFilterValue, updateFilter and hasNoActiveFilters reach the widgets through
 * header row 1 and the recorded ids, so they act only on filters added through addFilter.
 */
package pl.dormezo.mpp.ui.component.grid;

import com.vaadin.data.HasValue;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.components.grid.HeaderCell;
import com.vaadin.ui.components.grid.HeaderRow;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.ui.component.HyperonGrid;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.filter.component.ComboBoxFilterComponent;
import pl.dormezo.mpp.ui.filter.component.DateFilterComponent;
import pl.dormezo.mpp.ui.filter.component.DateRangeFilterComponent;
import pl.dormezo.mpp.ui.filter.component.FilterChangedListener;
import pl.dormezo.mpp.ui.filter.component.Filterable;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.component.StringFilterComponent;
import pl.dormezo.mpp.ui.filter.property.PropertyFilter;
import pl.dormezo.mpp.ui.filter.property.StringPropertyFilter;

/**
 * Variation of grid with added filter row. Filter row is displayed directly under header row and consists of filter
 * widgets allowing user to narrow results. Filtering must be configured with
 * {@link FilterConfiguration}, which selects the type of used filter component (string
 * {@link StringFilterComponent}, combo-box or date).
 */
public class FilterGrid<T> extends HyperonGrid<T> {

    /**
     * Receives every filter change from the widgets. It is transient, so Java serialization leaves
     * it out of the grid's serialized state.
     */
    private final transient ListingFilterable filterListener;
    /**
     * Holds the ids of columns that have a filter widget, in the order they were added. A repeated
     * id is ignored by the set, so adding a second filter to one column replaces the widget but
     * keeps one entry.
     */
    private Set<String> filterColumnIds;

    /**
     * Passes null, so this constructor works only for a subclass that implements ListingFilterable
     * itself; any other instance throws IllegalArgumentException.
     */
    public FilterGrid() {
        this(null);
    }

    public FilterGrid(ListingFilterable filterListener) {
        if (filterListener != null) {
            this.filterListener = filterListener;
        } else if (this instanceof ListingFilterable) {
            // A subclass implementing ListingFilterable receives its own filter events.
            this.filterListener = (ListingFilterable) this;
        } else {
            throw new IllegalArgumentException("filter listener cannot be null!");
        }
        this.filterColumnIds = new LinkedHashSet<>();
        // The appended row follows the default header row, which is why every other method looks
        // the filter row up at index 1.
        this.appendHeaderRow().setStyleName("filter-row");
        addStyleName("filter-grid");
    }

    public void addFilter(FilterConfiguration filterConfiguration) {
        HeaderRow filterRow = this.getHeaderRow(1);
        HeaderCell filterCell = filterRow.getCell(filterConfiguration.getColumnId());
        // The code treats a null cell as an unknown column id and reports it with the id in the
        // message.
        if (filterCell == null) {
            throw new IllegalArgumentException("there is no column with id:" + filterConfiguration.getColumnId());
        }
        filterCell.setComponent(createGridFilter(filterConfiguration));
        // The id is recorded only after the widget is placed, so a failed lookup leaves the set
        // unchanged.
        this.filterColumnIds.add(filterConfiguration.getColumnId());
    }

    public void addFilters(FilterConfiguration... filterConfigurations) {
        for (FilterConfiguration filterConfiguration : filterConfigurations) {
            addFilter(filterConfiguration);
        }
    }

    private Component createGridFilter(FilterConfiguration filterConfiguration) {
        Component gridFilter;
        // Combo-box and date configurations get their own widgets; any other FilterConfiguration
        // falls through to a text filter.
        if (filterConfiguration instanceof ComboBoxFilterConfiguration) {
            gridFilter = createComboBoxFilter((ComboBoxFilterConfiguration) filterConfiguration);
        } else if (filterConfiguration instanceof DateFilterConfiguration) {
            gridFilter = createDateFilter((DateFilterConfiguration) filterConfiguration);
        } else {
            gridFilter = createSimpleStringFilter(filterConfiguration);
        }
        return gridFilter;
    }

    /**
     * Unlike the date and text widgets, the combo box gets no caption, placeholder or full size
     * here.
     */
    private <S> ComboBox<S> createComboBoxFilter(ComboBoxFilterConfiguration<S> filterConfiguration) {
        ComboBoxFilterComponent<S> gridComboBox = new ComboBoxFilterComponent<>(filterConfiguration.getValues(), filterConfiguration.getComboCaptionGenerator());
        gridComboBox.setFilterListener(getBasicFilterListener(filterConfiguration));
        return gridComboBox;
    }

    private Component createDateFilter(DateFilterConfiguration filterConfiguration) {
        // isRangeFilter chooses between the range widget and the single-date widget; only the
        // single-date widget gets a caption and placeholder.
        return filterConfiguration.isRangeFilter() ? createDateRangeFilter(filterConfiguration) : createSimpleDateFilter
                (filterConfiguration);
    }

    private DateRangeFilterComponent createDateRangeFilter(DateFilterConfiguration filterConfiguration) {
        DateRangeFilterComponent dateRangeFilterComponent = new DateRangeFilterComponent();
        dateRangeFilterComponent.setFilterListener(getBasicFilterListener(filterConfiguration));
        dateRangeFilterComponent.setSizeFull();
        return dateRangeFilterComponent;
    }

    private DateFilterComponent createSimpleDateFilter(DateFilterConfiguration filterConfiguration) {
        DateFilterComponent dateFilterComponent = new DateFilterComponent();
        dateFilterComponent.setFilterListener(getBasicFilterListener(filterConfiguration));
        dateFilterComponent.setSizeFull();
        dateFilterComponent.setCaption(filterConfiguration.getCaption());
        dateFilterComponent.setPlaceholder(Messages.message("common.filter.search"));
        return dateFilterComponent;
    }

    /**
     * Shared by the combo and date widgets. A null value means the filter was cleared and calls
     * filterRemoved for the configured property. Any other value v is wrapped unchanged and sent
     * as filterUpdated(prop, PropertyFilter(prop, v)).
     */
    private <R> FilterChangedListener<R> getBasicFilterListener(FilterConfiguration filterConfiguration) {
        return value -> {
            if (value == null) {
                this.filterListener.filterRemoved(filterConfiguration.getFilterProperty());
            } else {
                this.filterListener.filterUpdated(filterConfiguration.getFilterProperty(), new PropertyFilter<>(filterConfiguration.getFilterProperty(), value));
            }
        };
    }

    private StringFilterComponent createSimpleStringFilter(FilterConfiguration filterConfiguration) {
        StringFilterComponent gridFilterTextBox = new StringFilterComponent();
        gridFilterTextBox.setFilterListener(value -> {
            // StringUtils.isEmpty is true for both null and "", so clearing the text removes the
            // filter, while text made only of spaces still builds one. Typing "abc" sends a
            // StringPropertyFilter holding "abc" and the configured ignoreCase flag.
            if (StringUtils.isEmpty(value)) {
                this.filterListener.filterRemoved(filterConfiguration.getFilterProperty());
            } else {
                this.filterListener.filterUpdated(filterConfiguration.getFilterProperty(), new StringPropertyFilter(filterConfiguration.getFilterProperty(), value, filterConfiguration.isIgnoreCase()));
            }
        });
        gridFilterTextBox.setSizeFull();
        gridFilterTextBox.setCaption(filterConfiguration.getCaption());
        gridFilterTextBox.setPlaceholder(Messages.message("common.filter.search"));
        return gridFilterTextBox;
    }

    public void clearFilters() {
        HeaderRow filterRow = this.getHeaderRow(1);
        // Each registered widget is cast to Filterable. Whether clearFilter also notifies the
        // listener is up to the widget.
        filterColumnIds.forEach(columnId -> ((Filterable) filterRow.getCell(columnId).getComponent()).clearFilter());
    }

    /**
     * The cast to R is unchecked, so a caller expecting the wrong type gets a ClassCastException
     * where the result is used. An unregistered id fails before any widget is looked up.
     */
    public <R> R getFilterValue(String columnId) {
        if (!this.filterColumnIds.contains(columnId)) {
            throw new IllegalArgumentException("no filter for column:" + columnId);
        }
        Component filterComponent = this.getHeaderRow(1).getCell(columnId).getComponent();
        if (filterComponent instanceof Filterable) {
            return (R) ((Filterable) filterComponent).getValue();
        } else {
            throw new UnsupportedOperationException("unknown field type for columnId:" + columnId);
        }
    }

    /**
     * Uses the same registration check as getFilterValue, then hands the value straight to the
     * widget's updateFilter.
     */
    public <R> void updateFilter(String columnId, R value) {
        if (!this.filterColumnIds.contains(columnId)) {
            throw new IllegalArgumentException("no filter for column:" + columnId);
        }
        ((Filterable) this.getHeaderRow(1).getCell(columnId).getComponent()).updateFilter(value);
    }

    /**
     * Compares the value of each registered filter with its empty value, or with null when the
     * filter has no empty value. With no filters registered it returns true.
     */
    public boolean hasNoActiveFilters() {
        HeaderRow filterRow = this.getHeaderRow(1);
        for (String filterColumnId : filterColumnIds) {
            Component component = filterRow.getCell(filterColumnId).getComponent();
            if (component instanceof HasValue) {
                HasValue<?> filterComponent = (HasValue<?>) component;
                // The first widget holding a non-empty value ends the loop early.
                if (!Objects.equals(filterComponent.getEmptyValue(), filterComponent.getValue())) {
                    return false;
                }
            } else if (((Filterable) component).getValue() != null) {
                return false;
            }
        }

        return true;
    }

}
