/*
 * Filter made of two date fields, from and to. A change in either field sends the whole pair to a
 * single listener, and getValue returns null only when both fields are empty.
 */
package pl.dormezo.mpp.ui.filter.component;

import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.DateField;
import com.vaadin.ui.HorizontalLayout;

import java.time.LocalDate;

/**
 * Filter of a span of days: from and to (either may be empty). Its value is the pair {from, to}, or null when both
 * are empty.
 */
public class DateRangeFilterComponent extends CustomComponent implements Filterable<LocalDate[]> {

    private static final long serialVersionUID = 1L;

    private final DateField from = new DateField();
    private final DateField to = new DateField();
    private FilterChangedListener<LocalDate[]> filterListener;

    public DateRangeFilterComponent() {
        HorizontalLayout layout = new HorizontalLayout(from, to);
        layout.setSpacing(false);
        // Both fields get the same format, style, width and listener.
        for (DateField field : new DateField[] { from, to }) {
            field.setDateFormat("yyyy-MM-dd");
            field.addStyleName("tiny");
            field.setWidth(100, Unit.PERCENTAGE);
            field.addValueChangeListener(event -> {
                if (filterListener != null) {
                    // Sends the whole range, not the value of the field that changed.
                    filterListener.filterChanged(getValue());
                }
            });
        }
        setCompositionRoot(layout);
    }

    public void setFilterListener(FilterChangedListener<LocalDate[]> filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public LocalDate[] getValue() {
        // With only from set, the result is {from, null}; with both empty it is null.
        return from.isEmpty() && to.isEmpty() ? null : new LocalDate[] { from.getValue(), to.getValue() };
    }

    @Override
    public void clearFilter() {
        // Fires the listener twice: with {null, to} first, if to was set, and then with null.
        from.clear();
        to.clear();
    }

    @Override
    public void updateFilter(LocalDate[] value) {
        // A non-null value must have at least two elements; null empties both fields, with one
        // listener call for each field that changes.
        from.setValue(value == null ? null : value[0]);
        to.setValue(value == null ? null : value[1]);
    }
}
