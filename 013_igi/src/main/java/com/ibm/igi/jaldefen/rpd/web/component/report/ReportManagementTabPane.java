/*
 * Builds a tab pane with three report tabs and opens it on the first. Each tab is added with a
 * localized title, an AuthTab created from an empty string and its own event name.
 */
package com.ibm.igi.jaldefen.rpd.web.component.report;

import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * JTabbedPane per la visualizzazione di tre pannelli relativi a tre report
 * diversi sulla gestione: Utente, Hierarchy, Entitlement.
 */
public class ReportManagementTabPane extends DefaultTabPaneAuth {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016." //$NON-NLS-1$
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n"; //$NON-NLS-1$

	/**
	 * Titles are read from Messages when the instance is created. These field initializers run
	 * after super(ctrl) and before the constructor's addTab calls, so the titles are ready there.
	 */
	private String titoloUtente = Messages.getString("report.button.utenti"); //$NON-NLS-1$
	private final String eventoUtente = "Report_Utente"; //$NON-NLS-1$

	private String titoloHierarchy = Messages.getString("report.button.hierarchy");
	private final String eventoHierarchy = "Report_Hierarchy"; //$NON-NLS-1$

	/**
	 * The entitlement tab takes its title from the report.button.role key.
	 */
	private String titoloEntitlement = Messages.getString("report.button.role"); //$NON-NLS-1$
	private final String eventoEntitlement = "Report_Entitlement"; //$NON-NLS-1$


	public ReportManagementTabPane(Ctrl ctrl) {
		super(ctrl);

		addTab(titoloUtente, new AuthTab(""), eventoUtente); //$NON-NLS-1$
		addTab(titoloHierarchy, new AuthTab(""), eventoHierarchy); //$NON-NLS-1$
		addTab(titoloEntitlement, new AuthTab(""), eventoEntitlement); //$NON-NLS-1$

		setActiveTabIndex(0);

	}
}
