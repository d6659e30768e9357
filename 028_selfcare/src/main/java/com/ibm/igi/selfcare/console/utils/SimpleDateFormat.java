/*
 * Extends java.text.SimpleDateFormat so that the pattern in force always comes from the DATEFORMAT
 * configuration. Any pattern passed in is sorted into one of four DatePattern kinds, and the
 * configured pattern for that kind is applied in its place. Every constructor runs init before
 * applyPattern because patternMapping reads the cfg map that init loads. formatForFileSystem
 * formats with the resulting pattern and turns characters unfit for file names into '-'.
 */
package com.ibm.igi.selfcare.console.utils;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.dao.db.Global;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.Log;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SimpleDateFormat extends java.text.SimpleDateFormat {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n" + "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016."
			+ "\n" + "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n" + "\n";
	private static final long serialVersionUID = 213582416568346878L;

	/**
	 * Configured patterns keyed by DATE_ONLY, DATE_AND_TIME, DATE_AND_TIME_SECONDS, TIME_ONLY and
	 * DEFAULT; filled by init.
	 */
	protected HashMap<String, String> cfg;
	// blacklist of bad characters
	private char[] blacklist = { '|', '\\', '/', '?', '%', '*', ':', '"', '<',
			'>', ',' };

	protected transient ILogger logger = Log.getLog(
			IdeasEnvironments.IDEAS_DB_SERVICE_SCHEMA.getName(),
			IdeasApplications.IDEAS_DESK);

	protected void init() {
		try {
			cfg = Global.getConfig("DATEFORMAT");
		} catch (BackendException e) {
			logger.error("Please check custom application.xml configuration file. Problem with DATEFORMAT config", e);
		}
	}

	public SimpleDateFormat() {
		super();
		init();
		// With no pattern given, the configured DATE_ONLY pattern is used.
		applyPattern(patternMapping(DatePattern.DATE_ONLY));
	}

	/**
	 * The string only decides which configured pattern is chosen; its exact letters are never
	 * applied.
	 */
	public SimpleDateFormat(String pattern) {
		super();
		init();
		applyPattern(pattern);
	}

	public SimpleDateFormat(DatePattern pattern) {
		super();
		init();
		applyPattern(pattern);
	}

	public SimpleDateFormat(DatePattern pattern, Locale locale) {
		// The superclass needs some pattern string to take a locale; applyPattern on the next
		// lines replaces it with the configured one.
		super("yyyy", locale);
		init();
		applyPattern(pattern);
	}

	public SimpleDateFormat(String pattern, Locale locale) {
		// The superclass parses the raw pattern first, so an invalid pattern throws
		// IllegalArgumentException here even though it would be replaced below.
		super(pattern, locale);
		init();
		applyPattern(pattern);
	}

	@Override
	public void applyPattern(String pattern) {
		// For example "dd/MM/yyyy HH:mm" has a year, an hour and mm but no ss, so it becomes
		// DATE_AND_TIME and the value configured under that key is applied.
		String str = patternMapping(checkPatern(pattern));
		super.applyPattern(str);
	}

	public void applyPattern(DatePattern pattern) {
		String str = patternMapping(pattern);
		super.applyPattern(str);
	}

	/**
	 * Tests run from most to least specific: a year, an hour, mm and ss give seconds; without ss
	 * it is date and time; a year alone gives date only; an hour with mm and no year gives time
	 * only. For example "HH:mm:ss" becomes TIME_ONLY, and null, empty or "MM/dd" fall back to
	 * DATE_ONLY.
	 */
	protected DatePattern checkPatern(String pattern) {
		if (pattern != null && !pattern.equals("")) {
			if ((pattern.contains("YY") || pattern.contains("yy") || pattern.contains("y"))
					&& (pattern.contains("hh") || pattern.contains("HH"))
					&& (pattern.contains("mm") && pattern.contains("ss"))) {
				return DatePattern.DATE_AND_TIME_SECONDS;

			} else if ((pattern.contains("YY") || pattern.contains("yy") || pattern.contains("y"))
					&& (pattern.contains("hh") || pattern.contains("HH")) && (pattern.contains("mm"))) {
				return DatePattern.DATE_AND_TIME;

			} else if ((pattern.contains("YY") || pattern.contains("yy") || pattern.contains("y"))) {
				return DatePattern.DATE_ONLY;
			} else if ((pattern.contains("hh") || pattern.contains("HH") )&& (pattern.contains("mm"))) {
				return DatePattern.TIME_ONLY;
			}

		}
		return DatePattern.DATE_ONLY;

	}

	/**
	 * A key missing from the configuration yields null, which
	 * java.text.SimpleDateFormat.applyPattern rejects with NullPointerException.
	 */
	protected String patternMapping(DatePattern dp) {
		String pattern;
		switch (dp) {
		case DATE_AND_TIME:
			pattern = cfg.get("DATE_AND_TIME");
			break;
		case DATE_AND_TIME_SECONDS:
			pattern = cfg.get("DATE_AND_TIME_SECONDS");
			break;
		case DATE_ONLY:
			pattern = cfg.get("DATE_ONLY");
			break;
		case TIME_ONLY:
			pattern = cfg.get("TIME_ONLY");
			break;
		default:
		pattern = cfg.get("DEFAULT");
			break;
		}
		return pattern;

	}

	public enum DatePattern {
		DATE_ONLY, DATE_AND_TIME, DATE_AND_TIME_SECONDS, TIME_ONLY;
	}

	/**
	 * Get the file system safe formatted date
	 * @param date the time value from which date string to derive
	 * @return filesystem safe date
	 */

	public String formatForFileSystem(Date date) {


		// The date is formatted with the configured pattern before any characters are replaced, so
		// the result depends on the DATEFORMAT settings.
		String ret = null;
		ret = super.format(date);
		for(char c : blacklist) {
			while(ret.indexOf(c) > 0)
				ret = ret.replace(c, '-');
		}

		// The separator is prefixed with a backslash so that replaceAll reads it as a literal
		// character on both '/' and '\' systems; for example "12/05/2016 10:30" ends as
		// "12-05-2016 10-30".
		ret = ret.replaceAll("\\" + System.getProperty("file.separator"), "-");

		return ret;
	}

	/**
	 * Get the file system safe formatted date
	 * @param date the time value from which date string to derive
	 * @return filesystem safe date
	 */
	public String formatForFileSystem(long date) {
		// Takes milliseconds since the epoch and formats them as the Date overload does.
		return formatForFileSystem(new Date(date));
	}

}
