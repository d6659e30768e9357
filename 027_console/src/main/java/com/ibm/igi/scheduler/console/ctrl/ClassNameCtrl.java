/*
 * Controller with no state: the constructor ignores its argument, and the search and select
 * handlers have empty bodies, so those commands are accepted and change nothing.
 */
package com.ibm.igi.scheduler.console.ctrl;

import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class ClassNameCtrl extends Ctrl {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -7237525885514507668L;

	public ClassNameCtrl(Ctrl mainCtrl) {
	}

	public void workTablePane_Search() {
	};

	public void workTablePane_Select() {
	};

}
