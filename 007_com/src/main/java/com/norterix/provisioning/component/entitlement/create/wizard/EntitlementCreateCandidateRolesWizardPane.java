/*
 * Serves as a wizard step that shows role-mining candidate roles for an analysis request and lets
 * the user pick one. The constructor loads person and entitlement attribute flags and names.
 * setRequestFull later passes those arrays, together with the request, to a role-mining controller
 * that draws into the detail pane. getCurrentBean reads the selected role back from that
 * controller, and that selection decides whether the wizard may advance. Loading and going back
 * are delegated to the shared Ctrl as named commands.
 */
package com.norterix.provisioning.component.entitlement.create.wizard;

import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.utility.PrepareAttributes;
import com.ibm.igi.norterix.rm.console.ctrl.rolemining.CtrlAlgorithmRoleMiningOnlyRoles;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.wizardlib.component.WizardStepPane;

public class EntitlementCreateCandidateRolesWizardPane extends WizardStepPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";
	private ContentPane entitlementsDetailPane;
	private CtrlAlgorithmRoleMiningOnlyRoles ctrlRM;
	/**
	 * The defaults of ten false flags and ten null names stay in place for any array not yet
	 * assigned when PrepareAttributes throws, because the constructor only logs that error.
	 */
	private Boolean[] person_flg_usage = new Boolean[] { false, false, false, false, false, false, false, false, false, false };
	private String[] person_name = new String[10];
	private Boolean[] profile_flg_usage = new Boolean[] { false, false, false, false, false, false, false, false, false, false };
	private String[] profile_name = new String[10];
	private RMRequestBean requestFull;

	public EntitlementCreateCandidateRolesWizardPane(String title, Ctrl ctrl) {
		super(title, null, ctrl, null);

		entitlementsDetailPane = new ContentPane();
		setMainScreen(entitlementsDetailPane);

		try {
			person_flg_usage = PrepareAttributes.getPersonFlgUsageAttributes();
			person_name = PrepareAttributes.getPersonNamesAttributes();
			profile_flg_usage = PrepareAttributes.getEntitlementFlgUsageAttributes();
			profile_name = PrepareAttributes.getEntitlementNamesAttributes();
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage(), e);
		}

	}

	public void setRequestFull(RMRequestBean requestFull) {
		// The controller is rebuilt only on the first request or when the request id changes. A
		// request with the same id keeps the existing controller and its current selection.
		if (this.requestFull == null || !this.requestFull.getId().equals(requestFull.getId())) {
			this.requestFull = requestFull;
			ctrlRM = new CtrlAlgorithmRoleMiningOnlyRoles(null, entitlementsDetailPane, requestFull, person_flg_usage, person_name, profile_flg_usage, profile_name);
		}
	}

	public AbstractBean getCurrentBean() {
		// setRequestFull must have run first, because ctrlRM stays null until then.
		return ctrlRM.getSelectedRole();
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}

	@Override
	public void refresh() {

	}

	@Override
	public void clear() {
	}

	@Override
	public boolean isValidForNextStep() {
		// The step may advance only once a role is selected in the role-mining controller.
		return getCurrentBean()!=null;
	}

	public void init(AbstractBean ab) {

	}

	public void onload() {
		logger.info("onload " + this.getClass());
		ctrl.execute("EntitlementCreateCandidateRolesWizardPane_onload");
	}
	
	public void onloadPrevious() {
		logger.debug("onloadPrevious " + this.getClass());
		ctrl.execute("EntitlementCreateCandidateRolesWizardPane_onloadPrevious");
	}

}
