/*
 * Shows a single hierarchy checkbox, ticked from the start, whose state getHier reports.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;

public class SceltaSodOUPane extends ContentPane {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM"+"\n"+
					"5725-T18"+"\n"+
					"(C)Copyright IBM Corp. 2014-2016."+"\n"+
					"US Government Users Restricted Rights - Use, duplication or"+"\n"+
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n"+"\n";

	private static final long serialVersionUID = 2683728779799390323L;
	
	/**
	 * Package-private and assigned only in createPane, which the constructor calls, so getHier can
	 * rely on it being set.
	 */
	CheckBox checkHier;
	
	public SceltaSodOUPane() {
		createPane();
	}
	
	private void createPane(){
		Column column = new Column();
		
		checkHier = new CheckBox(Messages.getString("gerarchia"));
		checkHier.setStyleName("display-label-bold");
		// Preselected, so getHier returns true unless the user unticks it.
		checkHier.setSelected(true);
		column.add(checkHier);
		
		add(column);
	}
	
	public boolean getHier(){
		return checkHier.isSelected();
	}

}
