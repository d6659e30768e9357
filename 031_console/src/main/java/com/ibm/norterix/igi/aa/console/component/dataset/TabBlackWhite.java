/*
 * Two-tab pane whose tabs, a white tab and a black tab, each send their own event to the Ctrl
 * passed in. The event names are built from the from argument, so one class can serve several
 * screens, and the white tab starts active.
 */
package com.ibm.norterix.igi.aa.console.component.dataset;

import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TabBlackWhite extends DefaultTabPaneAuth {

	private static final long serialVersionUID = -350935290200956439L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5725-T18\n" +
        "(C)Copyright IBM Corp. 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n";
	/**
	 * definisco i titoli
	 */
	private String titoloWhite = Messages.getString("template.button.white");
	/**
	 * Public so the caller can compare incoming events with it; for from "Dataset" it becomes
	 * "RigaBottoniDatasetBlackWhite_White".
	 */
	public String eventoWhite;
	private String titoloBlack = Messages.getString("template.button.black");
	public String eventoBlack;

	/**
	 * creatore
	 */
	public TabBlackWhite(Ctrl ctrl, String from) {
		super(ctrl);

		eventoWhite = "RigaBottoni" + from + "BlackWhite_White";
		eventoBlack = "RigaBottoni" + from + "BlackWhite_Black";
		addTab(titoloWhite, new AuthTab("info"), eventoWhite);
		addTab(titoloBlack, new AuthTab("info"), eventoBlack);
		// Index 0 is the white tab, the first one added.
		setActiveTabIndex(0);
	}
}
