package com.ibm.igi.jaldefen.rpd.web.component.report;

import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * JTabbedPane per la visualizzazione di tre pannelli relativi a tre report
 * diversi sulle entitlement assegnate da task.
 */

public class ReportEntityTabPane extends DefaultTabPaneAuth {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016." //$NON-NLS-1$
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n"; //$NON-NLS-1$

	/**
	 * The event names are public so other code can match the tab events they fire.
	 */
	private final String titoloTaskIncomp = Messages.getString("risk.tree.info"); //$NON-NLS-1$
	public final String eventoTaskIncomp = "ReportEntityButtonRowManagement_taskincomp"; //$NON-NLS-1$
	
	private final String titoloTaskDomain = Messages.getString("report.profili.attivitadominio"); //$NON-NLS-1$ 
	private final String eventoTaskDomain = "ReportEntityButtonRowManagement_taskdomain"; //$NON-NLS-1$
	
	private final String titoloRemediation = Messages.getString("remediation.title"); //$NON-NLS-1$
	public final String eventoRemedaition = "ReportEntityButtonRowManagement_remediation"; //$NON-NLS-1$
	/**
	 * Costruttore.
	 * 
	 * @param ctrl
	 * @param mostraRemediation
	 *            se true, mostra anche il terzo pannello "Remediation".
	 */
	public ReportEntityTabPane(Ctrl ctrl, boolean mostraRemediation) {
		// The first two tabs are always added, in this order. Tab index 0 therefore always exists
		// for setActiveTabIndex.
		super(ctrl);
			
		addTab(titoloTaskIncomp, new AuthTab("taskIncomp"),eventoTaskIncomp,null); //$NON-NLS-1$
		addTab(titoloTaskDomain, new AuthTab("taskDomain"),eventoTaskDomain,null); //$NON-NLS-1$
		// Remediation is added only on request and is always the third tab. Code that relies on
		// tab indexes must allow for a pane with only two tabs.
		if (mostraRemediation) {
			addTab(titoloRemediation, new AuthTab("remediation"),eventoRemedaition,null); 
		}
		setActiveTabIndex(0);
	}

	
}
