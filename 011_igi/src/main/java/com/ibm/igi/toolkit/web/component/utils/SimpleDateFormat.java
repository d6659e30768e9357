/*
 * Extends the toolkit date formatter so its configured pattern follows the user's country, and
 * adds right-to-left handling when formatting. init takes the active console's locale, or the JVM
 * default if there is none, and looks up a pattern configured for that country. If none is found
 * it tries a general entry, and then a built-in default for the locale. format first tries a
 * national calendar for right-to-left locales, then falls back to standard formatting with Arabic
 * shaping.
 */
package com.ibm.igi.toolkit.web.component.utils;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.desk.utils.DeskApplicationParser;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.text.FieldPosition;
import java.util.Date;
import java.util.Locale;

public class SimpleDateFormat extends com.jaldefen.toolkit.utility.SimpleDateFormat {
	public final static String COPYRIGHT = "Licensed Materials - Property of Northwind Systems"						+ "\n" +
											"5725-T18"													+ "\n" +
											"(C)Copyright Northwind Systems 2014-2016." 						+ "\n" +
											"US Government Users Restricted Rights - Use, duplication or" + "\n" +
											"disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."
											+ "\n\n";

	private static final long serialVersionUID = 213582416568346878L;
	
	protected transient ILogger logger = LogConsole.getLogger();							// Logger

	@Override
	protected void init(){
		String localeStr = null;

		// Fetched again here, because if init runs before this object's field initializers, logger
		// would still be null.
		logger = LogConsole.getLogger();
		
		Locale currentLocale = Locale.getDefault();
		localeStr = currentLocale.getCountry();
		if ((Console.getActive() != null) && (Console.getActive().getLocale() != null)){
			currentLocale = Console.getActive().getLocale();
		} else {
			logger.warn("WARNING: [com.jaldefen.toolkit.utility.SimpleDateFormat] Console.getActive().getLocale() == null, using Local.getDefault() value: " + currentLocale.getCountry());
		}
		localeStr = currentLocale.getCountry();

		try{
			// A locale with no country, such as language-only "it", gives an empty string. It is
			// replaced so the lookup key becomes "DATEFORMAT-UNKNOWN_REGION".
			if(localeStr==null || localeStr.equalsIgnoreCase("")) {
				localeStr = "UNKNOWN_REGION";
			}
			// For an Italian locale the key is "DATEFORMAT-IT"; if nothing matches, the general
			// "DATEFORMAT" entry is tried.
			cfg = DeskApplicationParser.getInstance().getConfig("DATEFORMAT-" + localeStr);
			if(cfg == null) {
				cfg = DeskApplicationParser.getInstance().getConfig("DATEFORMAT");
			}
		} catch(Exception e) {

		}
		// Exceptions from the lookup are ignored, so a failed lookup also reaches this default.
		if(cfg == null){
			if (localeStr.equalsIgnoreCase("UNKNOWN_REGION") ) {
				logger.debug("WARNING: [com.jaldefen.toolkit.utility.SimpleDateFormat] Backend: Please set a Country(Region) in the client browser properties to get correct date pattern");
			} else {
				logger.debug("WARNING: [com.jaldefen.toolkit.utility.SimpleDateFormat] Backend: Please check global.xml configuration file. Problem with DATEFORMAT-" + localeStr + ". Using DEFAULT VALUE");
			}
			cfg = CfgContainer.getDefaultDatePattern(currentLocale);
		}
	}
	
	/**
	 * When true, both the national-calendar path and the Arabic shaping in format are skipped.
	 */
	public boolean bIgnoreShaping = false;

	
	public SimpleDateFormat(){
		super();
	}
	
	public SimpleDateFormat(String pattern){
		// The locale is taken from Console.getApp(), so an application must be available when this
		// constructor is used.
		super(pattern, Console.getApp().getLocale());
	}
	
	public SimpleDateFormat(String pattern, Locale locale){
		super(pattern, locale);
	}
	
	public SimpleDateFormat(DatePattern pattern, Locale locale){
		super(pattern, locale);
	}
	
	public SimpleDateFormat(DatePattern pattern){
		super(pattern, Console.getApp().getLocale());
	}
	
	public SimpleDateFormat(DatePattern pattern, Boolean useDBConfig){
		super(pattern, Console.getApp().getLocale());
		// A null useDBConfig throws NullPointerException on unboxing. When it is true, the
		// superclass init runs and the pattern is reapplied.
		if (useDBConfig) {
			super.init();
			super.applyPattern(pattern);
		}			
	}

	public String getDateFormat(DatePattern pattern) {
		return patternMapping(pattern);
	}
	
	/**
	 * Ritorna la stringa formattata della data secondo la logica di supporto allo shaping del BIDI, se attivo 
	 */
	@Override
	public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Locale locale = Console.getApp().getLocale();
		// The national calendar is used only for RTL locales that have one. If it appends nothing
		// to the buffer, standard formatting runs.
		if (!bIgnoreShaping && BIDIUtils.isRTLLocale(locale) && BIDIUtils.hasNationalCalendar()) {
			// Records the starting length so the next check can tell whether the national calendar
			// appended anything.
			int startLength = toAppendTo.length();
			BIDIUtils.formatWithNationalCalendar(date, toAppendTo, this.toPattern().toLowerCase(), locale);
			if (toAppendTo.length() > startLength) {
				return toAppendTo;
			}
		}	    
		toAppendTo = super.format(date, toAppendTo, pos);
		// For Arabic locales the whole buffer, including any text it held before the call, is
		// shaped into a new StringBuffer. Callers must use the returned buffer, not the one they
		// passed in.
		if (!bIgnoreShaping && BIDIUtils.isArabic(locale)) {
				toAppendTo = new StringBuffer( BIDIUtils.shape(toAppendTo.toString(), locale) );
		}

		return toAppendTo;
    }
}
