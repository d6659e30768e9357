/*
 * Controller for the advanced settings screen: the constructor builds an AdvancedSettingPane that
 * is bound to this controller and a new MdAdvancedSettings model, initialises it with no bean, and
 * getPane returns it. The main controller is stored but never read here.
 */
package com.ibm.igi.scheduler.console.ctrl;

import com.ibm.igi.scheduler.console.component.advanced.AdvancedSettingPane;
import com.ibm.igi.scheduler.console.model.MdAdvancedSettings;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

public class AdvancedCtrl extends Ctrl {
	
	public final static String COPYRIGHT = 
	         "Licensed Materials - Property of IBM\n"  +
	         "5725-T18\n"                              +
	         "(C)Copyright IBM Corp. 2014-2016.\n"     +
	         "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
		
	private static final long serialVersionUID = 5163363360438186625L;

	private AdvancedSettingPane advancedPane;

	@SuppressWarnings("unused")
	private Ctrl mainCtrl;

	public AdvancedCtrl(Ctrl mainCtrl) {
		this.mainCtrl = mainCtrl;
		// The pane gets this controller, so the commands it issues are handled by this class.
		advancedPane = new AdvancedSettingPane(this, new MdAdvancedSettings());
		advancedPane.init(null);
	}

	public Component getPane() {
		return advancedPane;
	}

}
