package pl.dormezo.mpp.ui.filter.property;

import java.io.Serializable;
import java.util.Collection;

import org.springframework.beans.BeanWrapperImpl;

/**
 * A filter on one property of the listed beans.
 */
public interface PropertyFilterable<T> extends Serializable {

    String getProperty();

    T getValue();

    /**
     * Whether a property value passes the filter.
     */
    boolean test(Object propertyValue);

    /**
     * Whether the bean's property (read by its getter) passes the filter.
     */
    default boolean matches(Object bean) {
        return test(new BeanWrapperImpl(bean).getPropertyValue(getProperty()));
    }

    /**
     * Whether the bean passes every filter.
     */
    static boolean matchesAll(Object bean, Collection<PropertyFilterable<?>> filters) {
        return filters.stream().allMatch(filter -> filter.matches(bean));
    }
}
