package org.tordetra.engine.core.matcher;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Decides whether an input value matches the pattern in a matrix cell.
 */
public interface Matcher {

    /**
     * The cell pattern that matches any value.
     */
    String DEFAULT_PATTERN = "*";

    <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type);
}
