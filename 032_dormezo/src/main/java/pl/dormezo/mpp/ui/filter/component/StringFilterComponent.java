/*
 * Text field used as a filter; each change goes to a single listener once the user pauses typing.
 */
package pl.dormezo.mpp.ui.filter.component;

import com.vaadin.shared.ui.ValueChangeMode;
import com.vaadin.ui.TextField;

/**
 * Text filter field; its listener is told of each change as the user types.
 */
public class StringFilterComponent extends TextField implements Filterable<String> {

    private static final long serialVersionUID = 1L;

    private FilterChangedListener<String> filterListener;

    public StringFilterComponent() {
        // LAZY sends the value after a pause in typing rather than on every keystroke.
        setValueChangeMode(ValueChangeMode.LAZY);
        addStyleName("tiny");
        addValueChangeListener(event -> {
            if (filterListener != null) {
                // Changes made before a listener is set reach no one.
                filterListener.filterChanged(event.getValue());
            }
        });
    }

    public void setFilterListener(FilterChangedListener<String> filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void clearFilter() {
        clear();
    }

    @Override
    public void updateFilter(String value) {
        // null becomes the field's empty value, so updateFilter(null) clears the field as
        // clearFilter does.
        setValue(value == null ? getEmptyValue() : value);
    }
}
