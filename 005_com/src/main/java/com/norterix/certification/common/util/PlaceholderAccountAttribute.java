package com.norterix.certification.common.util;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The placeholders of an account attribute's default value: "{name}" stands for the user's (person's)
 * attribute of that name, "{@EXTERNAL_name}" for an external attribute.
 */
public class PlaceholderAccountAttribute {

	private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]*)\\}");

	/**
	 * The person attributes a default value can name, with the message key of their label.
	 */
	public static HashMap<String, String> personPlaceholder = new HashMap<String, String>();

	static {
		personPlaceholder.put("code", "placeholder.person.code");
		personPlaceholder.put("name", "placeholder.person.name");
		personPlaceholder.put("surname", "placeholder.person.surname");
		personPlaceholder.put("email", "placeholder.person.email");
		personPlaceholder.put("dn", "placeholder.person.dn");
	}

	/**
	 * Whether the braces of the text are well formed: every "{" closed by a "}" before the next
	 * "{", none closed twice, none empty.
	 */
	public static boolean check(String text) {
		if (text == null) {
			return true;
		}
		boolean open = false;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '{') {
				if (open) {
					return false;
				}
				open = true;
				start = i;
			} else if (c == '}') {
				if (!open || i == start + 1) {
					return false;
				}
				open = false;
			}
		}
		return !open;
	}

	/**
	 * The names between braces in the text, in order of appearance; empty for null.
	 */
	public static Set<String> getPlaceholder(String text) {
		Set<String> result = new LinkedHashSet<String>();
		if (text == null) {
			return result;
		}
		Matcher m = PLACEHOLDER.matcher(text);
		while (m.find()) {
			result.add(m.group(1));
		}
		return result;
	}
}
