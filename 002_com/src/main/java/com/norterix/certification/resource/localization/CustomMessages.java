/*
 * Looks up localized text in an optional, externally configured "CustomMessages" resource bundle
 * for the active console locale. Each lookup builds the bundle again: getResourceBundle reads the
 * configured custom path and loads the bundle through a class loader rooted there, using a UTF-8
 * bundle control. getString returns the raw entry and getFormattedString fills its placeholders
 * with MessageFormat. Both return null when there is no custom bundle or no entry, so callers can
 * fall back to another message source.
 */
package com.norterix.certification.resource.localization;

import com.norterix.certification.logger.ApplicationLogger;
import com.jaldefen.toolkit.utility.G11NUtils;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.ibm.igi.certification.ACConsole;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CustomMessages {
	// CHECKSTYLE:OFF
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Inc. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
	// CHECKSTYLE:ON

	public static String getString(String key) {
		String s = null;
		ResourceBundle resource = getResourceBundle();
		
		if (resource == null)
			return null;
		
		try {
			// A missing key is only logged at warn level. s stays null, so the caller gets null
			// rather than an exception.
			s = resource.getString(key);
		} catch (MissingResourceException e) {
			ApplicationLogger.getLogger().warn(e.getMessage());
		}
		return s;
	}

	public static String getFormattedString(String key, Object[] arguments) {
		Locale locale = ACConsole.getActive().getLocale();
		String template = getString(key);
		
		if (template == null)
			return null;

		// The template goes through G11NUtils.replaceApostrophe before formatting and
		// restoreApostrophe after, so the two calls must stay paired around the format step.
		template = G11NUtils.replaceApostrophe(template);
		MessageFormat mf = new MessageFormat(template, locale);
		mf.setLocale(locale);
		String formattedStr = mf.format(arguments, new StringBuffer(), null).toString();
		formattedStr = G11NUtils.restoreApostrophe(formattedStr);
		return formattedStr;
	}

	private static ResourceBundle getResourceBundle() {
		return getResourceBundle(ACConsole.getActive().getLocale());
	}
	
	private static ResourceBundle getResourceBundle(Locale locale) {
		try {
			ReadFileCfg readCfg = new ReadFileCfg("accesscertifier/console/localization");
			
			String custompath = readCfg.getCustomPathFile();
			File propPath = new File(custompath);
			// A missing path is the normal case when nothing is customized, so it is logged at
			// debug and not treated as an error.
			if ( !propPath.exists() ) {
				ApplicationLogger.getLogger().debug(custompath + " not found. So there are no custom localization to use");
				return null;
			}
			URL[] urls = { propPath.toURI().toURL() };
			// Try-with-resources closes the loader when the block exits, after getBundle has
			// already returned the bundle.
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
