/*
 * Serves two fixed name lists through static getters on a class that cannot be instantiated:
 * matcher names for ranges, containment, membership and text patterns, and the six value type
 * names.
 */
package pl.dormezo.hyperon.runtime.helper;

public class HyperonConstantsUtil implements HyperonConstants {

    /**
     * Static only class.
     */
    private HyperonConstantsUtil() {
    }

    public static String[] getMatchers() {
        return MATCHERS;
    }

    public static String[] getTypes() {
        return TYPES;
    }

    private static final String[] MATCHERS = new String[]{"between/ie", "between/ii", "contains/all", "contains/any", "contains/none", "in", "not-in", "text/regex", "text/like"};
    private static final String[] TYPES = new String[]{"string", "integer", "number", "date", "boolean", "datetime"};
}
