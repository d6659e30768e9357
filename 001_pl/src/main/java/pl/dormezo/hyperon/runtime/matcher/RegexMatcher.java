package pl.dormezo.hyperon.runtime.matcher;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Regexp matcher.
 * This version keeps cache with compiled patterns.
 * <p>
 * 
 * Used parameter matrix<br>
 * 
 * <pre>
 *   Pattern    Value    Matches  
 *   "a|b"      "a"         true
 *   "a|b"       abc        false
 *   "ab{2}"     abb        true
 *   "ab{2}"     abbb       false
 *   ".*test"    Testing    false
 *   ".*test"    wonderfultest true
 * </pre>
 * 
 * The whole value must match the pattern. A blank pattern matches only a blank value.
 * 
 * @see InMatcher
 */
public class RegexMatcher extends AbstractMatcher {
	private final Logger log = LoggerFactory.getLogger(getClass());

	/** buffered patterns */
	private final RegexCache cache = new RegexCache();

	@Override
	public <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type) {
		if (isDefaultPattern(pattern)) {
			return true;
		}
		// A blank pattern matches only a blank value and is never compiled.
		if (isBlank(pattern)) {
			return isBlank(value);
		}

		Pattern compiled = getCompiledRegex(pattern);
		// An invalid regex never matches. It is not cached, so each call compiles it again and
		// logs the error again.
		if (compiled == null) {
			return false;
		}

		// A null value is matched as the empty string, so ".*" matches it.
		String val = (value != null) ? value : "";

		// matches() needs the whole value, so "a|b" fails on "abc".
		return compiled.matcher(val).matches();
	}

	/**
	 * Returns compiled pattern from cache, compiling it on first use.
	 *
	 * @param pattern regex pattern from parameter matrix
	 * @return compiled pattern or null if the pattern is not a valid regex
	 */
	private Pattern getCompiledRegex(String pattern) {
		// The cache key is the raw pattern, not the output of patternToRegex. An override must
		// therefore always give the same regex for the same pattern.
		Pattern compiled = cache.get(pattern);

		try {
			if (compiled == null) {
				// pattern was not compiled yet, compile and put into cache
				compiled = Pattern.compile(patternToRegex(pattern));
				cache.put(pattern, compiled);
			}
		} catch (PatternSyntaxException e) {
			log.error("Incorrect Regex in parameter matrix: " + pattern);
			log.trace("Failed to compile regex", e);
			return null;
		}

		return compiled;
	}

	/**
	 * Regex pattern from string ;)
	 * This is simplest hook for some extra pattern magic
	 *
	 * @param pattern pattern from parameter matrix
	 * @return transformed pattern
	 */
	protected String patternToRegex(String pattern) {
		return pattern;
	}

	/**
	 * @return cache
	 */
	protected RegexCache getCache() {
		return cache;
	}
}
