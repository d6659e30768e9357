/*
 * Looks up message text in an optional properties bundle named CustomMessages, which lives in a
 * folder set in configuration outside the application. Both public lookups resolve the bundle for
 * the active console locale on each call. Both return null when the folder is missing, the bundle
 * cannot be loaded or the key is absent, so callers must supply their own fallback.
 */
package com.norterix.provisioning.resource.localization;

import com.norterix.provisioning.logger.ApplicationLogger;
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
 * Class used to retrieve Messages from external folders
 */
public class CustomMessages {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems" + '\n' +
			"5725-T18\n" +
			"(C)Copyright Northwind Systems 2014-2016." + '\n' +
			"US Government Users Restricted Rights - Use, duplication or" + '\n' +
			"disclosure restricted by GSA ADP Schedule Contract with Northwind Systems." + '\n' + '\n';

	public static String getString(String key) {
		ResourceBundle resource = getResourceBundle();
		if (resource == null)
			return null;
		String s = null;
		try {
			s = resource.getString(key);
		} catch (MissingResourceException e) {
			ApplicationLogger.getLogger().warn(e.getMessage());
		}
		return s;
	}

	public static String getFormattedString(String key, Object[] arguments) {
		Locale locale = Console.getActive().getLocale();

		String template = getString(key);

		if (template == null)
			return null;
		// The template goes through replaceApostrophe before MessageFormat parses it, and the
		// output goes through restoreApostrophe afterwards; the two calls work as a pair and must
		// stay together. For example, template "Total {0}" with arguments {5} gives "Total 5".
		template = G11NUtils.replaceApostrophe(template);
		MessageFormat messageFormat = new MessageFormat(template, locale);
		messageFormat.setLocale(locale);
		String formattedStr = messageFormat.format(arguments, new StringBuffer(), null).toString();
		formattedStr = G11NUtils.restoreApostrophe(formattedStr);

		return formattedStr;
	}

	private static ResourceBundle getResourceBundle() {
		return getResourceBundle(Console.getActive().getLocale());
	}

	private static ResourceBundle getResourceBundle(Locale locale) {
		try {
			ReadFileCfg readCfg = new ReadFileCfg("accessprovisioning/console/localization");
			String custompath = readCfg.getCustomPathFile();
			File propPath = new File(custompath);
			if (!propPath.exists()){
				ApplicationLogger.getLogger().debug(custompath + " not found. So there are no custom localization to use");
				return null;
			}
			URL[] urls = { propPath.toURI().toURL() };
			try (URLClassLoader loader = new URLClassLoader(urls)) {
				ResourceBundle labels = 
						ResourceBundle.getBundle("CustomMessages",locale,loader, new UTF8ResBundleControl());
				return labels;
			}
		}
		catch (Exception e) {
			// Any failure, including a bad URL or no bundle for the locale, is logged and turned
			// into null.
			ApplicationLogger.getLogger().error("Error during read custom resource localization", e);
			return null;
		}
	}
}
