package com.ibm.igi.jaldefen.pm.console.component.login;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.shared.ui.datefield.DateTimeResolution;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Pane with a start and an end date field at day resolution. The caller checks the dates through
 * controlloDate and reads them through the getters.
 */
public class GestioneDatePane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 3742805126105721180L;

	private EngiDateField fieldStartDate;
	private EngiDateField fieldEndDate;
	/**
	 * Only setOk changes this flag. controlloDate returns its result without storing it, so isOk
	 * stays true until a caller stores a result.
	 */
	private boolean ok = true;
	/**
	 * Used to lay the date fields out horizontally instead of vertically
	 */
	private boolean horizontalView = false;

	/**
	 * Check if the dates are set correctly
	 * 
	 */
	public boolean isOk() {
		return ok;
	}

	/**
	 * Set the ok flag
	 */
	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public GestioneDatePane() {
		createMainScreen();
	}
	
	public GestioneDatePane(boolean horizontalView) {
		this.horizontalView = horizontalView;
		createMainScreen();
	}

	/**
	 * Create all components
	 */
	private void createMainScreen() {

		ContentPane contentPane3 = new ContentPane();

		// Four components are added in order: start label, start field, end label, end field.
		// Horizontal view uses 4 columns, otherwise 2.
		int column = horizontalView ? 4 : 2;
		int row = horizontalView ? 4 : 2;
		Grid grid1 = new Grid(column, row);
		grid1.setSpacing(true);
		grid1.setMargin(true);

		Label label1 = new Label();
		label1.setText(Messages.getString("data.inizio")); //$NON-NLS-1$
		label1.setStyleName("display-label-bold");
		label1.setWidthUndefined();
		grid1.add(label1);
		this.fieldStartDate = new EngiDateField();
		fieldStartDate.setEditable(false);
		fieldStartDate.setDateTimeResolution(DateTimeResolution.DAY);
		grid1.add(fieldStartDate);
		
		Label label2 = new Label();
		label2.setText(Messages.getString("data.fine")); //$NON-NLS-1$
		label2.setStyleName("display-label-bold");
		label2.setWidthUndefined();
		grid1.add(label2);
		this.fieldEndDate = new EngiDateField();
		fieldEndDate.setEditable(false);
		fieldEndDate.setDateTimeResolution(DateTimeResolution.DAY);
		grid1.add(fieldEndDate);
		
		contentPane3.add(grid1);
		
		this.add(contentPane3);
	}

	/**
	 * Get start date
	 */
	public Date getDataInizio() {
		return fieldStartDate.getDate();
	}

	/**
	 * Get end date
	 */
	public Date getDataFine() {
		return fieldEndDate.getDate();
	}

	/**
	 * Returns false if the dates are not consistent
	 * 
	 */
	public boolean controlloDate() {

		/* 1) Verifico le date */

		Date dateStart = fieldStartDate.getDate();
		Date dateEnd = fieldEndDate.getDate();
		// A missing start date is accepted only if the end date is not before the yesterday
		// cutoff. With both dates null the check passes. A start date with no end date is not
		// checked.
		if (dateStart == null)
			// Se inserisco la data fine e non la data inizio
			if (!checkStartDate(dateEnd))
				return false;
		//
		// Se inserisco sia data inizio che data fine controllo che quest'ultima
		// sia maggiore
		//
		if (dateStart != null && dateEnd != null)
			if (dateStart.compareTo(dateEnd) > 0)
				return false;
		// Equal start and end dates are accepted; only a start after the end is rejected.
		return true;
	}

	/*
	 * Returns false if the given date is before yesterday
	 */
	public boolean checkStartDate(Date dataIn) {

		// The cutoff is now minus one day, time of day included. At 10:00 on the 5th, a date at
		// 00:00 on the 4th fails and one at 00:00 on the 5th passes. A null date always passes.
		Calendar cal = GregorianCalendar.getInstance();
		cal.add(Calendar.DATE, -1);
		Date oggi = cal.getTime();
		if (dataIn != null && oggi.after(dataIn)) {
			return false;
		} else if (oggi.equals(dataIn))
			return true;
		return true;
	}

	/**
	 * Set the start date
	 */
	public void setStartDate(Date startDate) {
		this.fieldStartDate.setDate(startDate);
	}

	/**
	 * Set the end date
	 */
	public void setEndDate(Date endDate) {
		this.fieldEndDate.setDate(endDate);
	}

}
