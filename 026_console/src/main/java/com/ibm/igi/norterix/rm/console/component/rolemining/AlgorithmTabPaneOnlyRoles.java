/*
 * Tab strip limited to roles, profiles, users and statistics, in that order. It reuses the message
 * keys and event strings that AlgorithmTabPane declares for those tabs, but here statistics comes
 * last instead of second.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class AlgorithmTabPaneOnlyRoles extends DefaultTabPaneAuth {
	
	public static final String COPYRIGHT = Copyright.COPYRIGHT;
	
	private String  titoloRuoli = Messages.getString("request.button.ruoli");
	public final String eventoRuoli = "RigaBottoniGestioneRequest_Ruoli";
	
	public String titoloProfili = Messages.getString("request.button.profili");
	public final String eventoProfili = "RigaBottoniGestioneRequest_Profili";
	
	public String titoloUtenti = Messages.getString("request.button.utenti");
	public final String eventoUtenti = "RigaBottoniGestioneRequest_Utenti";
	
	private String titoloStatistics = Messages.getString("request.button.statistics");
	public final String eventoStatistics = "RigaBottoniGestioneRequest_Statistics"; 
	
	public AlgorithmTabPaneOnlyRoles(Ctrl ctrl) {
		super(ctrl);
		
		setStyleName ("Wizard.TabPane");
		
		// The order of the addTab calls fixes the tab indices, so index 0, selected below, is the
		// roles tab rather than info as in the other two panes.
		addTab(titoloRuoli, new AuthTab("info"), eventoRuoli);
		addTab(titoloProfili, new AuthTab("info"), eventoProfili);
		addTab(titoloUtenti, new AuthTab("info"), eventoUtenti);
		addTab(titoloStatistics, new AuthTab("info"), eventoStatistics);
		
		setActiveTabIndex(0);
	}
}
