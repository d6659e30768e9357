package com.norterix.morgana.console.resource.localization;

import com.norterix.morgana.ApplicationLogger;
import com.jaldefen.toolkit.utility.G11NUtils;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.ibm.igi.toolkit.web.gestione.Console;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Get localization message from properties files.
 * 
 */
public class CustomMessages {

	public static final String COPYRIGHT = "" +
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
		"\n";

	/**
	 * Get localized messages accordingly to active locale
	 * 
	 * @param key
	 * @return
	 */
	public static String getString(String key) {

		ResourceBundle resource = getResourceBundle();
		// A null bundle means there is no customization. The null is passed up so that callers
		// fall back to the built-in messages.
		if (resource == null) {
			return null;
		}

		String s = null;
		try {
			s = resource.getString(key);
		} catch (MissingResourceException e) {
			ApplicationLogger.getLogger().warn(e.getMessage());
		}
		return s;
	}

	/**
	 * Get localized messages accordingly to active locale formatted with the
	 * specified arguments
	 * 
	 * @param key
	 * @param arguments
	 * @return
	 */
	public static String getFormattedString(String key, Object[] arguments) {
		// The locale only affects how arguments such as numbers and dates are rendered. The
		// template itself comes from the active locale's bundle.
		Locale locale = Console.getActive().getLocale();
		String template = getString(key);
		if (template == null) {
			return null;
		}
		// To format a string with parameters use the MessageFormat
		template = G11NUtils.replaceApostrophe(template);
		// Apostrophes were swapped out just before this because MessageFormat treats a single
		// quote as quoting text. They are restored after formatting.
		MessageFormat messageFormat = new MessageFormat(template, locale);
		messageFormat.setLocale(locale);
		String formattedStr = messageFormat.format(arguments, new StringBuffer(), null).toString();
		formattedStr = G11NUtils.restoreApostrophe(formattedStr);
		return formattedStr;
	}

	/**
	 * Get resource bundle for active locale
	 * 
	 * @return
	 */
	private static ResourceBundle getResourceBundle() {
		return getResourceBundle(Console.getActive().getLocale());
	}

	/**
	 * Get resource bundle for a specified locale
	 * 
	 * @return
	 */
	private static ResourceBundle getResourceBundle(Locale locale) {
		try {
			ReadFileCfg readCfg = new ReadFileCfg("reports/console/localization");
			String custompath = readCfg.getCustomPathFile();
			File propPath = new File(custompath);
			// A missing custom directory is a normal setup, not an error.
			if (propPath.exists() == false) {
				ApplicationLogger.getLogger().debug(custompath + " not found. So there are no custom localization to use");
				return null;
			}
			URL[] urls = { propPath.toURI().toURL() };
			// A new class loader is built on every call, so ResourceBundle's per-loader cache is
			// never reused between calls. Each lookup rereads the custom files.
			try (URLClassLoader loader = new URLClassLoader(urls)) {
				ResourceBundle labels = ResourceBundle.getBundle("CustomMessages", locale, loader, new UTF8ResBundleControl());
				return labels;
			}
		} catch (Exception e) {
			ApplicationLogger.getLogger().error("Error during read custom resource localization", e);
			return null;
		}
	}

}
