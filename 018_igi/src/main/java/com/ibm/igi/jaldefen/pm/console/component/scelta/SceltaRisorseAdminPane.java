/*
 * Puts two radio buttons in one ButtonGroup, with checkRisReame selected at start.
 * getViewRisorseReame reports whether that first button is selected, which the existing comment
 * reads as realm resources versus resources.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class SceltaRisorseAdminPane extends ContentPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	private static final long serialVersionUID = -7226657726016716387L;
	
	private RadioButton checkRisReame;
	private RadioButton checkRisorse;
	
	private ButtonGroup buttonGroup;


	public SceltaRisorseAdminPane(Ctrl ct) {
		createPane();
	}


	private void createPane() {
		Column column = new Column();

		checkRisReame = new RadioButton(
				Messages.getString("risorse.admin.tipologia.reame")); //$NON-NLS-1$
		checkRisReame.setStyleName("display-label-bold");
		// Unlike SceltaCancellaOUPane, no buttonGroup.select call follows, so the starting choice
		// rests on these setSelected calls alone.
		checkRisReame.setSelected(true);
		
		checkRisorse = new RadioButton(
				Messages.getString("risorse.admin.tipologia.risorsa")); //$NON-NLS-1$
		checkRisorse.setStyleName("display-label-bold");
		checkRisorse.setSelected(false);

		
		// Both buttons go into one group, and the group is what gets added to the column.
		buttonGroup = new ButtonGroup();
		buttonGroup.addButton(checkRisReame);
		buttonGroup.addButton(checkRisorse);
		
		
		column.addComponent(buttonGroup);

		add(column);
	}

	// true -> risorse del reame false -> risorse
	public boolean getViewRisorseReame() {
		return checkRisReame.isSelected();
	}


}
