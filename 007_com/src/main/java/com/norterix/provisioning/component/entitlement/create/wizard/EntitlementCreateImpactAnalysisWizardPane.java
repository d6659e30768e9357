/*
 * Shows the impact-analysis step of the entitlement creation wizard, drawing a role's impact
 * analysis into a content pane through a controller built for that role. setRoleFull must run
 * before getCurrentBean or isValidForNextStep, since both read the selected impact from that
 * controller. The wizard may move on only when the selected impact has at least one impacted
 * entitlement. Load events are passed on to the wizard controller by action name.
 */
package com.norterix.provisioning.component.entitlement.create.wizard;

import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.ctrl.rolemining.CtrlImpactAnalysis;
import com.ibm.igi.norterix.rm.console.model.impact.MdImpactEntitlement;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;

public class EntitlementCreateImpactAnalysisWizardPane extends WizardStepPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	ContentPane entitlementsDetailPane;
	CtrlImpactAnalysis ctrlRM;
	
	private RMRoleBean roleFull;
			
	public EntitlementCreateImpactAnalysisWizardPane(String title, Ctrl ctrl) {
		super(title, null, ctrl, null);			

		entitlementsDetailPane = new ContentPane();		
		setMainScreen(entitlementsDetailPane);
	}

	// Recreates the impact analysis controller only when the role (request id or id) changes
	public void setRoleFull(RMRoleBean roleFull) {
		// The controller is also built when none exists yet, or when exactly one of the old and
		// new roles is null. If both roles share request id and id, the existing controller and
		// its current selection are kept.
		if (ctrlRM==null || (this.roleFull==null && roleFull!=null) || (this.roleFull!=null && roleFull==null) ||
		    (this.roleFull!=null && roleFull!=null &&
		     (!this.roleFull.getRequestId().equals(roleFull.getRequestId()) || !this.roleFull.getId().equals(roleFull.getId())))) {
			// The stored role changes only together with the controller, so the next comparison is
			// always made against the role the controller was built for.
			this.roleFull = roleFull;
			ctrlRM = new CtrlImpactAnalysis(entitlementsDetailPane, roleFull);
		}
	}	
	
	@Override
	public AbstractBean getCurrentBean() {
		// Throws if setRoleFull has not been called yet, because ctrlRM is still null.
		return ctrlRM.getSelectedImpact();		
	}

	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		
		return null;
	}

	@Override
	public void refresh() {
		
	}
	
	@Override
	public boolean isValidForNextStep() {
		RMImpactBean impactFull = (RMImpactBean) (Object) getCurrentBean();
		
		if(impactFull != null) {
			MdImpactEntitlement mdImpEnt = new MdImpactEntitlement();
			mdImpEnt.initImpactBean(impactFull);
			
			try {
				// A page size of Integer.MAX_VALUE fetches every impacted entitlement in a single
				// page, but only whether the list is empty is used.
				BeanList<RMImpactEntitlementBean> listEnts = mdImpEnt.find(null, new Paging(Integer.MAX_VALUE));
				
				if(listEnts != null && listEnts.size()>0){
					return true;
				}else{
					// An impact with no entitlements gets an explanatory dialog instead of a
					// silent refusal.
					Util.showMessageDialog(Messages.getString("impact.empty"));					
				}
			} catch (ExceptionConsole e) {
				logger.debug(e.getMessage(), e);
				Util.showExceptionDialog(e);
			}
			
		}
		// Reached when no impact is selected, when the impact has no entitlements, or when the
		// lookup failed.
		return false;
	}
	
	@Override
	public void init(AbstractBean ab) {
		
	}

	@Override
	public void clear() {
		
	}
	
	@Override
	public void onload() {
		logger.info("onload "+this.getClass());
		ctrl.execute("EntitlementCreateImpactAnalysisWizardPane_onload");
    }
	
	@Override
	public void onloadPrevious() {
		logger.debug("onloadPrevious "+this.getClass());
		ctrl.execute("EntitlementCreateImpactAnalysisWizardPane_onloadPrevious");
	}
}
