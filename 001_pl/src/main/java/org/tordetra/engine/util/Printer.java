package org.tordetra.engine.util;

import java.util.Arrays;
import java.util.Collection;

/**
 * Prints collections as a titled list, one element a line.
 */
public final class Printer {

    private static final int DEFAULT_INDENT = 2;

    private Printer() {
    }

    public static String print(Collection<?> elements, String title) {
        return print(elements, title, DEFAULT_INDENT, null);
    }

    /**
     * Each element goes on its own line after indent spaces, rendered by the formatter, or, where
     * it gives null, by the element's text (arrays by their elements).
     */
    public static String print(Collection<?> elements, String title, int indent, Formatter formatter) {
        if (elements == null) {
            return title + ": null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(title).append(" (").append(elements.size()).append("):");
        for (Object e : elements) {
            String text = formatter != null ? formatter.format(e) : null;
            if (text == null) {
                text = e instanceof Object[] ? Arrays.toString((Object[]) e)
                        : e != null && e.getClass().isArray() ? primitiveArrayText(e) : String.valueOf(e);
            }
            sb.append(Separator.DEFAULT.getValue());
            for (int i = 0; i < indent; i++) {
                sb.append(' ');
            }
            sb.append(text);
        }
        return sb.toString();
    }

    private static String primitiveArrayText(Object array) {
        String wrapped = Arrays.deepToString(new Object[] { array });
        return wrapped.substring(1, wrapped.length() - 1);
    }
}
