/*
 * Shows two check boxes in a column, and the code ticks neither. The second, checkEredita, starts
 * hidden and becomes visible only once abilitaEredita is called. getGerarchia and getEridita
 * return their states.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;

public class SceltaRisorseOUPane extends ContentPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	private static final long serialVersionUID = 5275232869062902383L;
	

	
	private CheckBox checkGerarchia;
	private CheckBox checkEredita;

	public SceltaRisorseOUPane() {
		createPane();
	}

	private void createPane() {
		Column column = new Column();

		checkGerarchia = new CheckBox(
				Messages.getString("gerarchia")); //$NON-NLS-1$
		checkGerarchia.setStyleName("display-label-bold");
		
		column.add(checkGerarchia);
		
		checkEredita = new CheckBox(
				Messages.getString("eredita")); //$NON-NLS-1$
		checkEredita.setStyleName("display-label-bold");
	
		
		column.add(checkEredita);
		// Hidden after being added, so it already sits in the column when abilitaEredita makes it
		// visible.
		checkEredita.setVisible(false);
		add(column);
	}
	/**
	 * Nothing in the pane hides the box again after this call.
	 */
	public void abilitaEredita(){
		checkEredita.setVisible(true);
	}
	
	public boolean getGerarchia() {
		return checkGerarchia.isSelected();
	}
	/**
	 * Reads the box even while it is hidden, so the result does not show whether the user ever saw
	 * it.
	 */
	public boolean getEridita(){
		return checkEredita.isSelected();
	}
}
