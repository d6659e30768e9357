/*
 * A two-tab strip for a repository: a details tab and a tables tab. Each tab has a localized title
 * and an event name passed to addTab, and the details tab is active at start.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class RepositoryTabPane extends DefaultTabPaneAuth{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
			"5725-T18\n" +
			"(C)Copyright Example Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = -1094582951876080367L;
	private String titoloDettagli = Messages.getString("setup.customtable.dati.titolo");
	/**
	 * Event names registered with each tab through addTab, alongside the matching title.
	 */
	private final String eventoDettagli = "RigaBottoniRepository_Dettagli";
	private String titoloTabelle = Messages.getString("setup.customtable.titolo.internal");
	private final String eventoTabelle = "RigaBottoniRepository_Tabelle";
	
	public RepositoryTabPane(Ctrl ctrl) {
		super(ctrl);
		this.addTab(titoloDettagli, new AuthTab(""), eventoDettagli);
		this.addTab(titoloTabelle, new AuthTab(""), eventoTabelle);
		// Index 0 is the details tab, the first one added.
		this.setActiveTabIndex(0);
	}

	
}
