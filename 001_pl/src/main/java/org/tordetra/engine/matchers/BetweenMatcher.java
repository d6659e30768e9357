/*
 * Decides whether an input lies inside the range written in a cell, comparing both as values of
 * the level type. The cell is split into lower and upper text, each bound is decoded with the
 * input's type, and the two inclusive flags decide whether a value equal to a bound counts as
 * inside.
 */
package org.tordetra.engine.matchers;

import org.tordetra.engine.core.matcher.Matcher;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.EngineUtil;

/**
 * Matches an input that lies in the range of the cell. Each bound is inclusive or exclusive as
 * configured: between/ie is [lower, upper), between/ii is [lower, upper]. An empty bound is open.
 */
public class BetweenMatcher implements Matcher {

    private final boolean lowerInclusive;

    private final boolean upperInclusive;

    private final BetweenMatcherTokenSeparator separator;

    public BetweenMatcher(boolean lowerInclusive, boolean upperInclusive, BetweenMatcherTokenSeparator separator) {
        this.lowerInclusive = lowerInclusive;
        this.upperInclusive = upperInclusive;
        this.separator = separator != null ? separator : new BetweenMatcherTokenSeparator();
    }

    @Override
    public <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type) {
        // The default pattern accepts any input, even a blank one, because it is checked before
        // the blank test below.
        if (DEFAULT_PATTERN.equals(pattern)) {
            return true;
        }
        if (!EngineUtil.hasText(value) || !EngineUtil.hasText(pattern)) {
            return false;
        }
        // An empty lower or upper part leaves that side open; a cell with neither '~' nor ':'
        // throws IllegalArgumentException.
        RangeToken range = separator.separate(pattern.trim());
        T v = type.decode(value.trim());
        if (EngineUtil.hasText(range.getLower())) {
            int cmp = v.compareTo(type.decode(range.getLower()));
            // When inclusive, only a value below the bound fails, so 10 matches "10:20"; when
            // exclusive, 10 also fails.
            if (lowerInclusive ? cmp < 0 : cmp <= 0) {
                return false;
            }
        }
        if (EngineUtil.hasText(range.getUpper())) {
            int cmp = v.compareTo(type.decode(range.getUpper()));
            // With 20 against "10:20", cmp is 0, so between/ie rejects it and between/ii accepts
            // it.
            if (upperInclusive ? cmp > 0 : cmp >= 0) {
                return false;
            }
        }
        return true;
    }
}
