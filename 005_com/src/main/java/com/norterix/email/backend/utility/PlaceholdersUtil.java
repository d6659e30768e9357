package com.norterix.email.backend.utility;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the placeholders written in the texts of a template.
 */
public class PlaceholdersUtil {

	private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{[^${}\\s]+\\}");

	private PlaceholdersUtil() {
	}

	/**
	 * The distinct placeholders (such as ${USER_NAME}) found in the texts, in the order they first
	 * appear; null texts are skipped.
	 */
	public static List<String> getKeys(String... texts) {
		List<String> keys = new ArrayList<String>();
		for (String text : texts) {
			if (text == null) {
				continue;
			}
			Matcher m = PLACEHOLDER.matcher(text);
			while (m.find()) {
				if (!keys.contains(m.group())) {
					keys.add(m.group());
				}
			}
		}
		return keys;
	}
}
