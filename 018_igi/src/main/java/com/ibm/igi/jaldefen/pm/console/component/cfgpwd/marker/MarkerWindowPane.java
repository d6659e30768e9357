/*
 * Lays out a one-row form with a bold name label and a text field, with columns in a 15 to 84
 * ratio. init writes a name into the field, and getTargetName reads back whatever the field holds
 * when it is called. This lets the same pane fill in an existing name and return the edited one.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.marker;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;

public class MarkerWindowPane extends ContentPane {

	private static final long serialVersionUID = -1689809389604673159L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * The field is package-private, so classes in this package can read or set it directly as well
	 * as through init and getTargetName.
	 */
	TextField fieldNome;

	public MarkerWindowPane() {
		super();
		initComponent();
	}

	private void initComponent() {

		Grid grid = new Grid(2, 1);
		grid.setStyleName("Default.LayoutGrid");

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(95, Extent.PERCENT));
		grid.add(fieldNome);

		grid.setSizeFull();		

		grid.setColumnExpandRatio(0, 15);
		grid.setColumnExpandRatio(1, 84);
		
		this.add(grid);
		this.setSizeFull();
		
	}

	public void init(String name) {
		fieldNome.setText(name);
	}
	
	public String getTargetName(){
		return fieldNome.getText();
	}
}
