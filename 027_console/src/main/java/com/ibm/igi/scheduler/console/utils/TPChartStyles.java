/*
 * Holds Highcharts date-format patterns and one shared tooltip style for the console charts. It
 * also picks axis label formats from the current console language. Subclasses such as
 * SchedulerChartStyles and TimerChartStyles reuse the public patterns. The tooltip style is built
 * once in the static block below.
 */
package com.ibm.igi.scheduler.console.utils;

import com.jaldefen.toolkit.common.enums.IdeasLanguage;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.addon.charts.model.DateTimeLabelFormats;
import com.vaadin.addon.charts.model.style.FontWeight;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.model.style.Style;
import com.vaadin.addon.charts.model.style.StylePosition;

/**
 * Class that contains chart date formats and tooltip style
 * 
 * 
 */
public class TPChartStyles {

	/**
	 * COPYRIGHT
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/* Date Formatter - General */
	public static final String dayMonth = "%e %b";
	public static final String monthDay = "%b %e";
	public static final String monthDay_DBCS = "%b %e%a";
	private static final String monthDayLong = "%b %e%A";
	public static final String monthYear = "%b %Y";
	public static final String yearMonth = "%Y %b";
	public static final String yearMonth_DBCS = "%Y %b";
	public static final String dayMonthYear = "%e %b, %Y";
	public static final String monthDayYear = "%b %e, %Y";
	public static final String monthDayYear_BIDI = "%Y %a, %e%b";
	public static final String monthDayLongYear = "%b %e%A, %Y";

	/* Tooltip Formatter - General */
	private static Style style = new Style();
	static {
		// This runs once when the class loads. Every later call to getTooltipSyle sees these
		// settings.
		style.setFontSize("12px");
		style.setLineHeight("8px");
		style.setFontWeight(FontWeight.NORMAL);
		style.setPosition(StylePosition.ABSOLUTE);
		style.setColor(new SolidColor("#333333"));
	}

	/**
	 * @return Style
	 */
	public static Style getTooltipSyle() {
		// The same static instance is returned to every caller, so changing it changes the tooltip
		// of every chart that uses it.
		return style;
	}

	/**
	 * @return DateTimeLabelFormats
	 */
	public static DateTimeLabelFormats getDateTimeLabelFormat() {
		// A new object is built on each call, so a caller may change the result without affecting
		// other charts.
		DateTimeLabelFormats dateTimeLabelFormats = new DateTimeLabelFormats();
		// Only the language part of the console locale decides the formats; the country is
		// ignored.
		IdeasLanguage l = IdeasLanguage.get(Console.getApp().getLocale().getLanguage());
		switch (l) {

		// For these languages, days and weeks use %b %e (month before day) and months and years
		// use %b %Y.
		case ENGLISH:
		case CHINESE:
		case CHINESE_TR:
		case JAPANESE:
		case KOREAN: {
			dateTimeLabelFormats.setDay(monthDay);
			dateTimeLabelFormats.setWeek(monthDay);
			dateTimeLabelFormats.setMonth(monthYear);
			dateTimeLabelFormats.setYear(monthYear);
			break;
		}
		// right-to-left languages keep the default formats
		case HEBREW:
		case ARABIC:{
			break;
		}
		// Hungarian keeps month-before-day for days and weeks but puts the year first, %Y %b, for
		// months and years.
		case UNGARIAN:{
			dateTimeLabelFormats.setDay(monthDay);
			dateTimeLabelFormats.setWeek(monthDay);
			dateTimeLabelFormats.setMonth(yearMonth);
			dateTimeLabelFormats.setYear(yearMonth);
			break;
		}
		// Any other language gets day before month for days and weeks, %e %b, and %b %Y for months
		// and years.
		default: {
			dateTimeLabelFormats.setDay(dayMonth);
			dateTimeLabelFormats.setWeek(dayMonth);
			dateTimeLabelFormats.setMonth(monthYear);
			dateTimeLabelFormats.setYear(monthYear);
			break;
		}
		}
		return dateTimeLabelFormats;
	}

}
