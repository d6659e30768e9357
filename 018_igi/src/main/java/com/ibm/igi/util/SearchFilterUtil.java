package com.ibm.igi.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Matching of a value against a search filter typed by the user.
 */
public class SearchFilterUtil {

	/**
	 * Whether the value contains the filter, ignoring case; "*" in the filter stands for any text.
	 * An empty filter or a null value matches nothing.
	 */
	public static boolean isContain(String value, String filter) {
		if (value == null || filter == null || filter.isEmpty()) {
			return false;
		}
		StringBuilder regex = new StringBuilder(".*");
		for (String part : filter.toLowerCase(Locale.ENGLISH).split("\\*", -1)) {
			regex.append(Pattern.quote(part)).append(".*");
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value.toLowerCase(Locale.ENGLISH)).matches();
	}
}
