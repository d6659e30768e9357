/*
 * Builds the tab strip for browsing an SAP role: seven tabs, each pairing a localized title with
 * an AuthTab and a "RigaBottoniRuoli_" event name. The strip opens on the details tab. Tab order
 * follows the addTab calls, not the order of the fields, so the incompatible-objects tab comes
 * before the activity tab.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap;

import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class SAPRoleBrowsingTabPane extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Titles are read from Messages as the fields initialize, which Java does after super(ctrl)
	 * returns and before the constructor body, so each title is set by the time addTab uses it.
	 */
	private String titoloDettagli = Messages.getString("itrole.dettaglio.titolo");
	private final String eventoDettagli = "RigaBottoniRuoli_Dettagli";

	private String titoloWarning = Messages.getString("ruoli.warning.titolo");
	private final String eventoWarning = "RigaBottoniRuoli_Warning";

	private String titoloTaskRole = Messages.getString("activity.titolo");
	private final String eventoTaskRole = "RigaBottoniRuoli_TaskRole";

	private String titoloObjIncomp = Messages.getString("utente.ruolo.illegal.incompinfo");
	private final String eventoObjIncomp = "RigaBottoniRuoli_ObjIncompatibili";

	private String titoloTransazioni = Messages.getString("button.tooltip.transazioni");
	private final String eventoTransazioni = "RigaBottoniRuoli_Transazioni";
	
	private String titoloRiskEntitlement = Messages.getString("riskentitlement.titolo");
	private final String eventoRiskEntitlement = "RigaBottoniRuoli_RiskEntitlement";

	private String titoloNoCObj = Messages.getString("ruoli.oggetti.compatibilita.no");
	private final String eventoNoCObj = "RigaBottoniRuoli_NoObjIncompatibili";

	private String titoloObjAuth = Messages.getString("ruoli.oggetti.autorizzativi.titolo");
	private final String eventoObjAuth = "RigaBottoniRuoli_ObjAutorizzativi";

	private String titoloDownload = Messages.getString("ruoli.report.download");
	private final String eventoDownload = "RigaBottoniRuoli_Download";

	private String titoloAddTransAO2SapRole = Messages.getString("button.tooltip.transao2saprole");
	private final String eventoAddTransAO2SapRole = "RigaBottoniRuoli_AddTransAO2SapRole";
	
	private String titoloUser = Messages.getString("button.tooltip.user");
	private final String eventoUser = "RigaBottoniRuoli_User";
	
	public SAPRoleBrowsingTabPane(Ctrl ctrl) {
		super(ctrl);

		// Only the details tab uses the "info" AuthTab key; the other six tabs all use "profile".
		addTab(titoloDettagli, new AuthTab("info"), eventoDettagli, null);
		addTab(titoloWarning, new AuthTab("profile"), eventoWarning,
				null);
		addTab(titoloObjIncomp, new AuthTab("profile"), eventoObjIncomp, null);
		addTab(titoloTaskRole, new AuthTab("profile"), eventoTaskRole, null);
		addTab(titoloTransazioni, new AuthTab("profile"), eventoTransazioni, null);
		addTab(titoloObjAuth, new AuthTab("profile"), eventoObjAuth, null);
		addTab(titoloRiskEntitlement, new AuthTab("profile"), eventoRiskEntitlement, null);
		
		// Index 0 is the first tab added, the details tab, so the pane opens there.
		setActiveTabIndex(0);
	}

}
