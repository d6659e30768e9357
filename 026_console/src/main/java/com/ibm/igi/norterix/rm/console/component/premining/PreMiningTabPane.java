/*
 * Builds the two-tab bar of the pre-mining view, with an info tab and a pre-mining tab whose
 * titles come from localized messages. Each tab is registered with its own public event name, so a
 * tab is identified by that string and not by its title. The first tab is selected when the pane
 * is created.
 */
package com.ibm.igi.norterix.rm.console.component.premining;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * PreMiningTabPane class
 */

public class PreMiningTabPane extends DefaultTabPaneAuth {

	public static final String	COPYRIGHT				= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";		//$NON-NLS-1$
	private static final long	serialVersionUID		= 6436783112083332903L;
	private String				titoloInfo				= Messages.getString("premining.button.info");								//$NON-NLS-1$
	public final String			eventoInfo				= "RigaBottoniPreMining_Info";													//$NON-NLS-1$
	private String				titoloPremining			= Messages.getString("premining.button.premining");							//$NON-NLS-1$
	public final String			eventoPremining			= "RigaBottoniPreMining_Premining";											//$NON-NLS-1$



	public PreMiningTabPane(Ctrl ctrl) {
		super(ctrl);
		setStyleName("Wizard.TabPane");

		addTab(titoloInfo, new AuthTab("info"), eventoInfo); //$NON-NLS-1$
		// Both tabs get an AuthTab with the same "info" argument, so the event name is what tells
		// them apart.
		addTab(titoloPremining, new AuthTab("info"), eventoPremining); //$NON-NLS-1$
		setActiveTabIndex(0);
	}

}
