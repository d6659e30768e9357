/*
 * Builds a domain tab bar with four tabs: info, associated profiles, associated applications and
 * activities. Each tab gets a localized title, an AuthTab key and the controller event name it
 * fires, and the first tab starts active.
 */
package com.ibm.igi.jaldefen.rpd.web.component.domain;

import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class DomainTabPane extends DefaultTabPaneAuth {

	public static final String COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n" + "5725-T18\n" +
		"(C)Copyright Example Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	// titoli testuali
	private String titoloInfo = Messages.getString("gestionedomini.button.info"); //$NON-NLS-1$

	// evento del tab
	public final String eventoInfo = "RigaBottoniGestioneDomini_Info"; //$NON-NLS-1$

	// titoli testuali
	private String titoloProfiliAssociate = Messages.getString("gestionedomini.button.profiliassociati"); //$NON-NLS-1$

	// evento del tab
	private final String eventoProfiliAssociate = "RigaBottoniGestioneDomini_ProfiliAssociati"; //$NON-NLS-1$

	// titoli testuali
	private String titoloApplicazioniAssociate = Messages.getString("gestionedomini.button.applicazioniassociate"); //$NON-NLS-1$

	// evento del tab
	private final String eventoApplicazioniAssociate = "RigaBottoniGestioneDomini_ApplicazioniAssociate"; //$NON-NLS-1$

	// titoli testuali
	private String titoloActvt = Messages.getString("gestionedomini.button.Actvt"); //$NON-NLS-1$

	// evento del tab
	public final String eventoActvt = "RigaBottoniGestioneDomini_Actvt"; //$NON-NLS-1$


	public DomainTabPane(Ctrl ctrl) {
		super(ctrl);

		// The call order sets the tab indexes, so index 0 is this info tab and 3 is the activities
		// tab.
		addTab(titoloInfo, new AuthTab("info"), eventoInfo, null); //$NON-NLS-1$
		addTab(titoloProfiliAssociate, new AuthTab("profile"), eventoProfiliAssociate, null); //$NON-NLS-1$
		addTab(titoloApplicazioniAssociate, new AuthTab("application"), eventoApplicazioniAssociate, null); //$NON-NLS-1$
		addTab(titoloActvt, new AuthTab("task"), eventoActvt, null); //$NON-NLS-1$
		// Index 0 opens the info tab first.
		setActiveTabIndex(0);
	}
}
