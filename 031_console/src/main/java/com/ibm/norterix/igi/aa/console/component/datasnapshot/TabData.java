/*
 * Builds a tab pane with five tabs: organization units, users, applications, profiles and
 * assignments. Each tab gets a localized title and a fixed event name, which is passed to addTab
 * along with an AuthTab("info"). The first tab is active on start.
 */
package com.ibm.norterix.igi.aa.console.component.datasnapshot;

import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TabData extends DefaultTabPaneAuth
{
	private static final long serialVersionUID = -8951863254815456327L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Titles are resolved once, when the pane is built. Field initializers run after super(ctrl)
	 * returns, so they are set before addTab uses them.
	 */
	private String titoloOU = Messages.getString("time.button.ou");
	/**
	 * These event names are public so that other code can compare them against the event a tab
	 * raises.
	 */
	public final String eventoOU = "RigaBottoniTime_OU";

	private String titoloUser = Messages.getString("time.button.utenti");
	public final String eventoUser = "RigaBottoniTime_Utenti";

	private String titoloAppl = Messages.getString("time.button.applicazioni");
	public final String eventoAppl = "RigaBottoniTime_Applicazioni";

	private String titoloEnt = Messages.getString("time.button.profili");
	public final String eventoEnt = "RigaBottoniTime_Profili";

	private String titoloAssignment = Messages.getString("time.button.assignments");
	public final String eventoAssignment = "RigaBottoniTime_Assignments";

	public TabData(Ctrl ctrl)
	{
		super(ctrl);
		setStyleName("Wizard.TabPane");
		addTab(titoloOU, new AuthTab("info"), eventoOU);
		addTab(titoloUser, new AuthTab("info"), eventoUser);
		addTab(titoloAppl, new AuthTab("info"), eventoAppl);
		addTab(titoloEnt, new AuthTab("info"), eventoEnt);
		addTab(titoloAssignment, new AuthTab("info"), eventoAssignment);
		// Index 0 follows the order of the addTab calls, so the organization units tab opens
		// first.
		setActiveTabIndex(0);
	}
}
