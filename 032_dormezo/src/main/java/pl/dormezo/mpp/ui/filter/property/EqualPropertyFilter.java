package pl.dormezo.mpp.ui.filter.property;

/**
 * Passes the property values equal to the filter's value (e.g. exactly this code).
 */
public class EqualPropertyFilter<T> extends PropertyFilter<T> {

    private static final long serialVersionUID = 1L;

    public EqualPropertyFilter(String property, T value) {
        super(property, value);
    }
}
