/*
 * Builds the locale codes the calendar accepts: each language from a fixed list that the JVM
 * offers as a locale with no country, followed by the code 01.
 */
package com.norterix.echo.app.calendar;

import java.util.ArrayList;
import java.util.Locale;

public class LocaleGenerator {
	
	public static final String COPYRIGHT = 	"Licensed Materials - Property of Example Corp\n"+
												"5725-T18\n" +
												"(C)Copyright Example Corp. 2014-2016.\n" +
												"US Government Users Restricted Rights - Use, duplication or\n"+
												"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	/**
	 * A shared static list that is cleared and refilled on every call to getSupportedCodes.
	 */
	private static ArrayList<String> supportedLanguages = new ArrayList<String> ();
	
	public static ArrayList<String> getSupportedCodes() {
		supportedLanguages.clear();
		supportedLanguages.add("en");
		supportedLanguages.add("it");
		supportedLanguages.add("es");
		supportedLanguages.add("fr");
		supportedLanguages.add("de");
		supportedLanguages.add("pt");
		supportedLanguages.add("ja");
		supportedLanguages.add("zh");
		supportedLanguages.add("01");
		
		ArrayList<String> supportedCodes = new java.util.ArrayList<String> ();
		Locale[] list = Locale.getAvailableLocales();

		// only plain language locales (no country) of the supported languages
		for (Locale locale: list) {
			if (supportedLanguages.contains(locale.getLanguage().toLowerCase()) && locale.getCountry() == "") {
				// For a locale with language it and no country this yields it; a country C would
				// give it_C.
				String language = locale.getLanguage()+(locale.getCountry() == null || locale.getCountry().equals("")? "": "_"+locale.getCountry() );
				supportedCodes.add(language);
			}
		}
		// 01 is always appended last, after every code taken from the JVM locales.
		supportedCodes.add("01");
		return supportedCodes;
	}

	public static void main(String[] args) {
		getSupportedCodes();
	}

}
