/*
 * Lays out a message above a grid that holds a bold name label and a text field, stacks both in
 * one column, and returns the typed text through getRoleName.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl.operations;

import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;

class SapNameInputPane extends ContentPane {
	Label roleNameLbl = new Label(Messages.getString("name"));
	TextField roleNameTxt = new TextField();

	public SapNameInputPane() {
		Column col = new Column();

		roleNameLbl.setStyleName("display-label-bold");

		roleNameTxt.setStyleName("Default.TextField");

		// The grid is built without a column count and takes the shared Default.LayoutGrid style.
		Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");

		// The message label keeps the default style; only the name label is made bold.
		Label textMessage = new Label(Messages.getString("sap.role.download.window.message"));

		layoutGrid.add(roleNameLbl);
		layoutGrid.add(roleNameTxt);

		col.add(textMessage);
		col.add(layoutGrid);

		add(col);
	}

	public String getRoleName() {
		return roleNameTxt.getText();
	}

}
