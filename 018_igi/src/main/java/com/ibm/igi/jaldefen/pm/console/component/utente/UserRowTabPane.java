/*
 * Tab bar of a user's detail view with nine tabs. Each tab has a localized title, an AuthTab key
 * and an event string passed to the Ctrl-backed parent. The tabs are added in display order, and
 * the details tab is active at start.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class UserRowTabPane extends DefaultTabPaneAuth{

	private static final long serialVersionUID = -8269311947961784497L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Traders 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Traders.\n\n";
	/**
	 * Titles are read from Messages once, when the pane is built.
	 */
	private String titoloDettagli = Messages.getString("utente.dettaglio.titolo");
	/**
	 * Each event string is the third argument to addTab. It pairs the tab with a command name.
	 */
	private final String eventoDettagli = "RigaBottoniUser_Dettagli";
	private String titoloRuoli = Messages.getString("utente.ruolo.titolo");
	private final String eventoRuoli = "RigaBottoniUser_Ruoli";
	private String titoloRisorse = Messages.getString("utente.risorse.titolo");
	private final String eventoRisorse = "RigaBottoniUser_Risorse";
	private String titoloAccount = Messages.getString("utente.account.titolo");
	private final String eventoAccount = "RigaBottoniUser_Account";
	private String titoloRights = Messages.getString("rights.titolo");
	private final String eventoRights = "RigaBottoniUser_Rights";
	private String titoloRemediation = Messages.getString("remediation.titolo");
	private final String eventoRemediation = "RigaBottoniUser_Remediation";
	private String titoloFulfillment = Messages.getString("user.detail.fulfillment.title");
	private final String eventoFulfillment = "RigaBottoniUser_Fulfillment";
	private String titoloEventi = Messages.getString("utente.eventi.titolo");
	private final String eventoEventi = "RigaBottoniUser_Eventi";
	private String titoloActivities = Messages.getString("activities.title");
	private final String eventoActivities = "RigaBottoniUser_Activities";

	public UserRowTabPane(Ctrl ctrl) {
		super(ctrl);
		// Clears InspectEdit's static edit flag before any tab is added.
		InspectEdit.setEdit(false);
		// The AuthTab keys passed to the tabs are info, ruoli, risorse, account, servizi,
		// remediation, fulfillment and eventi.
		this.addTab(titoloDettagli, new AuthTab("info"), eventoDettagli);
		this.addTab(titoloRuoli, new AuthTab("ruoli"), eventoRuoli);
		this.addTab(titoloRisorse, new AuthTab("risorse"), eventoRisorse);
		this.addTab(titoloAccount, new AuthTab("account"), eventoAccount);
		this.addTab(titoloRights, new AuthTab("servizi"),eventoRights);
		this.addTab(titoloRemediation, new AuthTab("remediation"),eventoRemediation);
		this.addTab(titoloFulfillment, new AuthTab("fulfillment"), eventoFulfillment);
		this.addTab(titoloEventi, new AuthTab("eventi"),eventoEventi);
		// The activities tab uses the same "eventi" AuthTab key as the events tab.
		this.addTab(titoloActivities, new AuthTab("eventi"),eventoActivities);
		this.setActiveTabIndex(0);//si parte dai dettagli
	}
}
