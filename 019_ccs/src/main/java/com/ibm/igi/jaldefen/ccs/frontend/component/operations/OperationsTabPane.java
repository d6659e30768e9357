/*
 * A tab container with two tabs, for scheduled operations and for job status, each added with its
 * event name and an AuthTab. The constructor then asks the application's authorization for
 * button-row rights on "cnmApplRow" for two permission names, passes the result to enableAuth and
 * opens the first tab.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.operations;

import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class OperationsTabPane extends DefaultTabPaneAuth {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n" + "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	private static final long serialVersionUID = -8093316925953090082L;

	private String titoloMassiveOperations = Messages
			.getString("menu.title.analysis.scheduledOperations");
	private final String eventoMassiveOperations = "OperationsTabPane_MassiveOperationPane";

	private String titoloHistory = Messages
			.getString("menu.title.analysis.scheduledJobsStatus");
	private final String eventoHistory = "OperationsTabPane_HistoryPane";

	public OperationsTabPane(Ctrl ctrl) {
		super(ctrl);

		// The event strings given to addTab are the names the two tabs are registered under.
		addTab(titoloMassiveOperations, new AuthTab("info"),
				eventoMassiveOperations, null);

		addTab(titoloHistory, new AuthTab("trans"), eventoHistory, null);

		String[] perm = { "ruoli", "report" };
		boolean[] bRigaBottoni = null;
		// If the rights lookup throws, an error dialog is shown and the constructor returns at
		// once, so enableAuth and setActiveTabIndex(0) never run.
		try {
			bRigaBottoni = Console.getApp().getAuth()
					.isRBAuth("cnmApplRow", perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		// bRigaBottoni holds one flag for each entry in perm, in the same order, as isRBAuth
		// returns it.
		enableAuth(bRigaBottoni);

		setActiveTabIndex(0);

	}
}
