/*
 * Form with a name field, a description field and a checkbox, laid out as label and input rows in
 * a two-column grid. Callers read the inputs through the getters and can preset the description
 * and the checkbox. The checkbox state is exchanged as the strings "1" and "0" instead of a
 * boolean.
 */
package com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.dictionary;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;

public class PwdPolicyDictionaryAddPane extends ContentPane {
	
	private static final long serialVersionUID = 4564894828290137071L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+"5725-T18\n"
		+"(C)Copyright IBM Corp. 2014-2016.\n"
		+"US Government Users Restricted Rights - Use, duplication or\n"
		+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private TextField fieldNome;
	private TextField fieldDescription;
	/**
	 * Holds the checkbox under the "cfgpwd.vocabolario.puntuale" label; getValue and setValue
	 * convert it to and from "1" and "0".
	 */
	private CheckBox cbValue;
	
	
	public PwdPolicyDictionaryAddPane() {
		createPane();
	}
	
	private void createPane() {
		// Components are added as label and input pairs, and the expand ratios of 25 and 74 keep
		// the labels at about a quarter of the width.
		Grid grid = new Grid(2);
		grid.setWidth(new Extent(99, Extent.PERCENT));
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
	 * Maps the checkbox to "1" when selected and "0" otherwise, so the result is never null.
	 */
	public String getValue() {
		boolean selected = cbValue.isSelected();
		if (selected) {
			return "1";
		}
		return "0";
	}
	
	/**
	 * Only the exact string "1" selects the checkbox; null, "0", "true" or any other value clears
	 * it, so setValue(getValue()) restores the same state.
	 */
	public void setValue(String punctual) {
		if ("1".equals(punctual)) {
			cbValue.setSelected(true);
		} else {
			cbValue.setSelected(false);
		}
	}
	
	public void setDescription(String description) {
		fieldDescription.setText(description);
	}
	
}
