/*
 * Puts two radio buttons into one ButtonGroup, with the first preselected. getCancellaInHier
 * reports whether the second is selected, which the existing comment there reads as children
 * versus node only.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;

public class SceltaCancellaOUPane extends ContentPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	private static final long serialVersionUID = -6386905835799279323L;

	
	private RadioButton checkNodo;
	private RadioButton checkNodoEFigli;
	private ButtonGroup buttonGroup;

	public SceltaCancellaOUPane() {
		createPane();
	}

	private void createPane() {
		Column column = new Column();

		checkNodo = new RadioButton(
				Messages.getString("ou.cancella.nodo")); //$NON-NLS-1$
		// The first button is marked selected here, and buttonGroup.select below also receives the
		// same message text as its label.
		checkNodo.setSelected(true);

		checkNodoEFigli = new RadioButton(
				Messages.getString("ou.cancella.nodoefigli")); //$NON-NLS-1$
		checkNodoEFigli.setSelected(false);

		// Adding both buttons to one group ties them together as a single choice.
		buttonGroup = new ButtonGroup();
		buttonGroup.addButton(checkNodo);
		buttonGroup.addButton(checkNodoEFigli);

		buttonGroup.select(Messages.getString("ou.cancella.nodo")); //$NON-NLS-1$

		// The group, not the single buttons, is the component placed in the column.
		column.addComponent(buttonGroup);

		add(column);
	}

	// true -> figli false -> solo nodo
	public boolean getCancellaInHier() {
		return checkNodoEFigli.isSelected();
	}
}
