/*
 * Wizard controller that contributes a filter step: it builds a FilterPane from the given string
 * list and filter beans, owned by this controller, and appends it to the caller's step list.
 */
package com.ibm.igi.norterix.reportwizard.ctrl;

import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.reportwizard.component.FilterPane;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;

import java.util.ArrayList;

public class FilterManagementCtrl extends Ctrl {

	private static final long serialVersionUID = -2530205339292446338L;

	@SuppressWarnings("rawtypes")
	public FilterManagementCtrl(ILogger logger,ArrayList<String> reportFilters, BeanList<ReportFilterBean> filters,ArrayList<WizardStepPane> steps,SecurityContext sctx){
		try {
			FilterPane panePrivileges = new FilterPane(reportFilters,filters,this,null);
			steps.add(panePrivileges);
		} catch(Throwable e) {
			logger.error("Error creating FilterPane",e);
			Util.showExceptionDialog(new BackendException(Messages.getCommonString("ERROR_0")));
		}
	}
}
