/*
 * Help modes, looked up by case-insensitive name; null or unmatched text falls back to DO_HELP.
 */
package com.jaldefen.toolkit.common.enums;

public enum HelpOperation {
	DO_HELP, HIDE_HELP, REDIRECT_HELP;

	public static HelpOperation get(String value) {
		if (value == null) return DO_HELP;
		HelpOperation[] list = values();
		for (int i = 0; i < list.length; i++)
			if (value.equalsIgnoreCase(list[i].name())) return list[i];
		return DO_HELP;
	}
}
