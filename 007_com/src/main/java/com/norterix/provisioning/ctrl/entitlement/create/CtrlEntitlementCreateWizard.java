/*
 * Runs the wizard that builds and submits a new entitlement request. The steps are role mining,
 * candidate roles (which can be skipped), impact analysis, details and summary. The constructor
 * creates all panes once, then builds the full step list and makes the execute button a visible
 * Skip button. Each pane's onload handler takes the current bean of the pane before it and passes
 * it to the next, and the summary is refilled from the details pane. The execute button either
 * rebuilds the step list without candidate roles (Skip) or submits through the summary pane with
 * the services map stored by EntitlementServices_manage (Generate). The fields stepSkip,
 * skipVisible and tabSelected are shared state that the handlers and validate_Next read to decide
 * when the step list must be rebuilt.
 */
package com.norterix.provisioning.ctrl.entitlement.create;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.provisioning.component.entitlement.create.EntitlementCreatePane;
import com.norterix.provisioning.component.entitlement.create.wizard.EntitlementCreateCandidateRolesWizardPane;
import com.norterix.provisioning.component.entitlement.create.wizard.EntitlementCreateDetailsWizardPane;
import com.norterix.provisioning.component.entitlement.create.wizard.EntitlementCreateImpactAnalysisWizardPane;
import com.norterix.provisioning.component.entitlement.create.wizard.EntitlementCreateRoleMiningWizardPane;
import com.norterix.provisioning.component.entitlement.create.wizard.EntitlementCreateSummaryWizardPane;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.languages.MdEntitlementLanguages;
import com.norterix.provisioning.model.wizard.MdAccessRequestWizard;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.I18nEntityBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.component.languages.ActiveLanguagesTabPane;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.ui.AbstractLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CtrlEntitlementCreateWizard extends WizardCtrl {

	/*
	 * Entitlement Create Wizard Controller is made of:
	 * 	 - Create Role Mining wizard page
	 * 	 - Create Candidate Roles wizard page
	 * 	 - Create Impact Analysis wizard page
	 * 	 - Create Wizard Details wizard page
	 * 	 - Create Wizard Summary wizard page
	 *
	 */

	private static final long serialVersionUID = 4622091033871691606L;

	/**
	 * Logger for debug traces of each page event and for errors; being transient, it is left out
	 * when the controller is serialized.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n"+
					"5725-T18\n"+
					"(C)Copyright IBM Corp. 2014-2016.\n"+
					"US Government Users Restricted Rights - Use, duplication or\n"+
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
					"\n";

	/**
	 * Values stored under the RequiredData.EntityDataType key of the selected activity's required
	 * data; they stay null when no activity is selected and are passed to the summary pane.
	 */
	private List<String> entityDataType;
	/**
	 * Replaced each time initPanes(boolean) runs; validate_Next reads the current pane at index
	 * getCurrentStep()-1 and the next one at getCurrentStep().
	 */
	private StepCounter stepCounter;

	/**
	 * True only while the execute button is visible and acts as Skip; set by initExecButton and
	 * cleared by execute_Exec once the skip is done.
	 */
	private boolean  skipVisible= true;
	/**
	 * Records whether the current step list leaves out the candidate roles pane; it mirrors the
	 * last argument given to initPanes(boolean).
	 */
	private boolean stepSkip = false;
	/**
	 * Set to true by synchronizeTabAndButton and reset to false by every onload and onloadPrevious
	 * handler; validate_Next only considers rebuilding the step list while it is false.
	 */
	private boolean tabSelected=false;

	private EntitlementCreateRoleMiningWizardPane roleMiningWizardPane;
	private EntitlementCreateCandidateRolesWizardPane candidateRolesWizardPane;
	private EntitlementCreateImpactAnalysisWizardPane impactAnalysisWizardPane;
	private EntitlementCreateDetailsWizardPane detailsWizardPane;
	private EntitlementCreateSummaryWizardPane summaryWizardPane;

	private  ActivityInfoBean activityInfoBean;



	/**
	 * Services per entitlement; it starts empty, is replaced as a whole by
	 * EntitlementServices_manage and is handed to the summary pane on Generate.
	 */
	private  HashMap<EntitlementBean,BeanList<EntitlementServiceBean>> mapEntitlementServices= new HashMap<EntitlementBean, BeanList<EntitlementServiceBean>>();

	/**
	 * Language edits for the entitlement; reset to an empty list on each details onload, reloaded
	 * from the details pane when the popup opens, and replaced again on OK.
	 */
	private BeanList<I18nEntityBean<EntitlementBean>> listModifiedLanguages= new BeanList<I18nEntityBean<EntitlementBean>>();

	/**
	 * Class constructor
	 * @param comp
	 */ 
	public CtrlEntitlementCreateWizard(AbstractLayout comp) {
		super(comp);
		getWizardPane().getControlsRow().remove(getWizardPane().getBtnCancel());
		try
		{
			// The activity is read before initPanes because the summary pane constructor receives
			// both entityDataType and activityInfoBean.
			activityInfoBean=((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
			if (activityInfoBean!=null){
				Map<String,List<String>> map = activityInfoBean.getRequiredData();
				entityDataType = map.get(RequiredData.EntityDataType.getValue());
			}
			// The panes must exist before initPanes(false) puts them in a step list and sets the
			// skip flag on the role mining pane; the execute button then starts as a visible Skip
			// button on the first page.
			initPanes();
			initPanes(false);
			initExecButton(true, true);
		}
		catch(Exception e)
		{
			// On any failure, the error is logged, a generic message is shown, and the host layout
			// is emptied and given a blank ContentPane, so no half-built wizard stays on screen.
			logger.error("Error during " + getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			comp.removeAllComponents();
			comp.addComponent(new ContentPane());
		}
	}

	/**
	 * Wizard pages initialization
	 */
	private void initPanes() throws Exception {
		roleMiningWizardPane=new EntitlementCreateRoleMiningWizardPane(Messages.getString("title.entitlement.update.rolemining"), this);	
		candidateRolesWizardPane=new EntitlementCreateCandidateRolesWizardPane(Messages.getString("title.entitlement.update.candidateroles"), this);
		impactAnalysisWizardPane=new EntitlementCreateImpactAnalysisWizardPane(Messages.getString("title.entitlement.update.impactanalysis"), this);
		detailsWizardPane= new EntitlementCreateDetailsWizardPane(Messages.getString("title.entitlement.update.details"),this,true,false,true);
		summaryWizardPane= new EntitlementCreateSummaryWizardPane(Messages.getString("title.entitlement.summary"),this,EntitlementNature.ENTITLEMENT.getCode(),entityDataType,activityInfoBean);
	}



	/** 
	 * Wizard pages initialization
	 * @param stepSkip  true = skip, false no skip
	 */
	private void initPanes(boolean stepSkip) {		
		try {
			// This empty list is replaced by one of the two builders below.
			ArrayList<WizardStepPane> listaStepPane= new ArrayList<WizardStepPane>();

			//inizializzo vari tipi di wizard con o senza il pane dei candidate roles
			if (stepSkip){
				listaStepPane=initStepPaneSkip();
			}
			else{
				listaStepPane=initStepPane();
			}

			// The skip mode is recorded both on the role mining pane and in this controller; the
			// impact analysis onload reads stepSkip to decide whether to pass on a candidate role.
			roleMiningWizardPane.setStepSkip(stepSkip);
			this.stepSkip= stepSkip;

			// A new StepCounter is built from the list and handed to super.init, so switching mode
			// replaces the wizard's steps. For example, skip true gives four steps: role mining,
			// impact analysis, details, summary.
			MdAccessRequestWizard mdAccessRequestWizard= new MdAccessRequestWizard(listaStepPane);
			stepCounter	= mdAccessRequestWizard.getStepCounter();	
			super.init(stepCounter);	
		} catch (Exception e) {
			// Failures here are logged and shown with a generic message, and are not passed on to
			// the caller.
			logger.error("Error during "+getClass()+" skip", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
		}
	}

	/**
	 * Sets up the execute button as skip button (skip = true) or generate button (skip = false)
	 * @param skip
	 * @param visible
	 */
	private void initExecButton (boolean skip,boolean visible){

		// The combinations used are (true,true) for Skip on role mining, (false,false) to hide the
		// button on the middle pages and (false,true) for Generate on the summary.
		getWizardPane().setVisibleButtonExecute(visible);
		if (skip){
			getWizardPane().setBtnExecuteStyle(Messages.getString("button.skip"));
		}
		else{
			getWizardPane().setBtnExecuteStyle(Messages.getString("button.generate"));

		}

		// Only the (true,true) combination makes this true; the summary's (false,true) leaves it
		// false, so execute_Exec takes the Generate branch.
		skipVisible=(skip&& visible)?true:false;//se true vuol dire che sto premendo il tasto skip OPPURE sono dopo un init pane skip 
	}


	/**
	 * Initialize StepPane
	 */
	private ArrayList<WizardStepPane> initStepPane() throws Exception{
		ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();
		// Appending at list.size() keeps the five panes in wizard order.
		list.add(list.size(), roleMiningWizardPane);	
		list.add(list.size(), candidateRolesWizardPane);
		list.add(list.size(), impactAnalysisWizardPane);		
		list.add(list.size(), detailsWizardPane);
		list.add(list.size(), summaryWizardPane);
		return list;
	}

	/**
	 * Initialize StepPane skipping candidateRolesWizardPane
	 */
	private ArrayList<WizardStepPane> initStepPaneSkip() throws Exception{
		// Same order as the full list but without candidate roles, giving four steps.
		ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();
		list.add(list.size(), roleMiningWizardPane);		
		list.add(list.size(), impactAnalysisWizardPane);		
		list.add(list.size(), detailsWizardPane);
		list.add(list.size(), summaryWizardPane);
		return list;
	}

	/*
	 * Role Mining wizard page event management*/

	/**
	 * Binded event
	 */
	public void EntitlementCreateRoleMiningWizardPane_onload() {
		logger.debug("Entitlement RoleMining - onload");

		tabSelected=false;	
	}

	/**
	 * Binded event
	 */
	public void EntitlementCreateRoleMiningWizardPane_onloadPrevious() {
		logger.debug("Entitlement RoleMining - onloadPrevious");

		tabSelected=false;
		// Returning to role mining restores the Skip button, because later pages hid the button or
		// turned it into Generate.
		initExecButton(true, true);

	}

	/*
	 * Candidate Roles wizard page event management*/

	/**
	 * Binded event
	 */
	public void EntitlementCreateCandidateRolesWizardPane_onload() {
		logger.debug("Entitlement CandidateRoles - onload");
		tabSelected=false;
		// The button is hidden here, so Skip cannot be pressed from this page.
		initExecButton(false,false);
		AbstractBean ab = roleMiningWizardPane.getCurrentBean();

		if (ab != null){  
			// The role mining pane's current bean is treated as the request; when it is null, the
			// candidate pane keeps whatever request it already had.
			candidateRolesWizardPane.setRequestFull((RMRequestBean) ab);
		}
	}

	/**
	 * Binded event
	 */
	public void EntitlementCreateCandidateRolesWizardPane_onloadPrevious() {
		logger.debug("Entitlement CandidateRoles - onloadPrevious");
		tabSelected=false;
	}

	/*
	 * Impact Analysis wizard page event management*/

	/**
	 * Binded event
	 */
	public void EntitlementCreateImpactAnalysisWizardPane_onload() {
		logger.debug("Entitlement ImpactAnalysis - onload");
		tabSelected=false;
		initExecButton(false,false);
		AbstractBean ab ;

		// In skip mode no candidate role was chosen, so the impact pane gets a null role;
		// otherwise the selected candidate bean is cast through Object to a role bean.
		if (stepSkip){
			impactAnalysisWizardPane.setRoleFull(null);
		}else{
			ab = candidateRolesWizardPane.getCurrentBean();
			if (ab != null){
				impactAnalysisWizardPane.setRoleFull((RMRoleBean)(Object)ab);
			}
		}
	}

	/**
	 * Binded event
	 */
	public void EntitlementCreateImpactAnalysisWizardPane_onloadPrevious() {
		logger.debug("Entitlement ImpactAnalysis - onloadPrevious");
		tabSelected=false;
	}

	/*
	 * Details wizard page event management*/

	/**
	 * Binded event
	 */
	public void EntitlementCreateDetailsWizardPane_onload() {
		logger.debug("Entitlement Details - onload");
		tabSelected=false;
		initExecButton(false,false);
		// The language edits start empty each time the details page loads going forward.
		listModifiedLanguages= new BeanList<I18nEntityBean<EntitlementBean>>();
		try{
			AbstractBean ab = impactAnalysisWizardPane.getCurrentBean();
			if (ab != null){
				// The impact bean is cast through Object and passed to the details pane; a failure
				// is shown in a dialog but not logged, and the page still loads.
				detailsWizardPane.setImpactFull((RMImpactBean)(Object)ab);
			}
		}catch(Exception e){
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Binded event
	 */
	public void EntitlementCreateDetailsWizardPane_onloadPrevious() {
		logger.debug("Entitlement Details - onloadPrevious");
		tabSelected=false;
	}

	/*
	 * Summary wizard page event management*/ 

	/**
	 * Binded event
	 */
	public void EntitlementCreateSummaryWizardPane_onload() {
		logger.debug("Entitlement Summary - onload");
		tabSelected=false;
		// This is the page where the button shows as Generate.
		initExecButton(false,true);

		// The summary is refilled from the details pane on every load and then refreshed, so edits
		// made after going back are shown.
		summaryWizardPane.init(detailsWizardPane.getSwimEntitlementBean());
		summaryWizardPane.initPropertiesList(detailsWizardPane.getProperties());
		summaryWizardPane.initEntitlementData(detailsWizardPane.getEntitlementData());
		summaryWizardPane.initRiskInfo(detailsWizardPane.getRiskInfo());
		summaryWizardPane.initLanguages(detailsWizardPane.getLanguages());			
		summaryWizardPane.refresh();

	}

	/**
	 * Binded event
	 */
	public void EntitlementCreateSummaryWizardPane_onloadPrevious() {
		logger.debug("Entitlement Summary - onloadPrevious");
		tabSelected=false;
	}



	@Override
	public void synchronizeTabAndButton(String selectedTabIndex) {
		// Marks that navigation came from a tab choice, so validate_Next will not rebuild the step
		// list; the next onload handler clears the flag.
		tabSelected=true;
		super.synchronizeTabAndButton(selectedTabIndex);
	}

	public boolean validate_Next() {
		// The pane being left is taken before any rebuild, so its own validation still decides the
		// result.
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep()-1);
		if(!tabSelected){
			WizardStepPane nextPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep());
			// Example: the user pressed Skip, went back to role mining (Skip is restored) and now
			// presses Next. The list is still in skip mode, so the next pane is impact analysis,
			// and the full list is rebuilt so that Next leads to candidate roles.
			if(skipVisible && 
					nextPane == impactAnalysisWizardPane){
				initPanes(false);
			}
		}
		if(!stepPane.isValidForNextStep()){
			return false;
		}
		return true;
	}

	/**
	 * Executes the skip (moves to the next step without candidate roles)
	 * or the generation of the request
	 */
	public void execute_Exec() {

		// Skip switches to the four-step list if it is not already in use, clears skipVisible and
		// advances like Next, which lands on impact analysis.
		if(skipVisible){ //skip button
			if (!stepSkip){//se lo skip non è gia impostato
				initPanes(true);
			}
			skipVisible=false;

			super.execute_Next();

		} else{ //Generate button
			try {
				// The request is submitted with the stored services map; on failure the error is
				// logged and shown, and the button stays enabled so the user can retry.
				summaryWizardPane.submit(mapEntitlementServices);
			} catch (Exception e) {
				logger.error("Error during submit request", e);
				Util.showExceptionDialog(e);
				return;
			}

			// After a successful submit the button is disabled so the same wizard cannot generate
			// the request twice.
			getWizardPane().setEnabledButtonExecute(false);

			Util.showMessageDialog(Messages.getString("title.generate"), Messages.getString("request.generate"));
			// After confirmation, the current menu item is selected again with edit mode off to
			// reload it; if no item is selected, nothing is reloaded.
			MenuBarCI menu=(MenuBarCI)APConsole.getApp().getContextProperty("menu");
			if (menu.getSelectedItem()!=null){
				InspectEdit.setEdit(false);
				menu.selectItem(menu.getSelectedItem().getId());
			}

		}
	}

	/**
	 * Executes nothing
	 * 
	 */
	public void execute_Cancel() { //metodo vuoto
	}

	/**
	 * Executes Previous
	 * 
	 */
	public void execute_Previous() {
		super.execute_Previous();
	}

	/**
	 * Shows the popup of languages selection
	 * @param languagesType
	 * @param rolePane
	 */
	public void localizationPopup(Integer languagesType, final EntitlementCreatePane rolePane){

		// The popup starts from the details pane's languages, not from the field's earlier
		// contents.
		listModifiedLanguages=detailsWizardPane.getLanguages();		

		// A languagesType of 0 selects the name title, and any other value selects the description
		// title.
		String titlePanel = (languagesType.intValue() == 0) ? Messages.getString("entitlement.languages.name.title") : Messages.getString("entitlement.languages.description.title");
		EntitlementBean roleBean = new EntitlementBean();
		SwimConverter2PM converter = new SwimConverter2PM ();
		try
		{
			// If the conversion fails, the error is logged and the method returns without showing
			// a popup.
			roleBean = converter.SwimEntBean2EntBean(rolePane.getSwimEntitlementBean());
		}
		catch(BackendException ex)
		{
			logger.error("Unexpected error converting SwimEntitlementBean to EntitlementBean " + ex);
			return;
		}
		final MdEntitlementLanguages mdLanguages = rolePane.getMdLanguages();
		// The languages model gets the converted entitlement and the current edit list before the
		// tab pane is built on it.
		mdLanguages.init(roleBean);
		mdLanguages.initLanguages(listModifiedLanguages);

		final ActiveLanguagesTabPane languagesTabPane = new ActiveLanguagesTabPane(this, mdLanguages, languagesType);
		MD2 pop = new MD2(titlePanel, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, languagesTabPane)
		{
			private static final long serialVersionUID = 571556837048630596L;

			@Override
			public void OK()
			{
				// OK copies the tab pane's modified languages into the field and the pane and
				// refreshes the pane; KO only hides the popup.
				listModifiedLanguages = languagesTabPane.getModifiedLanguages();
				rolePane.setListLanguages(listModifiedLanguages);
				rolePane.refresh();
				this.setVisible(false);
			}

			public void KO()
			{
				this.setVisible(false);
			}
		};
		
		pop.setWidth(500);
		pop.setHeight(300);
		pop.show();
	}
	
	
	/**
	 * Stores the active services and the related provisioning sources
	 * to be submitted with the request.
	 * 
	 * @param mapEntitlementServices services associated with each entitlement
	 */
	public void EntitlementServices_manage( HashMap<EntitlementBean,BeanList<EntitlementServiceBean>> mapEntitlementServices) {
		// The reference replaces the previous map and is used at the next Generate.
		this.mapEntitlementServices = mapEntitlementServices;
	}
	
	/**
	 * Adds a new row in the PropertiesBeanList
	 * @param newPropertybean
	 */
	public void addPropertyKey(PropertyBean newPropertybean){
		// Property edits are delegated to the details pane, which holds the properties list later
		// copied into the summary.
		detailsWizardPane.addPropertyKey(newPropertybean);	
	}
	
	/**
	 * Removes the selected property
	 */
	public void removeProperty(){
		detailsWizardPane.removeProperty();
	}
}
