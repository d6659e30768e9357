/*
 * Configures the workflow step of the process wizard for an escalation process built from
 * authorization steps. A generic authorization button opens CtrlWorkFlowAuthorization. Each placed
 * step adds a button to colonnaPrincipale, preceded by an arrow when other activities exist,
 * records its id in arrayFlussoOrdinato and maps its activity in mapProcessActivity.
 * setProcessActivityAuth also derives the functionality context and the escalationGen flag.
 * Removal keeps the grid, the ordered list, the per-type button lists and the label and
 * additional-button maps in step, and the step methods walk the modify buttons and then the
 * authorization buttons.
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
import com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard.buttons.CtrlWorkFlowAuthorization;
import com.ibm.igi.jaldefen.swim.console.resource.ApplicationStyles;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Resource;

public class EscalationProcessConfigStepPane extends ProcessConfigStepPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1520791105342665449L;
	/**
	 * Set in setProcessActivityAuth to 1 when the activity's functionality accepts escalation,
	 * otherwise to null; read through getEscalationGen.
	 */
	private Long escalationGen;

	public EscalationProcessConfigStepPane(String title, Resource img, Ctrl ctrl,
			IModel model) {
		super(title, img, ctrl, model);
		type = ProcessType.ESCALATION;

	}
	
	@Override
	protected void addButtonProcessNew(){
		
		// aggiungiamo il bottone di autorita di generico
		btnColAuthorization = new Button();
		addButton(btnColAuthorization, Messages.getString("button.tooltip.authorization"),
				"column_authorization", ApplicationStyles.IMG_AUTH_SEQUEL_40, ApplicationStyles.IMG_AUTH_SEQUEL_40_DIS, mainActionListener);
		//Bottone abilitato nel flusso
		enableButton(true);
	}
	
	@Override
	protected void WorkFlowPane_EventAuthorization(String idBtn) {
		// Each click opens a new authorization controller bound to this pane and to the clicked
		// button id.
		new CtrlWorkFlowAuthorization(this, idBtn, false);
	}
	
	@Override
	public void setProcessActivityAuth(CfgProcessActivityBean processAct,
			String id, boolean cleanProcessActivity) {
		// The inherited handling runs first, and the functionality of the given activity is read
		// afterwards.
		super.setProcessActivityAuth(processAct,id,cleanProcessActivity);
		
		CfgActivityBean ab = processAct.getCfgActivityBean();
		// The context is computed for the first activity, and again whenever isMoreActivity() is
		// false; in every other case the existing context is kept.
		if(context==null || !isMoreActivity()){
			Functionality functionality = Functionality.get(ab.getFunctionality());
			context = functionality.getFunctionalityContext().getValue();
			// For example, a functionality whose isEscalationaccept() is true sets escalationGen
			// to 1L; any other gives null.
			escalationGen = functionality.isEscalationaccept()?1L:null;
		}
	}
	
	@Override
	protected void addGenerationButton(){

		//Aggiungiamo lo stacco nel progress bar della generazione
		createGenButton();

	}
	
	@Override
	protected void addModifyButton(){
	}
	
	@Override
	protected void addAuthorizationButton(){
		
		// canAddAuthorizationStep gates the whole addition, and an arrow precedes the new step
		// only when the flow already holds an activity, so the first step has none.
		if(!canAddAuthorizationStep())
			return;
		
		//Aggiungiamo la freccia se presente almeno un altro bottone
		if(hasActivities()){
			createFreccia();
		}
		
		//Aggiungiamo lo stacco nel progress bar dell'autorizzazione
		createAuthButton();
	}

	public Long getEscalationGen() {
		return escalationGen;
	}
	
	@Override
	protected void addExecutionButton(){
	}
	
	@Override
	protected void enableButtonAll(boolean flag) {
		enableButton(flag);
	}
	
	@Override
	protected void enableButton(boolean flag) {
		btnColAuthorization.setEnabled(flag);
	}
	
	@Override
	protected void controlloabilitazioneBottoni(String tipo) {
		//Riabilitiamo il bottone generico di autorita se non ci sono bottoni di autorizzazione
		if(arrayBtnAuth.size() == 0){
			btnColAuthorization.setEnabled(true);
		}
	}
	
	@Override
	protected void removeButtonWorkFlow(String id) {
		
		int pos = arrayFlussoOrdinato.indexOf(id);
		
		String tipo = null;
		// The type is the prefix before the last underscore: an id of auth_3 gives auth, and an id
		// with no underscore is its own type.
		int indice = id.lastIndexOf("_");
		if (indice!=-1){
			tipo = id.substring(0, indice);
		}else{
			tipo = id;
		}
		// Each position spans three grid slots in this scheme, so pos 0 gives 1 and pos 2 gives 7
		// (arrow 4); only indGrigliaBottone == 1, which means pos 0, and the sign of
		// indGrigliaFreccia choose the branch.
		int indGrigliaBottone = (pos * 3) + 1;
		int indGrigliaFreccia = ((pos -1) * 3) + 1;
		
		
		//Rimuoviamo freccia e bottone dalla griglia a seconda della posizione del bottone
		if (indGrigliaBottone == 1){
			
			// At pos 0 any arrow follows the button, so the higher index pos+1 is removed first,
			// leaving pos still pointing at the button; a lone entry has no arrow.
			if(arrayFlussoOrdinato.size() == 1){
				//E' 1 e basta
				colonnaPrincipale.remove(pos);
			}
			else{
				indGrigliaFreccia = ((pos +1) * 3) + 1;
				//Cancelliamo freccia e Bottone
				colonnaPrincipale.remove(pos +1);
				colonnaPrincipale.remove(pos);
			}
		}else {
			// Elsewhere the arrow sits before the button, and removing pos before pos-1 keeps the
			// arrow's index valid: for pos 2, slot 2 and then slot 1 go.
			colonnaPrincipale.remove(pos);
			
			if (indGrigliaFreccia > 0){
				//Ho piu di un bottone
				colonnaPrincipale.remove(pos -1);
				
			}
		}
		
		//rimuoviamo la freccia, se presente, prima del bottone dell'array
		for(int i=0; i<arrayBtnFreccia.size(); i++){
			// Only the first entry equal to the id is removed from arrayBtnFreccia.
			if(id.equals(arrayBtnFreccia.get(i))){
				arrayBtnFreccia.remove(i);
				break;
			}
		}
		
		//cancelliamo il bottone dall'array flusso ordinato e dalla mappa dei processi
		if(tipo.equals("mod")){
			for(int i=0; i<arrayBtnMod.size(); i++){
				if(id.equals(arrayBtnMod.get(i).getId())){
					arrayBtnMod.remove(i);
					break;
				}
			}
			
			mapLblMod.remove(id);
			String chiaveMess = "message_" + id;
			mapModAdditionalBtn.remove(chiaveMess);
			
			String chiaveBefore = "before_" + id;
			mapModAdditionalBtn.remove(chiaveBefore);
			
			String chiavePost = "post_" + id;
			mapModAdditionalBtn.remove(chiavePost);
		}
		
		else if (tipo.equals("auth")){
			for(int i=0; i<arrayBtnAuth.size(); i++){
				if(id.equals(arrayBtnAuth.get(i).getId())){
					arrayBtnAuth.remove(i);
					break;
				}
			}
			
			mapLblAuth.remove(id);
			String chiaveMess = "message_" + id;
			mapAuthAdditionalBtn.remove(chiaveMess);
			
			String chiaveBefore = "before_" + id;
			mapAuthAdditionalBtn.remove(chiaveBefore);
			
			String chiavePost = "post_" + id;
			mapAuthAdditionalBtn.remove(chiavePost);
		}

		// arrayFlussoOrdinato mirrors the grid, so the same neighbouring entry is removed
		// alongside the id, again higher index first; with a single entry only pos itself goes.
		if (pos == 0){
			if(arrayFlussoOrdinato.size()!=1)
			{arrayFlussoOrdinato.remove(pos + 1);}
			arrayFlussoOrdinato.remove(pos);
		}
		
		else{
			arrayFlussoOrdinato.remove(pos);
			arrayFlussoOrdinato.remove(pos - 1);
		}	
		
		// Last, the activity is unmapped and the generic button is re-enabled if no authorization
		// step is left.
		mapProcessActivity.remove(id);
		
		controlloabilitazioneBottoni(tipo);
	}

	@Override
	protected void removeGenButtonWorkFlow() {
	}
	
	@Override
	public void init(FrontendBean bean, int mode, boolean disabled) {
		// The mode argument is not used, and the bean must be a CfgProcessBean.
		disabledPopUp=disabled;
		process=(CfgProcessBean)bean;
		refresh();
	}
		
	@Override
	public void clear(){
		
	}
	
	@Override
	public void init(AbstractBean bean) {
		// A null bean gives an empty process with no redraw.
		if (bean==null){
			process = new CfgProcessBean();
			
		}else{
			process=CfgProcessBean.class.cast(bean);
			refresh();
		}
	}
	
	@Override
	public void refresh() {
		//Visualizziamo il flusso nella progress bar leggendo l activityProcessWorkFlow
		visualizzaWorkFlow();
	}
	
	@Override
	public AbstractBean getCurrentBean() {
		// Appends the activity of every modify button and then of every authorization button, in
		// list order; each button id needs a mapped activity, which isValidForNextStep checks.
		process= (CfgProcessBean)super.getCurrentBean();
		
		CfgActivityBean act = null; 
		
		//per ogni bottone nell' array dei bottoni di modifica prendo il processActivity che lo identifica
		if (arrayBtnMod != null){
			
			for (int i=0; i<arrayBtnMod.size(); i++){
				Button btn = arrayBtnMod.get(i);
				
				CfgProcessActivityBean modActivity = mapProcessActivity.get(btn.getId());
				act = modActivity.getCfgActivityBean();
				activityProcessWorkFlow.add(modActivity);
			}
		}
		
		//per ogni bottone nell' array dei bottoni di authorization prendo il processActivity che lo identifica
		act =null;
		if (arrayBtnAuth != null){
			
			
			for (int i=0; i<arrayBtnAuth.size(); i++){
				Button btn = arrayBtnAuth.get(i);
				
				CfgProcessActivityBean authActivity = mapProcessActivity.get(btn.getId());
				act = authActivity.getCfgActivityBean();
				activityProcessWorkFlow.add(authActivity);
			}
		}
		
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
		CfgActivityBean act = null;
		Button btn = null;
		
		// With no modify and no authorization buttons the flow has no activity, so the step is
		// blocked.
		if( (arrayBtnMod==null || arrayBtnMod.isEmpty()) && (arrayBtnAuth==null || arrayBtnAuth.isEmpty()) )
		{
			Util.showWarningDialog(Messages.getString("activity.warning.notnull"));
			return false;
		}
		
		//per ogni bottone nell' array dei bottoni di modifica prendo il processActivity che lo identifica
		act =null;
		// Every button must map to a process activity that carries an activity bean; the first
		// failure shows a warning and stops the check.
		if (arrayBtnMod != null){
				for (int i=0; i<arrayBtnMod.size(); i++){
				
				btn = arrayBtnMod.get(i);
				CfgProcessActivityBean modActivity = mapProcessActivity.get(btn.getId());
				
				if(modActivity==null){
					Util.showWarningDialog(Messages.getString("activity.warning.notnull"));
					return false;
				}
				
				act = modActivity.getCfgActivityBean();
				if(act==null){
					Util.showWarningDialog(Messages.getString("activity.warning.notnull"));
					return false;
				}
				activityProcessWorkFlow.add(modActivity);
			}
		}
		
		//per ogni bottone nell' array dei bottoni di authorization prendo il processActivity che lo identifica
		act =null;
		if (arrayBtnAuth != null){
			
			
			for (int i=0; i<arrayBtnAuth.size(); i++){
				btn = arrayBtnAuth.get(i);
			
				CfgProcessActivityBean authActivity = mapProcessActivity.get(btn.getId());
				if(authActivity==null){
					Util.showWarningDialog(Messages.getString("activity.warning.notnull"));
					return false;
				}
				act = authActivity.getCfgActivityBean();
				if(act==null){
					Util.showWarningDialog(Messages.getString("activity.warning.notnull"));
					return false;
				}
				
				activityProcessWorkFlow.add(authActivity);
			}
		}
		
		return true;
	}

	@Override
	public void onload() {

		// Loading is delegated to the controller command under this name, the same command the
		// direct pane runs.
		ctrl.execute("ProcessStep_Onload");

	}

}
