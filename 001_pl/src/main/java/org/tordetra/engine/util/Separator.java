package org.tordetra.engine.util;

/**
 * Line separators used in printed reports.
 */
public enum Separator {

    DEFAULT("\n");

    private final String value;

    Separator(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
