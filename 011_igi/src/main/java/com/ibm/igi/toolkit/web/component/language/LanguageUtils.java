/*
 * Resolves locale-dependent display text. It capitalizes names except under Polish, and gives the
 * name of one locale as shown in another. That name comes from ICU for Norwegian codes or
 * right-to-left UIs, and from the JDK otherwise.
 */
package com.ibm.igi.toolkit.web.component.language;

import com.ibm.icu.util.ULocale;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

import java.util.Locale;

import org.apache.commons.lang.WordUtils;

public class LanguageUtils {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";

	/**
	 * Reads the application's locale from Console on each call, so the answer follows locale
	 * changes; a null locale counts as not Polish.
	 */
	public static boolean isPolishLocale() {
		Locale displayLocale = Console.getApp().getLocale();
		if (displayLocale != null && displayLocale.getLanguage().equals("pl")) {
			return true;
		}
		return false;
	}

	/**
	 * Outside Polish, WordUtils capitalizes each whitespace-separated word, e.g. "user name"
	 * becomes "User Name".
	 */
	public static String getDisplayName(String displayName) {
		if (isPolishLocale())
			return displayName;
		else
			return WordUtils.capitalize(displayName);
	}

	
	public static String getDisplayName(java.util.Locale locale,
			java.util.Locale displayLocale) {
		// Null arguments are replaced by a fixed fallback locale rather than rejected, so the
		// getLanguage calls below never see null.
		if (locale == null) {
			locale = new java.util.Locale("il");
		}

		if (displayLocale == null) {
			displayLocale = new java.util.Locale("il");
		}

		String displayName = "";

		// Norwegian display names are always resolved through ICU
		if (locale.getLanguage().equals("no")
				|| locale.getLanguage().equals("nb")
				|| displayLocale.getLanguage().equals("no")
				|| displayLocale.getLanguage().equals("nb")) {

			// ICU gets only the display locale's language, so its country part is ignored on this
			// path.
			displayName = ULocale.getDisplayName(locale.toLanguageTag(),
					displayLocale.getLanguage());
			displayName = WordUtils.capitalize(displayName);

		} else {
			displayName = (BIDIUtils.isRTLLocale()) ? ULocale.getDisplayName(
					locale.toLanguageTag(), displayLocale.getLanguage())
					: locale.getDisplayName(displayLocale);
		}

		return displayName;
	}

}
