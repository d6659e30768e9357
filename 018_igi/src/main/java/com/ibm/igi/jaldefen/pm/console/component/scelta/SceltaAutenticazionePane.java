/*
 * Shows two independent check boxes, labeled from the "profili.autenticazione.debole" and
 * "profili.autenticazione.forte" messages, in one column. Both start ticked, and getAuthDebole and
 * getAuthForte return their current states, so any combination, none included, can come back.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;

public class SceltaAutenticazionePane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	private static final long serialVersionUID = 2021620492824485457L;

	/**
	 * These are package-private, so other classes in the package can reach the boxes directly.
	 */
	CheckBox checkDebole;
	CheckBox checkForte;

	public SceltaAutenticazionePane() {
		createPane();
	}

	private void createPane() {
		Column column = new Column();

		checkDebole = new CheckBox(
				Messages.getString("profili.autenticazione.debole")); //$NON-NLS-1$
		checkDebole.setStyleName("display-label-bold"); //$NON-NLS-1$
		// Because both boxes start selected, a caller that reads before the user changes anything
		// gets true from both getters.
		checkDebole.setSelected(true);
		column.add(checkDebole);

		checkForte = new CheckBox(
				Messages.getString("profili.autenticazione.forte")); //$NON-NLS-1$
		checkForte.setStyleName("display-label-bold"); //$NON-NLS-1$
		checkForte.setSelected(true);
		column.add(checkForte);

		add(column);
	}

	// true -> forte selezionata
	public boolean getAuthForte() {
		return checkForte.isSelected();
	}

	public boolean getAuthDebole() {
		return checkDebole.isSelected();
	}

}
