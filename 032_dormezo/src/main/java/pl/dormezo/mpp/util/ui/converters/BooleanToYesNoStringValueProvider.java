package pl.dormezo.mpp.util.ui.converters;

import com.vaadin.data.ValueProvider;

import pl.dormezo.mpp.mp.service.converter.BooleanToYesNoStringConverter;

/**
 * Shows a yes/no column of a grid as the words "yes" and "no".
 */
public class BooleanToYesNoStringValueProvider<T> implements ValueProvider<T, String> {

    private static final long serialVersionUID = 1L;

    private static final BooleanToYesNoStringConverter CONVERTER = new BooleanToYesNoStringConverter();

    @Override
    public String apply(T value) {
        return CONVERTER.toDto(Boolean.TRUE.equals(value));
    }
}
