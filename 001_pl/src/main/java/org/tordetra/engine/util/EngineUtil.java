package org.tordetra.engine.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Small text helpers shared by the engine.
 */
public final class EngineUtil {

    private EngineUtil() {
    }

    /**
     * True when the text holds at least one non-whitespace character.
     */
    public static boolean hasText(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits at every separator and keeps empty tokens, so "a,,b" gives ["a", "", "b"].
     */
    public static String[] split(String text, char separator) {
        List<String> tokens = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == separator) {
                tokens.add(text.substring(start, i));
                start = i + 1;
            }
        }
        tokens.add(text.substring(start));
        return tokens.toArray(new String[0]);
    }
}
