/*
 * Shows one bold label in a column and returns, through getCancellaInHier, a flag fixed by the
 * constructor. The pane has no control that can change that flag.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;

public class SceltaCancellaSeConAssegnazioni extends ContentPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	private static final long serialVersionUID = 6659281381631009495L;
	
	/**
	 * Set only in the constructor and read unchanged by getCancellaInHier.
	 */
	private boolean inHier ;


	public SceltaCancellaSeConAssegnazioni(boolean inHier, String text) {
		this.inHier=inHier;
		createPane(text);
	}

	private void createPane(String text) {
		Column column = new Column();

		Label l = new Label();
		// Caller text wraps at full width. When the text is null, the label shows the
		// "cancella.withassignments" message, and neither wrapping nor width is set.
		if (text!=null)
		{
			l.setText(text);
			l.setLineWrap(true);
			l.setWidth("100%");
		} else l.setText(Messages.getString("cancella.withassignments")); //$NON-NLS-1$
		
		l.setStyleName("display-label-bold"); //$NON-NLS-1$
		
		column.add(l);

		add(column);
	}

	// true -> figli false -> solo nodo
	public boolean getCancellaInHier() {
		return inHier;
	}
}
