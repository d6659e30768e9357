/*
 * Small pane with one bold, localized checkbox for choosing whether an organizational-unit choice
 * includes the hierarchy; the box starts ticked and getCheckHier reads its current state each time
 * it is called.
 */
package com.ibm.igi.norterix.certification.component.template.ou;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;

public class SceltaOuHierPane extends ContentPane {
	private static final long serialVersionUID = 5510113554979883288L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	CheckBox checkHier;
	String message;

	public SceltaOuHierPane(){
		createPane();
	}
	private void createPane(){
		Column column = new Column();
		checkHier = new CheckBox(Messages.getString("ou.gerarchia"));
		checkHier.setStyleName("display-label-bold");
		// Ticked by default, so a caller that never touches the box gets true from getCheckHier.
		checkHier.setSelected(true);
		column.add(checkHier);
		add(column);
	}
	public boolean getCheckHier(){
		return checkHier.isSelected();
	}
}
