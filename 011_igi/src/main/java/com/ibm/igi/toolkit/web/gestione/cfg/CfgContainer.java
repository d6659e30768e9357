/*
 * Keeps a process-wide registry of Config objects keyed by upper-cased application name, plus a
 * map from config file path to that name, so each path is read only once. initConfigFile fills
 * both maps and the getConfig methods read them, all under the lock on hm. It also lazily caches,
 * per language code, ICU date patterns and the display names of every available locale.
 */
package com.ibm.igi.toolkit.web.gestione.cfg;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.LocaleDisplayNames;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.ULocale;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.I18NKeyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CfgContainer {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	
	// Configuration parameter keys
	public static final String APPLICATION_NAME = "APPLICATION_NAME";
	public static final String I18N_LOGGER = "I18N_LOGGER";
	public static final String HIBERNATE_FILE = "HIBERNATE_FILE";
	public static final String LOCALIZATION_FILE = "LOCALIZATION_FILE";
	public static final String AUTH_MODE = "AUTH_MODE";
	public static final String SYSTEM_CHARSET = "SYSTEM_CHARSET";
	public static final String STYLE_SHEET = "STYLE_SHEET";
	public static final String STYLE_SHEET_MERGE = "STYLE_SHEET_MERGE";
	public static final String AUTHORIZATION_FILE = "AUTHORIZATION_FILE";
	public static final String RULE_FLOW_INFO = "RULE_FLOW_INFO";
	public static final String RULE_CLASS_INFO = "RULE_CLASS_INFO";
	public static final String PACKAGE_IMPORTS = "PACKAGE_IMPORTS";
	
	/**
	 * Maps the upper-cased application name to its Config; its monitor also guards uniquePathAppl.
	 */
	private static HashMap<String, Config> hm = new HashMap<String, Config>();
	/**
	 * Maps a config file path to the application name registered from it, so a repeat call with
	 * the same path returns the existing Config without re-reading the file.
	 */
	private static HashMap<String, String> uniquePathAppl = new HashMap<String, String>();
	// Caches of date patterns and language names, keyed by language
	private static HashMap<String, HashMap<String, String>> defaultDatePattern = new HashMap<String, HashMap<String, String>>();
	private static HashMap<String, List<String>> languages = new HashMap<String, List<String>>();
	
	/**
	 * Builds a Config with an empty context and runs init. A failure in init is logged rather than
	 * rethrown, and registration still goes ahead.
	 */
	public static Config initConfigFile(String configPathFile) {
		Config cfg;
		synchronized (hm) {
			if ( uniquePathAppl.containsKey(configPathFile) ) {
				String appl = uniquePathAppl.get(configPathFile);
				return hm.get(appl);
			}
			cfg = new Config(null);
			try {
				cfg.init(configPathFile);
			} catch (Exception e) {
				CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK).error(e);
			}
			// Upper-casing here matches getConfig(String), which upper-cases its key, so "desk"
			// and "Desk" both resolve to the entry stored as "DESK".
			String applName = ((String)cfg.getParameterObj(APPLICATION_NAME)).toUpperCase();
			try {
				// Any non-null I18N_LOGGER value turns key logging on, since its content is never
				// inspected. Exceptions from this step are swallowed.
				String i18nLogger = (String)cfg.getParameterObj(I18N_LOGGER);
				if ( i18nLogger != null )
					I18NKeyLogger.enable4Application(applName);
			} catch (Exception e) {}
			// If two different paths declare the same application name, the later Config replaces
			// the earlier one in hm, while both paths stay mapped to that name.
			hm.put(applName, cfg);
			uniquePathAppl.put(configPathFile, applName);
		}
		return cfg;
	}
	
	public static Config getConfig(String key) {
		synchronized (hm) {
			return hm.get(key.toUpperCase());
		}
	}
	
	/**
	 * The application comes from Console.getApp(), so this overload only works where a current
	 * console application exists.
	 */
	public static Config getConfig() {
		String appName = Console.getApp().getApplicationName().toUpperCase();
		synchronized (hm) {
			return hm.get(appName);
		}
	}
	
	/**
	 * The cache key is the language alone, so en_US and en_GB share whichever patterns were
	 * computed first. DEFAULT and DATE_ONLY hold the same medium date pattern. DATE_AND_TIME pairs
	 * a medium date with a short time, and the _SECONDS variant uses a medium time. The map is
	 * read and written without a lock.
	 */
	public static HashMap<String, String> getDefaultDatePattern(Locale locale) {
		if ( defaultDatePattern.containsKey(locale.getLanguage()) ) {
			return defaultDatePattern.get(locale.getLanguage());
		}
		HashMap<String, String> temp = new HashMap<String, String>();
		
		temp.put("DEFAULT", ((SimpleDateFormat)SimpleDateFormat.getDateInstance(DateFormat.MEDIUM,locale)).toPattern());
		temp.put("DATE_ONLY", ((SimpleDateFormat)SimpleDateFormat.getDateInstance(DateFormat.MEDIUM,locale)).toPattern());
		temp.put("TIME_ONLY", ((SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(DateFormat.NONE,DateFormat.MEDIUM,locale)).toPattern());
		temp.put("DATE_AND_TIME", ((SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.SHORT,locale)).toPattern());
		temp.put("DATE_AND_TIME_SECONDS", ((SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,locale)).toPattern());
		
		defaultDatePattern.put(locale.getLanguage(), temp);
		return temp;
	}
	
	/**
	 * Each available ICU locale is rendered in the language of the given locale and cached per
	 * language code. The cached list itself is returned, so changing it changes later results.
	 */
	public static List<String> getLanguages(ULocale locale) {
		if ( languages.containsKey(locale.getLanguage()) ) {
			return languages.get(locale.getLanguage());
		}
		List<String> list = new ArrayList<String>();
		for (ULocale language : ULocale.getAvailableLocales()) {
			list.add(LocaleDisplayNames.getInstance(locale).localeDisplayName(language));
		}
		languages.put(locale.getLanguage(), list);
		return list;
	}
}
