/*
 * Tab pane built around a single tab at position 0. An empty AuthTab is added first, and
 * setTabPane then places the given component inside it. setActiveTabIndex(0) then selects that tab
 * and turns on tab-change handling.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

public class GenericSingleTabPane extends DefaultTabPaneAuth{

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" +
	"5725-T18\n" +
	"(C)Copyright Acme Software 2014-2016.\n"+
	"US Government Users Restricted Rights - Use, duplication or\n"+
	"disclosure restricted by GSA ADP Schedule Contract with Acme Software\n\n";

	private static final long serialVersionUID = -5927871895921495935L;
	
	private final String evento = "";
	private Component pane;

	public GenericSingleTabPane(Ctrl ctrl, String title, Component pane) {
		super(ctrl);
		this.pane = pane;
			
		// The empty command means the Ctrl listener never executes anything for this tab.
		addTab(title,new AuthTab(""), this.evento);
		setTabPane(pane,0);
    	pane.setSizeFull();
    	
    	this.setActiveTabIndex(0);
      
	}

	public GenericSingleTabPane(String title, Component pane) {
		// Without a Ctrl the tab's command is null, so no command runs; the AuthTab takes the
		// pane's id, which getComponent(String) can later match.
		super((Ctrl)null);
		this.pane = pane;
			
		addTab(title,new AuthTab(pane.getId()), null);
		setTabPane(pane,0);
    	
    	this.setActiveTabIndex(0);
      
	}

 	public Component getSinglePane(){
 		return pane;
 	}

}
