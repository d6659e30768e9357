/*
 * Builds, as a Java string, the JavaScript tooltip formatter for the scheduler chart. Labels are
 * localized through Messages, and the layout depends on whether the current console locale is
 * right-to-left. getFormatter asks the private helpers for four JavaScript expression fragments
 * and splices them into a function body. That body reads fields of this.point such as timerName,
 * displayedStartDate, frequency, isOverloaded and timerDuration. Those names must match the custom
 * properties carried by the chart's data items, such as SchedulerDataSeriesItem.
 */
package com.ibm.igi.scheduler.console.utils;

import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

/**
 * Class that contains the scheduler chart tooltip formatter
 * 
 * 
 */
public final class SchedulerChartStyles extends TPChartStyles {

	/**
	 * COPYRIGHT
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * @return the task planner scheduler chart tooltip formatter
	 */
	public static String getFormatter() {

		// The right-to-left check is made once and passed to each helper, so all fragments agree
		// on layout.
		final boolean isRTL = BIDIUtils.isRTLLocale(Console.getApp().getLocale());
		final String FREQ_OF = Messages.getString("scheduler.frequency.of");
		final String FREQ_OVERLOADED = Messages.getString("scheduler.frequency.overloaded");
		final String TASK_2_FREQ_TIME = Messages.getString("timer.standard.time.frequency.type.1");
		final String TIMER_START_DATE_SEPARATOR = Messages.getString("timer.startdate.separator");

		final String taskTime = getTaskTime(isRTL, TIMER_START_DATE_SEPARATOR);
		final String overloadTime = getOverloadMessage(isRTL, FREQ_OF, FREQ_OVERLOADED, TASK_2_FREQ_TIME);
		final String displayedTime = getDisplayedTimes(isRTL, TIMER_START_DATE_SEPARATOR);
		final String timerDuration = getTotalTime(isRTL, TIMER_START_DATE_SEPARATOR);

		final StringBuilder builder = new StringBuilder();
		// Both branches join the sections with two line breaks. An overloaded point also gets the
		// overload message, separated from the task time by a single space.
		builder.append("function() {");
		builder.append("if (this.point.isOverloaded) {");
		// Nothing is placed between return and the fragment. This still works because taskTime
		// starts with a space when the locale is left-to-right, or with a quote when it is
		// right-to-left; for example it yields return'<div ...' or return this.point.timerName.
		builder.append("return");
		builder.append(taskTime);
		builder.append("+' '+");
		builder.append(overloadTime);
		builder.append("+'<br /><br />'+");
		builder.append(displayedTime);
		builder.append("+'<br /><br />'+ ");
		builder.append(timerDuration);
		builder.append("}");
		builder.append("else {");
		builder.append("return");
		builder.append(taskTime);
		builder.append("+'<br /><br />'+ ");
		builder.append(displayedTime);
		builder.append("+'<br /><br />' +");
		builder.append(timerDuration);
		builder.append("}");
		builder.append("}");

		return builder.toString();
	}

	/**
	 * 
	 * @param isRTL
	 * @param TIMER_START_DATE_SEPARATOR
	 * @return task time
	 */
	private static String getTaskTime(final boolean isRTL, final String TIMER_START_DATE_SEPARATOR) {
		// For a left-to-right locale the result is  this.point.timerName +'<sep> '+'<b>'+
		// this.point.displayedStartDate +'</b>'. Only the timer name is wrapped in the
		// inline-block RTL div, so the start date stays on the same line.
		StringBuilder builder = new StringBuilder();
		if (isRTL) {
			builder.append("'<div style=\"display:inline-block\" dir=\"rtl\">'");
			builder.append("+");
		}
		builder.append(" this.point.timerName ");
		if (isRTL) {
			builder.append("+");
			builder.append("'</div>'");
		}
		builder.append("+");
		builder.append("'" + TIMER_START_DATE_SEPARATOR + " '");
		builder.append("+");
		builder.append("'<b>'");
		builder.append("+");
		builder.append(" this.point.displayedStartDate ");
		builder.append("+");
		builder.append("'</b>'");
		return builder.toString();
	}

	/**
	 * 
	 * @param isRTL
	 * @param FREQ_OF
	 * @param FREQ_OVERLOADED
	 * @param TASK_2_FREQ_TIME
	 * @return overload message
	 */
	private static String getOverloadMessage(final boolean isRTL, final String FREQ_OF, final String FREQ_OVERLOADED, final String TASK_2_FREQ_TIME) {
		// The isRTL flag is not read here. The result is '[<of> '+ this.point.frequency + '<type>'
		// + ' <overloaded>]'. For a frequency of 5 this displays as [<of> 5<type> <overloaded>],
		// with no space between the number and the type text.
		StringBuilder builder = new StringBuilder();
		builder.append("'[");
		builder.append(FREQ_OF);
		builder.append(" ");
		builder.append("'");
		builder.append("+");
		builder.append(" this.point.frequency ");
		builder.append("+");
		builder.append(" ");
		builder.append("'");
		builder.append(TASK_2_FREQ_TIME);
		builder.append("' + '");
		builder.append(" ");
		builder.append(FREQ_OVERLOADED);
		builder.append("]'");
		return builder.toString();
	}

	/**
	 * 
	 * @param isRTL
	 * @param TIMER_START_DATE_SEPARATOR
	 * @return displayed times
	 */
	private static String getDisplayedTimes(final boolean isRTL, final String TIMER_START_DATE_SEPARATOR) {
		// The work name is followed by the separator and a non-breaking space, and then comes the
		// bold duration. For right-to-left locales the name sits in a right-floated div inside a
		// right-aligned div, both closed before the duration. The duration then opens its own
		// right-aligned div.
		StringBuilder builder = new StringBuilder();

		if (isRTL) {
			builder.append("'<div style=\"text-align:right;\" dir=\"rtl\">'");
			builder.append("+");
			builder.append("'<div style=\"float:right;\" dir=\"rtl\">'");
			builder.append("+");
		}
		builder.append(" this.point.workName ");
		builder.append("+");
		builder.append("'" + TIMER_START_DATE_SEPARATOR + "'");
		builder.append("+");
		builder.append("'&nbsp'");
		if (isRTL) {
			builder.append("+");
			builder.append("'</div>'");
			builder.append("+");
			builder.append("'</div>'");
		}
		if (isRTL) {
			builder.append("+");
			builder.append("'<div style=\"text-align:right;\" dir=\"rtl\">'");
		}
		// This plus is always appended. It joins '<b>' either to the text before it or to the
		// right-to-left div opened just above.
		builder.append("+");
		builder.append("'<b>'");
		builder.append("+");
		// The span in milliseconds is shown as total hours, minutes and seconds. For
		// example, 5,400,000 ms is shown as 01:30:00. Days are counted into the hours.
		builder.append(" (function(d){var h=Math.floor(d/3600000),m=Math.floor(d/60000)%60,s=Math.floor(d/1000)%60;return (h<10?'0':'')+h+':'+(m<10?'0':'')+m+':'+(s<10?'0':'')+s;})(this.point.displayedEndTime - this.point.displayedStartTime) ");
		builder.append("+");
		builder.append("'</b>'");
		if (isRTL) {
			builder.append("+");
			builder.append("'</div>'");
		}
		return builder.toString();
	}

	/**
	 * 
	 * @param isRTL
	 * @param TIMER_START_DATE_SEPARATOR
	 * @return total times
	 */
	private static String getTotalTime(final boolean isRTL, final String TIMER_START_DATE_SEPARATOR) {
		// Unlike the other labels, the overall-time label is fetched here rather than passed in.
		// The label, separator, space and opening <b> all sit inside one single-quoted literal,
		// giving '<label><sep> <b>'+ this.point.timerDuration +'</b>'. The duration is shown
		// exactly as the string stored on the point.
		StringBuilder builder = new StringBuilder();

		if (isRTL) {
			builder.append("'<div style=\"text-align:right;\" dir=\"rtl\">'");
			builder.append("+");
			// The inner right-to-left div has a negative top margin that moves this line up by 8
			// pixels.
			builder.append("'<div style=\"float:right; margin-top:-8px;\" dir=\"rtl\">'");
			builder.append("+");
		}
		builder.append("'");
		builder.append((Messages.getString("timer.dashboard.overall.time")) + TIMER_START_DATE_SEPARATOR + " ");
		builder.append("<b>");
		builder.append("'");
		builder.append("+");
		builder.append(" this.point.timerDuration ");
		builder.append("+");
		builder.append("'</b>'");
		if (isRTL) {
			builder.append("+");
			builder.append("'</div>'");
			builder.append("+");
			builder.append("'</div>'");
		}
		return builder.toString();
	}

}
