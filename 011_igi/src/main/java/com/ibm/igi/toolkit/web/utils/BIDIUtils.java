/*
 * Adapts text, dates and numbers for right-to-left languages in the web UI. Three static settings
 * (text direction, calendar, numeric shaping) are set once through the setters and then read by
 * every formatting call, so they apply JVM-wide to all sessions. Display values flow through
 * processBidiText, which dispatches by type. Label-like components get their text wrapped in
 * direction-isolating bdi markup, or shaped when the column holds dates. Plain strings in date
 * columns are re-parsed and reformatted in the national calendar chosen by setCalendar. That
 * calendar must be set before any date conversion can use its formats.
 */
package com.ibm.igi.toolkit.web.utils;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.HebrewCalendar;
import com.ibm.icu.util.IslamicCalendar;
import com.ibm.icu.util.ULocale;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BIDIUtils {
	
	public final static String COPYRIGHT =  "Licensed Materials - Property of Example Corp.\n" +
										     "5725-T18\n" + 
										     "(C)Copyright Example Corp. 2014-2016.\n" + 
				                             "US Government Users Restricted Rights - Use, duplication or\n" + 
										             "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	public static final String TEXT_DIRECTION_PROPERTY = "BIDI_BaseTextDirection";
	public static final String CALENDAR_PROPERTY = "BIDI_Calendar";
	public static final String NUMERIC_SHAPING_PROPERTY = "BIDI_NumbersShaping";
	public static final String LTR = "LTR";
	public static final String RTL = "RTL";
	public static final String STYLE_RTL_TAG = "<style type=\"text/css\">body {text-align: right; direction: rtl;}</style>";
	
	/**
	 * Matches a bare language code for Arabic or Hebrew ("ar", "he", "iw"), optionally followed by
	 * a dash and any suffix, such as "ar-EG".
	 */
	private static final String BIDI_LANGUAGE = "(ar|he|iw)(-.*)?";
	
	/**
	 * Used with matches() and CASE_INSENSITIVE, so the whole column name must equal one of these
	 * alternatives. Such columns hold values with a bracketed part, which enforceTextDirOnString
	 * isolates separately.
	 */
	private static final String STT_COLUMN_NAMES = "\\bOWNER_CODE|ORGANIZATIONALUNIT_CODE|ORGANIZATIONALUNIT_NAME|" +
												   "ORGANIZATIONALUNIT_OWNER|GROUP_NAME_CODE|ORGUNIT|OU|NAMEI18N\\b";
	/**
	 * Columns whose values are dates or times; their labels are shaped or reformatted rather than
	 * wrapped in bdi markup.
	 */
	private static final String DATE_TIME_COLUMN_NAMES = "\\bSTARTDATE|ENDDATE|LASTEXECUTIONDATE|DATASNAPSHOT_NAME|REVDATE|CREATIONDATE|" +
			  											 "LASTMODTIME|LOADDATE|NEW_START_DATE|NEW_END_DATE|ELAPSEDTIME|ENQUEUETIME|STARTTIME|ENDTIME|VERIFIEDDATE|" +
			  											 "Start Date and Time|Elapsed Time\\b";
	
	private static Pattern english_number_pattern = Pattern.compile("\\d+");
	private static Pattern lang_pattern = Pattern.compile(BIDI_LANGUAGE);
	private static Pattern stt_column_name_pattern = Pattern.compile(STT_COLUMN_NAMES, Pattern.CASE_INSENSITIVE);
	private static Pattern date_time_column_name_pattern = Pattern.compile(DATE_TIME_COLUMN_NAMES, Pattern.CASE_INSENSITIVE);
	/**
	 * True for any text that contains a dd/dd/dddd date anywhere.
	 */
	private static Pattern date_pattern = Pattern.compile(".*\\d{2}/\\d{2}/\\d{4}.*");
	/**
	 * Time with minutes either before or after the date. Because of the trailing ".*", a date
	 * followed by a time with seconds also matches, so the medium pattern must be tested first.
	 */
	private static Pattern date_time_short_pattern = Pattern.compile("(\\d{2}:\\d{2}\\s+\\d{2}/\\d{2}/\\d{4}|\\d{2}/\\d{2}/\\d{4}\\s+\\d{2}:\\d{2}).*");
	private static Pattern date_time_medium_pattern = Pattern.compile("(\\d{2}:\\d{2}:\\d{2}\\s+\\d{2}/\\d{2}/\\d{4}|\\d{2}/\\d{2}/\\d{4}\\s+\\d{2}:\\d{2}:\\d{2}).*");
	
	/**
	 * Unicode embedding and mark controls; removeUCC strips these from text before parsing or
	 * shaping.
	 */
	private final static char LRE = '\u202A';
	private final static char RLE = '\u202B';
	private final static char PDF = '\u202C';
	private final static char LRM = '\u200E';
	private final static char RLM = '\u200F';
	private final static char ARABIC_COMMA = '\u060C';

	private static final String BDI = "<bdi";
	public static final String LRE_HTML = "<bdi dir='ltr' style='display:inline-block;'>";
	public static final String RLE_HTML = "<bdi dir='rtl' style='display:inline-block;'>";
	private static final String PDF_HTML = "</bdi>";
	private static final String STT_BRACKETS = "(.+)(\\[.+\\])(.*)";
	/**
	 * Splits "text[bracket]rest" into separately isolated runs; for "Sales [S01]" the LTR form
	 * yields a bdi run for "Sales ", a bdi run for "[S01]", then "". The swapped forms emit the
	 * bracket run first.
	 */
	private static final String STT_BRACKETS_RLE = RLE_HTML + "$1" + PDF_HTML + RLE_HTML + "$2" + PDF_HTML + "$3";
	private static final String STT_BRACKETS_LRE = LRE_HTML + "$1" + PDF_HTML + LRE_HTML + "$2" + PDF_HTML + "$3";
	private static final String STT_BRACKETS_RLE_SWAPPED = RLE_HTML + "$2" + PDF_HTML + RLE_HTML + "$1" + PDF_HTML + "$3";
	private static final String STT_BRACKETS_LRE_SWAPPED = LRE_HTML + "$2" + PDF_HTML + LRE_HTML + "$1" + PDF_HTML + "$3";
	
	/**
	 * Day/month/year with Arabic-Indic (U+0660 to U+0669) or ASCII digits, plus any tail such as a
	 * time.
	 */
	private static final String ARABIC_DATE_TIME = "([\u0660-\u06690-9]{1,2})(/)([\u0660-\u06690-9]{1,2})(/)([\u0660-\u06690-9]{4})(.*)";
    /**
     * Moves the year first. For "12/05/1445 10:30", groups are 12, /, 05, /, 1445, " 10:30",
     * giving "1445/05/12 10:30".
     */
    private static final String ARABIC_DATE_TIME_FIXED = "$5$2$3$4$1$6";
	private static final String LTR_DIR_CLASS = "ltr_text_dir";
	private static final String RTL_DIR_CLASS = "rtl_text_dir";
	
	private static final ULocale arabicLocale = new ULocale("ar");																			
	private static final ULocale hebrewLocale = new ULocale("he");																			
	private static final String HEBREW_CALENDAR = "Hebrew";
	private static final String ARABIC_CALENDAR = "Arabic";
	private static final String GREGORIAN_CALENDAR = "Gregorian"; // we ignore the calendar property in that case
	private static final String ARABIC_CIVIL = "Civil";
	private static final String ARABIC_RELIGIOUS = "Religious";
	private static final String ARABIC_UMALQURA = "UmAlqura";
	private static final String YEAR_PATTERN = "y";
	private static final String TIME_PATTERN_SHORT = "h:mm";
	private static final String TIME_PATTERN_MEDIUM = "h:mm:ss";
	private static final int shortStyle = DateFormat.SHORT;
	private static final int mediumStyle = DateFormat.MEDIUM;
	
	// calendar beans
	private final static SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy");
	/**
	 * Parse layouts for dates before a national conversion: Arabic-calendar strings put the date
	 * first and the time second; the Hebrew ones below put the time first.
	 */
	private final static SimpleDateFormat sdfShortArabic = new SimpleDateFormat ("dd/MM/yyyy hh:mm");
	private final static SimpleDateFormat sdfMediumArabic = new SimpleDateFormat ("dd/MM/yyyy hh:mm:ss");
	private final static SimpleDateFormat sdfShortHebrew = new SimpleDateFormat ("hh:mm dd/MM/yyyy");
	private final static SimpleDateFormat sdfMediumHebrew = new SimpleDateFormat ("hh:mm:ss dd/MM/yyyy");
	/**
	 * Shared ICU Hebrew calendar behind the three fixed Hebrew formats below.
	 */
	private final static Calendar icuCalendarHebrew = new HebrewCalendar(hebrewLocale);
	
	private final static DateFormat dfHebrew = DateFormat.getDateInstance(icuCalendarHebrew, shortStyle, hebrewLocale);
	private final static DateFormat dtfShortHebrew = DateFormat.getDateTimeInstance(icuCalendarHebrew, shortStyle, shortStyle, hebrewLocale);
	private final static DateFormat dtfMediumHebrew = DateFormat.getDateTimeInstance(icuCalendarHebrew, shortStyle, mediumStyle, hebrewLocale);
	
	/**
	 * Single shared Islamic calendar; setCalendar changes its calculation type before building the
	 * Arabic formats from it.
	 */
	private final static IslamicCalendar icuCalendarIslamic = new IslamicCalendar(arabicLocale);
				
	/**
	 * Active national-calendar formats chosen by setCalendar; they stay null until a Hebrew or
	 * recognised Arabic calendar is set.
	 */
	private static DateFormat dateFormat = null;
	private static DateFormat dateTimeShortFormat = null;
	private static DateFormat dateTimeMediumFormat = null;
	
	/**
	 * Empty means the direction is detected per value from its first strong character; otherwise
	 * "RTL" (any case) forces right-to-left and any other value forces left-to-right.
	 */
	private static String textDir = "";
	/**
	 * Index into BidiNumericShaping's arrays; 4 is both the initial value and the fallback for
	 * unknown settings.
	 */
	private static int numericShaping = 4;
	/**
	 * Empty when no national calendar is active, including after "Gregorian" is set.
	 */
	private static String calendar = "";

    public static boolean isRTLLocale(Locale locale) {
    	
    	if (locale == null) {
    		return false;
    	}
    	
        final String language = locale.getLanguage();
        return isRTLLocale(language);
    }
    
    public static boolean isRTLLocale() {
    	return isRTLLocale(Console.getApp().getLocale());
    }

    /**
     * Matches the whole string, so "ar-SA" is RTL but "arx" is not.
     */
    public static boolean isRTLLocale(String language) {
        final Matcher matcher = lang_pattern.matcher(language);
        return (matcher.matches());
    }
    
    /**
     * The lower-cased LTR name "ltr" is added as a style name unless the text starts with a
     * right-to-left strong character, in which case it is removed.
     */
    public static void initInputComponentStyle(AbstractComponent component, String text) {
        if (BIDIUtils.isRtlTextDirection(text)) {
            component.removeStyleName(BIDIUtils.LTR.toLowerCase());
        } else {
            component.addStyleName(BIDIUtils.LTR.toLowerCase());            	
        }
    }

    /**
     * Returns true when the first strong character of the value is right-to-left.
     */
    public static boolean isRtlTextDirection(String value) {
    	// Neutral and weak characters (digits, spaces, punctuation) are skipped. "123 שלום"
    	// returns true at the Hebrew letter, and text with no strong character returns false.
    	if (value == null) {
    		return false;
    	}
    	for (int i = 0; i < value.length(); i++) {
    		byte classifier = Character.getDirectionality(value.charAt(i));
    		if (classifier == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC || classifier == Character.DIRECTIONALITY_RIGHT_TO_LEFT) {
    			return true;
    		}
    		if (classifier == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
    			return false;
    		}
    	}
    	return false;
    }

    /*
     * Unless the text direction is RTL, wraps the value in LRE ... PDF
     * when its first strong character is LTR and it also contains
     * right-to-left or neutral characters.
     */
    public static String enforceTextDirOnComboString(String value) {
    	// Set when an RTL or neutral character follows an LTR one. An RTL character seen before
    	// any LTR one ends the scan with no wrapping, so "abc 1" is wrapped but "abc" and "שלום
    	// abc" are not.
    	boolean mixedRtlWithNumbers = false;
    	boolean containsLtrChars = false;
    	byte classifier;
    	
		if (!textDir.equalsIgnoreCase(RTL)) {
			for (int i=0; i<value.length(); i++) {
				classifier = Character.getDirectionality(value.charAt(i));
				if (classifier == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC || classifier == Character.DIRECTIONALITY_RIGHT_TO_LEFT) {
					if (containsLtrChars)
						mixedRtlWithNumbers = true;
					else
						break;
				} else if (classifier == Character.DIRECTIONALITY_LEFT_TO_RIGHT) 
					containsLtrChars = true;
				else
					mixedRtlWithNumbers = true;
			}
			
			if (containsLtrChars && mixedRtlWithNumbers) {
				value = LRE + value + PDF;
			}
		}
		return value;
    }

    public static String enforceTextDirOnString(String value) {
    	// Uses the Unicode embedding controls rather than markup, so the result suits plain-text
    	// contexts.
    	boolean isRtl = textDir.isEmpty()? isRtlTextDirection(value) : "RTL".equalsIgnoreCase(textDir);
		value = (isRtl? RLE : LRE) + value + PDF;		
		return value;
    }

    public static String enforceTextDirOnStringWithBdi(String value) {
    	return enforceTextDirOnStringWithBdi(value, null);
    }

    public static String enforceTextDirOnStringWithBdi(String value, String enforcedTextDir) {
    	// An explicit direction overrides the global setting; an empty one falls back to per-value
    	// detection.
    	String dir = enforcedTextDir != null ? enforcedTextDir : textDir;
    	boolean isRtl = dir.isEmpty()? isRtlTextDirection(value) : "RTL".equalsIgnoreCase(dir);
		value = ((isRtl? RLE_HTML: LRE_HTML) + value + PDF_HTML);		
		return value;
    }
    
    public static String enforceTextDirOnString(String value, String columnName, UI ui) {
    	boolean isRtl = textDir.isEmpty()? isRtlTextDirection(value) : "RTL".equalsIgnoreCase(textDir);
    	String text = value;
    	
    	// For bracketed-value columns, the bracket part gets its own bdi run. Non-Chrome user
    	// agents in LTR mode get the bracket run first, and a UI that is not a Console counts as
    	// non-Chrome.
    	if (columnName != null && stt_column_name_pattern.matcher(columnName).matches()) {
    		String userAgent = ui instanceof Console? ((Console)ui).getUserAgent().getUserAgent() : "";
    		boolean isChrome = userAgent.indexOf("chrome") != -1;
    		if (!isChrome && !isRtl) {
    			 text = value.replaceAll(STT_BRACKETS, isRtl ? STT_BRACKETS_RLE_SWAPPED : STT_BRACKETS_LRE_SWAPPED);
    		}  else {
    			 text = value.replaceAll(STT_BRACKETS, isRtl ? STT_BRACKETS_RLE : STT_BRACKETS_LRE);
    		}
    	} 
    	
    	// A result already starting with "<bdi" came from the bracket split, or was wrapped
    	// before, and is used as is. This avoids nesting a second wrapper; a value without
    	// brackets falls through to a whole-value wrap.
    	if (text.startsWith(BDI, 0)) {
    		value = text;
    	} else {
    		value = (isRtl ? RLE_HTML : LRE_HTML) + value + PDF_HTML;
    	}
    
		return value;
    }
    
    public static void processBidiTextInLabelState(LabelState value, String columnName, UI ui) {
    	// Edits the state object in place. Date columns are only shaped, and only for Arabic UI
    	// locales. Other text is wrapped and switched to HTML, escaped first unless it was already
    	// HTML.
    	String text = value.text;
		
		if (text != null && !text.isEmpty()) {
			
			if (columnName != null && date_time_column_name_pattern.matcher(columnName).matches()) {
				if(isArabic(ui.getLocale())) {
					value.text = shape(text, ui.getLocale());
				}
			} else {
				value.text = enforceTextDirOnStringWithBdi(value.contentMode == ContentMode.HTML ? text : escapeHtml(text));
				value.contentMode = ContentMode.HTML;
			}
		}
    }
    
    public static void processBidiTextInLabel(Label value, String columnName, UI ui) {
		// Unlike the other two label paths, this always escapes the text before the column-aware
		// wrap, whatever the label's current content mode.
		String text = value.getText();

		if (text != null && !text.isEmpty()) {
			
			if (columnName != null && date_time_column_name_pattern.matcher(columnName).matches()) {
				if(isArabic(ui.getLocale())) {
					value.setText(shape(text, ui.getLocale()));
				}
			} else {
				value.setText(enforceTextDirOnString(escapeHtml(text), columnName, ui));
				value.setContentMode(ContentMode.HTML);
			}
		}
    }
    
    public static void processBidiTextInUILabel(com.vaadin.ui.Label value, String columnName, UI ui) {
		String text = value.getValue();
		
		if (text != null && !text.isEmpty()) {
			if (columnName != null && date_time_column_name_pattern.matcher(columnName).matches()) {
				if(isArabic(ui.getLocale())) {
					value.setValue(shape(text, ui.getLocale()));
				}
			} else {											
				// Text already in HTML mode is wrapped unescaped so existing markup still renders;
				// plain text is escaped first, since the mode becomes HTML.
				value.setValue(enforceTextDirOnString(value.getContentMode() == ContentMode.HTML ? text : escapeHtml(text), columnName, ui));
				value.setContentMode(ContentMode.HTML);
			}
		}
    }

    /**
     * Escapes the five HTML-significant characters so plain text stays literal once the label
     * switches to HTML content mode.
     */
    private static String escapeHtml(String text) {
    	StringBuilder sb = new StringBuilder(text.length());
    	for (int i = 0; i < text.length(); i++) {
    		char c = text.charAt(i);
    		switch (c) {
    			case '&': sb.append("&amp;"); break;
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '"': sb.append("&quot;"); break;
    			case '\'': sb.append("&#39;"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }

    public static Object processBidiText(Object value, String columnName, UI ui) {
    	
		// Components are changed in place and returned unchanged; only String input yields a new
		// value. Rows are handled recursively for each child, and other types pass through
		// untouched.
		if(value instanceof Label) {
	       	processBidiTextInLabel((Label) value, columnName, ui);
		} else if(value instanceof LabelState) {
			processBidiTextInLabelState((LabelState) value, columnName, ui);
		} else if(value instanceof com.vaadin.ui.Label) {
	       	processBidiTextInUILabel((com.vaadin.ui.Label) value, columnName, ui);		
		} else if(value instanceof Row) {
			for (Iterator<Component> iter = ((Row)value).iterator(); iter.hasNext();) {
				processBidiText(iter.next(), columnName, ui);
			}
		} else if(value instanceof String) {
			value = processBidiDate((String)value, columnName, ui.getLocale());
		}
		
		return value;
    }
    
    /**
     * Synchronized because the shared SimpleDateFormat and DateFormat instances keep internal
     * state while parsing and formatting.
     */
    public static synchronized String processBidiDate(String str, String columnName, Locale locale) {
		if (columnName != null && !str.isEmpty() && date_time_column_name_pattern.matcher(columnName).matches()) {
			str = removeUCC(str);
			boolean isArabicCalendar = calendar.startsWith(ARABIC_CALENDAR);
			boolean isArabicLocale = isArabic(locale);

			// Conversion runs only when the locale's Arabic-ness matches the calendar's, so an
			// Arabic calendar is not applied to Hebrew text or the reverse. Any parse or format
			// failure falls back to digit shaping.
			if (BIDIUtils.hasNationalCalendar() && date_pattern.matcher(str).matches() && (isArabicLocale == isArabicCalendar)) {
				try {
					Date date; 
					if (date_time_medium_pattern.matcher(str).matches()) {
						date = (isArabicCalendar) ? sdfMediumArabic.parse(str) : sdfMediumHebrew.parse(str);
						str = dateTimeMediumFormat.format(date);
					} else if (date_time_short_pattern.matcher(str).matches()) {
						date = (isArabicCalendar) ? sdfShortArabic.parse(str) : sdfShortHebrew.parse(str);
						str = dateTimeShortFormat.format(date);
					} else {
						date = sdf.parse(str);	
						str = dateFormat.format(date);	
					}
					// ICU's Arabic output is reordered to year/month/day after control characters
					// are stripped.
					if (isArabicCalendar)
						str = removeUCC(str).replaceFirst(ARABIC_DATE_TIME, ARABIC_DATE_TIME_FIXED);
				} catch (Exception e) {
					str = shape(str, locale);
				}	
			} else if (isArabicLocale){
				str = shape(str, locale);
			}	
		}
		return str;
    }

    public static void setTextDirection(String _textDir) {
    	textDir = _textDir;
    }
    
	public static String getTextDirectionClass() {
		if (textDir.isEmpty())
			return textDir;
		return textDir.equalsIgnoreCase(RTL)? RTL_DIR_CLASS : LTR_DIR_CLASS; 
	}
   
    public static void setCalendar(String _calendar) {
    	// "Hebrew" is matched ignoring case, but the Arabic prefix and suffixes are
    	// case-sensitive. An Arabic value with an unknown suffix returns early, leaving the
    	// formats and current calendar unchanged. Other values keep the current formats and are
    	// stored as the calendar unless they equal "Gregorian".
    	if (_calendar.equalsIgnoreCase(HEBREW_CALENDAR)) {
			dateFormat = dfHebrew;
			dateTimeShortFormat = dtfShortHebrew;
			dateTimeMediumFormat = dtfMediumHebrew;
		} else if (_calendar.startsWith(ARABIC_CALENDAR)) {
			if (_calendar.endsWith(ARABIC_CIVIL)) {
				icuCalendarIslamic.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_CIVIL);
			} else if (_calendar.endsWith(ARABIC_RELIGIOUS)) {
				icuCalendarIslamic.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC);
			} else if (_calendar.endsWith(ARABIC_UMALQURA)) {
				icuCalendarIslamic.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA);
			} else {
				return;
			}
					
			dateFormat = DateFormat.getDateInstance(icuCalendarIslamic, shortStyle, arabicLocale);
			dateTimeShortFormat = DateFormat.getDateTimeInstance(icuCalendarIslamic, shortStyle, shortStyle, arabicLocale);
			dateTimeMediumFormat = DateFormat.getDateTimeInstance(icuCalendarIslamic, shortStyle, mediumStyle, arabicLocale);
		}
		calendar = _calendar.equalsIgnoreCase(GREGORIAN_CALENDAR) ? "" : _calendar;
    }
    
    public static boolean hasNationalCalendar() {
    	return !calendar.isEmpty();
    }
        
    public static void setNumericShaping(String numShapingStr) {
    	// Looks the setting up by position in BidiNumericShaping.PROPERTIES_ARR, falling back to
    	// index 4 when it is absent.
    	int value = Arrays.asList(BidiNumericShaping.PROPERTIES_ARR).indexOf(numShapingStr);
    	numericShaping = value > -1? value : 4;
    }
    
    public static int getNumericShaping() {
		return numericShaping;
	}

    public static synchronized void formatWithNationalCalendar(Date date, StringBuffer toAppendTo, String pattern, Locale locale) {

    	// Appends only when the pattern has a year field and the locale and calendar agree.
    	// Otherwise nothing is appended.
    	if (pattern.indexOf(YEAR_PATTERN) != -1) {
			boolean isArabicCalendar = calendar.startsWith(ARABIC_CALENDAR); 
			
			if (isArabic(locale) ^ isArabicCalendar)
				return; // We do not operate arabic calendar on non arabic locales, neither hebrew calendar in arabic locales.

			String str;
			// The medium time pattern is tested first because "h:mm:ss" also contains "h:mm".
			if (pattern.indexOf(TIME_PATTERN_MEDIUM) != -1) {
				str = dateTimeMediumFormat.format(date);
			} else if (pattern.indexOf(TIME_PATTERN_SHORT) != -1) {
				str = dateTimeShortFormat.format(date);
			} else {
				str = dateFormat.format(date);
			}
			if (isArabicCalendar)
				str = removeUCC(str).replaceFirst(ARABIC_DATE_TIME, ARABIC_DATE_TIME_FIXED);
			toAppendTo.append(str);
		}
    }
    
	public static String getNumericShapingClass() {
		// The CSS class is "ns_" plus the lower-cased name at the current shaping index.
		String propertyStr = BidiNumericShaping.CLASS_NAMES_ARR[numericShaping];
		return "ns_" + propertyStr.toLowerCase();
	}
	
	public static boolean isArabic(Locale locale) {
		
		if (locale == null) {
    		return false;
    	}
		
		final String language = locale.getLanguage();
		return "ar".equals(language);
	}

	public static boolean isHebrew(Locale locale) {
		
		if (locale == null) {
    		return false;
    	}
		
		final String language = locale.getLanguage();
		return "iw".equals(language) || "he".equals(language);
	}
    
	/**
	 * Java's \d matches ASCII digits only, so text already in Arabic-Indic digits is returned
	 * untouched. Otherwise controls are stripped, digits shaped per the current setting, and the
	 * first date reordered to year first.
	 */
	public static String shape(String str, Locale locale) {
		// NumericShaping should be done only on LTR string
		if (english_number_pattern.matcher(str).find(0)) {
			str = BidiNumericShaping.shape(removeUCC(str), getNumericShaping(), locale, "ltr");
			str = str.replaceFirst(ARABIC_DATE_TIME, ARABIC_DATE_TIME_FIXED);
		}
		return str;
	}

	public static String unshape(String str, Locale locale) {
		if (!BIDIUtils.isArabic(locale)) {
			return str;
		}
		// Shapes with the fixed setting index 1 instead of the configured one, then trims.
		return BidiNumericShaping.shape(removeUCC(str), 1, locale, "ltr").trim();
	}
	
	public static String removeUCC(String str) {
		return str.replaceAll("\u200E", "").replaceAll("\u200F", "")
				  .replaceAll("\u202A", "").replaceAll("\u202B", "").replaceAll("\u202C", "");
	}

	public static String addRtlStyle(String text) {
		if (text == null) { 
			return text;
		}
		// Idempotent: the style tag is prefixed only when not already at the start.
		if (!text.startsWith(STYLE_RTL_TAG)) {	
			text = STYLE_RTL_TAG + text;
		}
		
		return text;
	}
	
	public static String removeRtlStyle(String text) {
		if (text == null || text.trim().length() == 0) { 
			return text;
		}
		
		// Removes every occurrence of the tag, not only a leading one; null or blank text is
		// returned unchanged.
		text = text.replace(STYLE_RTL_TAG, "");
		
		return text;
	}
	
	public static String replaceArabicCommaSign(String str) {
		// Replaces every ASCII comma, including those inside numbers.
		return str.replace(',', ARABIC_COMMA);
	}
	
	public static void main(String[] args) {
	}

	public static String[] adjustPercentsArr(String[] types, Locale locale) {
    	// Joins the array into "a, b" form so it can be shaped or rewritten as one string. Arabic
    	// shaping then splits on ", ".
    	String arrStr = Arrays.toString(types);
    	arrStr = arrStr.substring(1, arrStr.length()-1);
    	
    	if (isArabic(locale)) {
    	    arrStr = shape(arrStr, locale);
    	    return arrStr.split(", ");  
    	} else if (isHebrew(locale)) {
    		// Moves each percent sign before its number. For {"10 %","20 %"}: "10 %, 20 %" becomes
    		// "10,% 20 %", then "% 10,% 20 %", then drops the last character and splits into "%
    		// 10" and "% 20 ".
    		arrStr = "% " + arrStr.replace(" %,", ",%");
    		arrStr = arrStr.substring(0, arrStr.length()-1);
    		return arrStr.split(","); 
    	} 	
        
        return types;
    }
	
	public static String adjustPercentsStr(String str, Locale locale) {
    	
    	if (isArabic(locale)) {
    	    str = shape(str, locale); 
    	} else if (isHebrew(locale)) {
    		// Hebrew form puts the sign first: "15 %" becomes "% 15"; normalizePercentStr turns it
    		// back into "15 %".
    		str = "% " + str.replace("%", "").trim();
    	} 	
        return str;
    }
	
	public static String normalizePercentStr(String str, Locale locale) {
		if (isArabic(locale)) {
    	    str = unshape(str, locale);
    	} else if (isHebrew(locale)) {
    		str = str.replace("%", "").trim() + " %";
    	} 	
 
        return str;
	}
}
