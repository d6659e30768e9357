/*
 * Console subclass that holds the environment bean chosen for the running application and returns
 * the active console typed as RPDConsole.
 */
package com.ibm.igi.jaldefen.rpd.web.management;

import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;

public class RPDConsole extends Console {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Null until setEnvironment is called; handlers read its id and working flag.
	 */
	private EnvironmentBean environment;
	
	public RPDConsole(StartPane sp, AuthenticationMode authMode,String cfg, IdeasApplications ideasApplications) {
		super(sp, authMode, cfg, ideasApplications);
	}
	
	public void setEnvironment(EnvironmentBean environment) {
		this.environment = environment;
	}

	public EnvironmentBean getEnvironment() {
		return environment;
	}
	
	/**
	 * The cast throws ClassCastException if the active console is not an RPDConsole.
	 */
	public static RPDConsole getApp() {
		return (RPDConsole) Console.getActive();
	}
	
}
