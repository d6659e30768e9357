/*
 * Switches the right-hand split area of the console between the dashboard and the matching views.
 * Each action method empties that area first and then builds the chosen controller directly into
 * it, so only one of the two views is shown at a time.
 */
package com.norterix.am.ctrl;

import com.norterix.am.ctrl.dashboard.CtrlDashboard;
import com.norterix.am.ctrl.matching.CtrlMatching;
import com.ibm.igi.am.console.component.MainConsolePane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class StartCtrlApplication extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 895631608860670930L;
	/**
	 * Console pane whose right split area both actions reuse.
	 */
	private MainConsolePane startPane;

	public StartCtrlApplication(MainConsolePane sP) {
		startPane = sP;
	}

	public void Dashboard_execute() {
		ContentPane c = startPane.getComponentSplitDestro();
		c.removeAllComponents();
		new CtrlDashboard(c);
	}

	public void Matching_execute() {
		ContentPane c = startPane.getComponentSplitDestro();
		c.removeAllComponents();
		new CtrlMatching(c);
	}
}
