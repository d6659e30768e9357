package com.jaldefen.toolkit.utility;

/**
 * Turns a search filter into a regular expression: "_" stands for any one character, "%" for any
 * text, "#_" and "#%" for the characters themselves; everything else is literal.
 */
public class PrepareRegularExpression {

	public static String prepare(String filter) {
		String s = "\\Q" + filter + "\\E";
		s = s.replaceAll("_", "\\\\E.\\\\Q");
		s = s.replaceAll("%", "\\\\E.*\\\\Q");
		s = s.replaceAll("#\\\\E\\.\\\\Q", "_");
		s = s.replaceAll("#\\\\E\\.\\*\\\\Q", "%");
		return s;
	}
}
