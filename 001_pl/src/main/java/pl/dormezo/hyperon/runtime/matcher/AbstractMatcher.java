/*
 * Shared helpers for the runtime's matchers: spotting the catch-all cell by exact comparison and
 * treating text as blank when the engine finds no text in it.
 */
package pl.dormezo.hyperon.runtime.matcher;

import org.tordetra.engine.core.matcher.Matcher;
import org.tordetra.engine.util.EngineUtil;

import pl.dormezo.hyperon.runtime.helper.HyperonLevelConstants;

/**
 * Base of the runtime's matchers.
 */
public abstract class AbstractMatcher implements Matcher {

    /**
     * The "*" cell matches every input.
     */
    protected boolean isDefaultPattern(String pattern) {
        // Called on the constant, so a null pattern gives false.
        return HyperonLevelConstants.ASTERISK.getValue().equals(pattern);
    }

    protected boolean isBlank(String text) {
        return !EngineUtil.hasText(text);
    }
}
