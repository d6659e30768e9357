/*
 * Wraps a DateField and a clear button in one row and converts between the field's LocalDate value
 * and java.util.Date using the JVM default time zone. Any time of day is dropped: setDate keeps
 * only the local date, and getDate returns midnight at the start of that day. A held
 * SimpleDateFormat (sdf) supplies the display pattern and formats getDateString, and
 * setDateFormat(Long) rebuilds it and resizes the row according to a render code. The text box
 * starts disabled, so values arrive through the popup, setDate or the clear button.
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
import com.vaadin.ui.DateField;
import com.vaadin.ui.HorizontalLayout;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Locale;

public class EngiDateOnlyField extends HorizontalLayout {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5725-T18\n"
			+ "(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	private static final long serialVersionUID = 6834050169774368681L;
	public static final int UI_DATE_ONLY = 4;
	public static final int UI_DATE_TIME_HRS_MINS = 5;
	public static final int UI_DATE_TIME_HRS_MINS_SECS = 6;
	private Button clearBtn;
	private SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY,
			Console.getApp().getLocale());
	private final DateField dateField;

	/**
	 * Creates a new instance of EngiDateOnlyField.
	 */
	public EngiDateOnlyField() {
		super();
		dateField = new DateField();

		// For locales that BIDIUtils reports as Arabic, only the picker switches to English.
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
		super.setSpacing(true);
		// The 9:1 ratio gives the picker nine tenths of the row's spare width.
		super.setExpandRatio(dateField, 9);
		super.setExpandRatio(clearBtn, 1);
	}

	/**
	 * This field initializer runs before the constructor body, so the listener is not null when
	 * the clear button registers it.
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

	public DateField getDateField() {
		return dateField;
	}

	public Button getClearButton() {
		return clearBtn;
	}
	
	public Date getDate() {
		LocalDate localDate = getDateField().getValue();

		if (localDate != null) {
			// For example, a Date at 18:30 local time passed to setDate comes back from here as
			// 00:00 on the same day.
			ZonedDateTime zdt = localDate.atStartOfDay(ZoneId.systemDefault());
			Date date = Date.from(zdt.toInstant());
			return date;
		}
		return null;
	}

	public String getDateString() {
		if (getDate() != null) {
			// Shaping is off only for this call and is restored afterwards.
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
		// copied into a plain Date first.
		if (date instanceof java.sql.Date) {
			utilDate = new java.util.Date(date.getTime());
		} else {
			utilDate = date;
		}
		if (utilDate != null) {
			Instant timestamp = utilDate.toInstant();
			LocalDateTime ldt = LocalDateTime.ofInstant(timestamp, ZoneId.systemDefault());
			// The time part is discarded and only the local calendar date is stored.
			getDateField().setValue(ldt.toLocalDate());
		} else {
			getDateField().clear();
		}
	}

	/**
	 * Only the formatter changes; the picker's display pattern stays as it was.
	 */
	public void setDateFormat(SimpleDateFormat format) {
		this.sdf = format;
	}

	public SimpleDateFormat getDateFormatObj() {
		return this.sdf;
	}

	public void setInputWidth(Extent dim) {
		dateField.setWidth(dim.getValue(), dim.getUnit());
		// A fixed-size input gets a ratio of 0 so it keeps its size, and the clear button absorbs
		// the leftover space.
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
	 * The clear icon follows the enabled state.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {
			clearBtn.setIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		} else {
			clearBtn.setIcon(Styles.IMG_CLEAR_VAADIN);
		}

	}

	public String getDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern pattern) {
		return sdf.getDateFormat(pattern);
	}

	/**
	 * Any value change marks the InspectEdit edit flag as true.
	 */
	public void addSpecificListener() {
		this.getDateField().addValueChangeListener(
				(HasValue.ValueChangeListener & Serializable) event -> InspectEdit.setEdit(true));
	}

	public void setReadOnly(boolean readOnly) {
		super.setReadOnly(readOnly);
	}

	/**
	 * Resets to date-only at 150 px. Code 5 gives date and time at 190 px and code 6 gives date,
	 * time and seconds at 210 px. A null code, 4 or any other value stays date-only.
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
				this.setWidth(new Extent(190, Extent.PX));
			} else if (uiRenderType == UI_DATE_TIME_HRS_MINS_SECS) {
				sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS,
						Console.getApp().getLocale());
				dateField.setDateFormat(sdf.getDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS));
				this.setWidth(new Extent(210, Extent.PX));
			}
		}
	}
}
