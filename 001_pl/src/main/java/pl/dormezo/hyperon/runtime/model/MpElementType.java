/*
 * Element kinds, with checks that compare a type string to the exact constant name,
 * case-sensitively; null gives false.
 */
package pl.dormezo.hyperon.runtime.model;

/**
 * Kinds of versioned elements.
 */
public enum MpElementType {

    PARAMETER, FUNCTION;

    public static boolean isParameter(String type) {
        return PARAMETER.name().equals(type);
    }

    public static boolean isFunction(String type) {
        return FUNCTION.name().equals(type);
    }
}
