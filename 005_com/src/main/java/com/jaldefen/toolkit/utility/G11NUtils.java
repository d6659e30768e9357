package com.jaldefen.toolkit.utility;

/**
 * Keeps the apostrophes of a message through MessageFormat, which reads a single quote as a
 * quote character: replaceApostrophe before the pattern is parsed, restoreApostrophe after the
 * message is formatted.
 */
public class G11NUtils {

	private static final String APOSTROPHE = "'";

	private static final String ENTITY = "&#039;";

	public static String replaceApostrophe(String str) {
		return str == null ? null : str.replace(APOSTROPHE, ENTITY);
	}

	public static String restoreApostrophe(String str) {
		return str == null ? null : str.replace(ENTITY, APOSTROPHE);
	}
}
