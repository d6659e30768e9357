/*
 * Looks up localized text in an optional CustomMessages bundle kept in a folder on disk, so
 * site-specific wording can take the place of the built-in messages. Every lookup rebuilds the
 * bundle for the active console's locale through a fresh class loader over that folder. A missing
 * folder, a load error or a missing key all give null, which callers read as no override.
 * getFormattedString adds MessageFormat argument substitution on top of getString.
 */
package com.ibm.igi.selfcare.console.resource.localization;

import com.jaldefen.toolkit.utility.G11NUtils;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.ibm.igi.selfcare.ApplicationLogger;
import com.ibm.igi.toolkit.web.gestione.Console;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CustomMessages {


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n" + "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016."
			+ "\n" + "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n" + "\n";

	/**
	 * Returns null when no bundle could be loaded or the key is absent; a missing key is logged
	 * only at warn level.
	 */
	public static String getString(String key) {
		ResourceBundle resource = getResourceBundle();
		if (resource==null) return null;
		String s = null;
		try {
		s = resource.getString(key);
		} catch (MissingResourceException e) {
			ApplicationLogger.getLogger().warn(e.getMessage());
		}
		return s;
	}


	/**
	 * MessageFormat treats a single quote as the start of quoted text, so a template like "Don't
	 * see {0}" would lose the quote and leave {0} unfilled. The template therefore goes through
	 * G11NUtils before formatting, and the result goes back through it after.
	 */
	public static String getFormattedString(String key, Object[] arguments) {
		Locale locale = Console.getActive().getLocale();
		String template = getString(key);
		if(template==null) return null;
		template = G11NUtils.replaceApostrophe(template);
		MessageFormat messageFormat = new MessageFormat(template, locale);
		messageFormat.setLocale(locale);
		String formattedStr = messageFormat.format(arguments, new StringBuffer(), null).toString();
		formattedStr = G11NUtils.restoreApostrophe(formattedStr);
		return formattedStr;

	}


	private static ResourceBundle getResourceBundle() {
		Locale locale = Console.getActive().getLocale(); // returns the user
															// language session
															// locale
		return getResourceBundle(locale); // returns the right resource bundle
											// for the locale
	}

	/**
	 * The folder comes from the custom path that ReadFileCfg resolves for
	 * reports/console/localization; when that path does not exist the method returns null and logs
	 * only at debug level.
	 */
	private static ResourceBundle getResourceBundle(Locale locale) {
		try {
			ReadFileCfg readCfg = new ReadFileCfg("reports/console/localization");
		    String custompath = readCfg.getCustomPathFile();
		    File propPath = new File(custompath);
			if (!propPath.exists()) {  ApplicationLogger.getLogger().debug(custompath+" not found. So there are no custom localization to use"); return null; }
		    URL[] urls = {propPath.toURI().toURL()};
		    // The loader is closed once getBundle returns, because the bundle is already read into
		    // memory by then. If no CustomMessages file fits the locale, getBundle throws
		    // MissingResourceException, which the catch below logs as an error before returning
		    // null.
		    try (URLClassLoader loader = new URLClassLoader(urls)) {
				ResourceBundle labels = ResourceBundle.getBundle("CustomMessages", locale, loader,
						new UTF8ResBundleControl());
				return labels;
			}
		} catch (Exception e) {
			ApplicationLogger.getLogger().error("Error during read custom resource localization",e);
		}
		return null;
	}

}
