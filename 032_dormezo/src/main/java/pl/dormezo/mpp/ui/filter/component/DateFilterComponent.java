/*
 * Date field used as a filter; each chosen day, or null after clearing, goes to a single listener
 * set later.
 */
package pl.dormezo.mpp.ui.filter.component;

import com.vaadin.ui.DateField;

import java.time.LocalDate;

/**
 * Date filter field; its listener is told of each chosen day (null when cleared).
 */
public class DateFilterComponent extends DateField implements Filterable<LocalDate> {

    private static final long serialVersionUID = 1L;

    private FilterChangedListener<LocalDate> filterListener;

    public DateFilterComponent() {
        // Days are shown as year-month-day.
        setDateFormat("yyyy-MM-dd");
        addStyleName("tiny");
        addValueChangeListener(event -> {
            if (filterListener != null) {
                // Changes made before a listener is set reach no one.
                filterListener.filterChanged(event.getValue());
            }
        });
    }

    public void setFilterListener(FilterChangedListener<LocalDate> filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void clearFilter() {
        // Clearing fires the listener with null.
        clear();
    }

    @Override
    public void updateFilter(LocalDate value) {
        setValue(value);
    }
}
