/*
 * Builds a three-tab pane for an entitlement: info, users and organizational unit. Each tab gets a
 * localized title from Messages and an event name, both passed to addTab, and then the first tab
 * is selected. The controller goes straight to the superclass. Field initializers fill in the
 * titles after super(ctrl) returns and before the addTab calls run.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * Tab pane with the info, users and organizational unit tabs of an
 * entitlement.
 */

public class EntitlementsTabPane extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -5338120883808939495L;

	private String titoloInfo = Messages.getString("profili.button.info");
	/**
	 * The event names are static constants, so other code can refer to them without an instance of
	 * this pane.
	 */
	public static final String eventoInfo = "RigaBottoniProfili_Info";

	private String titoloUtenti = Messages.getString("profili.button.utenti");
	public static final String eventoUtenti = "RigaBottoniProfili_Utenti";

	private String titoloOU = Messages.getString("profili.button.ou");
	public static final String eventoOU = "RigaBottoniProfili_OU";

	
	public EntitlementsTabPane(Ctrl ctrl) {
		super(ctrl);
		this.setStyleName("Wizard.TabPane");
		this.addTab(this.titoloInfo, new AuthTab("info"),
				EntitlementsTabPane.eventoInfo);
		this.addTab(this.titoloUtenti, new AuthTab("info"),
				EntitlementsTabPane.eventoUtenti);
		this.addTab(this.titoloOU, new AuthTab("info"),
				EntitlementsTabPane.eventoOU);

		// Index 0 is the info tab, because it is the first one added.
		this.setActiveTabIndex(0);
	}

}
