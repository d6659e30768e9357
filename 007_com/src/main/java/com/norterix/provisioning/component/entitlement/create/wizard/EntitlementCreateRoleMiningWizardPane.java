/*
 * Shows the role-mining step of the entitlement creation wizard, where a request is picked from a
 * content pane driven by a controller created once in the constructor. The selected request is the
 * current bean. The step passes either when a request is selected or when the wizard has marked it
 * as skippable.
 */
package com.norterix.provisioning.component.entitlement.create.wizard;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.ctrl.CtrlEntitlementCreate;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.wizardlib.component.WizardStepPane;

public class EntitlementCreateRoleMiningWizardPane extends WizardStepPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4364643489551799554L;

	ContentPane entitlementsDetailPane;
	CtrlEntitlementCreate ctrlRM;
	/**
	 * Defaults to false, so by default the step requires a selection.
	 */
	boolean stepSkip;
	
	public EntitlementCreateRoleMiningWizardPane(String title, Ctrl ctrl) {
		super(title, null, ctrl, null);
		
		entitlementsDetailPane = new ContentPane();
		ctrlRM = new CtrlEntitlementCreate(entitlementsDetailPane);
		
		setMainScreen(entitlementsDetailPane);
	}
	
	@Override
	public void init(AbstractBean ab) {
		
	}

	@Override
	public void clear() {
		
		
	}

	@Override
	public void refresh() {
		
		
	}
	
	@Override
	public AbstractBean getCurrentBean() {
		return ctrlRM.getSelectedRequest();		
	}
	
	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}
	
	@Override
	public boolean isValidForNextStep() {
		
		// With stepSkip true the result is true even with nothing selected; with stepSkip false,
		// it is true only if the controller has a selected request.
		return stepSkip ? stepSkip : getCurrentBean()!=null;
	}
	
	public void setStepSkip(boolean stepSkip) {
		this.stepSkip = stepSkip; 
	}
	
	@Override
	public void onload() {
		logger.info("onload "+this.getClass());
		ctrl.execute("EntitlementCreateRoleMiningWizardPane_onload");
    }
	
	@Override
	public void onloadPrevious() {
		logger.debug("onloadPrevious "+this.getClass());
		ctrl.execute("EntitlementCreateRoleMiningWizardPane_onloadPrevious");
	}
}
