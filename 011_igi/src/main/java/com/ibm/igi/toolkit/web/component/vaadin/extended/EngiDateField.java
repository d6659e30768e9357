/*
 * Wraps a DateTimeField and a clear button in one row and converts between the field's
 * LocalDateTime value and java.util.Date using the JVM default time zone. A held SimpleDateFormat
 * (sdf) supplies the picker's display pattern and formats getDateString. setDateFormat(Long)
 * rebuilds the formatter and resizes the row for date, date-time or date-time-with-seconds
 * rendering. The text box starts disabled, so values arrive through the popup, setDate or the
 * clear button.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.data.HasValue;
import com.vaadin.shared.ui.datefield.DateTimeResolution;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.DateTimeField;
import com.vaadin.ui.HorizontalLayout;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Locale;

public class EngiDateField extends HorizontalLayout {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5725-T18\n"
			+ "(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	private static final long serialVersionUID = 6834050169774368681L;
	/**
	 * Render-type codes read by setDateFormat(Long).
	 */
	public static final int UI_DATE_ONLY = 4;
	public static final int UI_DATE_TIME_HRS_MINS = 5;
	public static final int UI_DATE_TIME_HRS_MINS_SECS = 6;
	private Button clearBtn;
	private SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY,
			Console.getApp().getLocale());
	private final DateTimeField dateField;

	/**
	 * Creates a new instance of EngiDateField.
	 */
	public EngiDateField() {
		super();
		dateField = new DateTimeField();

		// For locales that BIDIUtils reports as Arabic, only the picker switches to English; the
		// application locale is unchanged.
		if (BIDIUtils.isArabic(Console.getApp().getLocale())) {
			dateField.setLocale(new Locale("en"));
		}
		dateField.setDateFormat(sdf.getDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY));

		dateField.setWidth(100, Unit.PERCENTAGE);
		dateField.setTextFieldEnabled(false);
		this.setWidth(new Extent(100, Extent.PERCENT));

		clearBtn = new Button(Styles.IMG_CLEAR_VAADIN);
		clearBtn.setStyleName("borderless v-button-borderless");
		clearBtn.addStyleName("no-padding");
		clearBtn.setActionCommand("EVENT_CLEAR");
		clearBtn.addActionListener(listener);
		clearBtn.setDescription(IdeasMessages.getCommonString("button.tooltip.clear"));

		super.addComponents(dateField, clearBtn);
		super.setComponentAlignment(dateField, Alignment.MIDDLE_CENTER);
		super.setComponentAlignment(clearBtn, Alignment.MIDDLE_CENTER);
		super.setSpacing(true);
		// The 9:1 ratio gives the picker nine tenths of the row's spare width.
		super.setExpandRatio(dateField, 9);
		super.setExpandRatio(clearBtn, 1);
	}

	/**
	 * Instance field initializers run before the constructor body, so this listener is already set
	 * when the constructor registers it.
	 */
	ActionListener listener = new ActionListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equalsIgnoreCase("EVENT_CLEAR"))
				dateField.setValue(null);
		}
	};

	public DateTimeField getDateField() {
		return dateField;
	}

	public Button getClearButton() {
		return clearBtn;
	}

	/**
	 * Reads the picker's wall-clock value as being in the JVM default zone.
	 */
	public Date getDate() {
		LocalDateTime localDate = getDateField().getValue();

		if (localDate != null) {
			ZonedDateTime zdt = localDate.atZone(ZoneId.systemDefault());
			Date date = Date.from(zdt.toInstant());
			return date;
		}
		return null;

	}

	public String getDateString() {

		if (getDate() != null) {
			// Shaping is turned off only for this one format call and is restored straight after.
			sdf.bIgnoreShaping = true;
			String dateString = sdf.format(getDate());
			sdf.bIgnoreShaping = false;

			return dateString;
		}
		return null;
	}

	public void setDate(Date date) {
		Date utilDate = null;
		// java.sql.Date.toInstant throws UnsupportedOperationException, so its milliseconds are
		// first copied into a plain java.util.Date.
		if (date instanceof java.sql.Date) {
			utilDate = new java.util.Date(date.getTime());
		} else {
			utilDate = date;
		}

		if (utilDate != null) {
			Instant timestamp = utilDate.toInstant();
			LocalDateTime ldt = LocalDateTime.ofInstant(timestamp, ZoneId.systemDefault());
			getDateField().setValue(ldt);
		} else {
			getDateField().clear();
		}

	}

	/**
	 * Replaces only the formatter used by getDateString and getDateFormat; the picker keeps its
	 * current display pattern.
	 */
	public void setDateFormat(SimpleDateFormat format) {
		this.sdf = format;
	}

	public SimpleDateFormat getDateFormatObj() {
		return this.sdf;
	}


	public void setInputWidth(Extent dim) {
		dateField.setWidth(dim.getValue(), dim.getUnit());
		// With a fixed-size input, a ratio of 0 keeps the picker at that size and lets the clear
		// button take the rest of the row.
		if (dim.getUnit() == Unit.PIXELS || dim.getUnit() == Unit.POINTS) {
			super.setExpandRatio(dateField, 0);
			super.setExpandRatio(clearBtn, 1);
		}
	}

	public void setWidth(Extent newValue) {
		super.setWidth(newValue.getWidth(), newValue.getUnit());
	}

	public void setEditable(boolean editable) {
		getDateField().setTextFieldEnabled(editable);

	}

	/**
	 * The clear icon is switched to its disabled form so the button matches the enabled state.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {
			clearBtn.setIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		} else {
			clearBtn.setIcon(Styles.IMG_CLEAR_VAADIN);
		}

	}
	
	public void setDateTimeResolution(DateTimeResolution dtr){
		dateField.setResolution(dtr);
	}

	public String getDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern pattern) {
		return sdf.getDateFormat(pattern);
	}

	/**
	 * Any change to the picker's value sets the InspectEdit edit flag to true.
	 */
	public void addSpecificListener() {
		this.getDateField().addValueChangeListener(
				(HasValue.ValueChangeListener & Serializable) event -> InspectEdit.setEdit(true));
	}

	public void setReadOnly(boolean readOnly) {
		super.setReadOnly(readOnly);

	}

	/**
	 * Always resets to date-only at 150 px first. Code 5 then switches to date and time at 200 px,
	 * and code 6 switches to date, time and seconds at 210 px. A null code, 4 or any other value
	 * stays date-only. The picker's resolution is not changed here.
	 */
	public void setDateFormat(Long uiRenderType) {

		sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY,
				Console.getApp().getLocale());
		dateField.setDateFormat(sdf.getDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY));
		this.setWidth(new Extent(150, Extent.PX));

		if (uiRenderType != null && uiRenderType != UI_DATE_ONLY) {

			if (uiRenderType == UI_DATE_TIME_HRS_MINS) {
				sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME,
						Console.getApp().getLocale());
				dateField.setDateFormat(sdf.getDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME));
				this.setWidth(new Extent(200, Extent.PX));
			} else if (uiRenderType == UI_DATE_TIME_HRS_MINS_SECS) {
				sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS,
						Console.getApp().getLocale());
				dateField.setDateFormat(sdf.getDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS));
				this.setWidth(new Extent(210, Extent.PX));
			}
		}
	}

	/**
	 * Both widths are percentages of the row.
	 */
	public void setWidthDataPane(Long dfWidth,Long clrWidth) {

		dateField.setWidth(dfWidth, Unit.PERCENTAGE);
		clearBtn.setWidth(clrWidth, Unit.PERCENTAGE);
	}
}
