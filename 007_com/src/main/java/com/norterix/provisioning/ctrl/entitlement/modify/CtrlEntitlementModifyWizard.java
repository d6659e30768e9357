/*
 * Runs a wizard that modifies an existing entitlement: the user picks it in a table, optionally
 * edits its details, optionally edits its structure (children to add or remove, with risk
 * checking), then reviews a summary and submits a request. The constructor builds the step list
 * from the selected activity's required data, and the pane-named onload and onloadPrevious methods
 * prepare each step as it is entered. Panes share data through this controller: the table pane's
 * bean feeds the details pane, and the details pane's modified bean (or the table's) feeds the
 * designer. The summary then reads from both. The designer step is inserted or removed at run time
 * by entitlement type, and the execute button switches between impact analysis and request
 * generation.
 */
package com.norterix.provisioning.ctrl.entitlement.modify;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.component.entitlement.EntitlementUserPane;
import com.norterix.provisioning.component.entitlement.create.EntitlementCreatePane;
import com.norterix.provisioning.component.entitlement.update.wizard.EntitlementModifyDesignerWizardPane;
import com.norterix.provisioning.component.entitlement.update.wizard.EntitlementModifyDetailsWizardPane;
import com.norterix.provisioning.component.entitlement.update.wizard.EntitlementModifySummaryWizardPane;
import com.norterix.provisioning.component.entitlement.update.wizard.EntitlementModifyTableWizardPane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementChild;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementModify;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementModifyRisk;
import com.norterix.provisioning.model.languages.MdEntitlementLanguages;
import com.norterix.provisioning.model.request.MdRequest;
import com.norterix.provisioning.model.wizard.MdAccessRequestWizard;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.norterix.provisioning.utils.FieldsExtractor;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.I18nEntityBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.utility.ConverterTester;
import com.ibm.igi.norterix.rolemining.ctrl.CtrlImpactAnalysisLight;
import com.ibm.igi.jaldefen.pm.console.component.languages.ActiveLanguagesTabPane;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.shared.ui.button.ButtonState;
import com.vaadin.ui.AbstractLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller for the wizard; panes call back into it, and it holds the cross-step state listed
 * below.
 */
public class CtrlEntitlementModifyWizard extends WizardCtrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 2588150855595771935L;
	/**
	 * Transient, so it is not part of the serialized state of the controller.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	private EntitlementModifyTableWizardPane entitlementTableWizardPane;
	/**
	 * Model shared by the table pane and the details pane.
	 */
	private MdEntitlementModify mdEntitlementUpdate;
	private EntitlementModifyDetailsWizardPane entitlementDetailsWizardPane;
	private EntitlementModifyDesignerWizardPane entitlementDesignerWizardPane;
	private EntitlementModifySummaryWizardPane entitlementSummaryWizardPane;

	/**
	 * Initial step order from initStepPane; once the wizard is initialised, the live list is the
	 * step counter's, which paintNextStep and the table's onloadPrevious edit.
	 */
	private List<WizardStepPane> listaStepPane = new ArrayList<WizardStepPane>();
	private StepCounter stepCounter;
	private MdAccessRequestWizard mdAccessRequestWizard;

	/**
	 * Selects the branch in execute_Exec: true runs impact analysis, false generates the request;
	 * kept in step with the button by initExecButton.
	 */
	private boolean analisysVisible = true;

	private static SwimConverter2PM converter = new SwimConverter2PM();

	private ActivityInfoBean activityInfoBean;
	/**
	 * Services per entitlement, replaced as a whole by EntitlementServices_manage and read at
	 * submit time for each entitlement being added.
	 */
	private HashMap<EntitlementBean, BeanList<EntitlementServiceBean>> mapEntitlementServices = new HashMap<EntitlementBean, BeanList<EntitlementServiceBean>>();
	/**
	 * Localizations edited in the popup; reset when the details step loads and attached to the
	 * main entitlement on submit.
	 */
	private BeanList<I18nEntityBean<EntitlementBean>> listModifiedLanguages = new BeanList<I18nEntityBean<EntitlementBean>>();

	/**
	 * Raw values from the activity's required data under the EntityDataType key; each is mapped to
	 * a RequiredDataValues case to decide which optional steps exist.
	 */
	private List<String> entityDataType;
	
	public CtrlEntitlementModifyWizard(AbstractLayout comp) {
		super(comp);
		// Remove the Cancel button from the controls row
		getWizardPane().getControlsRow().remove(getWizardPane().getBtnCancel());

		setLocale(comp.getLocale());

		try {
			// The activity chosen in the console decides which optional steps are built;
			// entityDataType must be set before initStepPane runs, because it iterates that list.
			activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
			if (activityInfoBean != null) {
				Map<String, List<String>> map = activityInfoBean.getRequiredData();
				entityDataType = map.get(RequiredData.EntityDataType.getValue());
			}
			// Order matters: the panes are built first, then wrapped in MdAccessRequestWizard,
			// which owns the StepCounter passed to super.init.
			listaStepPane = initStepPane();
			mdAccessRequestWizard = new MdAccessRequestWizard(listaStepPane);
			stepCounter = mdAccessRequestWizard.getStepCounter();
			super.init(stepCounter);
			getWizardPane().setBtnExecuteStyle(Messages.getString("button.generate"));
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e);

			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			comp.removeAllComponents();
			comp.addComponent(new ContentPane());
		}
	}

	/**
	 * Returns the step counter's live list, so it reflects designer steps added or removed at run
	 * time.
	 */
	public List<WizardStepPane> getStepsPane() {
		return mdAccessRequestWizard.getStepCounter().getStepPane();
	}

	/**
	 * The table step is always first and the summary always last. DETAILS is inserted at index 1,
	 * so it follows the table whatever its position in entityDataType, while STRUCTURE is
	 * appended. Example with STRUCTURE listed before DETAILS: [table], then [table, designer],
	 * then [table, details, designer], then the summary is appended.
	 */
	private ArrayList<WizardStepPane> initStepPane() throws Exception {
		ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();
		mdEntitlementUpdate = new MdEntitlementModify();

		entitlementTableWizardPane = new EntitlementModifyTableWizardPane(Messages.getString("title.entitlement"), this, mdEntitlementUpdate);
		entitlementTableWizardPane.refresh();
		list.add(list.size(), entitlementTableWizardPane);
		
		for (String entDatatType : entityDataType) {
			RequiredDataValues type = RequiredDataValues.get(entDatatType);
			switch (type) {
			case DETAILS:
			    entitlementDetailsWizardPane = new EntitlementModifyDetailsWizardPane(Messages.getString("title.entitlement.update.details"), this, mdEntitlementUpdate);
			    list.add(1, entitlementDetailsWizardPane);
				break;
			case STRUCTURE:
				// A pane field stays null when its type is not listed, and later code tests
				// entitlementDetailsWizardPane for null to know whether a details step exists.
				entitlementDesignerWizardPane = new EntitlementModifyDesignerWizardPane(Messages.getString("title.entitlement.update.designer"), null, this, new MdEntitlementChild(), entityDataType);
				entitlementDesignerWizardPane.initEntitlementData(new EntitlementData());
				list.add(list.size(), entitlementDesignerWizardPane);
			default:
				break;
			}
		}

		entitlementSummaryWizardPane = new EntitlementModifySummaryWizardPane(Messages.getString("title.entitlement.summary"), this, EntitlementNature.ENTITLEMENT.getCode(), entityDataType, activityInfoBean);
		list.add(list.size(), entitlementSummaryWizardPane);

		return list;
	}

	/**
	 * The button shows analysis only when both flags are true; for example (true, false) hides it
	 * and sets analisysVisible to false.
	 */
	private void initExecButton(boolean isAnalisys, boolean visible) {
		getWizardPane().setVisibleButtonExecute(visible);
		if (isAnalisys) {
			getWizardPane().setBtnExecuteStyle(Messages.getString("button.analysis"));
		} else {
			getWizardPane().setBtnExecuteStyle(Messages.getString("button.generate"));
		}
		this.analisysVisible = isAnalisys && visible;
	}

	/**
	 * getCurrentStep is 1-based, hence the minus one when indexing the step list.
	 */
	public boolean validate_Next() {
		
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);
		
		if (stepPane instanceof EntitlementModifyTableWizardPane) {
			
			SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) entitlementTableWizardPane.getCurrentBean();
			// Without a details step, external roles and permissions are refused here.
			// paintNextStep removes the designer for those types, so only the summary would
			// remain.
			if (entitlementDetailsWizardPane == null) {
				if (swimEntitlementBean.getType() == EntitlementType.EXTERNAL_ROLE.getCode()) {
					Util.showWarningDialog(Messages.getString("external.role.notallowed"));
					return false;
				}
				else if (swimEntitlementBean.getType() == EntitlementType.PERMISSION.getCode()) {
					Util.showWarningDialog(Messages.getString("external.permission.notallowed"));
					return false;
				}
			}
		}
			
		// Otherwise the current pane's own validation decides.
		if (!stepPane.isValidForNextStep()) {
			return false;
		}
		
		return true;
	}

	@Override
	public void paintNextStep() {
		setVisibleButtonSave(false);
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);
		if (stepPane instanceof EntitlementModifyTableWizardPane) {
			SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) entitlementTableWizardPane.getCurrentBean();
			EntitlementType eType = EntitlementType.get(swimEntitlementBean.getType());
			switch (eType) {
			// Roles get the designer step back if an earlier choice removed it. It goes at index 2
			// after the details step, or at index 1 right after the table.
			case ITROLE:
			case BUSINESS_ROLE:
				boolean found = false;
				for (int i = 0; i < stepCounter.getStepPane().size(); i++) {
					WizardStepPane wizardStepPane = stepCounter.getStepPane().get(i);
					if (wizardStepPane instanceof EntitlementModifyDesignerWizardPane) {
						found = true;
						break;
					}
				}
				if (!found) {
					if (entitlementDesignerWizardPane != null) {
						if(entitlementDetailsWizardPane != null) {
							stepCounter.getStepPane().add(2, entitlementDesignerWizardPane);
						} 
						else {
							stepCounter.getStepPane().add(1, entitlementDesignerWizardPane);
						}
						
					}
					// The step counter is re-initialised so the wizard picks up the changed list.
					super.init(stepCounter);
				}
				break;
			// External roles and permissions lose the designer step, so the wizard goes straight
			// from table or details to the summary.
			case EXTERNAL_ROLE:
			case PERMISSION:
				for (int i = 0; i < stepCounter.getStepPane().size(); i++) {
					WizardStepPane wizardStepPane = stepCounter.getStepPane().get(i);
					if (wizardStepPane instanceof EntitlementModifyDesignerWizardPane) {
						stepCounter.getStepPane().remove(i);
						super.init(stepCounter);
					}
				}
				break;
			default:
				break;
			}
		}
		super.paintNextStep();
	}

	/**
	 * The execute button doubles as the save button.
	 */
	public void setVisibleButtonSave(boolean visible) {
		getWizardPane().setVisibleButtonExecute(visible);
	}

	public void EntitlementUpdateTableWizardPane_onload() {
		// Do nothing
	}

	/**
	 * Going back to the table restores a removed designer step at the same positions paintNextStep
	 * uses, so a role can be chosen again.
	 */
	public void EntitlementUpdateTableWizardPane_onloadPrevious() {
		boolean found = false;
		for (int i = 0; i < stepCounter.getStepPane().size(); i++) {
			WizardStepPane wizardStepPane = stepCounter.getStepPane().get(i);
			if (wizardStepPane instanceof EntitlementModifyDesignerWizardPane) {
				found = true;
				break;
			}
		}
		if (!found) {
			if (entitlementDesignerWizardPane != null) {
				if(entitlementDetailsWizardPane != null) {
					stepCounter.getStepPane().add(2, entitlementDesignerWizardPane);
				} 
				else {
					stepCounter.getStepPane().add(1, entitlementDesignerWizardPane);
				}
			}
			super.init(stepCounter);
		}
	}

	/**
	 * Languages are reset so that localizations edited for a previously chosen entitlement are not
	 * carried over.
	 */
	public void EntitlementUpdateDetailsWizardPane_onload() {
		SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) entitlementTableWizardPane.getCurrentBean();
		listModifiedLanguages = new BeanList<I18nEntityBean<EntitlementBean>>();
		entitlementDetailsWizardPane.init(swimEntitlementBean);
		entitlementDetailsWizardPane.refresh();
	}

	public void EntitlementUpdateDetailsWizardPane_onloadPrevious() {
		// Back on details the execute button is hidden and the analysis mode is cleared.
		initExecButton(false, false);
	}

	public void UtentePane_Search() {
		// Do nothing
	}

	/**
	 * The add and remove data are cleared each time the step is entered, then rebuilt from the
	 * bean. The bean comes from the details pane when that step exists, and from the table
	 * otherwise.
	 */
	public void EntitlementUpdateDesignerWizardPane_onload() {
		
		entitlementDesignerWizardPane.getEntitlementData().clear();
		SwimEntitlementBean swimEntitlementBean = new SwimEntitlementBean();
		
		if (entitlementDetailsWizardPane != null) {
			swimEntitlementBean = (SwimEntitlementBean) entitlementDetailsWizardPane.getModifiedBean();
		} else {
			swimEntitlementBean = (SwimEntitlementBean) entitlementTableWizardPane.getCurrentBean();
		}
		
		entitlementDesignerWizardPane.init(swimEntitlementBean);
		
		// Only IT roles restrict the add and remove panes by the application of the bean.
		if (swimEntitlementBean.getType() != null && EntitlementType.get(swimEntitlementBean.getType()) == EntitlementType.ITROLE) {
			entitlementDesignerWizardPane.getEntitlementToRemovePane().setApplicationFilter(swimEntitlementBean);
			entitlementDesignerWizardPane.getEntitlementToAddPane().setApplicationFilter(swimEntitlementBean);
		}
		
		// A risk-check failure is logged and a null RiskInfo is passed to the pane, so the step
		// still loads.
		RiskInfo riskInfo = null;
		try {
			riskInfo = checkRiskStatus(swimEntitlementBean, entitlementDesignerWizardPane.getEntitlementData());
		} catch (BackendException e) {
			logger.error("Error checking for entitlement risk info", e);
		}
		entitlementDesignerWizardPane.updateRiskInfoStatus(riskInfo);
		entitlementDesignerWizardPane.refresh();
		
		// On the designer step the execute button runs impact analysis.
		initExecButton(true, true);
	}

	public void EntitlementUpdateDesignerWizardPane_onloadPrevious() {
		initExecButton(true, true);
	}

	/**
	 * Defaults (empty properties, empty data, new RiskInfo) stand in for steps not configured.
	 * STRUCTURE takes the designer's bean only if none is set yet, and DETAILS always overwrites
	 * it, so with both listed the details bean wins in either order.
	 */
	public void EntitlementUpdateSummaryWizardPane_onload() {
		SwimEntitlementBean swimEntitlementBean = null;
		BeanList<PropertyBean> propertiesBeanList = new BeanList<PropertyBean>();
		EntitlementData entitlementData = new EntitlementData();
		RiskInfo riskInfo = new RiskInfo();
		
		for (String entDatatType : entityDataType) {
			RequiredDataValues type = RequiredDataValues.get(entDatatType);
			switch (type) {
			case DETAILS:
				swimEntitlementBean = (SwimEntitlementBean) entitlementDetailsWizardPane.getCurrentBean();
			    propertiesBeanList = entitlementDetailsWizardPane.getAllCurrentPropertiesBean();
				break;
			case STRUCTURE:
				if(swimEntitlementBean == null) {
					swimEntitlementBean = (SwimEntitlementBean) entitlementDesignerWizardPane.getCurrentBean();
				}
				entitlementData = entitlementDesignerWizardPane.getEntitlementData();
				riskInfo = entitlementDesignerWizardPane.getRiskInfo();
				break;
			default:
				propertiesBeanList = entitlementDetailsWizardPane.getAllCurrentPropertiesBean();
				entitlementData = entitlementDesignerWizardPane.getEntitlementData();
				riskInfo = entitlementDesignerWizardPane.getRiskInfo();
				swimEntitlementBean = (SwimEntitlementBean) entitlementDesignerWizardPane.getCurrentBean();
				break;
			}
		}
		
		entitlementSummaryWizardPane.init(swimEntitlementBean);
		entitlementSummaryWizardPane.initPropertiesList(propertiesBeanList);
		entitlementSummaryWizardPane.initEntitlementData(entitlementData);
		entitlementSummaryWizardPane.initRiskInfo(riskInfo);
		entitlementSummaryWizardPane.refresh();
		
		// On the summary the execute button generates the request.
		initExecButton(false, true);
	}

	public void EntitlementUpdateSummaryWizardPane_onloadPrevious() {
	}

	/**
	 * Runs impact analysis on the designer step; otherwise builds and submits the modification
	 * request from the summary pane's values.
	 */
	public void execute_Exec() {
		if (this.analisysVisible) {
			BeanList<EntitlementBean> listToAnalize = getEntitlementsToAnalize();
			impactAnalysis(listToAnalize);
		} else {
			SwimEntitlementBean mainEntitlement = (SwimEntitlementBean) entitlementSummaryWizardPane.getCurrentBean();
			EntitlementData entData = entitlementSummaryWizardPane.getEntitlementData();
			BeanList<PropertyBean> entProperties = entitlementSummaryWizardPane.getPropertiesList();
			String requestNote = entitlementSummaryWizardPane.getCommonNote();
			WorkflowPriority workflowPriority = entitlementSummaryWizardPane.getWorkflowPriority();
			
			mainEntitlement.setLocalizations(listModifiedLanguages);
			List<EntityScopeFieldBean> fieldList = FieldsExtractor.getEntityScopeList(mainEntitlement, null);
			
			MdRequest mdRequest = new MdRequest();
			SwimRequestBean swimRequestBean = new SwimRequestBean();
			try {
				mainEntitlement.setProperties(entProperties);
				
				swimRequestBean.setMainEntitlement(mainEntitlement);
				// The applicant is the logged-in user's "code" parameter, and no beneficiary is
				// set for an entitlement change.
				swimRequestBean.setApplicant_userid(APConsole.getApp().getAuth().getUserParameter("code"));
				swimRequestBean.setBeneficiary_userid(null);
				
				// With no entitlement data, neither roles to add nor roles to remove are set on
				// the request.
				if (entData != null) {
					BeanList<SwimEntitlementBean> tmpAdd = new BeanList<SwimEntitlementBean>();
					List<SwimEntitlementBean> entToAddList = entData.getToAddAsList();
					if(!entToAddList.isEmpty()) {
						for (SwimEntitlementBean entToAdd : entToAddList) {
							// The lookup key is a new bean holding only the id; an entitlement
							// with no entry in the map gets null services.
							EntitlementBean key = new EntitlementBean();
							key.setId(entToAdd.getId());
							BeanList<EntitlementServiceBean> services = mapEntitlementServices.get(key);
							entToAdd.setEntitlementServices(services);
							tmpAdd.add(entToAdd);
							
						}
					}
					
					swimRequestBean.setRolesToAdd(tmpAdd);
					List<SwimEntitlementBean> entToRemoveList = entData.getToRemoveAsList();
					swimRequestBean.setRolesToRemove(entToRemoveList);
				}
	
				swimRequestBean.setEntityFields(fieldList);
				swimRequestBean.setNotes(requestNote);
				swimRequestBean.setWorkflowPriority(workflowPriority);
	
				mdRequest.generateRequest(swimRequestBean);
			} catch (Exception e) {
				logger.error("Error during submit request", e);
				Util.showExceptionDialog(e);
				return;
			}

			// After a successful submit the button is disabled against a second submission, and
			// the current menu item is re-selected to reload the view.
			getWizardPane().setEnabledButtonExecute(false);
			Util.showMessageDialog(Messages.getString("title.generate"), Messages.getString("request.generate"));
			MenuBarCI menu = (MenuBarCI) APConsole.getApp().getContextProperty("menu");
			if (menu.getSelectedItem() != null)
				menu.selectItem(menu.getSelectedItem().getId());
		}
	}

	public void execute_Cancel() {
		// Do nothing
	}

	@Override
	public void execute_Previous() {
		super.execute_Previous();
	}

	/**
	 * Builds the analysis view into a fresh ContentPane, with the table's selected entitlement as
	 * the reference, and shows it in a fixed-size 1300 by 750 close-only popup.
	 */
	public void impactAnalysis(BeanList<EntitlementBean> entitlements) {
		logger.debug("impactAnalysis " + this.getClass().getName());

		// Deep Copy
		BeanList<EntitlementBean> toCheck = new BeanList<EntitlementBean>();
		for (EntitlementBean entitlementBean : entitlements) {
			((BeanList) toCheck).add(ConverterTester.copyClass(entitlementBean, new EntitlementBean()));
		}

		ContentPane cc = new ContentPane();

		try {
			// Controller
			new CtrlImpactAnalysisLight(cc, toCheck, (EntitlementBean) entitlementTableWizardPane.getCurrentBean());
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		MDTransient pop = new MDTransient(Messages.getString("ruoli.button.impact"),
										  MD2.POPUP_TYPE.TYPE_CLOSE.getValue().intValue(), null, cc, 1300, 750) {

			public void KO() {
				close();
			}
		};
		pop.setResizable(false);
		pop.show();
	}

	/**
	 * Returns the entries to add, followed by the current structure, leaving out any whose id is
	 * in the remove list. Example: current {A, B}, add {C}, remove {B} gives [C, A]. Ids in both
	 * the add list and the current list are not merged, so they appear twice.
	 */
	public BeanList<EntitlementBean> getEntitlementsToAnalize() {
		EntitlementData entitlementData = entitlementDesignerWizardPane.getEntitlementData();
		BeanList<SwimEntitlementBean> currentEntitlements = entitlementDesignerWizardPane.getCurrentEntitlementStructure();

		BeanList<EntitlementBean> entitlements = new BeanList<EntitlementBean>();
		BeanList<EntitlementBean> entitlementsToRemove = new BeanList<EntitlementBean>();
		
		for (EntitlementBean entitlementToRemove : entitlementData.getToRemoveAsList()) {
			entitlementsToRemove.add(entitlementToRemove);	
		}
		
		// toAdd entitlement to analize
		for (EntitlementBean toAdd : entitlementData.getToAddAsList()) {
			boolean ok = true;
			for (EntitlementBean toRemove : entitlementsToRemove) {
				if (toRemove.getId().equals(toAdd.getId())) { 
					ok = false;
					break;
				}
			}
			if (ok) {
				entitlements.add(toAdd);
			}
		}
		
		// currentEntitlement entitlement to analize
		for (SwimEntitlementBean swimEntitlementBean : currentEntitlements) {
			boolean ok = true;
			for (EntitlementBean toRemove : entitlementsToRemove) {
				if (toRemove.getId().equals(swimEntitlementBean.getId())) {
					ok = false;
					break;
				}
			}
			if (ok) {
				entitlements.add(swimEntitlementBean);
			}
		}
		return entitlements;
	}

	/**
	 * Each change in the user panes re-runs the risk check on the designer's current bean and
	 * data, then refreshes both panes.
	 */
	public void EntitlementUserPane_manage() throws BackendException {
		
		SwimEntitlementBean mainEntitlement = (SwimEntitlementBean) entitlementDesignerWizardPane.getCurrentBean();
		EntitlementData entitlementData = entitlementDesignerWizardPane.getEntitlementData();
		
		RiskInfo riskInfo = checkRiskStatus(mainEntitlement, entitlementData);
		entitlementDesignerWizardPane.updateRiskInfoStatus(riskInfo);
		refreshByInconsistency(entitlementData);
		
	}

	private void refreshByInconsistency(EntitlementData entitlementDataStructure) {
		entitlementDesignerWizardPane.getEntitlementToRemovePane().refresh();
		entitlementDesignerWizardPane.getEntitlementToAddPane().refresh();
	}
	
	/**
	 * Converts the main bean and both lists to the EntitlementBean model and loads the add and
	 * remove lists into the risk model before the check. An ExceptionConsole is logged and yields
	 * null, while a BackendException from conversion reaches the caller.
	 */
	private RiskInfo checkRiskStatus(SwimEntitlementBean mainEntitlement, EntitlementData entitlementData) throws BackendException {
		RiskInfo riskInfo = null;
		EntitlementBean checkEntitlement = new EntitlementBean();
		try {
			checkEntitlement = converter.SwimEntBean2EntBean(mainEntitlement);
			BeanList<EntitlementBean> addBl = converter.listSwim2PM(entitlementData.getToAddAsList());
			BeanList<EntitlementBean> remBl = converter.listSwim2PM(entitlementData.getToRemoveAsList());

			MdEntitlementModifyRisk mdEntitlementModifyRisk = new MdEntitlementModifyRisk();
			mdEntitlementModifyRisk.initBlEntitlement2AddBean(addBl);
			mdEntitlementModifyRisk.initBlEntitlement2RemBean(remBl);
			riskInfo = mdEntitlementModifyRisk.checkRiskEntitlement(checkEntitlement, null);
		} catch (ExceptionConsole e) {
			logger.error("Error checking for entitlement risk info", e);
		}
		return riskInfo;
	}

	/**
	 * Replaces the whole map; execute_Exec reads it when building roles to add.
	 */
	public void EntitlementServices_manage(HashMap<EntitlementBean, BeanList<EntitlementServiceBean>> mapEntitlementServices) {		
		this.mapEntitlementServices = mapEntitlementServices;
	}
	
	/**
	 * Disables the given button when the role is already in the remove pane's list, matched with
	 * contains. It reads the "SwimEntitlementBean" and "buttonState" entries of params.
	 */
	public void RoleFiltering(HashMap<String, Object> params) {
		logger.debug("RoleFiltering");
		SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) params.get("SwimEntitlementBean");
		
		// user pane source 
		EntitlementUserPane entToRemovePane = entitlementDesignerWizardPane.getEntitlementToRemovePane();
		BeanList<SwimEntitlementBean> listDelegatedRoles = entToRemovePane.getAllBeans();
		
		if(listDelegatedRoles.contains(swimEntitlementBean)) {
			((ButtonState) params.get("buttonState")).enabled = false;
		}
	}
	
	/**
	 * A languagesType of 0 opens the name editor, and any other value opens the description
	 * editor. A local converter is used here instead of the shared static one.
	 */
	public void localizationPopup(Integer languagesType, final EntitlementCreatePane rolePane) {		
		String titlePanel = ( languagesType.intValue() == 0 ? Messages.getString("entitlement.languages.name.title") : Messages.getString("entitlement.languages.description.title") );
		EntitlementBean roleBean = new EntitlementBean();
		final MdEntitlementLanguages mdLanguages = rolePane.getMdLanguages();
		SwimConverter2PM converter = new SwimConverter2PM();
		try {
			roleBean = converter.SwimEntBean2EntBean(rolePane.getSwimEntitlementBean());
		} catch (BackendException ex) {
			logger.error("Unexpected error converting SwimEntitlementBean to EntitlementBean " + ex);
			return;
		}
		
		mdLanguages.init(roleBean);
		// Current edits are loaded so the popup reopens with earlier changes.
		mdLanguages.initLanguages(listModifiedLanguages);
		
		final ActiveLanguagesTabPane languagesTabPane = new ActiveLanguagesTabPane(this, mdLanguages, languagesType);
		
		MD2 pop = new MD2(titlePanel, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, languagesTabPane) {

			private static final long serialVersionUID = 571556837048630596L;

			// OK stores the tab pane's modified languages as the new list and pushes them to the
			// role pane; cancel only hides the popup.
			@Override
			public void OK() {
				listModifiedLanguages = languagesTabPane.getModifiedLanguages();
				rolePane.setListLanguages(listModifiedLanguages);
				rolePane.refresh();
				setVisible(false);
			}

			public void KO() {
				setVisible(false);
			}
		};
		pop.setWidth(500);
		pop.setHeight(300);
		pop.show();
	}
}
