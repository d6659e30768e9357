/*
 * Builds a read-only, tabbed detail view of one entitlement for the console. The constructor
 * converts the incoming Swim bean and looks up the stored entitlement, keeping the result in
 * entBean, or null when there is no match or the lookup fails. It then fills mainTabPane in a
 * fixed order. Most tab builders return null, meaning "skip this tab", when entBean is null or
 * their query finds nothing. The application, hierarchy and note tabs read the Swim bean directly,
 * so they can appear even without a stored match. mainTabPane must exist before the builders run,
 * because the structure builder adds the rights tab to it directly.
 */
package com.norterix.provisioning.component.entitlement.detail;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.provisioning.component.common.ActivityTablePane;
import com.norterix.provisioning.component.common.ApplicationDetailPane;
import com.norterix.provisioning.component.common.ApplicationPane;
import com.norterix.provisioning.component.common.ApplicationStateTableCellRenderer;
import com.norterix.provisioning.component.common.EntDetailsTabPane;
import com.norterix.provisioning.component.common.EntitlementTreeTablePane;
import com.norterix.provisioning.component.common.HierarchyDetailPane;
import com.norterix.provisioning.component.dependencies.resources.ResourceTablePane;
import com.norterix.provisioning.component.entitlement.dependencies.EntitlementDependenciesDetailPane;
import com.norterix.provisioning.component.request.RequestDetailsEntitlementPropertiesTablePane;
import com.norterix.provisioning.component.util.NotePane;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.common.MdActivity;
import com.norterix.provisioning.model.common.MdIActivity;
import com.norterix.provisioning.model.request.MdApplicationsByRequest;
import com.norterix.provisioning.model.resources.MdResource;
import com.norterix.provisioning.model.right.MdRightsRequest;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.IntResource;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.AccountConfSyncTabPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.DettagliEntitlementPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.EntitlementMainTreeCellRender;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.RicercaOUPane;
import com.ibm.igi.jaldefen.pm.console.component.rights.EntitlementRightTreeTablePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.fulfillment.CtrlUserEntitlementFulfillment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAccount;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementDependencies;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementProp;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdOuByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdUsersByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdEntRightTreeTable;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdEntitlementRightsTree;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

public class EntitlementDetailCompletePane extends ContentPane {

	public static final String COPYRIGHT = 
	"Licensed Materials - Property of Example Corp\n" +
	"5725-T18\n" +
	"(C)Copyright Example Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";


	private static final long serialVersionUID = -5821835939341743006L;
	private final Ctrl ctrl;
	private final SwimEntitlementBean swimEntitlementBean;
	private final SwimRequestBean requestBean;
	/**
	 * Holds the stored entitlement after the constructor's lookup, or null when no match was found
	 * or the lookup threw. Every builder except the detail pane checks it before querying.
	 */
	private EntitlementBean entBean;
	/**
	 * The builders write into this pane as the tabs are assembled. generateRoleStructurePane adds
	 * a tab to it directly instead of returning it.
	 */
	private final EntDetailsTabPane mainTabPane;
	private final SwimConverter2PM converter = new SwimConverter2PM();
	private transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Passes a null request, so createAppDetailsParallel returns null and a business-role
	 * entitlement opened this way gets no application tab.
	 */
	public EntitlementDetailCompletePane(Ctrl ctrl, SwimEntitlementBean swimEntitlementBean) {
		this(ctrl, swimEntitlementBean, null);
	}

	/**
	 * @param ctrl
	 * @param swimEntitlementBean
	 * @param requestBean (can be <code>null</code>)
	 */
	public EntitlementDetailCompletePane(Ctrl ctrl,
			SwimEntitlementBean swimEntitlementBean, SwimRequestBean requestBean) {
		this.ctrl = ctrl;
		this.swimEntitlementBean = swimEntitlementBean;
		this.requestBean = requestBean;

		entBean = new EntitlementBean();
		try {
			// convert the Swim entitlement and look up the stored one, filling missing account data
			entBean = converter.SwimEntBean2EntBean(swimEntitlementBean); 
			
			// The converted bean serves as the search template. Only the first result is used, and
			// it replaces the converted bean.
			BeanList<EntitlementBean> list = new MdEntitlement().find(entBean, new com.jaldefen.pm.entity.Paging(1));
			if(list.size()>0){
				entBean = list.get(0);
				// Fields already set on the stored bean win. Only null account id, account map and
				// employment id are taken from the Swim bean.
				if (entBean.getAccountId() == null) {
					entBean.setAccountId(swimEntitlementBean.getAccountId());
				}
				if (entBean.getAccountMap() == null) {
					entBean.setAccountMap(swimEntitlementBean.getAccountMap());
				}
				if (entBean.getEmploymentId() == null) {
					entBean.setEmploymentId(swimEntitlementBean.getEmploymentId());
				}	
			}else{
					// With no stored match, the builders that need entBean return null. The detail
					// tab then falls back to the Swim bean.
					entBean=null;
			}

		} catch (BackendException e) {
			logger.error("Unexpected error executing conversion from SwimEntitlementBean to EntitlementBean "+e);
			entBean = null;
		} catch (ExceptionConsole e1) {
			logger.error("Error finding EntitlementBean "+e1);
			entBean = null;
		}
		// Created only after entBean is settled, since every builder reads the final value.
		mainTabPane = new EntDetailsTabPane();
		add(initEntitlementRoleDetailsPane());
		// Runs after every tab has been built.
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Tab order follows the call order here. The rights tab, if any, is added inside
	 * generateRoleStructurePane before the structure tab itself, so it appears ahead of it. It
	 * then comes dependencies, internal resources, fulfillment, hierarchy, application and note.
	 */
	private Component initEntitlementRoleDetailsPane() {
		// details
		Component detailPane = generateRoleDetailPane();
		// Disabled so the entitlement fields cannot be edited in this view.
		detailPane.setEnabled(false);
		mainTabPane.addTab(Messages.getString("entitlement.tab.ent.detail"), detailPane, ""); //$NON-NLS-1$

		// structure
		Component structurePane = generateRoleStructurePane();
		if (structurePane != null) {
			mainTabPane.addTab(Messages.getString("entitlement.tab.ent.struct"), structurePane, ""); //$NON-NLS-1$
		}

		// activities
		Component activityPane = generateRoleActivitiesPane();
		if (activityPane != null) {
			mainTabPane.addTab(Messages.getString("entitlement.tab.actvt"), activityPane, ""); //$NON-NLS-1$
		}
		// ent properties
		Component propertiesPane = generateRolePropertiesPane();
		if (propertiesPane != null) {
			mainTabPane.addTab(Messages.getString("entitlement.properties"), propertiesPane, ""); //$NON-NLS-1$
		}
		  
		//users
		Component userPane = generateRoleUsersPane();
		if (userPane != null) {
			mainTabPane.addTab(Messages.getString("entitlement.tab.ent.users"), userPane, ""); //$NON-NLS-1$
		}
    //ou
		Component ouPane = generateRoleOUPane();
		if (ouPane != null) {
			mainTabPane.addTab(Messages.getString("entitlement.tab.ent.ou"), ouPane, ""); //$NON-NLS-1$
		}
		// dependencies
		Component dependenciesPane = generateRoleDependenciesPane();
		if(dependenciesPane != null)
			mainTabPane.addTab(Messages.getString("dependencies"), dependenciesPane, ""); //$NON-NLS-1$

		// The constructor passes the field itself, so the parameter is the same Swim bean.
		generateInternalResourcesPane(mainTabPane,swimEntitlementBean);
		addFulFillmentStatusPane();
		addHierarchyDetailsPane();
		addApplicationDetailsPane();
		addNotePane();
		return mainTabPane;
	}




	/**
	 * Adds at most one tab per resource kind, in the order of the calls below. A null or empty
	 * list adds nothing.
	 */
	private void generateInternalResourcesPane(EntDetailsTabPane mainTabPane, SwimEntitlementBean swimEntitlementBean2) {
		List<AbstractBean> listInternalResources=swimEntitlementBean2.getInternalResources();
		
		if(listInternalResources==null||listInternalResources.isEmpty()){
			return;
		}
		initTabByresource(IntResource.APPLICATION,listInternalResources);
		initTabByresource(IntResource.JOBROLE,listInternalResources);
		initTabByresource(IntResource.ORGUNIT,listInternalResources);
		initTabByresource(IntResource.GROUP_SCOPE,listInternalResources);
		initTabByresource(IntResource.RISK,listInternalResources);
		
		
		
	}

	/**
	 * Matching uses exact class equality, so subclasses of the listed bean types are never picked
	 * up. Groups are split by hierarchy id: id 1 goes to ORGUNIT, and any id above 1 goes to
	 * GROUP_SCOPE. For example, id 3 lands in GROUP_SCOPE, while id 0 lands in neither. Any other
	 * IntResource value reaches default, leaves the list empty and returns without a tab.
	 */
	private void initTabByresource(IntResource intRes, List<AbstractBean> resources) {
		String title="";
		BeanList<AbstractBean> listResources= new BeanList<AbstractBean>();			
		switch (intRes) {
		case APPLICATION:
			title="res.app";
			for(AbstractBean abstractBean : resources){
				if(abstractBean.getClass().equals(ApplicationBean.class)){
					listResources.add(abstractBean);
				}
			}
			break;
			
			
		case JOBROLE:
			title="res.ent";
			for(AbstractBean abstractBean : resources){
				if(abstractBean.getClass().equals(EntitlementBean.class)){
					listResources.add(abstractBean);
				}
			}
			break;
			
			
		case GROUP_SCOPE:
			title="res.attrhier";
			for(AbstractBean abstractBean : resources){
				if(abstractBean.getClass().equals(GroupBean.class) && ((GroupBean)abstractBean).getHierarchy_id()>1L){
					listResources.add(abstractBean);
				}
			}
			break;
			
			
		case ORGUNIT:
			title="res.ou";
			for(AbstractBean abstractBean : resources){
				if(abstractBean.getClass().equals(GroupBean.class) && ((GroupBean)abstractBean).getHierarchy_id()==1L){
					listResources.add(abstractBean);
				}
			}
			break;
			
			
		case RISK:
			title="res.risk";
			for(AbstractBean abstractBean : resources){
				if(abstractBean.getClass().equals(RiskBean.class)){
					listResources.add(abstractBean);
				}
			}
			break;
			
		default:
			break;
		}
		
		// A kind with no matching beans adds no tab.
		if(listResources.isEmpty()){
			return;
		}
			
		MdResource mdResource= new MdResource();
		mdResource.initResources(listResources);
		ResourceTablePane internalResourcesPane= new ResourceTablePane(ctrl, mdResource,intRes);
		// The resource list is shown whole, so navigation is removed before the first refresh.
		internalResourcesPane.removeNavigationRow();
		internalResourcesPane.refresh();
		mainTabPane.addTab(Messages.getString(title), internalResourcesPane, ""); //$NON-NLS-1$	
	}

	/**
	 * Takes one of two paths. When the Swim bean carries a service-attribute map, the rights come
	 * from that map and a pane is always returned, even if model setup threw. Otherwise the rights
	 * of the stored entitlement are loaded, and null is returned when none are found.
	 */
	private Component generateRoleRightsPane() {
		if(entBean == null)
			return null;
		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> serviceAttributeMap = (HashMap) swimEntitlementBean.getServiceattributeMap(); 
		if(serviceAttributeMap != null && !serviceAttributeMap.isEmpty()){
			MdRightsRequest mdRightsRequest = new MdRightsRequest();
			try {
				// The request model is initialised with an empty user before initModel fills it
				// from the Swim bean.
				mdRightsRequest.init(new UserBean());
				mdRightsRequest.initModel(swimEntitlementBean,serviceAttributeMap);
			} catch (BackendException e) {
				Util.showExceptionDialog(e);
			} catch (RemoteException e) {
				logger.error(e);
			}
			EntitlementRightTreeTablePane entRightTree = new EntitlementRightTreeTablePane(mdRightsRequest, ctrl, true);
			MdEntRightTreeTable columnModel = entRightTree.getTableModel();
			// Column 4 is visible only under multi-language auth. Column 2 is hidden when the Swim
			// bean has no account map.
			entRightTree.getTree().getColumn(columnModel.getColumnName(4)).setHidden(!Console.getApp().getAuth().isMultiLanguage());
			if(swimEntitlementBean.getAccountMap()==null){
				entRightTree.getTree().getColumn(columnModel.getColumnName(2)).setHidden(true);
			}
			entRightTree.refresh();
			return entRightTree;
		} else {
			MdEntitlementRightsTree mdRightsRequest = new MdEntitlementRightsTree();
			try {
				BeanList<EntitlementBean> list = new BeanList<>();
				list.add(entBean);
				// A user is resolved only when there is an employment id. Otherwise init is
				// skipped and only the entitlement list is loaded.
				if(entBean.getEmploymentId() != null){
					MdEntitlementAccount mdEntAccount = new MdEntitlementAccount();
					UserBean userBean = mdEntAccount.findUserByEmployment(entBean);
					mdRightsRequest.init(userBean);
				} 
				// A lookup failure is only logged. The map check below then decides whether a pane
				// is built.
				mdRightsRequest.initEntitlementList(list);
			} catch (ExceptionConsole e) {
				logger.error(e);
			}
			if(mdRightsRequest.getMap() != null && !mdRightsRequest.getMap().isEmpty()){
				EntitlementRightTreeTablePane entRightTree = new EntitlementRightTreeTablePane(mdRightsRequest, ctrl, true);
				// Without an employment id there is no account context, so columns 1 and 2 are
				// hidden.
				if(entBean.getEmploymentId() == null){
					MdEntRightTreeTable columnModel = entRightTree.getTableModel();
					entRightTree.getTree().getColumn(columnModel.getColumnName(1)).setHidden(true);
					entRightTree.getTree().getColumn(columnModel.getColumnName(2)).setHidden(true);
				}
				entRightTree.refresh();
				return entRightTree;
			} else {
			return null;
			}
		}
	}
	
	/**
	 * The find call here only decides whether the tab is shown. The pane is built on the same
	 * model mdEntDep.
	 */
	private Component generateRoleDependenciesPane(){
		if(entBean == null)
			return null;
		
		MdEntitlementDependencies mdEntDep = new MdEntitlementDependencies();
		BeanList<EntitlementBean> blDep = null;
		mdEntDep.init(entBean);
		try {
			// On failure the error is logged and blDep stays null, so no tab is added.
			blDep = (BeanList<EntitlementBean>) mdEntDep.find(null, null);
		} catch (ExceptionConsole e) {
			logger.error("Unexpected error finding entitlement dependencies "+e); //$NON-NLS-1$
		}
		if(blDep == null || blDep.isEmpty())
			return null;
		EntitlementDependenciesDetailPane gestEntiDepe = new EntitlementDependenciesDetailPane(ctrl, mdEntDep);
		gestEntiDepe.removeAllTableButtons();
		gestEntiDepe.refresh();
		return gestEntiDepe;
	}
	
	/**
	 * The model is initialised after the pane is built but before refresh. refresh is what
	 * populates getAllBeans, which the emptiness check reads.
	 */
	private Component generateRoleOUPane() {
		if(entBean == null)
			return null;
		
		final MdOuByEntitlement modSearch = new MdOuByEntitlement();
		RicercaOUPane ricercaOU = new RicercaOUPane(ctrl, modSearch, null);
		ricercaOU.removeAllTableButtons();
		ricercaOU.disabilitaUp();
		ricercaOU.setSelezioneMultipla(false);
		modSearch.init(entBean);
		ricercaOU.refresh();
		if(ricercaOU.getAllBeans()==null||ricercaOU.getAllBeans().size()<=0){
			
			return null;
		}
		return ricercaOU;
	}

	/**
	 * The users model is initialised before the pane is created, and the pane is refreshed before
	 * its beans are counted. A null or empty result means no tab.
	 */
	private Component generateRoleUsersPane() {
		if(entBean == null)
			return null;
		final MdUsersByEntitlement mdUser = new MdUsersByEntitlement();
		mdUser.init(entBean);
		UtentePane ricercaUtente = new UtentePane(ctrl, mdUser, false);
		ricercaUtente.removeAllTableButtons();
		ricercaUtente.refresh();
		ricercaUtente.setSelectionEnabled(false);
    if(ricercaUtente.getAllBeans()==null || ricercaUtente.getAllBeans().size() <=0)
      return null;
		return ricercaUtente;
	}

	/**
	 * Builds the profile tree for the entitlement's application role. Note that the pane is built
	 * and refreshed before the published check.
	 */
	private Component generateRolePermissionsPane() {
		if(entBean == null)
			return null;

		MdProfileByEntitlement mdProfileByEntitlement = new MdProfileByEntitlement();
		mdProfileByEntitlement.init(entBean);
		MdApplicationRole applRole = new MdApplicationRole();
		applRole.init(entBean);
		ProfileTreePane roleProfilePane = new ProfileTreePane(ctrl, mdProfileByEntitlement, applRole, EntitlementBean.class);
		roleProfilePane.disabilitaAuth();
		roleProfilePane.disabilitaCheckIncompatibilita();
		roleProfilePane.removeAllTableButtons();
		roleProfilePane.removeAllDetailPaneButtons();
		roleProfilePane.hideButtonRow(true);
		roleProfilePane.refresh();
		// published must be exactly 1. The null check comes first because the != 1 comparison
		// unboxes the value; null or any other value returns null.
		if(entBean == null || entBean.getPublished() == null || entBean.getPublished() != 1)
			return null;
		return roleProfilePane; 
	}

	/** Generates the entitlement properties panel */
	private Component generateRolePropertiesPane() {
		if(entBean == null)
			return null;
		final MdEntitlementProp mdEntitlementProp = new MdEntitlementProp();
		mdEntitlementProp.init(entBean);
		BeanList<PropertyBean> blProps = null;
		try {
			// Only used to test for properties. A query error is logged and treated as "no
			// properties".
			blProps = (BeanList<PropertyBean>) mdEntitlementProp.find(null, null);
		} catch (ExceptionConsole e) {
			logger.error("Unexpected error finding entitlement properties "+e); //$NON-NLS-1$
		}
		if(blProps == null || blProps.size() <=0)
			return null;
		RequestDetailsEntitlementPropertiesTablePane propertiesTablePane = 
				new RequestDetailsEntitlementPropertiesTablePane("", mdEntitlementProp); //$NON-NLS-1$
		propertiesTablePane.refresh();
		return propertiesTablePane;
	}

	/**
	 * Unlike the other builders, a query failure here shows an error dialog instead of only
	 * logging it. No tab is added in that case.
	 */
	private Component generateRoleActivitiesPane() {
		if(entBean == null)
			return null;
		
		MdActivity mdActvt = new MdActivity();
		BeanList<TaskBean> blTask = null;
		try {
			blTask = mdActvt.findEntitlementTask(entBean);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		if(blTask == null || blTask.isEmpty())
			return null;
		
		// The tasks found are copied into a separate activity model that backs the table.
		MdIActivity mdEntAct = new MdIActivity();
		mdEntAct.insertBL(blTask);
		ActivityTablePane actvtTable = new ActivityTablePane(mdEntAct, false);
		actvtTable.refresh();
		return actvtTable;
	}

	/**
	 * Always returns a pane, so the detail tab is always the first tab. It uses the stored bean
	 * when found and otherwise the Swim bean. If both are null, init is skipped and an empty pane
	 * is refreshed.
	 */
	private Component generateRoleDetailPane(){
		final DettagliEntitlementPane entitlementsDetailPane = new DettagliEntitlementPane(ctrl, false, false);
		entitlementsDetailPane.setVisibleBusinessInfo(false);
		entitlementsDetailPane.removeAllDetailPaneButtons();
		entitlementsDetailPane.setEnabled(false);
		if(entBean != null)
			entitlementsDetailPane.init(entBean);
		else if(swimEntitlementBean != null)
			entitlementsDetailPane.init(swimEntitlementBean);
		entitlementsDetailPane.refresh();
		return entitlementsDetailPane;
	}
	
	/**
	 * Slot 0 always holds the entitlement tree. Slot 1 holds the rights pane, which is also added
	 * as its own top-level tab, or is removed when there are no rights.
	 */
	private Component generateRoleStructurePane(){
		if(entBean==null){
			return null;
		}
		final EntitlementStructurePane structureTabPane = new EntitlementStructurePane(null);
		
		MdEntitlement modElaborazioni = new MdEntitlement();
		EntitlementTreeTablePane treePane = new EntitlementTreeTablePane(modElaborazioni, 
				new EntitlementMainTreeCellRender(), EntitlementBean.class);
		treePane.init(entBean);
		treePane.refresh();
		treePane.removeNavigationRow();
		structureTabPane.setTabPane(treePane, 0);
		
		final Component rightsPane = generateRoleRightsPane();
		if(rightsPane != null) {
			mainTabPane.addTab(Messages.getString("user.tab.rights"), rightsPane, ""); //$NON-NLS-1$
			structureTabPane.setTabPane(rightsPane, 1);
		} else {
			structureTabPane.remove(1);
		}
		return structureTabPane;
	}
	
	/**
	 * Returns null without a request. A request with no parent id lists the applications of a
	 * freshly converted entitlement. A request with a parent id lists the applications by request
	 * and permission, and also shows the application state.
	 */
	private ApplicationPane createAppDetailsParallel(SwimEntitlementBean swimEntBean){

		IModel mdApplication = null;
		boolean showApplicationState = false;
		if(requestBean == null){
			return null;
		}
		
		if(requestBean.getParentRequest_id() == null){
			SwimConverter2PM converter = new SwimConverter2PM();
			// This local shadows the field, so this path uses the converted bean rather than the
			// stored lookup result.
			EntitlementBean entBean = null;
			try {
				entBean = converter.SwimEntBean2EntBean(swimEntBean);
				
				if(entBean == null){
					return null;
				}
				
			} catch (BackendException e1) {
				// A conversion failure is logged only at debug level and yields no application
				// tab.
				logger.debug("Error converting SwimEntitlementBean to EntitlementBean");
				return null;
			}
			
			mdApplication = new MdApplication();
			mdApplication.init(entBean);
		}else{
			mdApplication = new MdApplicationsByRequest(requestBean.getPermission());
			mdApplication.init(requestBean);
			showApplicationState = true;
		}
		
		// The list is read-only: the button row is hidden, add and remove are disabled, and
		// selection is off.
		ApplicationPane applicationPane = new ApplicationPane(mdApplication, new ApplicationStateTableCellRenderer(), showApplicationState);
		applicationPane.hideButtonRow(true);
		applicationPane.disabilitaRemove();
		applicationPane.disabilitaAdd();
		applicationPane.setSelectionEnabled(false);
		applicationPane.refresh();
		return applicationPane;
	}
	
	/**
	 * Builds the detail from the Swim bean's application id and name only, without a lookup.
	 */
	private ApplicationDetailPane createAppDetailsInfo(SwimEntitlementBean swimEntBean){

		ApplicationBean applicationBean = new ApplicationBean();
		applicationBean.setId(swimEntBean.getApplication_id());
		applicationBean.setName(swimEntBean.getApplication_name());
		ApplicationDetailPane appDetailPane = new ApplicationDetailPane(ctrl, applicationBean);
		appDetailPane.setMargin(true);

		return appDetailPane;
	}

	private void addApplicationDetailsPane(){

		// Business roles get a list of applications, which can be empty of tabs when there is no
		// request. Every other type gets the detail of its single application.
		if(swimEntitlementBean.getType() == EntitlementType.BUSINESS_ROLE.getCode()){

			ApplicationPane appPane = createAppDetailsParallel(swimEntitlementBean);

			if(appPane != null)
				mainTabPane.addTab(Messages.getString("application.detail"), appPane, ""); //$NON-NLS-1$
		}else{

			ApplicationDetailPane appDetailsPane = createAppDetailsInfo(swimEntitlementBean);

			if(appDetailsPane != null)
				mainTabPane.addTab(Messages.getString("application.detail"), appDetailsPane, ""); //$NON-NLS-1$
		}
	}
	
	private void addNotePane(){
		
		// The pane is built and filled before the check, but it becomes a tab only when the note
		// is non-null and not the empty string.
		NotePane np = new NotePane(false, Alignment.TOP_LEFT);
		np.initNoteField(swimEntitlementBean.getNote());
		if(swimEntitlementBean.getNote() != null && 
				!swimEntitlementBean.getNote().equals("")){
			mainTabPane.addTab(Messages.getString("title.note"), np, "");
		}
	}
	
	private void addHierarchyDetailsPane(){
	  // The tab depends only on the hierarchy name being non-null. The id and description are
	  // copied as they are, even when null.
	  if(swimEntitlementBean.getHierarchy_name() != null){
		HierarchyBean hierBean = new HierarchyBean();
		hierBean.setId(swimEntitlementBean.getHierarchy_id());
		hierBean.setName(swimEntitlementBean.getHierarchy_name());
		hierBean.setDescription(swimEntitlementBean.getHierarchy_description());
	    HierarchyDetailPane hierDetailPane = new HierarchyDetailPane(hierBean);
	    hierDetailPane.setMargin(true);
	
	    if(hierDetailPane != null)
	      mainTabPane.addTab(Messages.getString("hierarchy.detail"), hierDetailPane, ""); //$NON-NLS-1$
	  }
	}
	
	/**
	 * Needs a stored entitlement with an employment id to find the user. A lookup error is logged
	 * and leaves userBean null, so no tab is added.
	 */
	private void addFulFillmentStatusPane(){
		
		UserBean userBean = null;
		try {			
			if(entBean!=null&&entBean.getEmploymentId() != null){
				MdEntitlementAccount mdEntAccount = new MdEntitlementAccount();
				userBean = mdEntAccount.findUserByEmployment(entBean);
			} 
		} catch (ExceptionConsole e) {
			logger.error(e);
		}
		if(userBean != null){
			CtrlUserEntitlementFulfillment fulfillmentStatus = new CtrlUserEntitlementFulfillment(userBean, entBean, false, false);
			AccountConfSyncTabPane syncTab = fulfillmentStatus.getSyncTab();
			// The sync tab is added only when it actually has components to show.
			if(syncTab != null && syncTab.getComponentCount() > 0)
				mainTabPane.addTab(Messages.getString("fulfillment.status"), syncTab, "");
		}
	}
}
