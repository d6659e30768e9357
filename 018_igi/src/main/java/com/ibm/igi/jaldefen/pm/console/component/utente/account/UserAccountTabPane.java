/*
 * Builds a tab pane with two tabs, details and rights, each an empty AuthTab added with a
 * localized title and its own event name, and opens on the details tab.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class UserAccountTabPane extends DefaultTabPaneAuth {
	private static final long serialVersionUID = 3567782204162487112L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
		
	/**
	 * Field initializers run after super(ctrl) returns but before the rest of the constructor, so
	 * both titles are already looked up when addTab uses them.
	 */
	private String titoloDettagli = Messages.getString("cfgpwd.dettaglio");
	private final String eventoDettagli = "UserAccountTabPane_Dettagli";
	
	private String titoloRights = Messages.getString("rights.titolo");
	private final String eventoRights = "UserAccountTabPane_Rights";
	
	public UserAccountTabPane(Ctrl ctrl){
		super(ctrl);
		
		// The order of the addTab calls sets the indexes: details is 0 and rights is 1, so
		// setActiveTabIndex(0) selects details.
		addTab(titoloDettagli, new AuthTab(""),  eventoDettagli);
		addTab(titoloRights, new AuthTab(""),  eventoRights);
		
		setActiveTabIndex(0);
	}
}
