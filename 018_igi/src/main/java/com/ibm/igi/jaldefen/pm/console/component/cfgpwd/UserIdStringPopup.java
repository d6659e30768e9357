/*
 * Builds a small pane with one bold label and one 200-pixel text field, and gives the entered text
 * back to its caller through getString. The constructor builds the layout once and installs no
 * button action. clear, init and refresh do nothing, so the field keeps whatever was typed.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.ui.Component;

public class UserIdStringPopup extends DefaultPMPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 7256250543891670819L;

	/**
	 * This field is set while the constructor runs, so getString works as soon as the constructor
	 * returns.
	 */
	private TextField fieldNome;
	
	public UserIdStringPopup(String panelTitle) {
		super();		
		setMainScreen(createMainScreen());
		setBottonRow(null, 0, false);
	}

	private Component createMainScreen() {
		Column col = new Column();
		
		Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");
				
		Label labelName = new Label(Messages.getString("label.string"));
		labelName.setStyleName("display-label-bold");
		
		layoutGrid.add(labelName);
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);

		col.add(layoutGrid);
		return col;
	}

	@Override
	public void clear() {
	}

	@Override
	public void init(AbstractBean ab) {
	}

	@Override
	public void refresh() {
	}

	/**
	 * An empty entry comes back as null instead of "", so callers only need to test for null. Any
	 * other text, even spaces only, is returned exactly as typed.
	 */
	public String getString() {
		String string= fieldNome.getText();
		if (string.equalsIgnoreCase(""))
			return null;
		return string;
	}
}
