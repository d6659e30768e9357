package pl.dormezo.hyperon.runtime.matcher;

import java.util.HashSet;
import java.util.Set;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.number.NumberType;
import org.tordetra.engine.util.EngineUtil;

/**
 * Base implementation for sets string matchers.
 * Like ContainsAll, ContainsAny or InMatcher
 * <p>
 * The patterns are separated by <code>separator</code> which default value is comma ",".
 */
public abstract class AbstractSetMatcher extends AbstractMatcher {
	/** Default element separator */
	public static final char DEFAULT_SEPARATOR = ',';

	/**
	 * Returned for null or blank text, so callers loop zero times instead of checking for null.
	 */
	private static final String[] EMPTY_STRING_ARRAY = {};

	/** set separator character */
	protected char separator = DEFAULT_SEPARATOR;

	public AbstractSetMatcher() {
	}

	public AbstractSetMatcher(char separator) {
		this.separator = separator;
	}

	/** Get separator character */
	public char getSeparator() {
		return separator;
	}

	/** Separator character */
	public void setSeparator(char separator) {
		this.separator = separator;
	}

	public abstract <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type);

	/*
	 * Template method. Default pattern always matches, otherwise doMatches decides.
	 */
	@Override
	public <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type) {

		// The default pattern is settled here, so subclasses never receive it in doMatches.
		if (isDefaultPattern(pattern)) {
			return true;
		}
		return doMatches(value, pattern, type);
	}

	/**
	 * Split string by separator character.
	 * If string text is empty or null then empty
	 * array is returned
	 *
	 * @param text string for split
	 * @return String array of split text
	 */
	protected String[] split(String text) {

		if (EngineUtil.hasText(text)) {
			return EngineUtil.split(text, separator);
		}
		return EMPTY_STRING_ARRAY;
	}

	/**
	 * Decode string using type, then encode again.
	 * Numbers are decoded to a double value and converted back to a string.
	 * By normalizing string we enhance
	 * probability of equality comparison, e.g. for "1"
	 * and "001" strings.
	 *
	 * @param text to normalize
	 * @param type type of text
	 * @return normalized form of string
	 */
	protected <T extends ValueHolder> String normalize(String text, Type<T> type) {
		// Numbers go through a double so "1", "001" and "1.0" all produce the same string and
		// compare equal in a set.
		if (type instanceof NumberType) {
			return type.convert(type.decode(text).getDouble()).getString();
		}
		// Other types are trimmed before decoding, so the token " b" from "a, b" normalizes like
		// "b".
		return type.encode(type.decode(text.trim()));
	}

	/**
	 * Convert string to set. Tokens in string parameter
	 * are splitted by separator character
	 *
	 * @param value string to be converted to set
	 * @param type whole tokens have this same type
	 * @return set of normalized tokens
	 */
	protected <T extends ValueHolder> Set<String> toNormalizedSet(String value, Type<T> type) {
		// Duplicate tokens collapse into one entry; "a,a,b" gives a set of two.
		String[] array = split(value);
		Set<String> set = new HashSet<String>();
		for (String e : array) {
			set.add(normalize(e, type));
		}
		return set;
	}

}
