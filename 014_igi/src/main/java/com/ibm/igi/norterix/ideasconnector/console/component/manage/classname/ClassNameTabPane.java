/*
 * Builds the class-name tab bar with an info tab and a work tab, each with its own authorization
 * key and event name for the controller, and opens it on the info tab.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.classname;

import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * ClassNameTabPane
 */
public class ClassNameTabPane extends DefaultTabPaneAuth {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + '\n' + "5725-T18" + '\n' + 
		"(C)Copyright IBM Corp. 2014-2016." + '\n' + "US Government Users Restricted Rights - Use, duplication or" + 
		'\n' + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + '\n' + '\n';
	
	private static final long serialVersionUID = 5552989209187161732L;
	private String titleInfo = Messages.getString("classname.tab.info");
	public final String eventInfo = "classNameTabPane_Info";
	private String titleWork = Messages.getString("classname.tab.work");
	public final String eventWork = "classNameTabPane_Work";
	
	public ClassNameTabPane(Ctrl ctrl) {
		super(ctrl);

		// The AuthTab keys info and work pair with the event names eventInfo and eventWork.
		addTab(titleInfo, new AuthTab("info"), eventInfo);
		addTab(titleWork, new AuthTab("work"), eventWork);

		setActiveTabIndex(0);
		
	}
}
