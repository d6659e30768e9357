package pl.dormezo.hyperon.runtime.matcher;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Test if array does not contain any of element from pattern (2nd array).<br>
 * If none of elements in 2nd array is present in first array method returns true, otherwise false.
 * <p>
 *
 * <pre>
 * [ 1, 2, 3]    containsNone     [1, 2]       -> false
 * [ 1, 2, 3]    containsNone     [10, 11, 0]   -> true
 * </pre>
 */
public class ContainsNoneMatcher extends ContainsAnyMatcher {

	public ContainsNoneMatcher() {
		super();
	}

	public ContainsNoneMatcher(char separator) {
		super(separator);
	}

	/**
	 * implement logical negation of <code>ContainsAny</code> matcher.
	 */
	@Override
	public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {
		// Only doMatches is negated, so a default pattern still matches through matches(), and a
		// pattern with no tokens gives true.
		return !super.doMatches(value, pattern, type);
	}
}
