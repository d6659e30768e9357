package pl.dormezo.mpp.util.ui.data;

import com.vaadin.v7.data.util.IndexedContainer;

import java.util.Collection;

/**
 * The choices of a value field: names of functions and parameters, and values typed in.
 */
public class FunParConstContainer extends IndexedContainer {

    private static final long serialVersionUID = 1L;

    public FunParConstContainer(Collection<String> values) {
        values.forEach(this::add);
    }

    /**
     * Adds the value unless it is there or empty.
     */
    public void add(String value) {
        if (value != null && !value.isEmpty() && !containsId(value)) {
            addItem(value);
        }
    }
}
