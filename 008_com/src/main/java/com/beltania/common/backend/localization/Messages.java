/*
 * Resolves backend strings by consulting CustomMessages overrides first and falling back to the
 * Messages bundle on this class's classpath. A null locale becomes English before either lookup. A
 * key missing from the fallback bundle yields a marker string rather than null, so gaps show up in
 * output.
 */
package com.beltania.common.backend.localization;

import com.jaldefen.toolkit.common.Log;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.utility.G11NUtils;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class Messages {

	public static final String COPYRIGHT =
		"Licensed Materials - Property of Example Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Example Vendor Inc. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n" +
		"\n";

	/**
	 * A non-null custom value always wins, and the fallback is not read at all.
	 */
	public static String getString(String key, Locale locale) {
		
		// The default is also needed because getResourceBundle calls locale.getLanguage().
		if(locale==null){
			locale=Locale.ENGLISH;
		}
		
		String message = null;
		message = CustomMessages.getString(key, locale);
		
		if (message != null){
			Log.getLog(null, IdeasApplications.ACCESSGOVERNANCECORE).debug("Localization key " + key + " found in CustomMessage with value: " + message);
			return message;
		}
			
		return getMyString(key, locale);
	}

	public static String getFormattedString(String key, Object[] arguments, Locale locale) {
		
		if(locale==null){
			locale=Locale.ENGLISH;
		}
		
		String message = null;
		// An override is formatted entirely by CustomMessages. This class formats only when
		// CustomMessages returns null.
		message = CustomMessages.getFormattedString(key, arguments, locale);
		
		if (message != null){
			Log.getLog(null, IdeasApplications.ACCESSGOVERNANCECORE).debug("Localization key " + key + " found in CustomMessage with value: " + message);
			return message;
		}
			
		return getMyFormattedString(key, arguments, locale);
	}
	
	/**
	 * If the key lookup fails, the error is logged and the key is returned wrapped in exclamation
	 * marks, e.g. "title" gives "!title!".
	 */
	private static String getMyString(String key, Locale locale) {
		ResourceBundle resource = getResourceBundle(locale);
		if(resource == null){
			return "! Missing Resource Bundle !";
		}
		
		String s = null;
		try {
			s = resource.getString(key);
		} catch (Exception e) {
			Log.getLog(null, IdeasApplications.ACCESSGOVERNANCECORE).error("", e);
			s = '!' + key + '!';
		}
		
		return s;
		
	}
	
	/**
	 * The template comes from getMyString and is never null, so a marker string is formatted like
	 * any other template.
	 */
	private static String getMyFormattedString(String key, Object[] arguments, Locale locale) {
		String template = getMyString(key, locale);
		
		// treatment for *single-quote &#039;quoted string&#039; syntax instead of usual *double-quote "quoted string" syntax"
		template = G11NUtils.replaceApostrophe(template);
						
		MessageFormat messageFormat = new MessageFormat(template, locale);
		messageFormat.setLocale(locale);

		String formattedStr = messageFormat.format(arguments, new StringBuffer(), (FieldPosition) null).toString();

		
		// treatment for *single-quote &#039;quoted string&#039; syntax instead of usual *double-quote "quoted string" syntax"
		formattedStr = G11NUtils.restoreApostrophe(formattedStr);
		
		return formattedStr;
	}

	/**
	 * Loads by fully qualified base name with this class's loader and logs language and country at
	 * debug.
	 */
	private static ResourceBundle getResourceBundle(Locale locale) {
		String bundleName="com.beltania.common.backend.localization.Messages";
		Log.getLog(null, IdeasApplications.ACCESSGOVERNANCECORE).debug("LOCALE language:" + locale.getLanguage()+" - LOCALE country:"
				+ locale.getCountry()); 
		ClassLoader cl = Messages.class.getClassLoader();
		return ResourceBundle.getBundle(bundleName, locale, cl, new UTF8ResBundleControl());
	}

}
