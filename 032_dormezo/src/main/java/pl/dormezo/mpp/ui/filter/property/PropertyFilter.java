/*
 * Holds a property name and a value, and passes a property value when it equals that value; an
 * enum property matches a string value by its constant name.
 */
package pl.dormezo.mpp.ui.filter.property;

import java.util.Objects;

/**
 * Passes the property values equal to the filter's value.
 */
public class PropertyFilter<T> implements PropertyFilterable<T> {

    private static final long serialVersionUID = 1L;

    private final String property;
    private final T value;

    public PropertyFilter(String property, T value) {
        this.property = property;
        this.value = value;
    }

    @Override
    public String getProperty() {
        return property;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public boolean test(Object propertyValue) {
        // An enum never equals a String, so a property holding an enum constant OPEN passes the
        // value "OPEN" only through this name comparison.
        if (propertyValue instanceof Enum && value instanceof String) {
            return ((Enum<?>) propertyValue).name().equals(value);
        }
        return Objects.equals(value, propertyValue);
    }
}
