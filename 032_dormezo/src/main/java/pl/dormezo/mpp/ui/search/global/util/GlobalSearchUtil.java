package pl.dormezo.mpp.ui.search.global.util;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Kinds of elements a search goes through.
 */
public final class GlobalSearchUtil {

    private GlobalSearchUtil() {
    }

    /**
     * Parameters and functions.
     */
    public static Set<String> getBasicGlobalSearchConfiguration() {
        Set<String> kinds = new LinkedHashSet<>();
        kinds.add("PARAMETER");
        kinds.add("FUNCTION");
        return kinds;
    }
}
