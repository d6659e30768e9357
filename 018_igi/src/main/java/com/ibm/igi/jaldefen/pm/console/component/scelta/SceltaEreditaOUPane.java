/*
 * Shows two independent check boxes, labeled from "ou.eredita.ruoli" and "ou.eredita.risorse" and
 * both ticked at start, in one column. getEreditaRuoli and getEreditaRisorse return their current
 * states, so each is read on its own.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;

public class SceltaEreditaOUPane extends ContentPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	private static final long serialVersionUID = 5188838952079884854L;
	
	
	/**
	 * Package-private, like message below, so code in the same package can reach them directly.
	 */
	CheckBox checkRuoli;
	CheckBox checkRisorse;
	String message;

	public SceltaEreditaOUPane() {
		createPane();
	}

	private void createPane() {
		Column column = new Column();

		checkRuoli = new CheckBox(
				Messages.getString("ou.eredita.ruoli")); //$NON-NLS-1$
		checkRuoli.setStyleName("display-label-bold");
		// Starting selected means an untouched pane returns true from both getters.
		checkRuoli.setSelected(true);
		column.add(checkRuoli);

		checkRisorse = new CheckBox(
				Messages.getString("ou.eredita.risorse")); //$NON-NLS-1$
		checkRisorse.setStyleName("display-label-bold");
		checkRisorse.setSelected(true);
		column.add(checkRisorse);
		
		
		add(column);
	}

	// true -> eredita
	public boolean getEreditaRisorse() {
		return checkRisorse.isSelected();
	}

	public boolean getEreditaRuoli() {
		return checkRuoli.isSelected();
	}

}
