package com.ibm.igi.toolkit.web.messages;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.utility.G11NUtils;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.toolkit.web.gestione.Console;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class that returns the localized customized String 
 * 
 *
 */
public class CustomMessages {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Get the localized  String
	 * 
	 * @param key
	 *            msg String name
	 * 
	 * @return String in the requested {@link Locale}
	 */	
	public static String getString(String key) {
		// Returns null, not a placeholder, when no custom localization is set up, so callers must
		// handle null.
		ResourceBundle resource = getResourceBundle();
		if(resource==null)return null;
		String s = null;
		try {
			s = resource.getString(key);
		} catch (MissingResourceException e) {
			// A key absent from the bundle ends up here: it is logged as a warning and null is
			// returned.
			CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).warn(
					e.getMessage());
		}
		return s;
	}

	/**
	 * Get the localized  String from custom resource bundle. Default name for resource bundle file is CustomAccessCertificationMessages, but you can
	 * pass a custom resource bundle name. If the resource bundle file is not found return null
	 * 
	 * @param key
	 *            msg String name, bundleName custom resource bundle name
	 * 
	 * @return String in the requested {@link Locale} from custom resource bundle. If the resource bundle file is not found null is returned
	 */	
	public static String getStringFromCustomBundle(String key, String bundleName) {
		// A null bundle name falls back to the default bundle.
		if (bundleName == null) bundleName = "CustomAccessCertificationMessages";
		ResourceBundle resource = getCustomResourceBundle(bundleName);
		if (resource == null) return null;

		String s = null;

		try {
			s = resource.getString(key);
		} catch (MissingResourceException e) {
			// Unlike getString, a missing key here is only logged at debug level.
			CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).debug(
					e.getMessage());
		}
		return s;
	}

	/**
	 * Get the localized {@link String} in a formated way
	 * 
	 * @param key
	 *            msg String name
	 * @param arguments
	 *            Object that represent arguments to insert in the right area of
	 *            the msg
	 * 
	 * @return String in the requested {@link Locale} in a formated way
	 */
	public static String getFormattedString(String key, Object[] arguments) {
		Locale locale = Console.getActive().getLocale();
		String template = getString(key);
		if(template==null)return null;
		// Apostrophes are swapped out before parsing and put back after formatting, because
		// MessageFormat treats a single quote as a quoting character.
		template = G11NUtils.replaceApostrophe(template);
		MessageFormat messageFormat = new MessageFormat(template, locale);
		// The locale governs how numeric and date arguments are rendered.
		messageFormat.setLocale(locale);
		String formattedStr = messageFormat.format(arguments,
				new StringBuffer(), null).toString();
		formattedStr = G11NUtils.restoreApostrophe(formattedStr);
		return formattedStr;

	}

	/**
	 * Get right language valuse from the configuration file
	 * 
	 * @return {@link ResourceBundle}
	 */
	private static ResourceBundle getResourceBundle() {
		return getResourceBundle(Console.getActive().getLocale());
	}

	/**
	 * Get right language valuse from the configuration file
	 * 
	 * @return {@link ResourceBundle}
	 */
	private static ResourceBundle getCustomResourceBundle(String fileName) {
		return getCustomResourceBundle(Console.getActive().getLocale(), fileName);
	}

	/**
	 * Get right language valuse from the configuration file
	 * 
	 * @param locale
	 *            specify the language to use
	 * 
	 * 
	 * @return {@link ResourceBundle}
	 */
	private static ResourceBundle getResourceBundle(Locale locale) {
		try {

			ReadFileCfg readCfg = new ReadFileCfg("common/console/localization");

			String custompath = readCfg.getCustomPathFile();
			File propPath = new File(custompath);
			if (!propPath.exists()) {
				CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).debug(
						custompath + " not found. So there are no custom localization to use");
				return null;
			}
			File propPathCustom = new File(custompath + File.separator
					+ "CustomMessages_" + locale.toString() + ".properties");
			File propPathCustom1 = new File(custompath + File.separator
					+ "CustomMessages.properties");
			// Only the exact-locale file or the base file passes this check. For locale fr_FR that
			// means CustomMessages_fr_FR.properties or CustomMessages.properties, so a file named
			// for the language alone does not count.
			if ((!propPathCustom.exists()) && (!propPathCustom1.exists())){
				CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).debug(
						propPathCustom + " not found. So there are no custom localization to use");
				return null;
			}
			// The loader is rooted at the custom directory, so getBundle finds the properties
			// files there by name. A new loader is built on every call.
			URL[] urls = { propPath.toURI().toURL() };
			try (URLClassLoader loader = new URLClassLoader(urls)) {
				// Read the properties file
				ResourceBundle labels = ResourceBundle.getBundle("CustomMessages",
						locale, loader, new UTF8ResBundleControl());
				return labels;
			}
		} catch (Exception e) {
			// Any failure reading the configuration or the bundle yields null, so lookups return
			// null instead of throwing.
			CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).error(
					"Error during read custom resource localization", e);
			return null;
		}
	}

	private static ResourceBundle getCustomResourceBundle(Locale locale, String fileName) {
		try {
			ReadFileCfg readCfg = new ReadFileCfg("common/console/localization");
			String custompath = readCfg.getCustomPathFile();
			File propPath = new File(custompath);
			if (!propPath.exists()) {
				CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).debug(
						custompath + " not found. So there are no custom localization to use");
				return null;
			}
			// There is no file check here. If the named bundle is absent, getBundle throws
			// MissingResourceException, which the catch below logs as an error before returning
			// null.
			URL[] urls = { propPath.toURI().toURL() };
			try (URLClassLoader loader = new URLClassLoader(urls)) {
				// Read the properties file
				ResourceBundle labels = ResourceBundle.getBundle(fileName,
						locale, loader, new UTF8ResBundleControl());
				return labels;
			}
		} catch (Exception e) {
			CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).error(
					"Error during read custom resource localization", e);
			return null;
		}
	}
}
