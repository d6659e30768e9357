/*
 * Domain-management controller that, once the parent constructor has run, gets a new MdApplication
 * model of its own. It is then bound to the active CCSConsole's application bean when that bean
 * exists, and both steps happen only in the constructor.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl.rpd;

import com.ibm.igi.jaldefen.ccs.common.model.application.MdApplication;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.CtrlDomainManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.domain.CtrlApplicationManagement;
import com.vaadin.ui.Layout;

public class RPDGestioneDomini extends CtrlDomainManagement {
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
					 + "5725-T18\n"
					 + "(C)Copyright IBM Corp. 2014-2016.\n"
					 + "US Government Users Restricted Rights - Use, duplication or\n"
					 + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private CtrlApplicationManagement gestAppDominio;

	public RPDGestioneDomini(Layout comp) {
		super(comp);
		// Each instance gets its own new MdApplication, set before the application bean is bound
		// below.
		setExtModelApp(new MdApplication());

		// vincolo il contesto di ambiente al contesto applicativo previsto
		if(CCSConsole.getApp().getApplicationBean()!=null)	setApplication(CCSConsole.getApp().getApplicationBean());

	}

}
