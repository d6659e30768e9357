package pl.dormezo.mpp.ui.filter.component;

import java.io.Serializable;

/**
 * Told the new value of a filter field (null or empty: no filter).
 */
@FunctionalInterface
public interface FilterChangedListener<T> extends Serializable {

    void filterChanged(T value);
}
