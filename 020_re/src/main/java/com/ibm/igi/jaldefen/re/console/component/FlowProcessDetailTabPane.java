/*
 * Pairs two FlowProcessDetailPane instances in one view/edit pane: the first is built read-only
 * (isEditable false), the second editable, and both share the controller. The two-argument
 * constructor leaves the description choice to FlowProcessDetailPane's default, which is the text
 * area.
 */
package com.ibm.igi.jaldefen.re.console.component;

import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class FlowProcessDetailTabPane extends DefaultViewEditPane {
	
	private static final long serialVersionUID = -1246737984936614149L;

	public static final String COPYRIGHT="Licensed Materials - Property of Example Vendor"+"\n"+
			"5725-T18"+"\n"+
			"(C)Copyright Example Vendor 2014-2016."+"\n"+
			"US Government Users Restricted Rights - Use, duplication or"+"\n"+
			 "disclosure restricted by GSA ADP Schedule Contract with Example Vendor."+"\n"+"\n";
	
	public FlowProcessDetailTabPane(Ctrl ctrl,String title,boolean extendedDescrField) {
		super(ctrl,title,
				new FlowProcessDetailPane(ctrl,false,extendedDescrField),
				new FlowProcessDetailPane(ctrl,true,extendedDescrField));		
	}
	
	public FlowProcessDetailTabPane(Ctrl ctrl,String title) {
		super(ctrl,title,
				new FlowProcessDetailPane(ctrl,false),
				new FlowProcessDetailPane(ctrl,true));		
	}

}
