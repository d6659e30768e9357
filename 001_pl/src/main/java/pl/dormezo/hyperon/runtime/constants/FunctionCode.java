package pl.dormezo.hyperon.runtime.constants;

/**
 * Names under which the standard objects are visible to Rhino and Groovy functions.
 */
public enum FunctionCode {

    LOG, STR, UTIL, MATH, DATE, TYPE, MPP, HYPERON, LIFE, DOMAIN;

    private final String code = name().toLowerCase();

    public String code() {
        return code;
    }

    @Override
    public String toString() {
        return code;
    }
}
