/*
 * Builds a two-column dialog form with a name field, a description field and a punctual-value
 * checkbox, and exposes their values as strings. The checkbox maps to "0" when ticked and "1" when
 * not, and setValue reads the same code back, ticking only on "0". The name has no setter, so a
 * caller can preset only description and value.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;

public class InsertDictionaryPane extends ContentPane {

	private static final long serialVersionUID = -6092558141600324511L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private TextField fieldNome;
	private TextField fieldDescription;
	private CheckBox cbValue;

	public InsertDictionaryPane() {
		super();
		createPane();
	}

	private void createPane() {

		Grid grid = new Grid(2);
		grid.setWidth(new Extent(99, Extent.PERCENT));
		// Labels get 25 parts of spare width, inputs 74.
		grid.setColumnExpandRatio(0, 25);
		grid.setColumnExpandRatio(1, 74);
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(90, Extent.PERCENT));
		grid.add(fieldNome);

		Label lblDescription = new Label(Messages.getString("descrizione"));
		lblDescription.setStyleName("display-label-bold");
		grid.add(lblDescription);
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(new Extent(90, Extent.PERCENT));
		grid.add(fieldDescription);

		Label lblValue = new Label(Messages.getString("cfgpwd.vocabolario.puntuale"));
		lblValue.setStyleName("display-label-bold");
		grid.add(lblValue);
		cbValue = new CheckBox();
		grid.add(cbValue);

		add(grid);
	}

	public String getNome() {
		return fieldNome.getText();
	}

	public String getDescription() {
		return fieldDescription.getText();
	}

	/**
	 * Ticked yields "0" and unticked "1"; callers must use this string code, not a boolean.
	 */
	public String getValue() {
		boolean selected = cbValue.isSelected();
		if (selected) {
			return "0";
		} else {
			return "1";
		}
	}

	/**
	 * Any value other than "0", including null, leaves the box unticked.
	 */
	public void setValue(String punctual) {
		if ("0".equals(punctual)) {
			cbValue.setSelected(true);
		} else {
			cbValue.setSelected(false);
		}
	}

	public void setDescription(String description) {
		fieldDescription.setText(description);
	}
}
