/*
 * Builds a tab pane whose tabs depend on two dashboard node types: first a tab for the parent
 * type, then one for the child type. Each type maps to one titled tab and its controller event,
 * and any type not listed adds no tab.
 */
package com.ibm.norterix.igi.aa.console.component.dashboard;

import com.norterix.aa.common.enums.DashboardTypes;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class DashboardTabPane extends DefaultTabPaneAuth {

	private static final long serialVersionUID = 2691533795112886310L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" +
	         "\n5725-T18" +
	         "\n(C)Copyright IBM Corp. 2014-2016." +
	         "\nUS Government Users Restricted Rights - Use, duplication or" +
	         "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	// Time
	private String titoloTime = Messages.getString("dashboard.button.time");
	public final String eventoTime = "dashboardTabPane_Time";
	
	// Template
	private String titoloTemplate = Messages.getString("dashboard.button.template");
	public final String eventoTemplate = "dashboardTabPane_Template";

	// Analysis
	private String titoloAnalysis = Messages.getString("dashboard.button.analysis");
	public final String eventoAnalysis = "dashboardTabPane_Analysis";

	/**
	 * @param ctrl
	 * @param parentType 
	 * @param childType 
	 */
	public DashboardTabPane(Ctrl ctrl, DashboardTypes parentType, DashboardTypes childType) {
		super(ctrl);
		setStyleName("Wizard.TabPane");
		
		// The parent tab is added first, so it takes index 0. For example, TYPE_DATASET as parent
		// and TYPE_CRITERIA as child give Template then Analysis. A null type throws
		// NullPointerException when the switch is entered.
		switch(parentType){
		case TYPE_DATASNAPSHOT:
			addTab(titoloTime, new AuthTab("info"), eventoTime);
			break;
		case TYPE_DATASET:
			addTab(titoloTemplate, new AuthTab("info"), eventoTemplate);
			break;
		case TYPE_CRITERIA:
			addTab(titoloAnalysis, new AuthTab("info"), eventoAnalysis);
			break;
		// TYPE_ROOT and any other unlisted value add no tab.
		default:
			break;
		}
		
		switch(childType){
		case TYPE_DATASNAPSHOT:
			addTab(titoloTime, new AuthTab("info"), eventoTime);
			break;
		case TYPE_DATASET:
			addTab(titoloTemplate, new AuthTab("info"), eventoTemplate);
			break;
		case TYPE_CRITERIA:
			addTab(titoloAnalysis, new AuthTab("info"), eventoAnalysis);
			break;
		default:
			break;
		}
		
		// Activates whichever tab was added first, which is the parent's tab when the parent type
		// is listed.
		setActiveTabIndex(0);
	}
}
