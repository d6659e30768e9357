/*
 * Drives a one-step wizard that creates a user access request. The constructor calls initStepPane,
 * wraps the returned panes in MdAccessRequestWizard and hands its StepCounter to the base
 * WizardCtrl. execute_Exec then validates the current step, copies the pane's notes, entity fields
 * and workflow priority into a SwimRequestBean and submits it through MdRequest. Subclasses
 * override initStepPane, reuse the protected mdUser, userCreationPane and stepCounter fields, and
 * may set beneficiaryCode before execute_Exec runs.
 */
package com.norterix.provisioning.ctrl.user.creation;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.component.usercreation.UserCreationATWizardPane;
import com.norterix.provisioning.model.request.MdRequest;
import com.norterix.provisioning.model.user.MdSwimUser;
import com.norterix.provisioning.model.wizard.MdAccessRequestWizard;
import com.norterix.provisioning.resource.localization.Messages;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.ui.AbstractLayout;

import java.util.ArrayList;
import java.util.List;

public class CtrlATWizard extends WizardCtrl {
	
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM" + "\n"+
        "5725-T18" + "\n"+
        "(C)Copyright IBM Corp. 2014-2016." + "\n"+
        "US Government Users Restricted Rights - Use, duplication or" + "\n"+
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n"+
        "\n";
	
	private static final long serialVersionUID = -5862304039520430626L;
	
	protected com.norterix.provisioning.model.user.MdSwimUser mdUser;
	/**
	 * Protected so a subclass can store a different pane type here and still have the inherited
	 * execute_Exec read notes, fields and priority from it.
	 */
	protected com.norterix.provisioning.component.usercreation.UserCreationATWizardPane userCreationPane;
	private List<WizardStepPane> listaStepPane=new ArrayList<WizardStepPane>();
	private com.norterix.ap.common.bean.ActivityInfoBean activityInfoBean;
	
	protected com.ibm.igi.wizardlib.flow.StepCounter stepCounter;
	private com.norterix.provisioning.model.wizard.MdAccessRequestWizard mdAccessRequestWizard;
	/**
	 * Stays null unless setBeneficiaryCode is called before execute_Exec.
	 */
	private String beneficiaryCode;
	
	public CtrlATWizard(AbstractLayout comp){
		// Execute is enabled by default.
		this(comp, true);
	}
	public CtrlATWizard(AbstractLayout comp, Boolean enableExecute){
		super(comp);			
		getWizardPane().getControlsRow().remove(getWizardPane().getBtnCancel());
		getWizardPane().setBtnExecuteStyle(Messages.getString("button.generate"));
		try {
			// initStepPane can be overridden, so a subclass version runs here, before that
			// subclass's own constructor body.
			listaStepPane = initStepPane();
			mdAccessRequestWizard = new MdAccessRequestWizard(listaStepPane);
			stepCounter = mdAccessRequestWizard.getStepCounter();
			// With false, enableAll is skipped and the subclass must enable the execute button
			// itself later.
			if(enableExecute){
				super.enableAll();
			}
			super.init(stepCounter);
			
		} 
		catch (Exception e) {
			// Any failure while building the steps shows a generic error dialog and replaces the
			// host layout with an empty ContentPane. In that case mdAccessRequestWizard and
			// stepCounter stay null.
			logger.error("Error during " + getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			comp.removeAllComponents();
			comp.addComponent(new ContentPane());
		}
	}
		
	public List<WizardStepPane> getStepsPane(){
		return mdAccessRequestWizard.getStepCounter().getStepPane();
	}
	
	@SuppressWarnings("unchecked")
	protected ArrayList<WizardStepPane> initStepPane() throws Exception{
		ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();

		mdUser = new MdSwimUser();
		// getActivityInfoBean re-reads the console's selected activity on each call.
		userCreationPane = new UserCreationATWizardPane(Messages.getString("menu.title.usercreation"), null, getActivityInfoBean().getEntityFields(), this, mdUser, getActivityInfoBean());
		userCreationPane.refresh();
		// Inserting at list.size() appends to the end of the list.
		list.add(list.size(), userCreationPane);
		
		return list;
	}
	
	public boolean validate_Next() {
		// getCurrentStep is 1-based, so on step 1 this reads index 0 of the pane list.
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);
		
		if (!stepPane.isValidForNextStep()){
			return false;
		}
		return true;
	}

	public void setBeneficiaryCode(String userCode){
		beneficiaryCode = userCode;
	}
	
	public void execute_Exec() {
		if(!validate_Next()){
			return;
		}
		MdRequest mdRequest = new MdRequest();
		SwimRequestBean swimRequestBean = new SwimRequestBean();
		try {
			// The applicant is the logged-in user's code parameter. Any exception while setting
			// either id is swallowed, and the request is still built.
			swimRequestBean.setApplicant_userid(APConsole.getApp().getAuth().getUserParameter("code"));
			swimRequestBean.setBeneficiary_userid(beneficiaryCode);
		} catch (Exception e) {}

		// Notes are copied only when present; otherwise the bean keeps its own default.
		if(userCreationPane.getRequestNotes() != null){
			swimRequestBean.setNotes(userCreationPane.getRequestNotes());
		}
		
		List<EntityScopeFieldBean> fieldList = userCreationPane.getFields();
		swimRequestBean.setEntityFields(fieldList);
		
		WorkflowPriority wfPriority = userCreationPane.getWorkflowPriority();
		swimRequestBean.setWorkflowPriority(wfPriority);
		
		try {
			mdRequest.generateRequest(swimRequestBean);
		} catch (Exception e) {
			// On submission failure, field values are cleared only for a creation pane, not when
			// isUserUpdate is set. The error is then logged and shown, and the method returns
			// before the success steps.
			if(!userCreationPane.isUserUpdate){
				userCreationPane.clearFieldsValue();
			}
			logger.error("Error during submit request", e);
			Util.showExceptionDialog(e);
			return;
		}
		// Reached only after generateRequest succeeds: execute is re-enabled, the pane is cleared,
		// a confirmation is shown, and the menu's current item is selected again by its id.
		getWizardPane().setEnabledButtonExecute(true);
		userCreationPane.clear();
		Util.showMessageDialog(Messages.getString("title.generate"), Messages.getString("request.generate"));
		MenuBarCI menu = (MenuBarCI) APConsole.getApp().getContextProperty("menu");
		if(menu.getSelectedItem() != null){
			menu.selectItem(menu.getSelectedItem().getId());
		}
	}
	public void execute_Cancel() {
	}
	public ActivityInfoBean getActivityInfoBean(){
		// Fetched from the console on every call, so the field holds whatever was last read.
		activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
		return activityInfoBean;
	}

	public void OrgUnitTreePane_sel_ou_changed() {
		// Only logs; no state changes.
		logger.debug("OrgUnit Tree");
		
	}
}
