package org.tordetra.engine.util;

/**
 * Renders one element for {@link Printer}; null leaves the element to the default rendering.
 */
public interface Formatter {

    String format(Object obj);
}
