/*
 * Looks up localized strings in an optional override bundle named CustomMessages, kept in a
 * directory whose path comes from ReadFileCfg. Every lookup returns null when that directory, the
 * bundle or the key is absent, so callers can fall back to their own strings. getFormattedString
 * builds on getString and wraps MessageFormat with apostrophe handling so single quotes in
 * templates survive formatting. Each call builds its bundle afresh through getResourceBundle, and
 * the class keeps no state of its own.
 */
package com.beltania.common.backend.localization;

import com.jaldefen.toolkit.common.Log;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.utility.G11NUtils;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CustomMessages {

	public static final String COPYRIGHT =
		"Licensed Materials - Property of Example Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Example Vendor Inc. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n" +
		"\n";

	/**
	 * Null means "no override" in two cases: no custom bundle, or a bundle without this key. A
	 * missing key is logged as a warning, not thrown.
	 */
	public static String getString(String key, Locale locale) {
		ResourceBundle resource = getResourceBundle(locale);
		if(resource == null){
			return null;
		}
		
		String s = null;
		try {
			s = resource.getString(key);
		} catch (MissingResourceException e) {
			Log.getLog(null, IdeasApplications.ACCESSGOVERNANCECORE).warn(e.getMessage());
		}
		
		return s;
		
	}
	
	/**
	 * Null from getString is passed straight through so the caller can pick another source.
	 */
	public static String getFormattedString(String key, Object[] arguments, Locale locale) {
		String template = getString(key, locale);
		if(template == null){
			return null;
		}
		
		// treatment for *single-quote &#039;quoted string&#039; syntax instead of usual *double-quote "quoted string" syntax"
		template = G11NUtils.replaceApostrophe(template);
						
		MessageFormat messageFormat = new MessageFormat(template, locale);
		// Numbers and dates, subformats included, are formatted in this locale.
		messageFormat.setLocale(locale);

		// Arguments are substituted by index, so "Hello {0}" with {"Ann"} gives "Hello Ann". The
		// null FieldPosition asks for no field position tracking.
		String formattedStr = messageFormat.format(arguments, new StringBuffer(), (FieldPosition) null).toString();
		
		// treatment for *single-quote &#039;quoted string&#039; syntax instead of usual *double-quote "quoted string" syntax"
		formattedStr = G11NUtils.restoreApostrophe(formattedStr);
		return formattedStr;
	}

	/**
	 * Any failure ends in null, never an exception.
	 */
	private static ResourceBundle getResourceBundle(Locale locale) {
		try {
			ReadFileCfg readCfg = new ReadFileCfg("accessgovernance/backend/localization");		
			String custompath = readCfg.getCustomPathFile();
			File propPath = new File(custompath);
			// A missing directory is treated as the normal case, so it is only logged at debug.
			if (!propPath.exists()){
				Log.getLog(null, IdeasApplications.ACCESSGOVERNANCECORE).debug(custompath+" not found. So there are no custom localization to use");
				return null;
			}
				
	        URL[] urls = { propPath.toURI().toURL()};
			// A new loader over the directory is created on each call. Try-with-resources closes
			// it on return, after the bundle has been loaded. A MissingResourceException for the
			// base name lands in the catch below and returns null.
			try (URLClassLoader loader = new URLClassLoader(urls)) {
	        ResourceBundle labels = ResourceBundle.getBundle("CustomMessages", locale, loader, new UTF8ResBundleControl());
	        
	        return labels;
			}
		} catch (Exception e) {
			Log.getLog(null, IdeasApplications.ACCESSGOVERNANCECORE).error("Error during read custom resource localization", e);
		}
		return null;
		
	}


}
