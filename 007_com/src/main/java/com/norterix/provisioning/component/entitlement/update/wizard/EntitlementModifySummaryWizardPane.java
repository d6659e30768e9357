/*
 * Shows the summary step of the wizard that modifies an entitlement, and turns what the user
 * reviewed into a provisioning request. The constructor builds a locked vertical split: the
 * entitlement detail table, the priority pane and the note pane on top, and the properties table
 * and/or entitlement structure table below. The caller feeds state through the init methods
 * (entitlement bean, entitlement data, risk info, properties, languages) before refresh and submit
 * read it back. submit combines that state with the note, the priority-free request bean and the
 * per-entitlement services map, then hands it to MdRequest.generateRequest.
 */
package com.norterix.provisioning.component.entitlement.update.wizard;

import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.component.entitlement.EntitlementMinimalTablePane;
import com.norterix.provisioning.component.entitlement.update.EntitlementModifyTablePane;
import com.norterix.provisioning.component.priority.PriorityPane;
import com.norterix.provisioning.component.request.RequestDetailsEntitlementPropertiesTablePane;
import com.norterix.provisioning.component.util.RequestNotePane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.entitlement.MdRequestEntitlementProperties;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementDetail;
import com.norterix.provisioning.model.request.MdRequest;
import com.norterix.provisioning.utils.EntitlementNature;
import com.norterix.provisioning.utils.FieldsExtractor;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.I18nEntityBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntitlementModifySummaryWizardPane extends WizardStepPane {
	
	public static final String COPYRIGHT = 
		    "Licensed Materials - Property of Example\n" +
		    "5725-T18\n" +
		    "(C)Copyright Example Corp. 2014-2016.\n" +
		    "US Government Users Restricted Rights - Use, duplication or\n" +
		    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = 8808124626381031187L;
	
	protected EntitlementModifyTablePane entitlementTablePane;
	protected PriorityPane priorityPane;
	protected RequestNotePane requestNotePane;

	protected RequestDetailsEntitlementPropertiesTablePane propertiesTablePane;
	protected EntitlementMinimalTablePane entMinimalPane;
	
	protected MdRequestEntitlementProperties mdProperties;
	private MdEntitlementDetail mdEntitlementDetail;
	
	protected SwimEntitlementBean swimEntitlementBean;
	
	protected EntitlementData entitlementData;
	
	protected RiskInfo riskInfo;
	
	protected BeanList<PropertyBean> propertiesBeanList = new BeanList<PropertyBean>();
	private BeanList<I18nEntityBean<EntitlementBean>> listLanguages = new  BeanList<I18nEntityBean<EntitlementBean>>();
	
	protected List<String> entityDataType;
	
	/**
	 * Given to PriorityPane when the top component is built, so it must be set before
	 * createMainScreen runs.
	 */
	protected final ActivityInfoBean activityInfoBean;

	public EntitlementModifySummaryWizardPane(String title, Ctrl ctrl, Long isAdmin, 
			List<String> entityDataType, ActivityInfoBean activityInfoBean) {
		super(title, null, ctrl, null);
		// Both fields are assigned before setMainScreen because getDownComponent reads
		// entityDataType and getTopComponent reads activityInfoBean while the screen is built.
		this.entityDataType = entityDataType;
		this.activityInfoBean = activityInfoBean;
		
		setMainScreen(createMainScreen());
	}

	/**
	 * 
	 * @param entitlementData
	 */
	public void initEntitlementData(EntitlementData entitlementData) {
		// Later read by refresh, submit and the getToAdd/getToRemove/getToChange list methods.
		this.entitlementData = entitlementData;
	}
	
	public EntitlementData getEntitlementData() {
		return this.entitlementData;
	}

    /**
     * 
     * @return to ADD entitlements list
     */
    public List<SwimEntitlementBean> getToAddList() {
    	// Copies the map values into a fresh list, so callers can change the list without touching
    	// entitlementData; initEntitlementData must have been called first, or the dereference
    	// throws NullPointerException.
    	List<SwimEntitlementBean> entList = new ArrayList<SwimEntitlementBean>();
    	entList.addAll(entitlementData.getToAdd().values());
    	return entList;
    }
    
    public List<SwimEntitlementBean> getToRemoveList() {
    	List<SwimEntitlementBean> entList = new ArrayList<SwimEntitlementBean>();
    	entList.addAll(entitlementData.getToRemove().values());
    	return entList;
    }
    
    public List<SwimEntitlementBean> getToChangeList() {
    	List<SwimEntitlementBean> entList = new ArrayList<SwimEntitlementBean>();
    	entList.addAll(entitlementData.getToChange().values());
    	return entList;
    }
    
	/**
	 * 
	 * @param riskInfo
	 */
	public void initRiskInfo(RiskInfo riskInfo) {
		this.riskInfo = riskInfo;
	}

	public RiskInfo getRiskInfo() {
		return this.riskInfo;
	}
	
	/**
	 * Initialize properties list
	 * @param propertiesBeanList
	 */
	public void initPropertiesList(BeanList<PropertyBean> propertiesBeanList) {
		this.propertiesBeanList = propertiesBeanList;
		// mdProperties is created by getDownComponent during construction, so this works on any
		// constructed pane; the same list is also attached to the main entitlement on submit.
		mdProperties.init(propertiesBeanList);
	}
	
	/**
	 * Return currently properties list
	 */
	public BeanList<PropertyBean> getPropertiesList() {
		return this.propertiesBeanList;
	}
	
	/**
	 * 
	 * @param listModifiedLanguages
	 */
	public void initLanguages(BeanList<I18nEntityBean<EntitlementBean>> listModifiedLanguages) {
		this.listLanguages = listModifiedLanguages;
	}
	
	/**
	 * 
	 * @return listLanguages
	 */
	public BeanList<I18nEntityBean<EntitlementBean>> getLanguages() {
		return this.listLanguages;
	}
	
	/**
	 * Create main screen component
	 */
	private Component createMainScreen() {
		VerticalSplitPanel mainComponent = new VerticalSplitPanel();
		mainComponent.setLocked(true);
		mainComponent.setSizeFull();
		// The top area takes 30 percent of the height, and the locked split stops the user from
		// moving it.
		mainComponent.setSplitPosition(30, Extent.PERCENT);
		
		mainComponent.addComponent(getTopComponent());
		mainComponent.addComponent(getDownComponent());
		
		return mainComponent;
	}
	
	/**
	 * Create top screen component
	 * @return top component
	 */
	private Component getTopComponent() {
		// 1. Generate infos panel
		mdEntitlementDetail = new MdEntitlementDetail();
		// mdEntitlementDetail is the model of this table; init later fills it with the edited
		// entitlement.
		entitlementTablePane = new EntitlementModifyTablePane(ctrl, mdEntitlementDetail, Long.valueOf(EntitlementNature.ENTITLEMENT.getCode()));
		
		// Generate notes pane
		requestNotePane = new RequestNotePane(ctrl);
		priorityPane = new PriorityPane(ctrl, activityInfoBean);

		// Generate priority pane and request note pane
		TwoVerticalPane middleLayout = new TwoVerticalPane(BIDIUtils.isRTLLocale(Console.getApp().getLocale()));
		middleLayout.setSeparatorPosition(new Extent(35, Sizeable.Unit.PERCENTAGE));
		middleLayout.addStyleName("v-scrollable");
		middleLayout.setSeparatorVisible(true);
		
		middleLayout.setLeftPane(priorityPane);
		middleLayout.setRightPane(requestNotePane);
		
		middleLayout.setSizeFull();
		
		VerticalSplitPanel mainTopPane = new VerticalSplitPanel();
		mainTopPane.setLocked(true);
		mainTopPane.setSizeFull();
		// The entitlement table gets a fixed 60-pixel strip; priority and note share the rest,
		// split 35/65 by the separator below.
		mainTopPane.setSplitPosition(60, Extent.PX);
		
		mainTopPane.addComponent(entitlementTablePane);
		mainTopPane.addComponent(middleLayout);
		
		return mainTopPane;
	}
	
	/**
	 * Create bottom screen component
	 * @return bottom component
	 */
	protected Component getDownComponent() {
		// 1. Generate properties panel
		mdProperties = new MdRequestEntitlementProperties();
		// Both bottom panes are always created, even when only one is shown, so clear and refresh
		// can call them without null checks.
		propertiesTablePane = new RequestDetailsEntitlementPropertiesTablePane("", mdProperties);
		
		// 2. Generate entitlement structure panel
		entMinimalPane = new EntitlementMinimalTablePane(null, ctrl, false, true, true);
		entMinimalPane.removeNavigationRow();
		
		// With exactly one data type only its pane is returned: ["DETAILS"] gives just the
		// properties table, ["STRUCTURE"] just the structure table; any other value, or two or
		// more types, falls through to the side-by-side layout.
		if (entityDataType != null && entityDataType.size() == 1) {
			// Show only one of the two panel if the selected data type is only one
			RequiredDataValues type = RequiredDataValues.get(entityDataType.get(0));
			switch (type) {
			case DETAILS:
				return propertiesTablePane;
			case STRUCTURE:
				return entMinimalPane;
			default:
				break;
			}
		}
		
		HorizontalLayout mainBottomPane = new HorizontalLayout();
		mainBottomPane.setSpacing(true);
		mainBottomPane.setSizeFull();
		
		mainBottomPane.addComponent(propertiesTablePane);
		mainBottomPane.addComponent(entMinimalPane);
		
		return mainBottomPane;
	}

	public AbstractBean getCurrentBean() {
		return swimEntitlementBean;
	}

	/**
	 * This step has no multi-selection, so it returns null rather than a list.
	 */
	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}

	@Override
	public void refresh() {
		priorityPane.refresh();
		// The priority and entitlement tables refresh on every call; the loop then refreshes only
		// the panes matching the selected data types, and a null type list counts as empty.
		entitlementTablePane.refresh();
		for (String entDatatType : entityDataType != null ? entityDataType : new ArrayList<String>()) {
			RequiredDataValues type = RequiredDataValues.get(entDatatType);
			switch (type) {
			case DETAILS:
				propertiesTablePane.refresh();
				break;
			case STRUCTURE:
				// Without entitlement data the structure pane is left as it was.
				if (entitlementData != null) {
					entitlementTablePane.initRiskInfo(riskInfo);
					
					// Set roles structure for minimal panel
					entMinimalPane.clear();
					entMinimalPane.initEntitlementData(entitlementData);
					
					entMinimalPane.init(entitlementData.getToAddAsList());
					entMinimalPane.init(entitlementData.getToRemoveAsList());
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 
	 * @param ab
	 */
	public void init(AbstractBean ab){
		// The cast throws ClassCastException for any bean that is not a SwimEntitlementBean;
		// getCurrentBean and submit both use this stored bean.
		swimEntitlementBean = (SwimEntitlementBean)ab;
		mdEntitlementDetail.init(swimEntitlementBean);
	}

	@Override
	public void clear() {
		entitlementTablePane.clear();
		propertiesTablePane.clear();
		entMinimalPane.clear();
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.wizardlib.component.WizardStepPane#isValidForNextStep()
	 */
	@Override
	public boolean isValidForNextStep() {
		// A summary step has nothing to validate, so the wizard may always move on.
		return true;
	}

	public void onload() {
		logger.info("onload "+getClass());
	    // The command names given to ctrl must match those registered with the controller; they
	    // are kept as written.
	    ctrl.execute("EntitlementUpdateSummaryWizardPane_onload");
	}
	
	public void onloadPrevious() {
		logger.debug("onloadPrevious "+getClass());
	    ctrl.execute("EntitlementUpdateSummaryWizardPane_onloadPrevious");
	}
	
	public String getCommonNote() {
		return requestNotePane.getNote();
	}
	
	public WorkflowPriority getWorkflowPriority() {
		return priorityPane.getWorkflowPriority();
	}

	@SuppressWarnings("unchecked")
	public void submit(HashMap<EntitlementBean, BeanList<EntitlementServiceBean>> mapEntitlementServices) throws BackendException, ExceptionConsole, Exception {
		// 1. Extract note
		String requestNote = getCommonNote();
		// 2. Extract entities scopes
		List<EntityScopeFieldBean> fieldList = FieldsExtractor.getEntityScopeList(swimEntitlementBean, null);;
		
		// 3. Create request
		// 3.1 Create MdRequest
		MdRequest mdRequest = new MdRequest();
		
		// 3.2 Build request bean
		SwimRequestBean swimRequestBean = new SwimRequestBean();
		swimEntitlementBean.setProperties(propertiesBeanList);
		swimRequestBean.setMainEntitlement(swimEntitlementBean);
		// The applicant is the logged-in user, read from the auth parameter "code"; no beneficiary
		// is set.
		swimRequestBean.setApplicant_userid(APConsole.getApp().getAuth().getUserParameter("code"));
		swimRequestBean.setBeneficiary_userid(null);

		// If entitlementData is null, setRolesToAdd is never called; if it holds nothing to add,
		// an empty list is set.
		if (entitlementData != null) {
			BeanList<SwimEntitlementBean> tmpAdd = new BeanList<SwimEntitlementBean>();
			List<SwimEntitlementBean> entToAddList = entitlementData.getToAddAsList();
			
			if (!entToAddList.isEmpty()) {
				EntitlementBean key;

			    for (SwimEntitlementBean entToAdd : entToAddList) {
					// The lookup key is a new bean that carries only the id, so a HashMap entry is
					// found only if EntitlementBean equality matches on that id; when nothing
					// matches, the services are set to null.
					key = new EntitlementBean();
					key.setId(entToAdd.getId());
					
					// Set entitlement service for entitlement
					BeanList<EntitlementServiceBean> services = mapEntitlementServices.get(key);
					entToAdd.setEntitlementServices(services);
					
					tmpAdd.add(entToAdd);
				}	
			}
			
			swimRequestBean.setRolesToAdd(tmpAdd);
		}
		
		// 4. Add translations info and entity fields
		swimEntitlementBean.setLocalizations(listLanguages);
		swimRequestBean.setNotes(requestNote);
		swimRequestBean.setEntityFields(fieldList);
		
		// 5. Generate request
		mdRequest.generateRequest(swimRequestBean);
	}
}
