/*
 * Combo box used as a filter field: it lists the given values with their captions and passes each
 * selection to a single listener. clearFilter and updateFilter change the value, and that change
 * goes through the same listener.
 */
package pl.dormezo.mpp.ui.filter.component;

import com.vaadin.ui.ComboBox;
import com.vaadin.ui.ItemCaptionGenerator;

import java.util.Collection;

/**
 * Filter field choosing one of the given values; its listener is told of each choice (null when cleared).
 */
public class ComboBoxFilterComponent<T> extends ComboBox<T> implements Filterable<T> {

    private static final long serialVersionUID = 1L;

    private FilterChangedListener<T> filterListener;

    public ComboBoxFilterComponent(Collection<T> values, ItemCaptionGenerator<T> captionGenerator) {
        setItems(values);
        setItemCaptionGenerator(captionGenerator);
        setWidth(100, Unit.PERCENTAGE);
        addStyleName("tiny");
        // Changes made before setFilterListener is called reach no one.
        addValueChangeListener(event -> {
            if (filterListener != null) {
                filterListener.filterChanged(event.getValue());
            }
        });
    }

    public void setFilterListener(FilterChangedListener<T> filterListener) {
        // Replaces any earlier listener; only one is kept.
        this.filterListener = filterListener;
    }

    @Override
    public void clearFilter() {
        // Clears the selection, so the listener gets null.
        clear();
    }

    @Override
    public void updateFilter(T value) {
        setValue(value);
    }
}
