package com.ibm.igi.toolkit.web.messages;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.utility.G11NUtils;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.toolkit.web.gestione.Console;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Static lookups of localized text from the active application's bundle, per-package Messages
 * bundles and the common bundle. A key that is not found comes back as the key between exclamation
 * marks, so "a.b" gives "!a.b!".
 */
public class IdeasMessages {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Software\n5725-T18\n(C)Copyright Sample Software Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Software Ltd.\n\n";
	public static final String COMMON_BUNDLE_NAME = "com.ibm.igi.toolkit.web.resource.localization.Messages";
	
	/**
	 * Formats a message from the application bundle. MessageFormat treats a single quote as a
	 * quote character, so the pattern goes through replaceApostrophe before parsing and
	 * restoreApostrophe after formatting. Keep that pair around the format call.
	 */
	public static String getFormattedString(String key, Object[] arguments) {
		Locale locale = Console.getActive().getLocale();
		String str = getString(key);
		str = G11NUtils.replaceApostrophe(str);
		MessageFormat messageFormat = new MessageFormat(str, locale);
		messageFormat.setLocale(locale);
		Object[] arg = checkNotNullArgumentsForFormattedString(arguments);
		String formattedStr = messageFormat.format(arg, new StringBuffer(), null).toString();
		formattedStr = G11NUtils.restoreApostrophe(formattedStr);
		return formattedStr;
	}

	/**
	 * The bundle is resolved for the active console locale through this class's loader, read as
	 * UTF-8.
	 */
	public static String getString(String key, String consoleBundleName) {
		ResourceBundle resource = java.util.ResourceBundle.getBundle(
				consoleBundleName, Console.getActive().getLocale(),
				IdeasMessages.class.getClassLoader(), new UTF8ResBundleControl());
		if (resource == null)
			return "! Missing Resource Bundle !";
		// This fallback is kept when the key is missing. MissingResourceException is dropped
		// silently; any other exception is logged.
		String s = "!" + key + "!";
		try {
			s = resource.getString(key);
		} catch (MissingResourceException e) {
		} catch (Exception e) {
			CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).error("", e);
		}
			
		// The key is recorded even when the lookup missed, with the locale the bundle actually
		// resolved to.
		I18NKeyLogger.getI18NKeyLogger().storeKey(key, s, Console.getApp().getApplicationName(), resource.getLocale(), null);		
		return s;
	}
	
	/**
	 * The application bundle wins. Only on a miss is the Messages bundle next to the given class
	 * consulted, and only then is libPkg set, so the key logger can tell the two sources apart.
	 */
	public static String getStringInHier(String key, Class messages){
		String libPkg = null;
		ResourceBundle resource = Console.getApp().getResourceBundle();
		if (resource == null)
			return "! Missing Resource Bundle !";
		String s = null;
		try{
			try {
				s = resource.getString(key);
			} catch (MissingResourceException e) {}
			
			if (s == null){
				s = getString(key, messages);
				libPkg = messages.getName();
			} 
		} catch (Exception e) {
			CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).error("", e);
			s = "!" + key + "!";
		}	
		I18NKeyLogger.getI18NKeyLogger().storeKey(key, s, Console.getApp()
				.getApplicationName(), resource.getLocale(), libPkg);
		return s;	
	}
	
	public static String getStringInHier(String key, Object messages){
		return getStringInHier(key, messages.getClass());
	}
	
	/**
	 * Same apostrophe handling as the single-bundle variant, but the text comes from the
	 * application bundle or the class-side fallback.
	 */
	public static String getFormattedString(String key, Object[] arguments, Class messages) {
		Locale locale = Console.getActive().getLocale();
		String str = getStringInHier(key, messages);
		str = G11NUtils.replaceApostrophe(str);
		MessageFormat messageFormat = new MessageFormat(str, locale);
		messageFormat.setLocale(locale);
		Object[] arg = checkNotNullArgumentsForFormattedString(arguments);
		String formattedStr = messageFormat.format(arg, new StringBuffer(),
				null).toString();
		formattedStr = G11NUtils.restoreApostrophe(formattedStr);
		return formattedStr;
		
	}
	
	/**
	 * The bundle name is the class's package plus ".Messages": "a.b.Foo" gives "a.b.Messages". The
	 * class must be in a named package, or substring receives -1 and throws. The class's own
	 * loader is used, so the bundle is found beside that class.
	 */
	public static String getString(String key, Class messages) {
		String consoleBundleName = messages.getName().substring(0, messages
				.getName().lastIndexOf('.'))
				+ ".Messages";
		ResourceBundle resource = java.util.ResourceBundle.getBundle(
				consoleBundleName, Console.getActive().getLocale(),
				messages.getClassLoader(), new UTF8ResBundleControl());
		String libPkg = messages.getName();
		if (resource == null)
			return "! Missing Resource Bundle !";
		String s = "!" + key + "!";
		try {
			s = resource.getString(key);
		} catch (MissingResourceException e) {
		} catch (Exception e) {
			CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).error("", e);
		}
		I18NKeyLogger.getI18NKeyLogger().storeKey(key, s, Console.getApp()
				.getApplicationName(), resource.getLocale(), libPkg);
		return s;
	}

	public static String getString(String key) {
		ResourceBundle resource = Console.getApp().getResourceBundle();
		if (resource == null)
			return "! Missing Resource Bundle !";
		String s = "!" + key + "!";
		try {
			s = resource.getString(key);
		} catch (MissingResourceException e) {
		} catch (Exception e) {
			CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).error("", e);
		}		
		I18NKeyLogger.getI18NKeyLogger().storeKey(key, s, Console.getApp()
				.getApplicationName(), resource.getLocale(), null);
		return s;
	}

	public static ResourceBundle getResourceBundle() {
		return Console.getApp().getResourceBundle();
	}
	
	/**
	 * Restituisce la stringa cercata nel resource bundle degli IDEAS, 
	 * a cui si accede utilizzando la chiave key, fornita come parametro,
	 * per la lingua corrente.
	 * 
	 * @param key Chiave identificativa della stringa nel resource bundle. Non può essere nulla.
	 * 
	 * @return La stringa richiesta. Se non viene trovata, ritorna la chiave tra punti esclamativi
	 * (ex.: <font color="red"> <b>!testKey!</b></font>).
	 */
	public static String getCommonString(String key) {
	
		Locale locale = null;
		String s = "!" + key + "!";

		// Custom messages override the common bundle and are returned without being recorded by
		// the key logger.
		try {
			// Cerco il messaggio anche nei custom messages
			String message = CustomMessages.getString(key);
			if (message != null) {
				CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).debug("Localization key " + key + " found in CustomMessage with value: " + message);
				return message;
			}

			locale = Console.getActive().getLocale();

			ResourceBundle resource = java.util.ResourceBundle.getBundle(
					COMMON_BUNDLE_NAME, locale, IdeasMessages.class
							.getClassLoader(), new UTF8ResBundleControl());
			// A missing key throws here, which skips storeKey, so "!key!" is returned without
			// being recorded.
			s = resource.getString(key);
			
			I18NKeyLogger.getI18NKeyLogger().storeKey(key, s, Console.getApp()
					.getApplicationName(), resource.getLocale(), null);
			
		} catch (MissingResourceException e) {
		} catch (Exception e) {
			CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).error("", e);			
		}

		return s;
	}
	
	/**
	 * Restituisce la stringa formattata cercata nel resource bundle comune,
	 * a cui si accede utilizzando la chiave key, fornita come parametro,
	 * per la lingua corrente. I parametri optionalParams vengono sostituiti nei
	 * /token/ contenuti nel messaggio richiesto.
	 * 
	 * @param key Chiave identificativa della stringa nel resource bundle. Non può essere nulla.
	 * @param optionalParams Lista di parametri opzionali da utilizzare per la formattazione della stringa. 
	 * Possono essere nulli. In questo caso i token non vengono sostituiti.
	 * 
	 * @return La stringa richiesta, debitamente formattata. Se non viene trovata, ritorna la chiave tra punti esclamativi
	 * (ex.: <font color="red"> <b>!testKey!</b></font>).
	 */
	public static String getCommonFormattedString(String key, Object[] optionalParams) {
		Locale locale = null;
		String s = "!" + key + "!";

		try {
			// Cerco il messaggio anche nei custom messages
			String message = CustomMessages.getFormattedString(key, optionalParams);
			if (message != null) {
				CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).debug("Localization key " + key + " found in CustomMessage with value: " + message);
				return message;
			}
			
			locale = Console.getActive().getLocale();

			ResourceBundle resource = java.util.ResourceBundle.getBundle(
					COMMON_BUNDLE_NAME, locale, IdeasMessages.class
							.getClassLoader(), new UTF8ResBundleControl());
			s = resource.getString(key);
			s = G11NUtils.replaceApostrophe(s);

			MessageFormat formatter = new MessageFormat(s, locale);
			formatter.setLocale(locale);
			
			Object[] arg = checkNotNullArgumentsForFormattedString(optionalParams);
			String formattedStr = formatter.format(arg, new StringBuffer(), null)
					.toString();
			formattedStr = G11NUtils.restoreApostrophe(formattedStr);
			
			I18NKeyLogger.getI18NKeyLogger().storeKey(key, formattedStr, Console.getApp()
					.getApplicationName(), resource.getLocale(), null);
			return formattedStr;
			
		} catch (MissingResourceException e) {
		} catch (Exception e) {
			CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).error("", e);
			
		}
		
		return s;
	}

	/**
	 * Checks whether every argument is not null. Every null correspond to an empty string.
	 * 
	 * @param arguments The list of arguments.
	 * May be null.
	 * 
	 * @return The checked list.
	 * 
	 */
	public static Object[] checkNotNullArgumentsForFormattedString(Object[] arguments) {
		ArrayList<Object> newArg = new ArrayList<Object>();
		if (arguments == null) {
			return newArg.toArray();
		}
		for (Object object : arguments) {
			if (object == null) {
				newArg.add("");
			} else {
				newArg.add(object);
			}
		}
		return newArg.toArray();
	}
	
	/**
	 * Same as getString(String, Class), but the caller chooses the locale instead of the active
	 * console's.
	 */
	public static String getString(String key, Class messages,Locale locale) {
		String consoleBundleName = messages.getName().substring(0, messages
				.getName().lastIndexOf('.'))
				+ ".Messages";
		ResourceBundle resource = java.util.ResourceBundle.getBundle(
				consoleBundleName, locale,
				messages.getClassLoader(), new UTF8ResBundleControl());
		String libPkg = messages.getName();
		if (resource == null)
			return "! Missing Resource Bundle !";
		String s = "!" + key + "!";
		try {
			s = resource.getString(key);
		} catch (MissingResourceException e) {
		} catch (Exception e) {
			CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName())).error("", e);
		}
		I18NKeyLogger.getI18NKeyLogger().storeKey(key, s, Console.getApp().getApplicationName(), resource.getLocale(), libPkg);
		return s;
	}
}
