/*
 * Builds and edits the workflow-type process step of a wizard as a vertical column. The column
 * holds a generation button, then modify and authorization buttons, then an execution button, with
 * a freccia component placed before every button after the first. Each button id maps to its
 * process activity in mapProcessActivity. The column components and arrayFlussoOrdinato hold the
 * same ids at the same positions, so removals take from both at the same index. After a removal,
 * controlloabilitazioneBottoni re-enables the column buttons. isValidForNextStep checks that every
 * placed button has a configured activity, and getCurrentBean then writes those activities into
 * the process bean.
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

import java.util.ArrayList;
import java.util.HashMap;

public class WorkflowProcessConfigStepPane extends ProcessConfigStepPane {
	
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n"
			+"5725-T18\n"
			+"(C)Copyright IBM Corp. 2014-2016.\n"
			+"US Government Users Restricted Rights - Use, duplication or\n"
			+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1520791105342665449L;	
	
	
	public WorkflowProcessConfigStepPane(String title, Resource img, Ctrl ctrl, IModel model){
		
		super(title, img, ctrl, model);
		// Fixes the process type for this pane; the superclass constructor runs first.
		type = ProcessType.WORKFLOW;
	}
	
	/**
	 * Creates the three column buttons with their tooltips and enabled/disabled icons, all sharing
	 * mainActionListener. Authorization and execution start disabled; generation stays enabled so
	 * a flow can only begin with it.
	 */
	protected void addButtonProcessNew(){

		btnColGeneration = new Button();
		addButton(btnColGeneration, Messages.getString("button.tooltip.generation"), "column_generation", ApplicationStyles.IMG_GEN_40, ApplicationStyles.IMG_GEN_40_DIS, mainActionListener);
		btnColAuthorization = new Button();
		addButton(btnColAuthorization, Messages.getString("button.tooltip.authorization"), "column_authorization", ApplicationStyles.IMG_AUTH_SEQUEL_40, ApplicationStyles.IMG_AUTH_SEQUEL_40_DIS, mainActionListener);
		btnColExecution = new Button();
		addButton(btnColExecution, Messages.getString("button.tooltip.execution"), "column_execution", ApplicationStyles.IMG_EXEC_40, ApplicationStyles.IMG_EXEC_40_DIS, mainActionListener);

		enableButton(false);
	}
	

	/** Aggiunge all'array della colonna di WORKFLOW il bottone della Generazione
	 * 
	 */
	protected void  addGenerationButton(){
		
		createGenButton();
	
	}


	protected void addModifyButton(){

		createFreccia();
		createModButton();
	}

	protected void addAuthorizationButton(){

		// When no authorization step may be added, nothing is appended at all, not even the
		// freccia.
		if(!canAddAuthorizationStep())
			return;
				
		createFreccia();
		createAuthButton();
	}

	protected void addExecutionButton() {
		
		// In the refused case no execution button is created; only the authorization and execution
		// column buttons are switched back on.
		if (!canAddAuthorizationStep()) {
			btnColAuthorization.setEnabled(true);
			btnColExecution.setEnabled(true);
			return;
        }
			
		createFreccia();	
		createExecButton();
	}


	
	/**
	 * Unlike enableButton, this also toggles the generation column button.
	 */
	protected void enableButtonAll(boolean flag){
		
		btnColGeneration.setEnabled(flag);
		enableButton(flag);
	}

	protected void enableButton(boolean flag){
		
		btnColAuthorization.setEnabled(flag);
		btnColExecution.setEnabled(flag);
	}

	
	/**
	 * Type tags are compared case-sensitively: "GEN", "auth" and "EXE" as passed by
	 * removeButtonWorkFlow; "mod" matches no branch and changes nothing. For "auth", the
	 * authorization column is re-enabled only when no execution button exists and no authorization
	 * button remains.
	 */
	protected void controlloabilitazioneBottoni(String tipo){
	
		// Ho appena inserito il Bottone Generator
		if(tipo.equals("GEN")) {	
			enableButtonAll(true);
		}

		// Se sono del tipo Authorization verifico se ho gia' il bottone exec inserito
		if(tipo.equals("auth")){
			
			if(btnExec == null && arrayBtnAuth.size() == 0 )		
				btnColAuthorization.setEnabled(true);
		}	

		// Ho appena rimosso il Bottone di Execution, abilito i tab di execution e degli auth
		if(tipo.equals("EXE")){
			
			btnColExecution.setEnabled(true);
			
			if(arrayBtnAuth.size() == 0)	
				btnColAuthorization.setEnabled(true);
			else
				btnColAuthorization.setEnabled(true);
		}
	}

	
	/** Rimuove un bottone (in base all'id passato) dal flusso in corso d'opera **/
	protected void removeButtonWorkFlow(String id){
		
		// arrayFlussoOrdinato interleaves button and freccia ids in column order, so this index is
		// also the component index in colonnaPrincipale. Example: [gen, f1, auth1, f2, exe];
		// removing auth1 gives pos 2.
		int pos = arrayFlussoOrdinato.indexOf(id);
		String tipo = recuperoTipoBtn(id);

		// calcolo indici delle griglie 
		int indGrigliaBottone  = pos * 3 + 1;
		// For pos 2 these give 7 for the button and 4 for its freccia.
		int indGrigliaFreccia = (pos-1) * 3 + 1;

		// lo elimino dalla colonnaPrincipale
		colonnaPrincipale.remove(pos);
		
		
		// lo elimino dalla griglia (a seconda del tipo)
		if (!tipo.equals("GEN")) {			// Se il btn non è di tipo GEN non è il primo, pertanto ha una freccia ad esso associato
			// The higher index is removed first, so pos-1 still points at the freccia before the
			// button; in the example this removes index 2 and then 1, leaving gen, f2, exe.
			colonnaPrincipale.remove(pos-1);
			for(int i = 0; i < arrayBtnFreccia.size(); i++){
				if(id.equals(arrayBtnFreccia.get(i))){
					arrayBtnFreccia.remove(i);	
					break;
				}
			}		
		}
		
		// lo elimino dalle varie autorizzazioni
		if(tipo.equals("mod")){		
			for(int i = 0; i < arrayBtnMod.size(); i++){
				if(id.equals(arrayBtnMod.get(i).getId())){
					arrayBtnMod.remove(i);
					break;
				}
			}	
			// The label and any additional buttons attached to a modify button are dropped with
			// it, so no map keeps an entry for a removed id.
			mapLblMod.remove(id);
			removeAdditionalButtons(mapModAdditionalBtn, id);			// rimuovere i btn additional eventualmente presenti
		}
		if(tipo.equals("auth")){		
			for(int i = 0; i < arrayBtnAuth.size(); i++){
				if(id.equals(arrayBtnAuth.get(i).getId())){
					Button btn = arrayBtnAuth.remove(i);
					break;
				}
			}

			mapLblAuth.remove(id);
			removeAdditionalButtons(mapAuthAdditionalBtn, id);

		}

		// Rimuovo l'id dall'array di supporto(dell'ordinamento del workFlow in corso d'opera)
		arrayFlussoOrdinato.remove(pos);
		// Same order as for the column, which keeps the two sequences aligned position by
		// position.
		if (!tipo.equals("GEN")) arrayFlussoOrdinato.remove(pos-1);			// anche la freccia

		// lo elimino da mapProcessActivity
		CfgProcessActivityBean pactivity = mapProcessActivity.remove(id);
		
		// Set null manually the btnExec to recreate it
		if(tipo.equals("EXE")) 
			btnExec = null;
		
		
		// Runs after all structures are updated, because the enabling rules read btnExec and
		// arrayBtnAuth.
		controlloabilitazioneBottoni(tipo);
	}


	/**
	 * Discards the whole flow, because every other button depends on the generation one. Each list
	 * and map is replaced by a new empty instance rather than cleared.
	 */
	protected void removeGenButtonWorkFlow() {
		
		// lo elimino dalla colonnaPrincipale
		colonnaPrincipale.removeAllComponents();

		// rimuovo tutti gli altri array e map riguardanti il workFlow
		btnGen = null;					
		btnExec = null;
		arrayFlussoOrdinato = new ArrayList<>();
		mapProcessActivity = new HashMap<>();
		
		arrayBtnFreccia = new ArrayList<>();
		
		arrayBtnMod = new ArrayList<>();
		mapLblMod = new HashMap<>();				
		mapModAdditionalBtn = new HashMap<>();		
		
		arrayBtnAuth = new ArrayList<>();
		mapLblAuth = new HashMap<>();
		mapAuthAdditionalBtn = new HashMap<>();	
		
		// abilito solo il tab di generator
		btnColGeneration.setEnabled(true);
		// Only a new generation step can be started after the reset.
		enableButton(false);
	}


	
	public void init(FrontendBean bean, int mode, boolean disabled) {
		
		disabledPopUp = disabled;
		process = (CfgProcessBean) bean;
		
		// The mode argument is not read; only the disabled flag and the bean affect the pane.
		refresh();
	}
	
	public void clear() { }

	public void init(AbstractBean bean) {
		
		// A null bean gives an empty process without drawing a flow.
		if (bean == null){
			process = new CfgProcessBean();
		}
		else{
			process = CfgProcessBean.class.cast(bean);
			refresh();
		}		
	}
	
	public void refresh() {
		visualizzaWorkFlow();
	}
	
	public AbstractBean getCurrentBean() {
		
		// Precondition: btnGen and btnExec must be set, since both ids are read below;
		// isValidForNextStep checks this.
		process = (CfgProcessBean) super.getCurrentBean();

		// Salvo in un unico array tutte le activity dei bottoni esistenti
		CfgProcessActivityBean paGen = mapProcessActivity.get(btnGen.getId());
		activityProcessWorkFlow.add(paGen);
		

		if (arrayBtnAuth == null) arrayBtnAuth = new ArrayList<Button>();
			
		// With no authorization steps the list is rebuilt to hold only the generation activity.
		// Modify activities are never put in this list.
		if (arrayBtnAuth.isEmpty()){
			activityProcessWorkFlow = new ArrayList<CfgProcessActivityBean>();
			activityProcessWorkFlow.add(paGen);
		}
		else{	
			for(int i=0; i<arrayBtnAuth.size(); i++){
				Button btn = arrayBtnAuth.get(i);
				CfgProcessActivityBean paAuth = mapProcessActivity.get(btn.getId());
				activityProcessWorkFlow.add(paAuth);
			}			
		}			
		

		// The execution activity is always appended last.
		CfgProcessActivityBean paExe = mapProcessActivity.get(btnExec.getId());
		activityProcessWorkFlow.add(paExe);

		process.setProcessActivitiesList(activityProcessWorkFlow);
		
		// Index 0 is the generation activity, so the process functionality context comes from the
		// generator's functionality.
		Functionality functionality = Functionality.get(activityProcessWorkFlow.get(0).getCfgActivityBean().getFunctionality());
		String context = functionality.getFunctionalityContext().getValue();
		process.setFunctionalityContext(context);
		
		return process;
	}
	
	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}
	
	/** Controlla se tutti gli step sono stati configurati prima
	 * 	di poter fare l'update del Wizard
	 */
	public boolean isValidForNextStep(){
		
		// Checks run in flow order: generation, modify, authorizations, execution. The first
		// missing button, activity or activity bean shows its warning and returns false. Null
		// modify or authorization lists count as empty.
		CfgProcessActivityBean a;
		CfgActivityBean act;
		
		
		// Generation
		if (btnGen == null) {
			Util.showWarningDialog(Messages.getString("activity.warning.generator.notAssigned"));
			return false;
        }
		
		a = mapProcessActivity.get(btnGen.getId());
		
		
		if (a == null) {
			Util.showWarningDialog(Messages.getString("activity.gen.warning.notnull"));
			return false;
        }

		act = a.getCfgActivityBean();
		
		if (act == null) {
			Util.showWarningDialog(Messages.getString("activity.gen.warning.notnull"));
			return false;
        }
			

		
		// Modify (User defined)
		if (arrayBtnMod != null)
		{
			act = null;
			Button btn;
			for(int i = 0; i < arrayBtnMod.size(); i++)
			{
				btn = arrayBtnMod.get(i);
				
				CfgProcessActivityBean a1 = mapProcessActivity.get(btn.getId());			
				
				if (a1 == null) {
					Util.showWarningDialog(Messages.getString("activity.warning.notnull"));
					return false;
		        }
				
				act = a1.getCfgActivityBean();

				if (act == null) {
					Util.showWarningDialog(Messages.getString("activity.warning.notnull"));
					return false;
		        }
			}
		}
		
		
		// Authorization(s)
		if (arrayBtnAuth != null)
		{
			Button btn;
			act = null;

			for(int i = 0; i < arrayBtnAuth.size(); i++)
			{
				btn = arrayBtnAuth.get(i);
				
				CfgProcessActivityBean paAuth = mapProcessActivity.get(btn.getId());			
				
				if (paAuth == null) {
					Util.showWarningDialog(Messages.getString("activity.auth.warning.notnull"));
					return false;
		        }
				
				act = paAuth.getCfgActivityBean();

				if (act == null) {
					Util.showWarningDialog(Messages.getString("activity.auth.warning.notnull"));
					return false;
		        }
			}
		}
		
		
		// Execution
		if (btnExec == null) {
			Util.showWarningDialog(Messages.getString("activity.exe.warning.notnull"));
			return false;
        }
		
		CfgActivityBean actExec = null;
		CfgProcessActivityBean paExe = mapProcessActivity.get(btnExec.getId());
		
		if (paExe == null) {
			Util.showWarningDialog(Messages.getString("activity.exe.warning.notnull"));
			return false;
        }
		actExec = paExe.getCfgActivityBean();
		
		if (actExec == null) {
			Util.showWarningDialog(Messages.getString("activity.warning.notnull"));
			return false;
        }
		
		return true;
	}
	
	public void onload(){
		
		// Control passes to the controller under a fixed command name.
		ctrl.execute("ProcessStep_Onload");
	}
}
