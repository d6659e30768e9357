/*
 * Builds a six-tab pane for info, image, profili, applicazioni, utenti and OU views. Each tab
 * pairs a localized title with an "info" AuthTab and a static event string passed to addTab. Tabs
 * take indexes 0 through 5 in the order they are added, and the info tab is activated only after
 * all six exist.
 */
package com.ibm.igi.norterix.rolemining.component.tabpane;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class RolesTabPane extends DefaultTabPaneAuth {

	private static final long serialVersionUID = -9160962385117403632L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "\n5725-T18"
			+ "\n(C)Copyright Acme Corp. 2014-2016." + "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp." + "\n\n";

	private String titoloInfo = Messages.getString("ruoli.button.info");
	/**
	 * Public and static so handlers can match a tab event against RolesTabPane constants, while
	 * the title fields stay private and are read from Messages for each instance.
	 */
	public static final String eventoInfo = "RigaBottoniRuoli_Info";

	private String titoloImage = Messages.getString("ruoli.button.image");
	public static final String eventoImage = "RigaBottoniRuoli_Image";

	private String titoloProfili = Messages.getString("ruoli.button.profili");
	public static final String eventoProfili = "RigaBottoniRuoli_Profili";

	private String titoloApplicazioni = Messages.getString("ruoli.button.applicazioni");
	public static final String eventoApplicazioni = "RigaBottoniRuoli_Applicazioni";

	private String titoloUtenti = Messages.getString("ruoli.button.utenti");
	public static final String eventoUtenti = "RigaBottoniRuoli_Utenti";

	private String titoloOU = Messages.getString("ruoli.button.ou");
	public static final String eventoOU = "RigaBottoniRuoli_OU";

	public RolesTabPane(Ctrl ctrl) {
		super(ctrl);
		this.setStyleName("Wizard.TabPane");
		this.addTab(titoloInfo, new AuthTab("info"), eventoInfo);
		this.addTab(titoloImage, new AuthTab("info"), eventoImage);
		this.addTab(titoloProfili, new AuthTab("info"), eventoProfili);
		this.addTab(titoloApplicazioni, new AuthTab("info"), eventoApplicazioni);
		this.addTab(titoloUtenti, new AuthTab("info"), eventoUtenti);
		// Inserting or reordering addTab calls shifts every later index, so any code that selects
		// tabs by number must change along with it.
		this.addTab(titoloOU, new AuthTab("info"), eventoOU);

		this.setActiveTabIndex(0);
	}
}
