/*
 * Looks up localized text by key in a resource bundle named after a caller-supplied class, falls
 * back to a shared common bundle loaded through the IdeasMessages class loader, and can fill {n}
 * placeholders with MessageFormat. The public methods default the locale to English, get a logger
 * from the class name and delegate to getStringInHier or the private getFormattedString. A key
 * found in neither bundle comes back wrapped in '!' characters, and the formatting path uses that
 * marker to retry the common bundle with formatting. Everything is static and nothing is kept
 * between calls.
 */
package com.ibm.common.messages;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.jaldefen.toolkit.utility.G11NUtils;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IGIMessages {

	   public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	public static String getString(Class boundle, String key) {
		return( getString( boundle, key, Locale.ENGLISH ) );
	}
	public static String getString(Class boundle, String key, Locale locale) {
		// The logger is requested under the class's fully qualified name in upper case; for
		// example, a.b.Msg gives A.B.MSG.
		ILogger logger = Logger.getImpl(boundle.getName().toUpperCase());
		return getStringInHier(key, boundle, locale, logger);
	}
	public static String getFormattedString(Class boundle, String key,Object[] arguments) {
		
		return( getFormattedString( boundle, key, arguments, Locale.ENGLISH ) );
	}
	public static String getFormattedString(Class boundle, String key, Object[] arguments, Locale locale) {
		ILogger logger = Logger.getImpl(boundle.getName().toUpperCase());
		return getFormattedString(key, boundle, arguments, locale, logger);	
	}
	
	private static String getFormattedString(String key,Class messages, Object[] arguments, Locale locale, ILogger logger) {
		
		String template = getStringInHier(key, messages, locale, logger);
		template = G11NUtils.replaceApostrophe(template);
			MessageFormat messageFormat = new MessageFormat(template, locale);
		messageFormat.setLocale(locale);
		// Null arguments become empty strings first, because MessageFormat would otherwise print
		// them as the text null.
		arguments = checkNotNullArgumentsForFormattedString(arguments);
		String message = messageFormat.format(arguments, new StringBuffer(), null).toString();
		message = G11NUtils.restoreApostrophe(message);
		// a message wrapped in '!' marks a key that was not found
		if (message.startsWith("!") && message.endsWith("!")) {
			// The marker comes either from a key missing in both bundles or from a real message
			// that starts and ends with '!'. In both cases the common bundle is tried again, this
			// time with formatting.
			message = getCommonFormattedString(key, arguments, locale, logger);
		}
		return message;
	}
	private static Object[] checkNotNullArgumentsForFormattedString(Object[] arguments) {
		ArrayList<Object> newArg = new ArrayList<Object>();
		for (Object object : arguments) {
			if (object==null) 
				newArg.add("");
			else
				newArg.add(object);
		}
		return newArg.toArray();
	}
	private static String getStringInHier(String key, Class messages, Locale locale, ILogger logger) {
		if (locale==null) {
			locale = Locale.ENGLISH;
		}
		// The bundle is resolved from the class's canonical name using that class's own loader, so
		// each calling class addresses its own bundle.
		String bundleName = messages.getCanonicalName();
		ClassLoader cl = messages.getClassLoader();
		ResourceBundle resource = ResourceBundle.getBundle(bundleName, locale , cl, new UTF8ResBundleControl());
		if (resource == null) return "! Missing Resource Bundle !";
		String s;
		try {
			try {
				s = resource.getString( key );
			} catch (MissingResourceException e) {
				s = null;
			}
			// A key missing from the class bundle falls through to the common bundle. If that
			// lookup throws, the outer catch logs the error and returns the marker; for example,
			// key save.ok gives !save.ok!.
			if (s==null) {
				s = getCommonString(key, locale, logger);
			}
		} catch (Exception e) {
			logger.error("", e);
			s = '!'+key+'!';
		}
		return s;
	}
	
	private static String getCommonString(String key, Locale locale, ILogger logger) {
		logger.info("looking into common messages");
		String bundleName = "com.ibm.igi.toolkit.web.resource.localization.Messages";
		ClassLoader cl = IdeasMessages.class.getClassLoader();
		ResourceBundle resource = ResourceBundle.getBundle(bundleName, locale , cl, new UTF8ResBundleControl());
		// Preset to the marker, so a failed lookup in the common bundle is logged and still yields
		// !key!.
		String s = '!'+key+'!';
		try {
			s = resource.getString( key );
		} catch (Throwable e){
			logger.error("", e);
		}
		return s;		
	}
	private static String getCommonFormattedString(String key, Object[] arguments, Locale locale, ILogger logger) {
		logger.info("looking into common messages");
		String s = '!'+key+'!';
		String bundleName = "com.ibm.igi.toolkit.web.resource.localization.Messages";
		ClassLoader cl = IdeasMessages.class.getClassLoader();
		// Unlike getCommonString, this method loads the bundle inside the try, so a missing common
		// bundle also ends in the marker rather than an exception.
		try {
			ResourceBundle resource = ResourceBundle.getBundle(bundleName, locale , cl, new UTF8ResBundleControl());
			s = resource.getString( key );
			s = G11NUtils.replaceApostrophe(s);
			MessageFormat messageFormat = new MessageFormat(s, locale);
			messageFormat.setLocale(locale);
			arguments = checkNotNullArgumentsForFormattedString(arguments);
			String formattedStr = messageFormat.format(arguments, new StringBuffer(), null).toString();
			formattedStr = G11NUtils.restoreApostrophe(formattedStr);
			return formattedStr;
		} catch (Exception e){
			logger.error("", e);
		}
		return s;		
	}
}
