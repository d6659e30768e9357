/*
 * Configures the workflow step of the process wizard for a direct process built around one
 * execution activity. The pane adds a single generic execution button and tracks the placed
 * activity through btnExec and mapProcessActivity, inherited from ProcessConfigStepPane. The
 * generation, modify and authorization hooks are left empty. isValidForNextStep checks that an
 * execution activity is chosen before getCurrentBean copies it, with its functionality context,
 * into the process bean.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.wizard.config;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.ProcessConfigStepPane;
import com.ibm.igi.jaldefen.swim.console.resource.ApplicationStyles;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Resource;

public class DirectProcessConfigStepPane extends ProcessConfigStepPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1520791105342665449L;

	public DirectProcessConfigStepPane(String title, Resource img, Ctrl ctrl,
			IModel model) {
		super(title, img, ctrl, model);
		// Marks the pane as a direct process for the inherited logic that reads type.
		type=ProcessType.DIRECT;

	}
	
	@Override
	protected void addButtonProcessNew(){
		
		//Aggiungiamo un bottone generico per esecuzione
		btnColExecution = new Button();
		addButton(btnColExecution, Messages.getString("button.tooltip.execution"),
				"column_execution", ApplicationStyles.IMG_EXEC_40, ApplicationStyles.IMG_EXEC_40_DIS, mainActionListener);
		//Bottoni abilitati nel flusso
		enableButton(true);

	}
	
	@Override
	protected void addGenerationButton(){
	}

	
	@Override
	protected void addModifyButton(){
	}
	
	@Override
	protected void addAuthorizationButton() {
		
	}
	
	@Override
	protected void addExecutionButton() {
		// Execution is the only activity kind this pane places in the flow.
		createExecButton();
	}
	
	@Override
	protected void enableButtonAll(boolean flag){

		// With a single button, enabling all and enabling one are the same action.
		enableButton(flag);
	}
	
	@Override
	protected void enableButton(boolean flag){
		btnColExecution.setEnabled(flag);
	}
	
	@Override
	protected void controlloabilitazioneBottoni(String tipo){
		// The generic button is re-enabled whatever tipo is passed.
		btnColExecution.setEnabled(true);
	}

	@Override
	protected void removeButtonWorkFlow(String id) {
		// pos indexes both colonnaPrincipale and arrayFlussoOrdinato, so both are trimmed at the
		// same position; no arrow cell is removed here.
		int pos = arrayFlussoOrdinato.indexOf(id);
		String tipo = recuperoTipoBtn(id);
		
		colonnaPrincipale.remove(pos);

		//Cancelliamo il bottone dall'array flusso ordinato e dalla mappa dei processi
		arrayFlussoOrdinato.remove(pos);
		mapProcessActivity.remove(id);
		// Clearing btnExec makes isValidForNextStep warn until a new execution button is placed.
		btnExec = null;
		
		controlloabilitazioneBottoni(tipo);
	}

	@Override
	protected void removeGenButtonWorkFlow() {
	}
	
	@Override
	public void init(FrontendBean bean, int mode, boolean disabled) {
		// The mode argument is not used; a bean that is not a CfgProcessBean raises
		// ClassCastException at the cast.
		disabledPopUp=disabled;
		process=(CfgProcessBean)bean;
		refresh();

	}
		
	@Override
	public void clear(){
		
	}
	
	@Override
	public void init(AbstractBean bean) {
		// A null bean starts a fresh process without redrawing; otherwise the cast fails fast on a
		// non-process bean before refresh draws its workflow.
		if (bean==null){
			process = new CfgProcessBean();
			
		}else{
			process=CfgProcessBean.class.cast(bean);
			refresh();
		}
	}
	
	@Override
	public void refresh() {			
		visualizzaWorkFlow();		
	}
	
	@Override
	public AbstractBean getCurrentBean() {
		// Expects btnExec to be set, as isValidForNextStep ensures; the activity mapped to its id
		// is appended to activityProcessWorkFlow, and that list is stored on the process.
		process= (CfgProcessBean)super.getCurrentBean();
		CfgProcessActivityBean processActivity = mapProcessActivity.get(btnExec.getId());
		
		activityProcessWorkFlow.add(processActivity);
		
		process.setProcessActivitiesList(activityProcessWorkFlow);
		
		//Recuperiamo il context dalla functionality
		//recuperiamo l id della functionaly dell activity
		Functionality functionality = Functionality.get(activityProcessWorkFlow.get(0).getCfgActivityBean().getFunctionality());
		String context = functionality.getFunctionalityContext().getValue();
		process.setFunctionalityContext(context);
		
		return process;
	}
	
	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		// This step yields one process bean, not a list.
		return null;
	}
	
	@Override
	public boolean isValidForNextStep() {
		// Three checks run in order: an execution button exists, its id maps to a process
		// activity, and that activity holds an activity bean; each failure shows a warning and
		// blocks the step.
		if(btnExec==null){
			Util.showWarningDialog(Messages.getString("activity.exe.warning.notnull"));
			return false;
		}
		CfgActivityBean actExec=null;
		
			
		CfgProcessActivityBean processActivity = mapProcessActivity.get(btnExec.getId());
		if(processActivity==null){
			Util.showWarningDialog(Messages.getString("activity.warning.notnull"));
			return false;
		}
			actExec = processActivity.getCfgActivityBean();
			if(actExec==null){
				Util.showWarningDialog(Messages.getString("activity.warning.notnull"));
				return false;
			}
		return true;
	}

	@Override
	public void onload() {

		// Loading is delegated to the controller command registered under this name.
		ctrl.execute("ProcessStep_Onload");

	}

}
