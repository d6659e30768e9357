/*
 * Builds a five-tab pane styled "Wizard.TabPane" on the given Ctrl, one tab each for images,
 * premining profiles, the profile chart, premining persons and the person chart. Every tab gets a
 * localized title, a new AuthTab("info") and its own event string, all passed together to addTab.
 * The image tab is added first and is the one made active.
 */
package com.ibm.igi.norterix.rm.console.component.premining;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class ClusterTabPane extends DefaultTabPaneAuth {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 969728440718469459L;

	private String titoloProfiliPremining = Messages.getString("premining.button.profili");
	/**
	 * Event strings are public final so other code can compare against the same values that addTab
	 * receives.
	 */
	public final String eventoProfiliPremining = "RigaBottoniCluster_ProfiliPremining";
	
	private String titoloGraphProfili = Messages.getString("premining.button.chart.profili");
	public final String eventoGraphProfili = "RigaBottoniCluster_GraphProfili";
	
	private String titoloPersonPremining = Messages.getString("premining.button.person");
	public final String eventoPersonPremining = "RigaBottoniCluster_PersonPremining";
	
	private String titoloGraphPerson = Messages.getString("premining.button.chart.person");
	public final String eventoGraphPerson = "RigaBottoniCluster_GraphPerson";
	
	private String titoloImage = Messages.getString("ruoli.button.image");
	public final String eventoImage = "RigaBottoniCluster_Image";
	
		
	public ClusterTabPane(Ctrl ctrl) {
		
		super(ctrl);
		
		setStyleName("Wizard.TabPane");
		
		// Tabs are indexed in the order of these addTab calls, so index 0 activated below is the
		// image tab.
		addTab(titoloImage, new AuthTab("info"), eventoImage);
		
		addTab(titoloProfiliPremining, new AuthTab("info"), eventoProfiliPremining);
		
		addTab(titoloGraphProfili, new AuthTab("info"), eventoGraphProfili);
		
		addTab(titoloPersonPremining, new AuthTab("info"), eventoPersonPremining);
		
		addTab(titoloGraphPerson, new AuthTab("info"), eventoGraphPerson);
		
		setActiveTabIndex(0);
	}
	
}
