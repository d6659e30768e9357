/*
 * Small form with a bold label and a check box laid out in a grid inside a column. The constructor
 * builds it, and callers then read the box's state through isHier.
 */
package com.ibm.igi.jaldefen.rpd.web.component.risk.task;

import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;

public class SelectRiskTaskHierPane extends ContentPane {
	public static final String COPYRIGHT =
			  "Licensed Materials - Property of Acme Software\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Software Inc. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software Inc.\n\n";
	
	/**
	 * Set by createPane during construction, so it is non-null for isHier.
	 */
	private CheckBox checkHier;
	
	public SelectRiskTaskHierPane() {
		createPane();
	}

	private void createPane() {
		Column col = new Column();

		Grid grid = new Grid();
		grid.setStyleName("Default.LayoutGrid");

		Label lblHier = new Label(Messages.getString("gerarchia"));
		lblHier.setStyleName("display-label-bold");
		grid.add(lblHier);

		checkHier = new CheckBox();
		checkHier.setStyleName("display-label-bold");
		grid.add(checkHier);

		col.add(grid);
		add(col);
	}

	/**
	 * True when the user has ticked the hierarchy box.
	 */
	public boolean isHier() {
		return checkHier.isSelected();
	}
}
