/*
 * Shows a two-option radio group for choosing ascending or descending sort order and reports the
 * choice as an SQL-style keyword. Both buttons are built in one group with ascending preselected,
 * and getOrderBy reads only the descending button, so any state other than descending maps to
 * "ASC".
 */
package com.ibm.igi.norterix.report.console.component.report.wizard.property;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.vaadin.ui.Component;

public class ChooseOrderbyOptionPane extends DefaultPMPane {
	private static final long serialVersionUID = 5493809268872242147L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private ButtonGroup.RadioButton checkAsc;
	private ButtonGroup.RadioButton checkDesc;
	private ButtonGroup buttonGroup;

	public ChooseOrderbyOptionPane() {
		super();
		setBottonRow(null, 0, false);
		setMainScreen(createMainScreen());

	}

	private Component createMainScreen() {
		Column column = new Column();
		checkDesc = new ButtonGroup.RadioButton(Messages.getString("pane.report.orderby.field.desc"));
		checkAsc = new ButtonGroup.RadioButton(Messages.getString("pane.report.orderby.field.asc"));

		buttonGroup = new ButtonGroup();
		buttonGroup.addStyleName("display-label-bold");
		buttonGroup.addButton(checkAsc);
		buttonGroup.addButton(checkDesc);
		// Ascending starts selected, so getOrderBy returns "ASC" until the user picks the
		// descending button.
		checkAsc.setSelected(true);
		checkDesc.setSelected(false);
		column.add(buttonGroup);

		// Each button is linked back to the group it was added to; the group holds both buttons,
		// and each button points to that group.
		checkAsc.setGroup(buttonGroup);
		checkDesc.setGroup(buttonGroup);

		return column;
	}

	/**
	 * Only a selected descending button yields "DESC"; every other state, including neither button
	 * selected, falls through to "ASC".
	 */
	public String getOrderBy() {
		if (checkDesc.isSelected())
			return "DESC";
		else
			return "ASC";
	}

	/**
	 * clear, init and refresh do nothing, so the pane keeps its current choice and reads nothing
	 * from the bean it is given.
	 */
	@Override
	public void clear() {

	}

	@Override
	public void init(AbstractBean ab) {

	}

	@Override
	public void refresh() {

	}

}
