/*
 * A singleton of text helpers for scripts. They accept any object, work on its toString, and give
 * null for null instead of failing.
 */
package pl.dormezo.hyperon.runtime.rhino;

import org.apache.commons.lang3.StringUtils;

/**
 * The "str" object of functions: text helpers that accept null.
 */
public final class RhinoStr {

    public static final RhinoStr INSTANCE = new RhinoStr();

    private RhinoStr() {
    }

    public boolean isBlank(Object text) {
        return text == null || StringUtils.isBlank(text.toString());
    }

    public String trim(Object text) {
        return text == null ? null : text.toString().trim();
    }

    public String upper(Object text) {
        // The no-argument toUpperCase uses the JVM default locale, and lower does the same.
        return text == null ? null : text.toString().toUpperCase();
    }

    public String lower(Object text) {
        return text == null ? null : text.toString().toLowerCase();
    }

    public String pad(Object text, int size, String padChar) {
        // Pads on the left, turning null into an empty string first. For example, pad(7, 3, "0")
        // gives 007, and pad(null, 2, "0") gives 00.
        return StringUtils.leftPad(text == null ? "" : text.toString(), size, padChar);
    }
}
