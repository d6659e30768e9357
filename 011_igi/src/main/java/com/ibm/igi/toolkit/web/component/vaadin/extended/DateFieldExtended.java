/*
 * Combines a date picker with hour and minute drop-downs and an AM/PM toggle button so one
 * java.util.Date can be edited with its time of day. getDate takes the day from the picker and
 * overlays the selected hour and minute, and setDate does the reverse by pushing a Date into the
 * picker and selecting the matching entries. The picker's time pattern decides whether the 12-hour
 * layout is used, and that choice shapes the hour list at construction and both conversions. The
 * empty flag decides whether a missing date stays null or falls back to the current time.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.jaldefen.toolkit.common.cron.FrequencyType;
import com.jaldefen.toolkit.utility.SimpleDateFormat;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateFieldExtended extends Row {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5725-T18\n"
			+ "(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	private static final long serialVersionUID = 2691970593151958381L;
	private SelectField sfOre;
	private SelectField sfMinuti;
	/**
	 * The "AM" property holds 0 for AM and 1 for PM, the same values as Calendar.AM_PM, so getDate
	 * writes it straight into the calendar.
	 */
	private Button ampm = new Button();

	private EngiDateField dateField = new EngiDateField();
	/**
	 * When false the control is never blank: construction, setDate(null) and getDate all fall back
	 * to the current time.
	 */
	private boolean empty = true;

	/**
	 * Creates a new instance of DateFieldExtended.
	 */
	public DateFieldExtended(boolean empty) {
		this.empty = empty;
		initComponent();
	}

	private void initComponent() {
		// getListOre also shows or hides the AM/PM button and reads the picker's pattern, so it
		// relies on ampm and dateField already being built by their field initializers.
		sfOre = new SelectField(getListOre());
		sfOre.setStyleName("Default.SelectField");
		sfOre.setWidth(new Extent(60, Extent.PX));
		sfOre.setTextInputAllowed(false);
		sfOre.setNullSelectionAllowed(false);
		sfMinuti = new SelectField(getListMinuti());
		sfMinuti.setStyleName("Default.SelectField");
		sfMinuti.setWidth(new Extent(60, Extent.PX));
		sfMinuti.setTextInputAllowed(false);
		sfMinuti.setNullSelectionAllowed(false);

		// Typing is disabled, so the day can come only from the popup, setDate or the clear
		// button.
		dateField.setEditable(false);
		dateField.setMargin(new MarginInfo(false, true, false, false));
		ampm.setStyleName("Icon-Button-TextOnly");
		ampm.setText("AM");
		// Starts in the AM state, with the stored code and the label kept in step.
		ampm.set("AM", Integer.valueOf(0));
		ampm.setActionCommand("AM_PM");

		ampm.addActionListener(new ActionListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event) {
				// Each click flips the stored code between 0 and 1 and updates the label to match.
				int AM = Integer.class.cast(ampm.get("AM"));
				if (AM == 0) {
					ampm.setText("PM");
					ampm.set("AM", Integer.valueOf(1));
				} else {
					ampm.setText("AM");
					ampm.set("AM", Integer.valueOf(0));
				}

			}
		});
		Row foreverRow = new Row();
		foreverRow.add(dateField);
		add(foreverRow);
		Row dateSelector = new Row();
		dateSelector.setSpacing(true);
		dateSelector.add(sfOre);
		Label separator = new Label(":");
		dateSelector.add(separator);
		dateSelector.setComponentAlignment(separator, Alignment.MIDDLE_CENTER);
		dateSelector.add(sfMinuti);

		// setDate selects entries in both drop-downs, so it can run only after they exist.
		if (!empty) {
			setDate(new Date());
		}

		dateSelector.add(ampm);

		add(dateSelector);
	}

	public EngiDateField getDateField() {
		return dateField;
	}

	/**
	 * Only hour and minute are replaced; seconds and milliseconds come from the picker's value or
	 * from now. In 12-hour mode, "12" with PM sets HOUR 0 and AM_PM 1, which is 12:xx noon, and
	 * "03" with PM gives 15:xx.
	 */
	public Date getDate() {
		Date value = dateField.getDate();
		if (value == null) {
			if (empty) {
				return null;
			} else {
				value = new Date();
			}
		}
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(value);
		if (isAMPMDateFormat()) {
			// Drop-down items are zero-padded strings such as "03", which parseInt reads as 3.
			int hourValue = Integer.parseInt(String.valueOf(sfOre.getSelectedItem()));
			if (hourValue == 12) {
				hourValue = 0;
			}
			c.set(GregorianCalendar.HOUR, hourValue);
			c.set(GregorianCalendar.AM_PM, Integer.parseInt(ampm.get("AM").toString()));
			c.set(GregorianCalendar.MINUTE, Integer.parseInt(String.valueOf(sfMinuti.getSelectedItem())));
		} else {
			c.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(String.valueOf(sfOre.getSelectedItem())));
			c.set(GregorianCalendar.MINUTE, Integer.parseInt(String.valueOf(sfMinuti.getSelectedItem())));
		}
		value = c.getTime();

		return value;
	}

	public void setDate(Date d) {
		Calendar gc = GregorianCalendar.getInstance(Console.getApp().getLocale());
		if (d == null) {
			if (empty) {
				dateField.setDate(null);
				// Index 0 is "01" in 12-hour mode or "00" in 24-hour mode, with minute "00". The
				// AM/PM state is left as it was.
				sfOre.setSelectedIndex(0);
				sfMinuti.setSelectedIndex(0);
			} else {
				dateField.setDate(new java.util.Date());
				setDateFormat(gc);
			}
		} else {
			dateField.setDate(d);
			gc.setTime(d);
			setDateFormat(gc);
		}
	}

	/**
	 * The selected strings must match list entries exactly, so each value is zero-padded. For
	 * example, 00:07 in 12-hour mode has HOUR 0, so "00" is tried first and then replaced by "12".
	 * The AM/PM state becomes AM and the minute becomes "07".
	 */
	private void setDateFormat(Calendar gc) {
		String prefix = (gc.get(GregorianCalendar.HOUR) < 10 ? "0" : "");

		if (isAMPMDateFormat()) {

			sfOre.setSelectedItem(prefix + (gc.get(GregorianCalendar.HOUR)));
			if (gc.get(GregorianCalendar.HOUR) == 0) {
				sfOre.setSelectedItem("12");
			}
			int am_pm = gc.get(GregorianCalendar.AM_PM);
			ampm.set("AM", am_pm);
			switch (am_pm) {
			case GregorianCalendar.AM:
				ampm.setText("AM");
				break;
			default:
				ampm.setText("PM");
				break;
			}
		} else {
			prefix = (gc.get(GregorianCalendar.HOUR_OF_DAY) < 10 ? "0" : "");
			sfOre.setSelectedItem(prefix + (gc.get(GregorianCalendar.HOUR_OF_DAY)));
		}
		prefix = (gc.get(GregorianCalendar.MINUTE) < 10 ? "0" : "");

		sfMinuti.setSelectedItem(prefix + gc.get(GregorianCalendar.MINUTE));

	}

	@Override
	public void setEnabled(boolean b) {
		sfOre.setEnabled(b);
		sfMinuti.setEnabled(b);
		ampm.setEnabled(b);
		dateField.setEnabled(b);
	}

	/**
	 * Any time pattern containing a space followed by the AM/PM marker letter counts as 12-hour.
	 */
	private boolean isAMPMDateFormat() {
		String timeformat = dateField.getDateFormat(SimpleDateFormat.DatePattern.TIME_ONLY);
		if (timeformat.contains(" a")) {
			return true;
		}
		return false;
	}

	/**
	 * Builds "01".."12" in 12-hour mode and "00".."23" otherwise.
	 */
	private DefaultListModel getListOre() {
		int hour = 24;
		int startHour = 0;
		ArrayList oreList = new ArrayList();
		if (isAMPMDateFormat()) {
			hour = 13;
			startHour = 1;
			ampm.setVisible(true);
		} else {
			ampm.setVisible(false);
		}
		for (int i = startHour; i < hour; i++) {
			oreList.add((i < 10 ? "0" : "") + i);
		}
		return new DefaultListModel(oreList.toArray());
	}

	public void setMinuteFrequency(FrequencyType frequency) {

		sfMinuti.setModel(getMinutesModel(frequency));
	}

	/**
	 * Frequencies longer than one hour or shorter than one minute fall back to all 60 minutes.
	 * With a value of 900, steps is 3600000 / 900000 = 4 and step is 15, which gives "00", "15",
	 * "30" and "45".
	 */
	private DefaultListModel getMinutesModel(FrequencyType frequency) {
		if ((frequency.getValue().intValue() > FrequencyType.ONE_HOUR.getValue().intValue())
				|| (frequency.getValue().intValue() < FrequencyType.ONE_MINUTE.getValue().intValue())) {
			return getListMinuti();
		} else {

			// one hour in milliseconds divided by the frequency in milliseconds
			int steps = Long.valueOf(3600000L).intValue() / (frequency.getValue().intValue() * 1000);
			int step = 60 / steps;
			String[] minutiList = new String[steps];

			for (int i = 0; i < 60; i += step) {
				minutiList[i / step] = (i < 10 ? "0" : "") + i;
			}

			return new DefaultListModel(minutiList);

		}
	}

	private DefaultListModel getListMinuti() {
		String[] minutiList = new String[60];
		for (int i = 0; i < 60; i++) {
			minutiList[i] = (i < 10 ? "0" : "") + i;
		}

		return new DefaultListModel(minutiList);
	}
}
