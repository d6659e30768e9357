/*
 * Builds a wizard-styled tab pane with three tabs and selects the first. The tabs are created from
 * the info, macro and micro AuthTabs, each paired with its localized title and event name.
 */
package com.ibm.igi.jaldefen.rpd.web.component.reportenvironment;

import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class EnvComparisonTabPane extends DefaultTabPaneAuth {
	 
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016." //$NON-NLS-1$
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";
	
	/**
	 * Titles are looked up from Messages when the instance is created, ahead of the constructor
	 * body that adds the tabs.
	 */
	private String titoloSelected = Messages.getString("environment.tab.selected");
	/**
	 * The Selected and Macro event names are public, so other code can read them; the Micro name
	 * is private.
	 */
	public final String eventoSelected = "RigaBottoniReportEnvironment_Selected";
	
	private String titoloMacro = Messages.getString("environment.tab.report");
	public final String eventoMacro = "RigaBottoniReportEnvironment_Macro";
		
	private String titoloMicro = Messages.getString("environment.tab.details");
	private final String eventoMicro = "RigaBottoniReportEnvironment_Micro";
	/**
	 * Costruttore.
	 * @param ctrl
	 * 
	 */
	public EnvComparisonTabPane(Ctrl ctrl) {
		super(ctrl);
		setStyleName("Wizard.TabPane");
		
		addTab(titoloSelected, new AuthTab( "info"), eventoSelected);
		addTab(titoloMacro, new AuthTab(  "macro"), eventoMacro);
		addTab(titoloMicro, new AuthTab(  "micro"), eventoMicro);
						
		setActiveTabIndex(0);
	}
 

}
