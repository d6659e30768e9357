package com.jaldefen.toolkit.utility.jfreechart;

/**
 * Cleans the texts a chart draws (category, series and legend labels).
 */
public class JFreeChartCleaner {

	/**
	 * The text on one line, without leading and trailing blanks: line breaks and tabs become
	 * spaces. A null text stays null.
	 */
	public static Object clean(String text) {
		if (text == null)
			return null;
		return text.replaceAll("[\\r\\n\\t]+", " ").trim();
	}
}
