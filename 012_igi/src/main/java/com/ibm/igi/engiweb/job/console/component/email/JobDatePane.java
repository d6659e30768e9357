/*
 * Builds a small pane with a bold heading above a grid holding a start-time label, a date field
 * that is set not editable and shows day/month/year, and an extra label that is added but hidden.
 * The whole layout is built once, in the constructor, and the grid is 4x4 in horizontal view and
 * 2x2 otherwise. Callers read the field's date through getStartDate and can compare any date with
 * the current moment through the two today checks. The ok flag starts true and changes only
 * through setOk.
 */
package com.ibm.igi.engiweb.job.console.component.email;

import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.ui.Alignment;

import java.util.Date;

public class JobDatePane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n"
			+ "5725-T18\n"
			+ "(C)Copyright Northwind Systems 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";

	private static final long serialVersionUID = 3742805126105721180L;
	private EngiDateField fieldStartDate;
	
	private boolean ok = true;
	private boolean horizontalView = false;

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public JobDatePane() {
		createMainScreen();
	}
	
	public JobDatePane(boolean horizontalView) {
		// horizontalView must be assigned before createMainScreen runs, because the grid size is
		// chosen from it there.
		this.horizontalView = horizontalView;
		createMainScreen();
	}

	private void createMainScreen() {
		Column c = new Column();
		c.setSizeUndefined();
		c.setSpacing(true);

		Label l = new Label();
		l.setText(Messages.getString("email.job.retry.all"));
		l.setStyleName("display-label-bold");
		l.setSizeFull();

		Column lab = new Column();
		lab.setSizeFull();
		lab.add(l);
		c.add(lab);

		ContentPane contentPane3 = new ContentPane();
		// Horizontal view gives a 4x4 grid and the default gives 2x2; the pane adds three
		// components in either case.
		int column = horizontalView ? 4 : 2;
		int row = horizontalView ? 4 : 2;
		Grid grid1 = new Grid(column, row);
		grid1.setSpacing(true);
		grid1.setMargin(true);

		Label label1 = new Label();
		label1.setText(Messages.getString("table.header.column.email.startTime"));
		label1.setStyleName("display-label-bold");
		label1.setWidthUndefined();
		grid1.add(label1);

		fieldStartDate = new EngiDateField();
		fieldStartDate.setEditable(false);
		fieldStartDate.setDateFormat(new SimpleDateFormat("dd/MM/yyyy"));
		
		grid1.add(fieldStartDate);

		Label label2 = new Label();
		label2.setText(Messages.getString("data.fine"));
		label2.setStyleName("display-label-bold");
		label2.setWidthUndefined();
		// The label still takes a grid cell while hidden, so a later setVisible(true) shows it
		// after the date field.
		label2.setVisible(false);

		grid1.add(label2);

		contentPane3.add(grid1);

		Row r = new Row();
		r.setSizeUndefined();
		r.add(contentPane3);
		c.add(r);
		c.setComponentAlignment(r, Alignment.BOTTOM_CENTER);
		add(c);
	}

	public Date getStartDate() {
		return fieldStartDate.getDate();
	}

	/**
	 * The check is against the current instant, not the start of the day, so a time earlier today
	 * counts as before today; a null date gives false.
	 */
	public boolean isBeforeToday(Date date) {
		Date today = new Date();
		
		if(date != null && date.before(today)) {
			return true;
		}
		
		return false;
	}

	/**
	 * Likewise, a time later today counts as after today, and a null date gives false.
	 */
	public boolean isAfterToday(Date date) {
		Date today = new Date();
		
		if(date != null && date.after(today)) {
			return true;
		}
		
		return false;
	}
	
	

}
