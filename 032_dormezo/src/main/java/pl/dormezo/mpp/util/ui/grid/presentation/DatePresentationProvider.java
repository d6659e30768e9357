package pl.dormezo.mpp.util.ui.grid.presentation;

import com.vaadin.data.ValueProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a date of a grid column as yyyy-MM-dd HH:mm:ss (empty for none).
 */
public class DatePresentationProvider<T> implements ValueProvider<T, String> {

    private static final long serialVersionUID = 1L;

    @Override
    public String apply(T date) {
        return date instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) date) : "";
    }
}
