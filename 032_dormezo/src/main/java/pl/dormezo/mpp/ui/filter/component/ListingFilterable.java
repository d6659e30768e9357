package pl.dormezo.mpp.ui.filter.component;

import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;

/**
 * A listing told of the changes of its filter row.
 */
public interface ListingFilterable {

    void filterUpdated(String property, PropertyFilterable<?> filter);

    void filterRemoved(String property);
}
