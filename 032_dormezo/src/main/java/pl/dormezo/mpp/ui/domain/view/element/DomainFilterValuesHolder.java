package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * The filters of the attribute grids, kept per element path (without its element code) so that
 * every element of a collection opens with the same ones.
 */
@SpringComponent
@UIScope
public class DomainFilterValuesHolder implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Map<String, String>> filters = new HashMap<>();

    public void addFilter(String path, String property, String value) {
        Map<String, String> ofPath = filters.computeIfAbsent(path, p -> new LinkedHashMap<>());
        if (StringUtils.isEmpty(value)) {
            ofPath.remove(property);
        } else {
            ofPath.put(property, value);
        }
    }

    public void clearFilters(String path) {
        filters.remove(path);
    }

    public Stream<Map.Entry<String, String>> getEntries(String path) {
        return new LinkedHashMap<>(filters.getOrDefault(path, new LinkedHashMap<>())).entrySet().stream();
    }
}
