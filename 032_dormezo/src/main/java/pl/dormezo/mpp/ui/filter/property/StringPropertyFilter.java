/*
 * Passes a property value when its text contains the filter's text, with or without regard to
 * case, and reads a null property as empty text.
 */
package pl.dormezo.mpp.ui.filter.property;

import org.apache.commons.lang3.StringUtils;

/**
 * Passes the property values whose text contains the filter's text.
 */
public class StringPropertyFilter extends PropertyFilter<String> {

    private static final long serialVersionUID = 1L;

    private final boolean ignoreCase;

    public StringPropertyFilter(String property, String value, boolean ignoreCase) {
        super(property, value);
        this.ignoreCase = ignoreCase;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    @Override
    public boolean test(Object propertyValue) {
        // Any non-string value is compared through its toString(), so the number 120 passes the
        // text "12".
        String text = propertyValue == null ? "" : propertyValue.toString();
        return ignoreCase ? StringUtils.containsIgnoreCase(text, getValue()) : text.contains(getValue());
    }
}
