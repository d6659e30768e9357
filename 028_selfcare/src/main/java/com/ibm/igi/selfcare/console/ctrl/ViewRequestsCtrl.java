/*
 * Shows the current user's request list as a table inside the given content pane. The constructor
 * renders it once, and DO_TabChange empties the pane and renders it again. The user code is read
 * from the auth context before building; if that read throws, the error is logged and shown, and
 * the table is not built. A failure during a tab-change rebuild is logged and shown to the user as
 * a generic backend error.
 */
package com.ibm.igi.selfcare.console.ctrl;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.selfcare.console.component.requests.user.UserViewRequestsTablePane;
import com.ibm.igi.selfcare.console.ctrl.requests.user.UserViewRequestsCtrl;
import com.ibm.igi.selfcare.console.model.requests.user.UserViewRequests;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class ViewRequestsCtrl extends Ctrl {

	private static final long serialVersionUID = -5592680768246847243L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$
	private ContentPane comp;

	public ViewRequestsCtrl(ContentPane comp) {
		this.comp = comp;

		showContent();
	}

	/**
	 * Creates the controller without a pane and without rendering anything.
	 */
	public ViewRequestsCtrl() {
	}

	private void showContent() {
		String user = "";
		try {
			user = Console.getApp().getAuth().getUserParameter("CODE");
		} catch (Exception e) {
			logger.error("", e);
			Util.showExceptionDialog(e);
			return;
		}
		
		// A new UserViewRequestsCtrl bound to the pane and an empty UserViewRequests model are
		// made on each call, so every tab change starts from fresh data.
		new UserViewRequestsTablePane(new UserViewRequestsCtrl(comp, ""),
				new UserViewRequests());

	}

	public void DO_TabChange() {
		try {
			comp.removeAll();
			logger.info("ChangePassword view calling...");
			showContent();
		} catch (Exception e) {
			e.printStackTrace();
			// The user sees only a generic backend error, while the full exception goes to the log
			// and console.
			Util.showExceptionDialog(new BackendException(0));
			logger.error("Error during View Report", e); //$NON-NLS-1$
		}
	}

}
