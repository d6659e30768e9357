/*
 * Builds a four-tab pane on top of DefaultTabPaneAuth. Each addTab call pairs a localized tab
 * title with an AuthTab and a fixed event string that the superclass receives. All titles are read
 * from Messages when the instance is created, and the first tab is made active only after every
 * tab exists.
 */
package com.ibm.igi.norterix.rolemining.component.tabpane;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class AlgorithmTabPane extends DefaultTabPaneAuth {

	private static final long serialVersionUID = 753459922405628089L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp."
			+ "\n\n";

	private String titoloStatistics = Messages.getString("request.button.statistics");
	/**
	 * These event strings are public so handlers can compare incoming commands against them, and
	 * changing a value stops any code that matches on it.
	 */
	public final String eventoStatistics = "RigaBottoniGestioneRequest_Statistics";

	private String titoloImage = Messages
			.getString("request.button.image");
	public final String eventoImage = "RigaBottoniGestioneRequest_Image";
	
	public String titoloProfili = Messages
			.getString("request.button.profili");
	public final String eventoProfili = "RigaBottoniGestioneRequest_Profili";
	
	public String titoloUtenti = Messages
			.getString("request.button.utenti");
	public final String eventoUtenti = "RigaBottoniGestioneRequest_Utenti";
	

	public AlgorithmTabPane(Ctrl ctrl) {
		super(ctrl);
		this.setStyleName("Wizard.TabPane");
		// Tabs are added in order, so statistics lands at index 0, image at 1, profili at 2 and
		// utenti at 3, and the index given to setActiveTabIndex below relies on this order.
		this.addTab(titoloStatistics, new AuthTab("info"),
				eventoStatistics);
		this.addTab(titoloImage, new AuthTab("info"),
				eventoImage);
		this.addTab(titoloProfili, new AuthTab("info"),
				eventoProfili);
		this.addTab(titoloUtenti, new AuthTab("info"),
				eventoUtenti);
		// Runs after all addTab calls, so index 0 already exists.
		this.setActiveTabIndex(0);
	}
}
