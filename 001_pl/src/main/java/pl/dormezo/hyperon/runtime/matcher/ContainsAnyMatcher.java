package pl.dormezo.hyperon.runtime.matcher;

import java.util.Set;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Test if array contains any of elements in 2nd array (parameter).<br>
 * This is mirror interpretation of <code>ContainsAll</code>.
 * <p>
 * Method returns true when array contains any of elements from second array (param)
 * <p>
 * <pre>
 * int  [ 1, 2, 3]    containsAny     [1, 2]       ->   true
 * long [ 1, 2, 3]    containsAny     [1, 10, 0]   ->   true
 * long [ 1, 2, 3]    containsAny     [5, 6, 7]    ->   false
 * </pre>
 *
 * All elements are tested for equality
 *
 * The same elements only in different representation like integers "1" "01" "001" or float "1.0"
 * and "1.00" will pass comparison.
 *
 * This is not contains matcher with string matching.
 *
 */
public class ContainsAnyMatcher extends AbstractSetMatcher {

	public ContainsAnyMatcher() {
	}

	public ContainsAnyMatcher(char separator) {
		super(separator);
	}

	@Override
	public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {
		// Stops at the first shared token. For a number type, value "1,2,3" and pattern "01,9"
		// match because "01" normalizes like "1". A value or pattern with no tokens returns false.
		Set<String> inputSet = toNormalizedSet(value, type);
		String[] patternElements = split(pattern);
		for (String e : patternElements) {
			String normalized = normalize(e, type);
			if (inputSet.contains(normalized)) {
				return true;
			}
		}
		return false;
	}

}
