/*
 * Console for this application that extends the RPD console and, when built, passes the
 * profile-manager properties from its application's configuration to InterfaceFactory. It also
 * holds the ApplicationBean that the controllers in this package read through getApp while they
 * are being constructed.
 */
package com.ibm.igi.jaldefen.ccs.frontend.init;

import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;

public class CCSConsole extends RPDConsole {
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
					 + "5725-T18\n"
					 + "(C)Copyright IBM Corp. 2014-2016.\n"
					 + "US Government Users Restricted Rights - Use, duplication or\n"
					 + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Stays null until setApplicationBean is called, and while it is null the controllers built in
	 * the meantime bind no application.
	 */
	private ApplicationBean applicationBean;

	public CCSConsole(StartPane sp, AuthenticationMode authModel,String filePathName,IdeasApplications ideasApplication) {
		super(sp,authModel,filePathName,ideasApplication);
		InterfaceFactory.setProperties(CfgContainer.getConfig(getApplicationName()).getPMProperties());
	}
	
    public static CCSConsole getApp() {
        // Casts whatever getActive returns, so a call made while the active console is not a
        // CCSConsole throws ClassCastException.
        return (CCSConsole) getActive();
    }
    
	public ApplicationBean getApplicationBean() {
		return applicationBean;
	}

	public void setApplicationBean(ApplicationBean applicationBean) {
		this.applicationBean = applicationBean;
	}

}
