/*
 * Wizard controller that contributes a single email step: it builds an EmailPane owned by this
 * controller and appends it to the caller's step list. If building the pane throws, the failure is
 * only logged and no step is added.
 */
package com.ibm.igi.norterix.reportwizard.ctrl;

import com.jaldefen.logger.ILogger;
import com.jaldefen.security.SecurityContext;
import com.ibm.igi.norterix.reportwizard.component.EmailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.wizardlib.component.WizardStepPane;

import java.util.ArrayList;

public class EmailManagementCtrl extends Ctrl {

	private static final long serialVersionUID = 8102798910529761521L;

	@SuppressWarnings("rawtypes")
	public EmailManagementCtrl(ILogger logger,ArrayList<WizardStepPane> steps,SecurityContext sctx){
		try {
			EmailPane panePrivileges = new EmailPane(this,null);
			steps.add(panePrivileges);
		}catch(Exception e){
			logger.error("Error creating AttributePane",e);
		}
	}
}
