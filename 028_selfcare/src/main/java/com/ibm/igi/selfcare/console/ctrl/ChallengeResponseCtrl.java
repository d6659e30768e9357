/*
 * Shows the password recovery setup view for the signed-in user inside the given content pane. The
 * constructor builds the view once, and DO_TabChange clears the pane and builds it again, so each
 * tab switch starts from fresh state. The user code is read from the auth context first; if that
 * read throws, an error dialog is shown and no view is built.
 */
package com.ibm.igi.selfcare.console.ctrl;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.gestione.start.loginctrl.CtrlPasswordRecoveryConfig;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class ChallengeResponseCtrl extends Ctrl {

	private static final long serialVersionUID = -5592680768246847243L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$
	private ContentPane comp;

	public ChallengeResponseCtrl(ContentPane comp) {
		this.comp = comp;
		showContent();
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
		// The created object is not kept in any field; only the constructor call with the pane and
		// user code matters here.
		new CtrlPasswordRecoveryConfig(comp, user);
	}

	public void DO_TabChange() {
		try {
			// Clearing first keeps the previous view's components from piling up under the rebuilt
			// one.
			comp.removeAll();
			logger.info("Password Recovery Setup view calling...");
			showContent();
		} catch (Exception e) {
			e.printStackTrace();
			Util.showExceptionDialog(new BackendException(0));
			logger.error("Error during View Report", e); //$NON-NLS-1$
		}
	}

}
