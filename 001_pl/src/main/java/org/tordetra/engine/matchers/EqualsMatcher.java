package org.tordetra.engine.matchers;

import org.tordetra.engine.core.matcher.Matcher;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.EngineUtil;

/**
 * Matcher of levels that name none: the input equals the cell as values of the level type, so
 * "1" and "1.0" are equal numbers. A blank cell matches only a blank input.
 */
public class EqualsMatcher implements Matcher {

    @Override
    public <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type) {
        if (DEFAULT_PATTERN.equals(pattern)) {
            return true;
        }
        if (!EngineUtil.hasText(pattern) || !EngineUtil.hasText(value)) {
            return !EngineUtil.hasText(pattern) && !EngineUtil.hasText(value);
        }
        return type.decode(pattern.trim()).compareTo(type.decode(value.trim())) == 0;
    }
}
