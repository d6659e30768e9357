package pl.dormezo.hyperon.runtime.helper;

import org.tordetra.engine.core.matcher.Matcher;

/**
 * Special cell values of parameter levels.
 */
public enum HyperonLevelConstants {

    /**
     * Cell matching any input.
     */
    ASTERISK(Matcher.DEFAULT_PATTERN);

    private final String value;

    HyperonLevelConstants(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
