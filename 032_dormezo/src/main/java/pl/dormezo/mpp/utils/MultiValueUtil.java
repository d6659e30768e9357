package pl.dormezo.mpp.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.tordetra.engine.core.output.MultiValue;

/**
 * Helpers for the rows (MultiValue) of a parameter's value.
 */
public final class MultiValueUtil {

    private MultiValueUtil() {
    }

    /**
     * The names of the row's values (the output level codes), in order.
     */
    public static List<String> getKeys(MultiValue value) {
        String[] names = value.getNames();
        return names == null ? Collections.emptyList() : Arrays.asList(names);
    }
}
