/*
 * Runs the activity screen. The constructor clears the given layout and fills it with a split
 * pane: a multi-select activity table on the left and an activity pane on the right. The public
 * methods react to table and pane events by replacing the right pane and calling the MdActivity
 * model. Selecting one activity shows a tab pane with its details and the processes that use it.
 * Save, modify and synchronize turn the pane's CfgActivitySaveBean into an ActivityScopeParams
 * before calling the model. The twoPane, activityTablePane and activityPane fields are shared
 * state that the handlers read or replace, so the constructor must have built them first.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.activity;

import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.ActivityScopeParams;
import com.norterix.pd.common.BeneficiaryScopeParams;
import com.norterix.pd.common.RedirectUserScopeParams;
import com.norterix.pd.common.RepresentedScopeParams;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.component.activity.ActivityPane;
import com.ibm.igi.jaldefen.swim.console.component.activity.ActivityTablePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.bean.CfgActivitySaveBean;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.ActivityTabPane;
import com.ibm.igi.jaldefen.swim.console.component.process.ProcessTablePane;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard.CtrlProcess;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdProcessByActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalTabPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.List;

public class CtrlActivity extends CommonCtrlActivity {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 1624707335379494200L;

	/**
	 * Marked transient, so it is not kept when the controller is serialized. It feeds
	 * processTablePane with the processes linked to the selected activity, and is filled by
	 * activity_select.
	 */
	private transient MdProcessByActivity mdProcessByActivity;	
	
	/**
	 * The left side always holds activityTablePane. The handlers replace the right side with
	 * activityPane, activityTabPane or a copy pane.
	 */
	private TwoVerticalTabPane twoPane;
	
	private ProcessTablePane processTablePane;
	
	/**
	 * Rebuilt by initializeActivityTab on every selection, together with a new activityPane and a
	 * new processTablePane.
	 */
	private ActivityTabPane activityTabPane;
	
	private ActivityTablePane activityTablePane;

	/**
	 * Kept so that Activity_GoToProcess can hand the same container to a process controller.
	 */
	private Layout comp;

	/**
	 * The layout is emptied first, so this screen replaces whatever was shown in that container.
	 * The table is built before twoPane because the split pane takes it as its left side. refresh
	 * loads the rows before the split pane is added.
	 */
	public CtrlActivity(Layout c) {
		c.removeAllComponents();
		this.comp = c;
		
		this.mdActivity = new MdActivity();
		mdProcessByActivity = new MdProcessByActivity();
		activityTablePane = new ActivityTablePane(this, mdActivity);
		// Multiple selection is what lets Activity_Remove and Activity_SyncronizeAll work on
		// several rows through getSelectedBeans.
		activityTablePane.setSelezioneMultipla(true);
		activityTablePane.setCaption(Messages.getString("activity.titolo"));;
		// Must run before twoPane is created, because the TwoVerticalTabPane constructor takes
		// activityPane as its right side.
		initActivityPane();//carico activityPane
		
		// The layout's locale decides whether the split pane is laid out right-to-left.
		twoPane = new TwoVerticalTabPane(activityTablePane, activityPane, BIDIUtils.isRTLLocale(comp.getLocale()));
	
		activityTablePane.refresh();
		comp.addComponent(twoPane);
		InspectEdit.setEdit(false);
				
	}
	
	/**
	 * Replaces activityPane with a new, disabled insert pane, set to the DIRECT process type and
	 * EXE mode. This placeholder is shown whenever no activity is selected, and any earlier pane
	 * is dropped from the field.
	 */
	private void initActivityPane() {
		activityPane = new ActivityPane(this, mdActivity);
		activityPane.setCaption(Messages.getString("activity.titolo.inserimento"));
		activityPane.setType(ProcessType.DIRECT);
		activityPane.setModality(Mode.EXE);
		activityPane.setEnabled(false);
		InspectEdit.setEdit(false);
				
	}
	
	/**
	 * After a table search, the components of the current right pane are removed before the fresh
	 * placeholder is set. The cast assumes the current right pane is a Layout.
	 */
	public void Search_ActivityTablePane(){
		
		initActivityPane();
		((Layout)twoPane.getRightPane()).removeAllComponents();
		twoPane.setRightPane(activityPane);
	}

	public void Search_ProcessTablePane() {
		
	}
	
	/**
	 * Uses the single selected bean, not the whole selection, and opens it in a new pane in COPY
	 * mode. Any failure is logged, and the user sees only the generic selection error.
	 */
	public void activity_copy(){
		
		try{
			CfgActivityBean actB = (CfgActivityBean)activityTablePane.getSelectedBean();
			
			//prima si fa il controllo sul bean
			if(null == actB){
				Util.showMessageDialog(Messages.getString("activity.notSelected"));
				return;
			}else{//copio l'activity 
				activityPane =  new ActivityPane(this, mdActivity);
				activityPane.setCaption(Messages.getString("activity.copia.titolo"));
				activityPane.init(actB, ActivityPane.MODEVIEW.COPY.getValue());
				twoPane.setRightPane(activityPane);
			}
			
			
		}catch(Throwable t){
			logger.error("- selection activity error: ",t);
			Util.showExceptionDialog(new Exception(Messages.getString("ERROR.MESSAGE.SELECTION"))); 
		}
		
	}
	
	/**
	 * A null save bean means the pane has nothing to save, and the method returns quietly. The
	 * insert goes through the static CtrlNewActivity.ActivityPane_Save, which throws
	 * ExceptionConsole when the name is already found by the model.
	 */
	public void ActivityPane_Save(){
		
		final CfgActivitySaveBean act = activityPane.getActivityToSave();
		if(act == null)
			return;
		try {
			 Long id = CtrlNewActivity.ActivityPane_Save(act);
			 CfgActivityBean activity = act.getActivity();
			 // The new id is written back into the saved bean, so that setSelectedBean below
			 // points at the stored row.
			 activity.setId(id);
			 activityTablePane.refresh();
			 
			 // The selection is set only when the refreshed rows contain a bean equal to new
			 // CfgActivityBean(id).
			 if(activityTablePane.getAllBeans().contains(new CfgActivityBean(id)))
			    activityTablePane.setSelectedBean( activity);
			
		} catch (ExceptionConsole e) {
			logger.error("Error during save activity ", e);
			Util.showExceptionDialog(e);
		}
	}
	
	/**
	 * Builds a new activityPane and a new process table, then puts them on the two tabs. Callers
	 * must call init on activityPane after this, because the pane is created empty here.
	 */
	public void initializeActivityTab() {
		
		activityPane = new ActivityPane(this, mdActivity);
		processTablePane = new ProcessTablePane(this, mdProcessByActivity, null);

		activityTabPane = new ActivityTabPane();
		activityTabPane.setStyleName("Wizard.TabPane");
		activityTabPane.add(activityPane, Messages.getString("activity.details"));
		activityTabPane.add(processTablePane, Messages.getString("activity.assigned.toprocess"));
		

		
	}
	
	//vai al processo selezionato
	public void Activity_GoToProcess(CfgProcessBean process) {
		logger.info("Query_GoToReport "+this.getClass());
		
		// A new CtrlProcess is built on the same container comp and asked to go to the given
		// process.
		CtrlProcess ctrlProcess= new CtrlProcess(comp);
		ctrlProcess.goToProcess(process);
		
		// The menu is read from the application context property "menu". Its
		// "ProcessModifyAndDelete" item is then selected through selectItemWithouAction.
		MenuBarCI menu =(MenuBarCI)Console.getApp().getContextProperty("menu");	
		menu.selectItemWithouAction("ProcessModifyAndDelete");
		
				
	}
	
	/**
	 * Runs on table selection. The tab pane is rebuilt first. With no selected bean, the disabled
	 * placeholder pane is shown. Otherwise the bean is loaded in MODIFY mode, its processes are
	 * loaded, and the tab pane is shown. On any failure the edit flag is still reset to false, and
	 * the generic selection error is shown.
	 */
	public void activity_select() {
		try{
			
			initializeActivityTab();
			
			CfgActivityBean actB = (CfgActivityBean)activityTablePane.getSelectedBean();
			if (null == actB)
			{
				//caricare un pannello vuoto
				initActivityPane();
				twoPane.setRightPane(activityPane);
				InspectEdit.setEdit(false);
				
				return;
			}
			
			activityPane.init(actB, ActivityPane.MODEVIEW.MODIFY.getValue());
			 if (null != actB.getIsProduct() && actB.getIsProduct()==1)
			 {
			 }

			 //fill processTablePane
			 mdProcessByActivity.init(actB);
			 processTablePane.refresh();
			 twoPane.setRightPane(activityTabPane);
			
			 InspectEdit.setEdit(false);
			
		}catch(Throwable t)
		{
			InspectEdit.setEdit(false);
			logger.error(" selection activity error: ",t);
			Util.showExceptionDialog(new Exception(Messages.getString("ERROR.MESSAGE.SELECTION"))); 
			
		}
		
	}
	
	/**
	 * Shows the same disabled placeholder that activity_select uses when its selection is empty.
	 */
	public void activity_none_selected(){
		
		initActivityPane();
		twoPane.setRightPane(activityPane);
		InspectEdit.setEdit(false);
		
	}

	/**
	 * CtrlNewActivity receives twoPane and opens its own type and modality dialog; nothing else
	 * happens here.
	 */
	public void Activity_Add(){
		new CtrlNewActivity(twoPane);
	}
	
	/**
	 * First step of removal. Each selected activity is checked in order, and the method stops at
	 * the first one still used in a process, naming it in the message. A backend failure also
	 * stops it. Only when all pass does it ask for confirmation. For example, selecting free
	 * activities A and B gives the confirm text the argument "[A, B]", from ArrayList.toString.
	 */
	public void Activity_Remove(){
		CfgActivityBean actB =null;
		
		List<CfgActivityBean> listActivity = activityTablePane.getSelectedBeans();
		if (null == listActivity || listActivity.isEmpty())
		{
			Util.showMessageDialog(Messages.getString("activity.notSelected"));
			return;
		}
		
		ArrayList<String> attivita = new ArrayList<String>();
		
		//prima si fa il  controllo	
		for(int i=0;i<listActivity.size(); i++ ){
			actB = listActivity.get(i);
			if(null == actB){
				Util.showMessageDialog(Messages.getString("activity.notSelected"));
				return;
			}
			
			try
			{
				if(mdActivity.isActivityInProcess(actB.getId())){
					String msg = Messages.getFormattedString("activity.warning.remove.activityinprocess", new String[]{actB.getName()});
					Util.showMessageDialog(msg);
					return;
				}else{
					//inserire in una lista e verificare alla fine con una nuova lista
					attivita.add(actB.getName());
				}
			}
			catch(ExceptionConsole e){
				logger.error("Activity_Remove error ", e);
				Util.showExceptionDialog(e);
				return;
			}catch(Throwable t){
				logger.error("Activity_Remove fatal error ", t);
				Util.showExceptionDialog(new BackendException(0));	
				return;
			}
			
		}

		//ad ora separando per la ","
		String msg = Messages.getFormattedString("activity.remove.confirm", new String[]{attivita.toString()});
		// The confirm dialog gets the key "ActivityRemove" and this controller. ActivityRemove_OK
		// and ActivityRemove_KO below carry that key as prefix.
		Util.showConfirmMessage(Messages.getString("activity.remove.titolo"), msg, "ActivityRemove", this);
	
	}
	
	public void ActivityRemove_KO(){
		//do nothing
	}
	
	/**
	 * Reads the table selection again rather than the names checked in Activity_Remove. A failure
	 * on one activity is shown and the loop goes on, so some activities may be deleted and others
	 * not. Afterwards the table is refreshed, and a new insert pane is shown; unlike
	 * initActivityPane, it is not disabled.
	 */
	public void ActivityRemove_OK(){
		CfgActivityBean actB =null;
		
		List<CfgActivityBean> listActivity = activityTablePane.getSelectedBeans();
		
		for(int i=0;i<listActivity.size(); i++ ){
			try
			{
				actB = listActivity.get(i);
				//si fa la remove dell'attività quindi passo tutto il bean
				mdActivity.deleteActivity(actB);
			}catch(ExceptionConsole e){
				logger.error("ActivityRemove_OK error ", e);
				Util.showExceptionDialog(e);
			}catch(Throwable t){
				logger.error("ActivityRemove_OK fatal error ", t);
				Util.showExceptionDialog(new BackendException(0));	
			} 
		}
				//quando si risponde di si al confirm
			activityTablePane.refresh();
			
			activityPane =  new ActivityPane(this, mdActivity);
			activityPane.setCaption(Messages.getString("activity.titolo.inserimento"));
	
			activityPane.setType(ProcessType.DIRECT);
			activityPane.setModality(Mode.EXE);
			twoPane.setRightPane(activityPane);
			InspectEdit.setEdit(false);
	}
	
	/**
	 * Returns when the pane has nothing to save. Otherwise it goes straight to ActivityModify_OK,
	 * with no confirmation; that method reads the save bean from the pane again.
	 */
	public void ActivityPane_Modify(){
	
		final CfgActivitySaveBean act = activityPane.getActivityToSave();
		if(act == null)
			return;
		
		//maschero la modifica
		ActivityModify_OK();
	}
	
	/**
	 * Copies the beneficiary, represented and redirect scopes and the fixed applications,
	 * resources, required data, request scope, entities, email and entitlements into the params,
	 * then updates the activity. The table is not refreshed here.
	 */
	public void ActivityModify_OK(){
	
		try {
		
			final CfgActivitySaveBean act = activityPane.getActivityToSave();
			if(act == null)
				return;
		
			ActivityScopeParams activityScopeParams = new ActivityScopeParams();
		
			activityScopeParams.setBeneficiaryScopeParams(new BeneficiaryScopeParams(act.getUserType(), act.getUserOUType(), act.getOu()));
			activityScopeParams.setRepresentedParams(new RepresentedScopeParams(act.getRepresentedUserType(),act.getRepresentedUserOUType(), act.getRepresentedOu()));
			// Only the redirect OU is passed; both user-type arguments are null.
			activityScopeParams.setRedirectScopeParams(new RedirectUserScopeParams(null, null, act.getRedirectOu()));
			activityScopeParams.setFixedApplicationScopeBeans(act.getApplications());
			activityScopeParams.setFixedResourceScopeBeans(act.getResources());
			activityScopeParams.setFixedRequiredDataBeans(act.getRequiredData());
			activityScopeParams.setRequestScopeBean(act.getCfgRequestScopeBean());
			
			activityScopeParams.setFixedEntityScopeBeans(act.getFixedEntityScopeBeans());
			activityScopeParams.setFixedEmailScopeBean(act.getFixedEmailScopeBean());
			activityScopeParams.setFixedEntitlementScopeBeans(act.getEntitlements());
		
			
			mdActivity.updateActivity(act.getActivity(), activityScopeParams);
		} catch (ExceptionConsole e1) {
			logger.error("ActivityPane_Modify_OK error ", e1);
			Util.showExceptionDialog(e1);
		} catch (Throwable t){
			logger.error("ActivityPane_Modify_OK fatal error ", t);
			Util.showExceptionDialog(new BackendException(0));
		}
	}
	
	//from the button sync on the pane 
	public void ActivityPane_synchronize(){
		// Performs the same update as ActivityModify_OK. Any failure returns before the table
		// refresh, so the table is reloaded only after a successful update.
		final CfgActivitySaveBean act = activityPane.getActivityToSave();
		
		if(act == null)
			return;
		
		
		ActivityScopeParams activityScopeParams = new ActivityScopeParams();
		
		activityScopeParams.setBeneficiaryScopeParams(new BeneficiaryScopeParams(act.getUserType(), act.getUserOUType(), act.getOu()));
		activityScopeParams.setRepresentedParams(new RepresentedScopeParams(act.getRepresentedUserType(),act.getRepresentedUserOUType(), act.getRepresentedOu()));
		activityScopeParams.setRedirectScopeParams(new RedirectUserScopeParams(null, null, act.getRedirectOu()));
		activityScopeParams.setFixedApplicationScopeBeans(act.getApplications());
		activityScopeParams.setFixedResourceScopeBeans(act.getResources());
		activityScopeParams.setFixedRequiredDataBeans(act.getRequiredData());
		activityScopeParams.setRequestScopeBean(act.getCfgRequestScopeBean());
		
		activityScopeParams.setFixedEntityScopeBeans(act.getFixedEntityScopeBeans());
		activityScopeParams.setFixedEmailScopeBean(act.getFixedEmailScopeBean());
		
		activityScopeParams.setFixedEntitlementScopeBeans(act.getEntitlements());
		
		
		try{
			mdActivity.updateActivity(act.getActivity(), activityScopeParams);
		} catch (ExceptionConsole e1) {
			logger.error("ActivityPane_synchronize error ", e1);
			Util.showExceptionDialog(e1);
			return;
		} catch (Throwable t){
			logger.error("ActivityPane_synchronize fatal error ", t);
			Util.showExceptionDialog(new BackendException(0));
			return;
		}
			 
		activityTablePane.refresh();
	}
	
	//bottone synchronize activity sulla activityTablePane
	public void Activity_SyncronizeAll(){
		
		// Works on the selected rows or, when none are selected, on every row the table holds.
		// Each activity is reloaded and written back with updateActivity. The first failure
		// returns, so earlier activities stay updated, later ones are skipped, and the table is
		// not refreshed.
		List<CfgActivityBean> list2Sync = new BeanList<CfgActivityBean>();
		
		list2Sync = activityTablePane.getSelectedBeans();
		
		//il fatto che sia vuoto non vuol dire che non sono stati selezionati element ma che abbia fatto una ricerca e non abbia messo nulla
		if (null == list2Sync || list2Sync.isEmpty())
		{
			list2Sync = activityTablePane.getAllBeans();
		}
		
		if (null == list2Sync || list2Sync.isEmpty())
		{
			Util.showMessageDialog(Messages.getString("activity.2synchronize.empty"));
			return;
		}
		
		
		for(int i=0; i<list2Sync.size() ;i++){
			
			//ricarico il bean
			CfgActivityBean actB = list2Sync.get(i);
			// This local pane hides the activityPane field, so the pane on screen is left
			// untouched. It exists only to turn the bean into a CfgActivitySaveBean in MODIFY
			// mode.
			ActivityPane activityPane = new ActivityPane(this, mdActivity);
			activityPane.init(actB, ActivityPane.MODEVIEW.MODIFY.getValue());
			final CfgActivitySaveBean act = activityPane.getActivityToSave();
			
			
			ActivityScopeParams activityScopeParams = new ActivityScopeParams();
			
			activityScopeParams.setBeneficiaryScopeParams(new BeneficiaryScopeParams(act.getUserType(), act.getUserOUType(), act.getOu()));
			activityScopeParams.setRepresentedParams(new RepresentedScopeParams(act.getRepresentedUserType(),act.getRepresentedUserOUType(), act.getRepresentedOu()));
			activityScopeParams.setRedirectScopeParams(new RedirectUserScopeParams(null, null, act.getRedirectOu()));
			activityScopeParams.setFixedApplicationScopeBeans(act.getApplications());
			activityScopeParams.setFixedResourceScopeBeans(act.getResources());
			activityScopeParams.setFixedRequiredDataBeans(act.getRequiredData());
			activityScopeParams.setRequestScopeBean(act.getCfgRequestScopeBean());
			activityScopeParams.setFixedEntityScopeBeans(act.getFixedEntityScopeBeans());
			activityScopeParams.setFixedEmailScopeBean(act.getFixedEmailScopeBean());
			activityScopeParams.setFixedEntitlementScopeBeans(act.getEntitlements());
			try{
				mdActivity.updateActivity(act.getActivity(), activityScopeParams);
			} catch (ExceptionConsole e1){
				logger.error("Activity_SyncronizeAll error ", e1);
				Util.showExceptionDialog(e1);
				return;
			} catch (Throwable t){
				logger.error("Activity_SyncronizeAll fatal error ", t);
				Util.showExceptionDialog(new BackendException(0));
				return;
			}
			
		}//end for
		
		activityTablePane.setUPDATED_FUNCTIONALITY(1l);
		activityTablePane.refresh();
		
	}

	public void ProcessTablePane_Select() {
		
	}
	
	

}
