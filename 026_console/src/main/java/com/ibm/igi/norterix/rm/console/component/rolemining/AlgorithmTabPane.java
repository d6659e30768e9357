/*
 * Builds a tab strip of six fixed tabs for a role-mining request: info, statistics, image, roles,
 * profiles and users. The constructor passes the controller to the parent pane and sets the style.
 * It then registers each tab with a localized title from Messages, an AuthTab built with the same
 * "info" argument, and a public event string. Finally it selects the first tab. The event strings
 * are identical to the matching fields of AlgorithmTabPaneOnlyDetails and
 * AlgorithmTabPaneOnlyRoles.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class AlgorithmTabPane extends DefaultTabPaneAuth {
	
	public static final String COPYRIGHT = Copyright.COPYRIGHT;
	
	private static final long serialVersionUID = -4188434685967917338L;

	private String titoloInfo = Messages.getString("request.button.info");
	public final String eventoInfo = "RigaBottoniGestioneRequest_Info"; 
	
	private String titoloStatistics = Messages.getString("request.button.statistics");
	public final String eventoStatistics = "RigaBottoniGestioneRequest_Statistics"; 
			
	private String titoloImage = Messages.getString("request.button.image");
	public final String eventoImage = "RigaBottoniGestioneRequest_Image";
	
	private String  titoloRuoli = Messages.getString("request.button.ruoli");
	public final String eventoRuoli = "RigaBottoniGestioneRequest_Ruoli";
	
	public String titoloProfili = Messages.getString("request.button.profili");
	public final String eventoProfili = "RigaBottoniGestioneRequest_Profili";
	
	public String titoloUtenti = Messages.getString("request.button.utenti");
	public final String eventoUtenti = "RigaBottoniGestioneRequest_Utenti";
	
	public AlgorithmTabPane(Ctrl ctrl) {
		super(ctrl);
		
		setStyleName ("Wizard.TabPane");
		
		// Tabs take their indices from the order of these calls, so index 0, selected below, is
		// the info tab.
		addTab(titoloInfo, new AuthTab("info"), eventoInfo);
		addTab(titoloStatistics, new AuthTab("info"), eventoStatistics);
		addTab(titoloImage, new AuthTab("info"), eventoImage);
		addTab(titoloRuoli, new AuthTab("info"), eventoRuoli);
		addTab(titoloProfili, new AuthTab("info"), eventoProfili);
		addTab(titoloUtenti, new AuthTab("info"), eventoUtenti);
		
		setActiveTabIndex(0);
	}
}
