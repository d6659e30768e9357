/*
 * Gives a TreeGrid a filter row. The constructor appends a second header row and picks the
 * ListingFilterable that receives changes. addFilter or addFilters place one widget per
 * FilterConfiguration in that row and remember the column id. Each widget reports edits through a
 * listener built at creation, which turns an empty value into filterRemoved and any other value
 * into filterUpdated with a property filter. The lookup methods find widgets through header row 1
 * and the remembered ids, so they act only on filters added through addFilter.
 */
package pl.dormezo.mpp.ui.component.grid;

import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.TreeGrid;
import com.vaadin.ui.components.grid.HeaderCell;
import com.vaadin.ui.components.grid.HeaderRow;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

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
 * Variation of tree grid with added filter row. Filter row is displayed directly under header row and consists of filter
 * widgets allowing user to narrow results. Filtering must be configured with
 * {@link FilterConfiguration}, which selects the type of used filter component (string
 * {@link StringFilterComponent}, combo-box or date).
 */
public class FilterTreeGrid<T> extends TreeGrid<T> {

    /**
     * Target of all filter events; as a transient field it is left out when the grid is
     * serialized.
     */
    private final transient ListingFilterable filterListener;
    /**
     * Keeps registration order and ignores repeated ids, so re-adding a filter for a column swaps
     * the widget without a second entry.
     */
    private Set<String> filterColumnIds;

    /**
     * Works only when a subclass implements ListingFilterable; otherwise the delegated constructor
     * throws IllegalArgumentException.
     */
    public FilterTreeGrid() {
        this(null);
    }

    public FilterTreeGrid(ListingFilterable filterListener) {
        if (filterListener != null) {
            this.filterListener = filterListener;
        } else if (this instanceof ListingFilterable) {
            this.filterListener = (ListingFilterable) this;
        } else {
            throw new IllegalArgumentException("filter listener cannot be null!");
        }
        this.filterColumnIds = new LinkedHashSet<>();
        // The filter row lands after the default header row, at index 1, where all later lookups
        // expect it.
        this.appendHeaderRow().setStyleName("filter-row");
        // The class extends TreeGrid, so both style names are set here directly.
        this.addStyleNames("hyperon-grid", "filter-grid");
        // Sets a fixed height of 32 pixels for body rows.
        this.setRowHeight(32);
    }


    public void addFilter(FilterConfiguration filterConfiguration) {
        HeaderRow filterRow = this.getHeaderRow(1);
        HeaderCell filterCell = filterRow.getCell(filterConfiguration.getColumnId());
        // A null cell is taken to mean the column id does not exist.
        if (filterCell == null) {
            throw new IllegalArgumentException("there is no column with id:" + filterConfiguration.getColumnId());
        }
        filterCell.setComponent(createGridFilter(filterConfiguration));
        // Recorded after the widget is placed, so a rejected id never enters the set.
        this.filterColumnIds.add(filterConfiguration.getColumnId());
    }

    public void addFilters(FilterConfiguration... filterConfigurations) {
        for (FilterConfiguration filterConfiguration : filterConfigurations) {
            addFilter(filterConfiguration);
        }
    }

    private Component createGridFilter(FilterConfiguration filterConfiguration) {
        Component gridFilter;
        // Combo-box and date configurations are checked first; every other configuration becomes a
        // text filter.
        if (filterConfiguration instanceof ComboBoxFilterConfiguration) {
            gridFilter = createComboBoxFilter((ComboBoxFilterConfiguration) filterConfiguration);
        } else if (filterConfiguration instanceof DateFilterConfiguration) {
            gridFilter = createDateFilter((DateFilterConfiguration) filterConfiguration);
        } else {
            gridFilter = createSimpleStringFilter(filterConfiguration);
        }
        return gridFilter;
    }

    private <S> ComboBox<S> createComboBoxFilter(ComboBoxFilterConfiguration<S> filterConfiguration) {
        ComboBoxFilterComponent<S> gridComboBox = new ComboBoxFilterComponent<>(filterConfiguration.getValues(), filterConfiguration.getComboCaptionGenerator());
        gridComboBox.setFilterListener(getBasicFilterListener(filterConfiguration));
        return gridComboBox;
    }

    private Component createDateFilter(DateFilterConfiguration filterConfiguration) {
        // A range configuration gets a widget with no caption or placeholder; a single date gets
        // both.
        return filterConfiguration.isRangeFilter() ? createDateRangeFilter(filterConfiguration) : createSimpleDateFilter(filterConfiguration);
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
     * Used by combo and date widgets: null calls filterRemoved(prop), and any other value v calls
     * filterUpdated(prop, PropertyFilter(prop, v)).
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
            // Both null and "" remove the filter; "Abc" becomes a StringPropertyFilter carrying
            // "Abc" and the configuration's ignoreCase flag.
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
        // Assumes every registered widget implements Filterable and leaves any listener calls to
        // the widget's clearFilter.
        filterColumnIds.forEach(columnId -> ((Filterable) filterRow.getCell(columnId).getComponent()).clearFilter());
    }

    /**
     * Rejects unregistered ids first; the returned value is cast unchecked to whatever type the
     * caller expects.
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

    public String getFilterValueAsString(String columnId, boolean toLowerCase) {
        if(toLowerCase) {
            // With toLowerCase, any value type works: it is turned into text with toString and
            // lowercased with the default locale. A null value makes toString throw
            // NullPointerException.
            return this.getFilterValue(columnId).toString().toLowerCase();
        } else {
            // Here R is inferred as String, so the value must already be a String or null; any
            // other type raises ClassCastException.
            return getFilterValue(columnId);
        }
    }

    /**
     * Checks registration, then passes the value to the widget's own updateFilter.
     */
    public <R> void updateFilter(String columnId, R value) {
        if (!this.filterColumnIds.contains(columnId)) {
            throw new IllegalArgumentException("no filter for column:" + columnId);
        }
        ((Filterable) this.getHeaderRow(1).getCell(columnId).getComponent()).updateFilter(value);
    }

}
