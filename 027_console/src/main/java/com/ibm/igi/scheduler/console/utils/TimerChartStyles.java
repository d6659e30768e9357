package com.ibm.igi.scheduler.console.utils;

import com.jaldefen.toolkit.common.enums.IdeasLanguage;
import com.ibm.igi.toolkit.web.gestione.Console;

/**
 * Class that contains the timer chart range selector date format
 * 
 * 
 */
public final class TimerChartStyles extends TPChartStyles {

	/**
	 * COPYRIGHT
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * Returns the range date format for the scheduler chart
	 * 
	 * @return String
	 */
	public static String getRangeSelectorDateFormat() {
		// The range selector format always includes the year. Unlike the axis labels, UNGARIAN
		// puts the month first here.
		IdeasLanguage l = IdeasLanguage.get(Console.getApp().getLocale().getLanguage());
		switch (l) {

		case ENGLISH:		
		case UNGARIAN:
		case CHINESE:
		case CHINESE_TR:
		case JAPANESE:
		case KOREAN:
			return monthDayYear;
		case HEBREW:
		case ARABIC:
			// Right-to-left languages use a year-first format that includes the weekday.
			return monthDayYear_BIDI;
		default:
			return dayMonthYear;
		}		
	}
}
