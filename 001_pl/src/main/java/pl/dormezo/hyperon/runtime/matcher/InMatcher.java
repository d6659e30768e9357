package pl.dormezo.hyperon.runtime.matcher;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.EngineUtil;

/**
 * Test if string is contained in tokens list.<br>
 * Typical usage is numeric or string comparisons.
 * Set is passed as second parameter.
 */
public class InMatcher  extends AbstractSetMatcher {


    public InMatcher() {
    }

    public InMatcher(char separator) {
        super(separator);
    }

    /**
     * Compare every set element with input value.
     * Implementation is optimized for one decoding
     * of input and plain decoding of all set elements
     */
    @Override
    public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {

        // A blank value or pattern never matches, unlike the set matchers.
        if (isBlank(pattern) || isBlank(value)) {
            return false;
        }
        // The value is decoded once. Each element is trimmed and decoded, and equality comes from
        // compareTo on the holders, not from the string form.
        T v = type.decode(value);
        String[] listElements = EngineUtil.split(pattern, separator);
        for (String listElement : listElements) {
            String element = listElement.trim();
            ValueHolder elementHolder = type.decode(element);
            if (elementHolder.compareTo(v)==0) {
                return true;
            }
        }
        return false;
    }
}
