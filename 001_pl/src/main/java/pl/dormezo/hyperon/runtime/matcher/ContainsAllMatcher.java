package pl.dormezo.hyperon.runtime.matcher;

import java.util.Set;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Test if the value array contains all elements from the pattern array.
 * <p>
 * Both value and pattern are token lists separated by comma (or some other separator).
 * <pre>
 * coach,tourist,boo          containsAll   coach,tourist     ->    true
 * coach,speed bump,weather   containsAll   coach,tourist     ->    false
 * bicycle,traveller          containsAll   traveller         ->    true
 * </pre>
 *
 *  Order of array elements doesn't matter.<br>
*  @see InMatcher
 */
public class ContainsAllMatcher extends AbstractSetMatcher {

	public ContainsAllMatcher() {
	}

	public ContainsAllMatcher(char separator) {
		super(separator);
	}

	@Override
	public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {

		// Value and pattern tokens are normalized the same way, so set lookups compare like forms.
		// A pattern with no tokens returns true because the loop never runs.
		Set<String> set = toNormalizedSet(value, type);
		String[] array = split(pattern);
		for (String e : array) {
			String normalized = normalize(e, type);
			if (!set.contains(normalized)) {
				return false;
			}
		}
		return true;
	}
}
