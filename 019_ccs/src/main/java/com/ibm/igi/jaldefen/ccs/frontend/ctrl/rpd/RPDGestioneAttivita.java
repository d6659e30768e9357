/*
 * Task-management controller that, when constructed, binds itself to the application bean of the
 * active CCSConsole if one is set.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl.rpd;

import com.ibm.igi.jaldefen.ccs.frontend.ctrl.CtrlTaskManagement4CCS;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.vaadin.ui.Layout;

public class RPDGestioneAttivita extends CtrlTaskManagement4CCS {
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
					 + "5725-T18\n"
					 + "(C)Copyright IBM Corp. 2014-2016.\n"
					 + "US Government Users Restricted Rights - Use, duplication or\n"
					 + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Costruttore
	 */
	public RPDGestioneAttivita(Layout comp) {
		super(comp);

		// If the bean is null, setApplication is skipped, so this constructor binds no
		// application.
		if(CCSConsole.getApp().getApplicationBean()!=null)	setApplication(CCSConsole.getApp().getApplicationBean());
		
	}

}
