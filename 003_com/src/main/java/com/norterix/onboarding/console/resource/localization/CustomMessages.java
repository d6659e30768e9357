/*
 * Looks up localized strings in an optional CustomMessages bundle kept in an external folder whose
 * path comes from the onboarding localization configuration, using the locale of the current
 * Vaadin UI. getString and getFormattedString both go through getResourceBundle, which reads the
 * configuration and builds a new class loader on that folder for every lookup. A missing folder, a
 * missing key or a load failure yields null, so callers can fall back to other sources.
 */
package com.norterix.onboarding.console.resource.localization;

import com.norterix.onboarding.console.ApplicationLogger;
import com.jaldefen.toolkit.utility.G11NUtils;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.vaadin.ui.UI;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CustomMessages{
	
	/**
	 * LOCALIZATION CLASS FOR CUSTOM MESSAGES, READ FROM A USER-DEFINED
	 * PROPERTIES FOLDER CONFIGURED OUTSIDE THE APPLICATION
	 */

	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n"
			+ "(C)Copyright Examplesoft 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";		

	public static String getString(String key) {
		ResourceBundle resource = getResourceBundle();
		// Null here means no custom folder exists or the bundle failed to load.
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

	public static String getFormattedString(String key, Object[] arguments)
	{
		Locale locale = UI.getCurrent().getLocale();
		String template = getString(key);
		// Null propagates unchanged when the key has no custom value, so no formatting is
		// attempted.
		if(template==null) return null;
		// MessageFormat treats single quotes as quoting, so the template passes through
		// replaceApostrophe before formatting and restoreApostrophe after; the two calls must stay
		// paired.
		template = G11NUtils.replaceApostrophe(template);
	
		MessageFormat messageFormat = new MessageFormat(template, locale);
		messageFormat.setLocale(locale);
		
		String formattedStr = messageFormat.format(
				arguments,
				new StringBuffer(),
				null).toString();
		formattedStr = G11NUtils.restoreApostrophe(formattedStr);
		return formattedStr;
	}


	private static ResourceBundle getResourceBundle() {
		return getResourceBundle(UI.getCurrent().getLocale());
	}

	private static ResourceBundle getResourceBundle(Locale locale) {
		ResourceBundle labels = null;
		try {	
			ReadFileCfg readCfg = new ReadFileCfg("onboarding/console/localization");
			String custompath = readCfg.getCustomPathFile();
			File propPath = new File(custompath);
			
			// An absent folder is the ordinary no-customization case, so it is logged at debug
			// level only.
			if (!propPath.exists()){
				ApplicationLogger.getLogger().debug(custompath + " not found. So there are no custom localization to use");
				return null;
			}

			URL[] urls = { propPath.toURI().toURL() };
			// The loader is closed once getBundle returns; the bundle is resolved by base name
			// CustomMessages and the given locale from files in that folder.
			try (URLClassLoader loader = new URLClassLoader(urls)) {
				labels = ResourceBundle.getBundle("CustomMessages",locale, loader, new UTF8ResBundleControl());
			}
		} catch (Exception e) {
			ApplicationLogger.getLogger().error("Error during read custom resource localization", e);
		}
		return labels;
	}

}
