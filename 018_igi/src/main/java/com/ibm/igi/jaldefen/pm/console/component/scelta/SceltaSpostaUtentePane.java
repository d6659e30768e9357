/*
 * Offers two radio buttons in one ButtonGroup, default roles only or compatible roles, and turns
 * the selection into the numeric code that getRuoliDaAssegnare returns.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;

public class SceltaSpostaUtentePane extends ContentPane {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM"+"\n"+
					"5725-T18"+"\n"+
					"(C)Copyright IBM Corp. 2014-2016."+"\n"+
					"US Government Users Restricted Rights - Use, duplication or"+"\n"+
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n"+"\n";

	private static final long serialVersionUID = 9009773575583262859L;
	
	private ButtonGroup.RadioButton checkOnlyDefault;
	private ButtonGroup.RadioButton checkCompatible;
	
	/**
	 * Both radio buttons are added to this group, which is placed in the column as one component.
	 */
	private ButtonGroup buttonGroup;
	
	public SceltaSpostaUtentePane() {
		createPane();
	}
	
	private void createPane(){
		Column column = new Column();
		
		checkOnlyDefault = new ButtonGroup.RadioButton(Messages.getString("utente.sposta.soloDefault"));
		buttonGroup = new ButtonGroup();
		buttonGroup.addButton(checkOnlyDefault);
		// Default-only starts selected, so an untouched pane yields 2.
		checkOnlyDefault.setSelected(true);
		
		checkCompatible = new ButtonGroup.RadioButton(Messages.getString("utente.sposta.compatibili"));
		checkCompatible.setSelected(false);
		buttonGroup.addButton(checkCompatible);
		
		column.addComponent(buttonGroup);
		add(column);
	}
	
	/**
	 * Metodo che mi permette di sapere quali ruoli assegnare in caso di spostamento utente o di aggiunta
	 * 3 : e' selezionata l'opzione dei ruoli compatibili
	 * 2 : e' selezionata l'opzione dei soli ruoli di default
	 * 
	 * @return int
	 */
	public int getRuoliDaAssegnare() {
		// Only a selected compatible button yields 3. Every other state, including neither button
		// selected, falls through to 2.
		if(checkCompatible.isSelected()) {
			return 3;
		}
		
		return 2;
	}
	
}
