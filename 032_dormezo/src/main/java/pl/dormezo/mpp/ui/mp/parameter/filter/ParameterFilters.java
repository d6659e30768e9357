package pl.dormezo.mpp.ui.mp.parameter.filter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A saved filter of the parameter listing: the codes it keeps (one code: that parameter alone) and the text searched.
 */
public class ParameterFilters {

    private final Set<String> codes;

    private final String value;

    public ParameterFilters(Set<String> codes, String value) {
        this.codes = new LinkedHashSet<>(codes);
        this.value = value;
    }

    /**
     * The code of the single parameter the filter names, or null.
     */
    public String getSingleParameter() {
        return codes.size() == 1 && (value == null || value.isEmpty()) ? codes.iterator().next() : null;
    }

    public Set<String> getManyParameters() {
        return codes;
    }

    public String getValue() {
        return value;
    }
}
