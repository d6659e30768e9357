/*
 * Builds a tab pane with three tabs: remediation details, risks and users, each guarded by an
 * AuthTab key and tied to a controller event string, with the first tab active on open.
 */
package com.ibm.igi.jaldefen.rpd.web.component.remediation;

import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class RemediationTabPane extends DefaultTabPaneAuth {


	public static final String COPYRIGHT=
			"Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
			"\n";
	
	private static final long serialVersionUID = 2281738568213464669L;
	
	/**
	 * Field initializers run after super(ctrl) returns and before the constructor body, so titles
	 * and events are set when addTab uses them.
	 */
	private String titoloInfo = Messages.getString("remediation.detail");
	public final String eventoInfo = "RigaBottoniGestioneRemediation_Info";
	private String titoloRisk       = Messages.getString("remediation.risk");
	public final String eventoRisk = "RigaBottoniGestioneRemediation_Risk";
	
	private String titoloUtenti = Messages.getString("gestionemitigation.utente.titolo");
	private final String eventoUtenti = "RigaBottoniGestioneRemediation_Utenti";
  
	 public RemediationTabPane(Ctrl ctrl) {
	   super(ctrl);	   
   	   
       addTab(titoloInfo,new AuthTab("info"), eventoInfo, null);
    
       addTab(titoloRisk,new AuthTab("risk"), eventoRisk, null);
       
       addTab(titoloUtenti,new AuthTab("user"),eventoUtenti,null);
       
       // Index 0 is the info tab, the first one added.
       setActiveTabIndex(0);
    }
}
