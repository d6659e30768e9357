package pl.dormezo.hyperon.runtime.matcher;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Test if value is absent from the tokens list. The negation of {@link InMatcher}, so a blank
 * value is in no list and always matches.
 */
public class NotInMatcher extends InMatcher {

    public NotInMatcher() {
    }

    public NotInMatcher(char separator) {
        super(separator);
    }

    @Override
    public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {
        return !super.doMatches(value, pattern, type);
    }
}
