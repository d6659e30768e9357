package pl.dormezo.mpp.snapshot.configuration.exp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How one kind of element is exported: at most one configuration item (filter, flag) of each type.
 */
public class ElementConfiguration {

    private final Map<Class<?>, Object> items = new LinkedHashMap<>();

    /**
     * Sets the item, replacing an earlier item of the same type.
     */
    public void addSingleConfigurationItem(Object item) {
        items.put(item.getClass(), item);
    }

    /**
     * The item of this type, or null.
     */
    public <T> T getItem(Class<T> type) {
        return type.cast(items.get(type));
    }
}
