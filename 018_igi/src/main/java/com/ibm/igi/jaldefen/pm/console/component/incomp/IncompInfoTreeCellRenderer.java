/*
 * Renders tree cells for incompatibility information, inheriting all drawing from the base tree
 * renderer and adding only a private helper that turns a numeric level into a localized label.
 */
package com.ibm.igi.jaldefen.pm.console.component.incomp;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;

public class IncompInfoTreeCellRenderer extends DefaultTreeCellRenderer {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp" + "\n" + 
			"5725-T18" + "\n" +
			"(C)Copyright Example Corp. 2014-2016." + "\n" +
			"US Government Users Restricted Rights - Use, duplication or" + "\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n" + "\n";

	private static final long serialVersionUID = -875054542076050262L;
	
	/**
	 * Maps levels 0, 1 and 2 to their localized labels; any other level, such as -1, matches no
	 * case and returns the empty string.
	 */
	private String getLevelString(int level) {
		String livello = "";
		switch (level) {
		case 0:
			livello = Messages.getString("livelli.0");
			break;
		case 1:
			livello = Messages.getString("livelli.1");
			break;
		case 2:
			livello = Messages.getString("livelli.2");
			break;
		}
		return livello;
	}

}
