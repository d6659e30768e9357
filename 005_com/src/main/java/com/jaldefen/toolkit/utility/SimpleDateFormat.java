package com.jaldefen.toolkit.utility;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * A SimpleDateFormat whose pattern can be given by kind (DatePattern) and is then taken from a
 * configuration of patterns, cfg, keyed by the kind's name ("DATE_ONLY", "DATE_AND_TIME" ...),
 * with "DEFAULT" as fall-back. init fills cfg; this class fills it with the locale's own medium
 * patterns, a subclass may read it from a configuration.
 */
public class SimpleDateFormat extends java.text.SimpleDateFormat {

	private static final long serialVersionUID = 1L;

	public enum DatePattern {
		DATE_ONLY, TIME_ONLY, DATE_AND_TIME, DATE_AND_TIME_SECONDS
	}

	protected HashMap<String, String> cfg;

	private Locale patternLocale;

	public SimpleDateFormat() {
		super();
		init();
	}

	public SimpleDateFormat(String pattern, Locale locale) {
		super(pattern, locale);
		patternLocale = locale;
		init();
	}

	public SimpleDateFormat(DatePattern pattern, Locale locale) {
		super("", locale);
		patternLocale = locale;
		init();
		applyPattern(pattern);
	}

	protected void init() {
		Locale locale = patternLocale != null ? patternLocale : Locale.getDefault();
		cfg = new HashMap<String, String>();
		String date = ((java.text.SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, locale)).toPattern();
		cfg.put("DEFAULT", date);
		cfg.put(DatePattern.DATE_ONLY.name(), date);
		cfg.put(DatePattern.TIME_ONLY.name(), ((java.text.SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, locale)).toPattern());
		cfg.put(DatePattern.DATE_AND_TIME.name(), ((java.text.SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale)).toPattern());
		cfg.put(DatePattern.DATE_AND_TIME_SECONDS.name(), ((java.text.SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale)).toPattern());
	}

	/**
	 * The pattern configured for the kind, else the default one.
	 */
	protected String patternMapping(DatePattern pattern) {
		if (cfg == null) {
			init();
		}
		String p = pattern == null ? null : cfg.get(pattern.name());
		return p != null ? p : cfg.get("DEFAULT");
	}

	public void applyPattern(DatePattern pattern) {
		applyPattern(patternMapping(pattern));
	}

	/**
	 * Reads a date in the directories' UTC ("Zulu") form, e.g. "20161231235959Z" or
	 * "20161231235959.0Z".
	 */
	public static java.util.Date manageZuluTime(String value) throws java.text.ParseException {
		String v = value.trim();
		java.text.SimpleDateFormat zulu = new java.text.SimpleDateFormat(v.indexOf('.') > 0 ? "yyyyMMddHHmmss.S'Z'" : "yyyyMMddHHmmss'Z'");
		zulu.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		zulu.setLenient(false);
		return zulu.parse(v);
	}
}
