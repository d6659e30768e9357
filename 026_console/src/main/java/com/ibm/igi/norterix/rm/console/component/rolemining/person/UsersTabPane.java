/*
 * Builds the tab bar for a person's detail view with three tabs (info, profiles, applications).
 * Each tab pairs a localized title with one of the public event-name constants, the Ctrl is handed
 * to the superclass, and the first tab starts active.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.person;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class UsersTabPane extends DefaultTabPaneAuth {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n" + "(C)Copyright Acme Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	
	private static final long serialVersionUID = 7204024611638814756L;
	
	private String titoloInfo = Messages.getString("utenti.button.info"); //$NON-NLS-1$
	/**
	 * The public event-name constants let other classes refer to the same strings passed to addTab
	 * below, while titles are resolved from Messages per instance.
	 */
	public static final String eventoInfo = "RigaBottoniUtenti_Info"; //$NON-NLS-1$
	
	private String titoloProfili = Messages.getString("utenti.button.profili"); //$NON-NLS-1$
	public static final String eventoProfili = "RigaBottoniUtenti_Profili"; //$NON-NLS-1$
	
	private String titoloApplicazioni = Messages.getString("utenti.button.applicazioni"); //$NON-NLS-1$
	public static final String eventoApplicazioni = "RigaBottoniUtenti_Application"; //$NON-NLS-1$
	
	public UsersTabPane(Ctrl ctrl) {
		super(ctrl);
		setStyleName("Wizard.TabPane"); //$NON-NLS-1$
		
		addTab(titoloInfo, new AuthTab("info"), eventoInfo); //$NON-NLS-1$		
		addTab(titoloProfili, new AuthTab("info"), eventoProfili); //$NON-NLS-1$
		addTab(titoloApplicazioni, new AuthTab("info"), eventoApplicazioni); //$NON-NLS-1$
		
		// Index 0 is the info tab, the first one added.
		setActiveTabIndex(0);
	}

}
