/*
 * Drives the console screens where an operator assigns, edits and removes the entitlements of one
 * user, delegates them to other users and checks separation-of-duty risks. The constructor builds
 * the data models and an accordion holding the user's assigned entitlements and a delegated pane.
 * initView then binds those models to a user and to that user's organizational unit. Adding an
 * entitlement is a chain of dialogs: pick from the unit's published entitlements, configure
 * accounts and dates, fill service attributes when any apply, check incompatibility risks, then
 * assign each entitlement on its own. Shared fields such as abUtente, mdCheckService, sabBL and
 * remediations carry state between these dialogs, so the steps rely on running in that order.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rights.console.model.user.MdCheckRights;
import com.ibm.igi.norterix.rights.console.model.user.MdLeftPermissionList;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.RepresentedUserDetailPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.EntitlementPublishedTabPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user.EntitlementPublishedUserTabPane;
import com.ibm.igi.jaldefen.pm.console.component.incomp.IncompWindowPane;
import com.ibm.igi.jaldefen.pm.console.component.incomp.RemedForIncompTaskPane;
import com.ibm.igi.jaldefen.pm.console.component.incomp.RemediationPane;
import com.ibm.igi.jaldefen.pm.console.component.login.GestioneDatePane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.rights.AttributeLookupTablePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.EntitlementRightTreeTablePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.RightsValorizePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.entitlement.UserEntitlementAccordionPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.rights.UserPermissionPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.fulfillment.CtrlUserEntitlementFulfillment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.deleghe.MdRoleUtenteDelegato;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUEntitlementPublishedByApp;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOURole;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeLookup;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeValue;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdAssignmentEntitlementRightsTree;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdEntitlementRightsTree;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRiskEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.sodrisk.MdUserRoleSodRisk;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRemediationTaskIncomp;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRemediationUser;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRiskWithRemediation;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserOuMove;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserRole;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.console.model.user.group.MdUserGroup;
import com.ibm.igi.jaldefen.pm.console.model.user.resources.MdUserRoleForResourcesByApp;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GestAssRemRuoloUtente extends Ctrl{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	@SuppressWarnings("unused")
	private static final long serialVersionUID = -6435494945027232021L;
	
    /**
     * Model of the entitlements assigned to the current user; it also supplies the user's
     * organizational unit and performs every insert, modify and delete of an assignment.
     */
    private final MdUserRole modUserRole;
    /**
     * Risk model that checks whether assigning the chosen entitlements, optionally with their
     * rights, would create incompatibility risks for the user.
     */
    private final MdUserRoleSodRisk modUserRoleSodRisk;
    /**
     * Model of the entitlements published to the user's organizational unit; initialized with that
     * unit in initView and used for the unit-level risk check.
     */
    private final MdOURole modOURole;
    
    /**
     * <p>L'utente che si sta modificando.
     */
    private UserBean abUtente;
     
    /**
     * Tab listing the entitlements assigned to the user; it is refreshed after every add, edit,
     * removal and delegation so the list matches the stored state.
     */
    private EntitlementPublishedUserTabPane userEntitlementTabPane;
    /**
     * Tab listing the unit's published entitlements; it is the selection source for new
     * assignments and is shown inside the add dialog.
     */
    private EntitlementPublishedTabPane ouEntitlementTabPane;
    /**
     * Accordion placed on the host tab pane; its element keys "userEntitlement" and "delegated"
     * are the names later passed to expandElement.
     */
    private UserEntitlementAccordionPane accordionEntitlement;
    /**
     * Remediations chosen in the remediation dialog and passed to each insertBL call; both buttons
     * of the add dialog reset it to null, so a new add flow starts without the previous choice.
     */
    private BeanList remediations;
	/**
	 * Host pane supplied by the caller; the accordion is placed on it at index 1.
	 */
	private final DefaultTabPaneAuth tabPane;
    private final MdUserRoleForResourcesByApp mdUserRoleApp;
    private final MdOUEntitlementPublishedByApp mdEntPubApp;
    /**
     * Outer controller notified by name after assignments change or a unit is chosen, so it can
     * refresh its own views.
     */
    private final Ctrl externalCtrl;
    /**
     * Created anew for each user in initView once the user has a unit; the delegation paths call
     * it, so they rely on initView having reached that point.
     */
    private GestioneDelegheUtente gestDelegheUtente;
    /**
     * Single pane reused across users; each new GestioneDelegheUtente fills it for the current
     * user.
     */
    private final ContentPane delegatedPane = new ContentPane();
	/**
	 * Only read and reset to null in this class; when non-null, the multi-value dialog edits this
	 * attribute instead of the one passed in.
	 */
	private ServiceAttributeBean sabModified = null;
	private UserPermissionPane userPermissionPane;
	TwoVerticalPane twoPane;
	/**
	 * Attribute values collected from the rights dialog: set when the dialog is confirmed, cleared
	 * when it is cancelled, and overwritten by UserPermissionPane_Select.
	 */
	BeanList<ServiceAttributeBean> sabBL = null;
	/**
	 * Target pane that receives the attribute row edited in the multi-value and lookup dialogs
	 * through setCurrentRow.
	 */
	private RightsValorizePane attrServicePane;
	/**
	 * Holds the account dialog while its caution dialog is open, so the caution dialog's OK can
	 * close both.
	 */
	private MD2 mdToClose = null;
	/**
	 * Result of the most recent permission check; initComponent stores the entitlement-modify
	 * permission here and RuoliUtentePane_AddDelegated overwrites it with the delegated-modify
	 * permission.
	 */
	private boolean bAuth;
    /**
     * Group model shared by both entitlement tabs and initialized with the same user as the other
     * models.
     */
    private MdUserGroup mdUserGroup;

    /**
     * Inizializza la gestione delle assegnazioni/rimozioni dei ruoli utente.
     * @param tabPane Il tab pane dove inserire l'accordion degli entitlement
     * @param ctrl controller esterno.
     */
    public GestAssRemRuoloUtente(DefaultTabPaneAuth tabPane, Ctrl ctrl) {
        // Every model is created before initComponent runs because the panes built there keep
        // these instances; initView later re-initializes the same objects rather than replacing
        // them.
        this.tabPane = tabPane;
        this.externalCtrl = ctrl;
        this.modUserRole = new MdUserRole();
        this.modUserRoleSodRisk = new MdUserRoleSodRisk();
        this.mdUserRoleApp = new MdUserRoleForResourcesByApp();
        this.modOURole = new MdOURole();
        this.mdEntPubApp = new MdOUEntitlementPublishedByApp();
        this.mdUserGroup = new MdUserGroup();
        initComponent();
    }
    
	/**
	 * Builds both entitlement tabs, applies the entitlement-modify permission and installs the
	 * accordion. If the permission lookup fails it shows the error and returns before the
	 * accordion is built, so nothing is placed on the host pane. showOUSelect calls this again
	 * after a unit is assigned, which replaces the panes and the accordion.
	 */
	private void initComponent() {
    	try {
    		// Both tabs share mdUserGroup, so group data initialized for the user in initView is
    		// seen by each of them.
    		userEntitlementTabPane = new EntitlementPublishedUserTabPane(this, modUserRole, mdUserRoleApp, true, true, mdUserGroup);
			ouEntitlementTabPane = new EntitlementPublishedTabPane(this, modOURole, mdEntPubApp, mdUserGroup);
		} catch (Exception ex){
			ex.printStackTrace();
		}

    	try{
    		// When the permission is missing, both tabs are set non-modifiable, leaving the
    		// entitlement lists read-only.
    		bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER_ENTITLEMENT");
    	} catch(Exception e) {
    		Util.showExceptionDialog(new ExceptionConsole(e));
    		return;
    	}
		userEntitlementTabPane.setModifiable(bAuth);
		ouEntitlementTabPane.setModifiable(bAuth);

        accordionEntitlement = new UserEntitlementAccordionPane(this);
        accordionEntitlement.addComponent("userEntitlement", userEntitlementTabPane, Messages.getString("entitlement.assigned"));
        accordionEntitlement.addComponent("delegated", delegatedPane, Messages.getString("deleghe.visualizza.delegati"));
        // The accordion is placed at index 1 of the host pane; each later call of this method
        // places a newly built accordion there.
        tabPane.setTabPane(accordionEntitlement, 1);
	}
	
	/**
	 * A null bean disables the accordion and the tab buttons; otherwise the argument must be a
	 * UserBean. The models are re-initialized for that user, and the unit returned by modUserRole
	 * is used to load the published entitlements. A user without a unit gets the unit-selection
	 * dialog instead, and the method returns before the tabs are refreshed and before the
	 * delegation helper is created.
	 */
	public void initView(AbstractBean ab) {
		if (ab != null) {
			accordionEntitlement.setEnabled(true);
			// Both tabs are cleared before the models change so that selections made for the
			// previous user do not carry over.
			userEntitlementTabPane.clear();
			ouEntitlementTabPane.clear();
			this.abUtente = (UserBean)ab;
			modUserRole.init(abUtente);
			mdUserRoleApp.init(abUtente);
	        mdUserGroup.init(abUtente);
			// The unit is read only after modUserRole.init, because the model derives it from the
			// user bound by that call.
			GroupBean ouAB = modUserRole.getOU();
			if (ouAB == null) {
				showOUSelect();
				return;
			}
			modOURole.initOU(ouAB);
			mdEntPubApp.initOU(ouAB);
			userEntitlementTabPane.enableButton(true);
	        ouEntitlementTabPane.enableButton(true);
	        userEntitlementTabPane.refresh();
	        ouEntitlementTabPane.refresh();
	        
	        // A new delegation helper per user, bound to the shared delegatedPane and the
	        // accordion.
	        gestDelegheUtente = new GestioneDelegheUtente(delegatedPane, abUtente, accordionEntitlement);
	        gestDelegheUtente.refreshDelegated();
		} else {
			accordionEntitlement.setEnabled(false);
			userEntitlementTabPane.enableButton(false);
			ouEntitlementTabPane.enableButton(false);
		}
	}
	
	/**
	 * First step of adding entitlements: shows the unit's published entitlements in a dialog. OK
	 * reads the selection before closing, reports an empty selection, and otherwise passes the
	 * chosen entitlements on to the account and date step. Clearing and refreshing first shows a
	 * fresh list with no earlier selection.
	 */
	public void RuoliUtentePane_Add() {
		ouEntitlementTabPane.clear();
		ouEntitlementTabPane.refresh();
		final MD2 md = new MD2(Messages.getString("entitlement.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouEntitlementTabPane) {
			private static final long serialVersionUID = 3696196970992411724L;

			public void OK() {
				// Remediations are reset at the start of every add flow, on OK and on cancel, so
				// an earlier risk dialog's choice is not applied to this assignment.
				remediations = null;
				BeanList<?> roles = ouEntitlementTabPane.getSelectedBeans();
				close();
				if (roles == null || roles.size() < 1) {
					Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
					return;
				}
				
				selectAccount(roles);
			}
			
			public void KO() {
				remediations = null;
				ouEntitlementTabPane.clear();
				close();
			}
		};
		md.show();
		md.setWidth(800);
		md.setHeight(600);
	}
    
    /**
     * Rights model created anew by each newCheckService call; it stays null until the first add
     * flow, which is why addRole, selectAccount and the account editor test it for null.
     */
    private MdCheckRights mdCheckService =null;
    /**
     * Lists the rights of the chosen entitlements that need values; an empty result means the
     * rights dialog is skipped.
     */
    private MdLeftPermissionList mdLeftPermList = null;
    /**
     * Tree model behind the rights dialog; viewUserService reuses the instance built by the last
     * newCheckService call.
     */
    private MdEntitlementRightsTree mdEntitlementRightsTree;
    private EntitlementRightTreeTablePane entRightTree;
    
	MultiValueAttributePane multiValuePane;
    AttributeLookupTablePane lookupTable;
	RemediationPane remPane;
	RemedForIncompTaskPane paneRemTaskPane;
	/**
	 * Third step of adding entitlements: prepares the rights models for the chosen entitlements
	 * and accounts. When no right needs a value it goes straight to the risk check. Otherwise it
	 * shows a tree of entitlements and their service attributes, and the risk check runs only
	 * after the dialog is confirmed with every required attribute filled in. Errors from the
	 * models are rethrown to the caller, selectAccount, which displays them.
	 */
	private void newCheckService(final BeanList roles, final Map<Long, AccountBean> mapAccounts, final Date startDate, final Date endDate) throws ExceptionConsole {
		
		mdLeftPermList = new MdLeftPermissionList();
		mdEntitlementRightsTree = new MdAssignmentEntitlementRightsTree();
		mdCheckService = new MdCheckRights();
		BeanList<?> result=null;
		try{
			mdCheckService.initialize(roles,this.abUtente,mapAccounts);
			mdLeftPermList.initialize(roles,this.abUtente,mapAccounts);
			// find(null, null) returns every pending right for the chosen entitlements; an empty
			// or null result skips the dialog.
			result = mdLeftPermList.find(null,null);
		} catch(ExceptionConsole ex) {
			throw ex;
		}
		
		if (result == null || result.size()==0){
			checkIncomp(roles, null, mapAccounts, startDate, endDate);
			return;
		}
		try {
			entRightTree = new EntitlementRightTreeTablePane(mdEntitlementRightsTree,this);
			entRightTree.removeAllTableButtons();
		} catch(Throwable t) {
			t.printStackTrace();
		}
		entRightTree.hideButtonRow(true);
		// The tree model is bound to the user first and then loaded with the entitlements and
		// their account configuration, because the entitlement list is built for that user.
		mdEntitlementRightsTree.init(abUtente);
		try {
			mdEntitlementRightsTree.initEntitlementList(roles,mapAccounts);
		} catch(ExceptionConsole e) {
			throw e;
		}
		entRightTree.refresh();
		entRightTree.setRenderedInMD2(true);
		MD2 md = new MD2(Messages.getString(
				"servizi.associati.titolo"),  // titolo
				MD2.POPUP_TYPE.TYPE_YES_CANCEL,
				null,                       // i18n
				entRightTree)  // bean della tabella
		{
			private static final long serialVersionUID = -5013863163756952950L;

			// Builds one UserRightsBean per entitlement and rejects the dialog if any required
			// attribute has no value. The values are joined and trimmed: for required 1 and values
			// "" and " ", the joined text is " ", which trims to empty, so the dialog stays open
			// with no message. For the value "a" it passes. The break leaves only the inner loop,
			// so every entitlement's rights are still handed to mdCheckService.
			public void OK() {
				boolean requiredRightsEmpty = false ;
				HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> pMap =  ((MdEntitlementRightsTree)entRightTree.getModel()).getMap();
				BeanList bl = new BeanList();
				BeanList<UserRightsBean> blUserRightsList = new BeanList();
				for (EntitlementBean profile :  pMap.keySet()) {
		            final UserRightsBean userRightBean = new UserRightsBean(profile, pMap.get(profile));
		            for(ServiceAttributeBean serviceAttributeBean : userRightBean.getRights()){
		            	final List<String>values = serviceAttributeBean.getValues();
		            	String vTest = "";
		            	for(String v : values){
		            		vTest+=v;
		            	}
						if (serviceAttributeBean.getRequired() != null &&
								serviceAttributeBean.getRequired()>0
								&& vTest.trim().length() < 1) {
							requiredRightsEmpty = true;
							break;
						}
		            }
		            blUserRightsList.add(userRightBean);
		            // mdCheckService is pointed at this entitlement before receiving its rights,
		            // so each rights list is stored against the right profile.
		            mdCheckService.init(profile);
		            mdCheckService.setListRights(pMap.get(profile));
		            bl.addAll(pMap.get(profile));
	        	}
				
				// On a missing required value the dialog simply stays open; nothing is closed,
				// saved or checked.
				if (requiredRightsEmpty)
					return;
				close();
				
				// The edited attributes are captured after the dialog closes; the rights travel on
				// to checkIncomp through blUserRightsList.
				sabBL = entRightTree.getUpdatedAttributes(pMap);
				
				checkIncomp(roles, blUserRightsList, mapAccounts, startDate, endDate);
				userEntitlementTabPane.refresh();
				InspectEdit.setEdit(false);
			}
			// Cancelling discards the edited attributes and restores mdCheckService's rights, so a
			// later assignment does not use the abandoned values.
			public void KO() {
				sabBL = null;
				mdCheckService.reInitializeRights();
				InspectEdit.setEdit(false);
				close();
			}
		};
		
		md.setHeight(500);
		md.setWidth(660);	
		md.setResizable(true);
		md.show();
		return;
	}

	/**
	 * Reloads the rights tree for another user with the entitlements selected in the unit tab,
	 * this time without account configuration. It depends on mdEntitlementRightsTree and
	 * entRightTree having been built by an earlier newCheckService call. A null user leaves the
	 * tree unchanged.
	 */
	public void viewUserService(AbstractBean user) {
		BeanList<EntitlementBean> roles = ouEntitlementTabPane.getSelectedBeans();
		if(user!=null){
			mdEntitlementRightsTree.init(user);
			try {
				mdEntitlementRightsTree.initEntitlementList(roles);
			}catch(ExceptionConsole console){
				Util.showExceptionDialog(console);
				return;
			}
			entRightTree.refresh();
		}
	}
	
	/**
	 * Risk gate before assignment: asks the risk model whether the user would get
	 * incompatibilities from these entitlements and rights. With no risk it assigns at once. With
	 * risks it opens a window whose OK assigns anyway, NO cancels, VIEW shows the risk details and
	 * REMEDIATION opens the remediation picker. Remediations picked there are stored in
	 * remediations and used only if OK is pressed afterwards. Error 360 offers to assign without
	 * the check, and any other error only shows an error dialog.
	 */
	public void checkIncomp(final BeanList<?> jRs, final BeanList<UserRightsBean> rights, final Map<Long, AccountBean> mapAccounts, final Date startDate, final Date endDate){
		try {
			final RiskInfo riskInfo = modUserRoleSodRisk.checkWillBeIncomp(abUtente, jRs, rights);
			// A null result is treated like zero risks.
			if (riskInfo==null || riskInfo.getRiskNumber() == 0) {
                addRole(jRs, mapAccounts, startDate, endDate);
            }
            else {
                //si e' verificato almeno un rischio
                com.ibm.igi.toolkit.web.component.vaadin.extended.Label label =
                        new com.ibm.igi.toolkit.web.component.vaadin.extended.Label(
                                    Messages.getString("utente.ruolo.illegal.msg"));
                IncompWindowPane incompWindow = new IncompWindowPane(
                            Messages.getString("utente.ruolo.illegal.title"),
                            label, 360, 180,this) {
                    private static final long serialVersionUID = 1L;
                    
                    public void OK() {
                        close();                        
                        addRole(jRs, mapAccounts, startDate, endDate);                        
                    }

                    public void NO() {
						close();
                    }

                    public void VIEW() {
                    	visualizzaRiskInfo(riskInfo);
                    }
                    
                    public void REMEDIATION() {
                        visualizzaUserIncompRemediation(riskInfo);
                    }

                };
                incompWindow.show();
                
            }
			
		} catch (ExceptionConsole e) {
			// Confirming this warning assigns without any risk check and then refreshes the
			// assigned list.
			if(e.getErrorCode()==360){
				//Se il controllo degli incompatibility risk è disabilitato, mostra il messaggio
				final String title = Messages.getCommonString("generic.warning");
				final String msg = Messages.getString("ruoli.rpd.disabled.msg");
				MD2 m = new MD2(title,				//titolo
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,
						null,
						Util.splitMessage(msg)) {
					private static final long serialVersionUID = -4933547347368998882L;

					public void OK(){
						addRole(jRs, mapAccounts, startDate, endDate);
						userEntitlementTabPane.refresh();
						close();
					};};
				m.setWidth(320);
				m.setHeight(230);
				m.setResizable(true);
				m.show();
				return;
			}
			Util.showExceptionDialog( e );
			return;
		}
		// Runs after the no-risk assignment and also right after the risk window opens, before the
		// user has answered it.
		userEntitlementTabPane.refresh();	
	}
	
	/**
	 * Stores the attribute values from the attribute pane into mdCheckService, points the service
	 * at the entitlement now selected in the permission pane, and then refreshes the attribute
	 * pane.
	 */
	public void UserPermissionPane_Select() {
		sabBL = attrServicePane.getAllBeans();
		mdCheckService.setListRights(sabBL);
		EntitlementBean eB = (EntitlementBean)userPermissionPane.getSelectedBean();
		mdCheckService.init(eB);
		attrServicePane.refresh();
	}
	
	/**
	 * Second step of adding entitlements: a dialog where the operator configures accounts and
	 * validity dates for the chosen entitlements. OK is refused while an account edit is unsaved,
	 * while the start date fails checkStartDate, or while controlloDate rejects the date pair.
	 * Otherwise the dialog closes and newCheckService continues with the account map and the two
	 * dates.
	 */
	private void selectAccount(final BeanList roles) {
		final ContentPane contentPane = new ContentPane();
		final GestUserRoleAccountAssignment ctrlUserRoleAccount = new GestUserRoleAccountAssignment(contentPane, this, abUtente, roles);
		final MD2 mdDate = new MD2(Messages.getString("entitlement.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, contentPane) {
			private static final long serialVersionUID = 916693477771511898L;

			public void OK() {
				final EntitlementAccountAssignPane mainPane = ctrlUserRoleAccount.getRoleAccountPane();
				if (mainPane.isSaveCancelVisible()) {
					Util.showWarningDialog(Messages.getString("role.assign.account.editing.warning"));
					return;
				}
				final GestioneDatePane gDP = mainPane.getDatePane();
				if (!gDP.checkStartDate(gDP.getDataInizio())) {
					Util.showMessageDialog(Messages.getString("message.date.prior"));
					return;
				}			
				if (gDP.controlloDate()) {
					// Closed before newCheckService so the rights dialog or the risk window opens
					// in its place; errors from that step are shown here.
					close();
					try {
						newCheckService(roles, mainPane.getMapConfigurationAccount(), gDP.getDataInizio(), gDP.getDataFine());
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
					}					
				} else {
					Util.showMessageDialog(Messages.getString("message.data.iniziale"));
					return;
				}
			}
			
			// With pending edits or an account save already made, cancelling first asks for
			// confirmation: the caution dialog's OK clears the edit flag and closes both dialogs,
			// and its KO closes only itself. Without such changes it restores the rights and
			// closes directly.
			public void KO() {
				mdToClose = null;
				if (InspectEdit.checkEdit() || ctrlUserRoleAccount.thereWasOneSave()) { //se c'è stato qualche salvataggio
					mdToClose = this;
					com.ibm.igi.toolkit.web.component.vaadin.extended.Label msg =
							new com.ibm.igi.toolkit.web.component.vaadin.extended.Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md2 = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null,	msg) {
						public void OK() {
							InspectEdit.setEdit(false);
							mdToClose.close();
							close();
						}
						public void KO() {
							close();
						}
					};
					md2.setWidth(300);
					md2.setHeight(200);
					md2.show();
					// mdToClose was set to this just above, so this branch does not run and the
					// account dialog stays open until the caution dialog is answered.
					if (mdToClose == null) {
						close();
					}
				} else {
					InspectEdit.setEdit(false);
					if (mdCheckService != null) {
						mdCheckService.reInitializeRights();
					}
					close();
				}
			}
		};
		mdDate.setResizable(false);
		mdDate.setWidth(1100);
		mdDate.setHeight(700);
		mdDate.show();
		// The edit flag is cleared after the dialog is built, so InspectEdit.checkEdit in KO
		// reflects only edits made inside the dialog.
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Final step of adding entitlements: sets the employment dates on modUserRole and takes the
	 * rights to assign from mdCheckService, or an empty list when no rights step ever ran. Each
	 * entitlement is inserted on its own in a one-element list, so a failure is recorded and the
	 * loop goes on with the rest. Afterwards the failures are listed in one warning, the assigned
	 * list is refreshed and expanded, and the outer controller is notified.
	 */
	private void addRole( BeanList roles, Map<Long, AccountBean> mapAccounts, Date startDate, Date endDate) {
            modUserRole.setStartEndEmployment(startDate, endDate);
			BeanList<UserRightsBean> bl = mdCheckService != null ? mdCheckService.getUserRightsBeanToAssign():new BeanList<UserRightsBean>();
			
			//Ogni ruolo viene assegnato singolarmente, raccogliendo gli errori di ciascuno
			final String toPass = null;
			EntitlementBean eBean=null; StringBuilder sb = new StringBuilder();
            for (Object role : roles) {
            	String name = "";
				try {  
					eBean=(EntitlementBean)role;
					final BeanList toPass1 = new BeanList();
					toPass1.add(role);
					modUserRole.insertBL(toPass1, mapAccounts, toPass, bl, remediations,false);
				} catch(ExceptionConsole e) {
					// The failed entitlement is named by its localized name when that is
					// non-blank, otherwise by its plain name.
					name = eBean.getNameI18n()!=null && !eBean.getNameI18n().trim().isEmpty()? eBean.getNameI18n(): eBean.getName();
					String message = Messages.getFormattedString("entitlement.notAssigned.cause", new String[] {name}); 
					// Error 331 adds the WARNING_331 text and 330 adds the account-exists message;
					// any other code builds its key from the number, so code 512 looks up
					// ERROR_512.
					if(e.getErrorCode()==331) { 
						message = message + " - " + getLocalizedMessage("WARNING_331");
					} else if(e.getErrorCode()==330){
						message = message + " - " + Messages.getString("account.user.exist");
					}
					else{
						message = message + " - " + getLocalizedMessage("ERROR_"+e.getErrorCode());
					}
					sb.append("\n" + message);
				}
			}
            
            // Each failure was appended with a leading newline, so the text is non-empty only when
            // at least one entitlement failed.
            if(sb!=null && !sb.toString().isEmpty()){
            	Util.showWarningDialog(sb.toString());
            	// The roles that were assigned are still refreshed below and the outer controller
            	// is notified. The warning dialog lists the roles that could not be assigned.
            }
            
            userEntitlementTabPane.refresh();
            accordionEntitlement.expandElement("userEntitlement");
            externalCtrl.execute("GestAssRemRuoloUtente_AddEntRefresh");
	}
	
	/**
	 * Looks the key up in the common bundle first; a result equal to the key wrapped in
	 * exclamation marks, ignoring case, such as "!ERROR_512!", is treated as not found, and the
	 * module bundle is used instead.
	 */
	private String getLocalizedMessage(String key){
		String msg = IdeasMessages.getCommonString(key);		
		if (msg.equalsIgnoreCase('!' + key + '!')){
			msg = IdeasMessages.getString(key);				
		}
		return msg;
	}
	
	/**
	 * Checks that something is selected and that the first selected bean is an entitlement, then
	 * asks for confirmation with the user's surname, name and code. The confirmation is tagged
	 * "RuoloUtenteRemove", and RuoloUtenteRemove_OK carries out the deletion.
	 */
	public void RuoliUtentePane_Remove()
	{
	    BeanList<?> jRs = userEntitlementTabPane.getSelectedBeans();
	    String msg = null;
	    String name;
	    String surname;
	    String code;
	    
	    
	    if (jRs == null || jRs.size() == 0){
            Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
            return;
        }
	    
	    AbstractBean ab = (AbstractBean) jRs.get(0);
	    
	    
	    if(!(ab instanceof EntitlementBean)){
            Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
            return;
	    }
	    
	    name = abUtente.getName();
	    surname = abUtente.getSurname();
	    code = abUtente.getCode();
	    
	    msg = Messages.getFormattedString("ruoli.utente.remove.confirm", new String[]{surname, name, code});
	    
        Util.showConfirmMessage(Messages.getString("ruoli.utente.remove.titolo"), msg, "RuoloUtenteRemove", this);
	}
	
	/**
	 * Reads the selection again when the confirmation arrives, so it deletes whatever is selected
	 * at that moment, then refreshes and notifies the outer controller.
	 */
	public void RuoloUtenteRemove_OK(){
	    BeanList<?> jRs = userEntitlementTabPane.getSelectedBeans();
	    try {
            modUserRole.deleteBL(jRs);
            userEntitlementTabPane.refresh();
            externalCtrl.execute("GestAssRemRuoloUtente_AddEntRefresh");
        }
        catch (ExceptionConsole e) {
            Util.showExceptionDialog( e );
        }
	}
    
    
    /**
     * Reached from initView when the user has no organizational unit: shows a unit tree where
     * moving, adding and removing are disabled and the root filter is removed. OK moves the user
     * into the chosen unit, rebuilds the panes through initComponent, notifies the outer
     * controller and disables the unit tab. A failed move shows the error and leaves the dialog
     * open.
     */
    public void showOUSelect() {
        // The tree gets an empty anonymous Ctrl rather than this controller, so its own events are
        // not handled here.
        OrgUnitPane ouPane = new OrgUnitPane(new Ctrl() {
            private static final long serialVersionUID = 1L; 
        }, new MdOUNavigator(), new MdOUSearch());
        ouPane.disabilitaMove();
        ouPane.disabilitaAdd();
        ouPane.disabilitaRemove();
        ouPane.getSearchComponent().removeRootFilter(true);
        MD2 md = new MD2(Messages.getString("selection.ou"),    // titolo
                MD2.POPUP_TYPE.TYPE_YES_CANCEL, 
                null,                       // i18n
                ouPane) {                   // bean della tabella
            private static final long serialVersionUID = 6748514765600826101L;

            public void OK() {
                OrgUnitPane ouPane = (OrgUnitPane) getPanel();
                GroupBean ouAB = (GroupBean) ouPane.getSelectedBean();
                if (ouAB == null) {
                    Util.showMessageDialog(Messages.getString("ou.notSelected"));
                    return;
                }
                MdUserOuMove mdOu = new MdUserOuMove();
                // The move model is given type 2 and the chosen unit as its destination before it
                // is bound to the user.
                mdOu.setTipoRuoliDaAssegnare(2);
                mdOu.setOUEnd(ouAB);
                mdOu.init(abUtente);
                try {
                    mdOu.insert(null);
                }
                catch (ExceptionConsole e) {
                    Util.showExceptionDialog( e );
                    return;
                }
                initComponent();
                externalCtrl.execute("GestAssRemRuoloUtente_OUSelect");
                ouEntitlementTabPane.setEnabled(false);
                close();
            }          
        };
        md.setWidth(400);
        md.setHeight(300);
        md.show();
    }
	
	/**
	 * Visualizza il dettaglio dei profili associati al ruolo selezionato
	 * tra quelli assegnati all'utente.
	 */
	public void RuoliUtentePane_DettagliRuolo()
	{
	    // Exactly one assigned entitlement must be selected; none or several give a message and no
	    // details.
	    BeanList<EntitlementBean> listaRuoli = userEntitlementTabPane.getSelectedBeans();
        if (listaRuoli == null || listaRuoli.size() == 0){
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
        else if(listaRuoli.size() > 1){ 
        	Util.showMessageDialog(Messages.getString("ruoli.dettagli.no.multiselected"));
            return;
        }
        
        EntitlementBean role = listaRuoli.get(0);
		
		if (role == null){
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
		
		visualizzaDettagliRuolo(role);
	}
	
	/**
     * Visualizza il dettaglio dei profili associati al ruolo selezionato
     * tra quelli dell'unita' organizzativa.
     */
	public void RuoliOUPane_DettagliRuolo()
	{		
		// Same one-selection rule, applied to the unit's published entitlements.
		BeanList<EntitlementBean> listaRuoli = ouEntitlementTabPane.getSelectedBeans();
		if (listaRuoli == null || listaRuoli.size() == 0){
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
        else if(listaRuoli.size() > 1){ 
        	Util.showMessageDialog(Messages.getString("ruoli.dettagli.no.multiselected"));
            return;
        }
		
		EntitlementBean role = listaRuoli.get(0);
		
		if (role == null){
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
		
		visualizzaDettagliRuolo(role);
	}
	
	/**
	 * With nothing selected, shows the user's current risks; with a selection, checks the selected
	 * assigned entitlements against each other. No risk gives a plain message. Error 360 shows a
	 * warning and stops, and other errors show an error dialog.
	 */
	public void RuoliUtentePane_CheckIncompatibility() {
		RiskInfo riskInfo;
		BeanList<?> listaRuoli = userEntitlementTabPane.getSelectedBeans();
		if (listaRuoli == null || listaRuoli.size() == 0) {
			//Deve dare un SOD dell'utente
			try {
				MdRisk mdRisk = new MdRisk();
				riskInfo = mdRisk.checkUserRisk(abUtente);
				
			
				if (riskInfo==null || riskInfo.getRiskNumber() == 0) {
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
				} else {
					visualizzaSodRiskInfo(riskInfo, abUtente);
				}
				
				
			} catch (ExceptionConsole e) {
				if (e.getErrorCode()==360) {
					final String title = Messages.getCommonString("generic.warning");
					final String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4 ,null,null); 
					return;
				}
				Util.showExceptionDialog( e );
				return;
			}
		} else {
			try {
				final MdRiskEntitlement riskEnt = new MdRiskEntitlement();
				riskInfo = riskEnt.checkEntitlementList(listaRuoli);
				
				if (riskInfo==null || riskInfo.getRiskNumber() == 0) {
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
				} else {
					visualizzaRiskInfo(riskInfo);
				}
				
			} catch (ExceptionConsole e) {
				if (e.getErrorCode()==360){
					final String title = Messages.getCommonString("generic.warning");
					final String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4 ,null,null); 
					return;
				}
				Util.showExceptionDialog( e );
				return;
			}
		}
	}
	
	/**
	 * With nothing selected, checks the risks of the user's unit; with a selection, checks whether
	 * assigning those entitlements would create risks for the user, without any rights. Error
	 * handling matches the user-side check.
	 */
	public void RuoliOUPane_CheckIncompatibility()
	{
		RiskInfo riskInfo;
		final AbstractBean ouAB = modUserRole.getOU();
		BeanList<?> listaRuoli = ouEntitlementTabPane.getSelectedBeans();
		if (listaRuoli == null || listaRuoli.size() == 0) {
			//Nessun ruolo selezionato: controllo dei rischi dell'unita' organizzativa
			try {
				riskInfo = modOURole.checkBeanIncomp(ouAB);
				
				if (riskInfo==null || riskInfo.getRiskNumber() == 0) {
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
				} else {
					visualizzaRiskInfo(riskInfo);
				}
				
				
			} catch (ExceptionConsole e) {
				if (e.getErrorCode()==360) {
					final String title = Messages.getCommonString("generic.warning");
					final String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4 ,null,null); 
					return;
				}
				
				Util.showExceptionDialog( e );
				return;
			}
		}
		else{
			try {
				riskInfo = modUserRoleSodRisk.checkWillBeIncomp(abUtente, listaRuoli);
				
				if (riskInfo==null || riskInfo.getRiskNumber() == 0) {
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
				} else {
					visualizzaRiskInfo(riskInfo);
				}
				
			
			} catch (ExceptionConsole e) {
				if (e.getErrorCode()==360) {
					final String title = Messages.getCommonString("generic.warning");
					final String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4 ,null,null); 
					return;
				}
				
				Util.showExceptionDialog( e );
				return;
			}
		}
	}
	
				
	/**
	 * Requires a selected assigned entitlement and passes it, with the user, to a new fulfillment
	 * controller that is not stored here.
	 */
	public void RuoliUtentePane_EntitlementDetail(){
		final EntitlementBean entBean = (EntitlementBean)userEntitlementTabPane.getSelectedBean();
		if(entBean==null){
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}
		new CtrlUserEntitlementFulfillment(abUtente,entBean);
	}
	
	
	/**
	 * Delegates the selected assigned entitlements to other users: opens a multi-select user list
	 * with add, remove and associations disabled, whose modifiability follows the delegated-modify
	 * permission. OK requires at least one user and then goes to the date dialog for the
	 * delegation. A failed permission lookup shows the error and stops before the list opens.
	 */
	public void RuoliUtentePane_AddDelegated()
	{
		BeanList<?> listaRuoli = userEntitlementTabPane.getSelectedBeans();
		if (listaRuoli == null || listaRuoli.size() == 0){
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
		
		final ModUser mdUser = new ModUser();
		final UtentePane utentiPane = new UtentePane(this, mdUser);
		utentiPane.setSelezioneMultipla(true);
		utentiPane.disabilitaAdd();
		utentiPane.disabilitaRemove();
		utentiPane.disabilitaAssociati();
		utentiPane.refresh();
		
		try{
	    	bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_DELEGATED");
	    } catch(Exception e) {
	    	Util.showExceptionDialog(new ExceptionConsole(e));
	    	return;
	    }
		utentiPane.setModifiable(bAuth);
	    
		final MD2 md = new MD2(Messages.getString("utente.titolo"), 
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, utentiPane) {
			private static final long serialVersionUID = -6437039131387036692L;

			public void OK()
	        {
				final BeanList utenti = utentiPane.getSelectedBeans();
	            if (utenti == null || utenti.size() == 0)
	            {               
	                Util.showMessageDialog(Messages.getString("utente.notSelected"));
	                return;
	            }
	            
	            aggiungiRuoliDelegati(listaRuoli, utenti);
	            close();
	        }
		};
		
		md.setWidth(600);
		md.setHeight(500);
		md.show();
	}
	
	

	/**
	 * Asks for a validity period and, once it is valid, writes the start and end dates onto every
	 * selected entitlement bean. It then runs a separate risk check and insert for each chosen
	 * delegate, so each delegate can get its own risk dialog. Unlike the add flow, this dialog
	 * rejects missing dates explicitly.
	 */
	private void aggiungiRuoliDelegati(BeanList role, BeanList uD) {
		BeanList uDelegati = uD;
		BeanList roles = role;
		
		if (uD == null) {
			Util.showMessageDialog(Messages.getString("utente.notSelected"));
			return;
		}
		if (role == null) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
		}
		
		GestioneDatePane gDP = new GestioneDatePane();
		MD2 md = new MD2( Messages.getString("selection.data"), 
				MD2.POPUP_TYPE.TYPE_YES_CANCEL,
				null,
				gDP) 
		{
			private static final long serialVersionUID = 7084178643304797771L;

			public void OK()
	        {
				GestioneDatePane gDP = (GestioneDatePane)getPanel();
				Date startDate = gDP.getDataInizio();
				Date endDate = gDP.getDataFine();
				if(startDate == null || endDate == null) {
					Util.showMessageDialog(Messages.getString("message.data.nonvalida"));
					return;
				}
				// La Data Iniziale deve essere successiva alla Data attuale
				if (!gDP.checkStartDate(startDate)) {
					Util.showMessageDialog(Messages.getString("message.date.prior"));
					return;
				}
				if (gDP.controlloDate()) {
					EntitlementBean ruolo = null;
					// The dates are set on the selected beans themselves, so every delegate
					// receives the same period.
					for (int j = 0; j < roles.size(); j++) 
					{
						ruolo = (EntitlementBean)roles.get(j);
						ruolo.setStartdate(startDate);
						ruolo.setEnddate(endDate);
					}
				
					for (int i = 0; i < uDelegati.size(); i++) {
						AbstractBean delegato = (AbstractBean)uDelegati.get(i);
						checkRolesForIncomp(roles, delegato);
					}
					close();
				} else {
					Util.showMessageDialog(Messages.getString("message.data.iniziale"));
					return;
				}
	        }
	    };
		
		md.setWidth(400); 
	    md.setHeight(250);
	    md.show();
		
	}
	
	/**
	 * Delegates the entitlements of the current user to one delegate: the model is bound to the
	 * current user as the delegating person and to the delegate. With no risk it inserts at once
	 * and refreshes both lists. With risks, a three-button dialog lets OK insert anyway, NO
	 * cancel, and the third button show the risk details while the dialog stays open. Error 360
	 * offers to insert without a check.
	 */
	private void checkRolesForIncomp(BeanList roles, AbstractBean delegato) {
		final MdRoleUtenteDelegato modRoleUtenteDelegato = new MdRoleUtenteDelegato();
		modRoleUtenteDelegato.initPerson(abUtente);
		modRoleUtenteDelegato.init(delegato);
		try {
			final RiskInfo riskInfo = modRoleUtenteDelegato.checkWillBeIncomp(delegato, roles);
			if (riskInfo==null || riskInfo.getRiskNumber() == 0) {
				try {
					modRoleUtenteDelegato.insertBL(roles);
					userEntitlementTabPane.refresh();
					accordionEntitlement.setSelectedTab(1);
					gestDelegheUtente.refreshDelegated();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog( e );
				}
			} else {
				//Il controllo IncompatibilityRisk ha avuto successo, ma sono stati evidenziati
				//alcuni Risk. Si presenta una finestra di dialogo MD2
				String[] labels = {Messages.getCommonString("generic.ok"),
								   Messages.getCommonString("generic.no"),
								   Messages.getString("utente.ruolo.illegal.check.view")};
				Label message = new Label(Messages.getString("utente.ruolo.illegal.msg"));
				message.addStyleName("Display.Label");
				
				// labels relabels the three buttons in order: OK, no, and view risks, the last of
				// which is wired to KO below.
				MD2 md = new MD2(
						Messages.getString("utente.ruolo.illegal.title"),    
						MD2.POPUP_TYPE.TYPE_YES_NO_CANCEL,                       
						labels,                  
						message) 
				{
					private static final long serialVersionUID = 3605733248853031849L;
					
					public void OK() {
						try {
							modRoleUtenteDelegato.insertBL(roles);
							userEntitlementTabPane.refresh();
							gestDelegheUtente.refreshDelegated();
							accordionEntitlement.expandElement("delegated");
						} catch (ExceptionConsole e) { 
							Util.showExceptionDialog( e );
							return; 
						}
						close();
					}
					public void NO() {
						close();
					}
					
					public void KO() {
						// The details are shown with a null user, unlike visualizzaRiskInfo, which
						// always passes the current user.
						visualizzaSodRiskInfo(riskInfo, null);
					}
				};
				md.setCtrl(this);		            
				md.setWidth(300);
				md.setHeight(200);
				md.setResizable(true);
				md.show();
				return;
			}

			
		} catch (ExceptionConsole e) { 
			if (e.getErrorCode() == 360) {// RPD
				final String title = Messages.getCommonString("generic.warning");
				final String msg = Messages.getString("ruoli.rpd.disabled.msg");
				
				MD2 m = new MD2(title,				//titolo
						MD2.POPUP_TYPE.TYPE_YES_CANCEL,
						null,
						new Label(msg)) {
					private static final long serialVersionUID = -4933547347368998882L;

					public void OK(){
						try {
							modRoleUtenteDelegato.insertBL(roles);
							userEntitlementTabPane.refresh();
							gestDelegheUtente.refreshDelegated();
							accordionEntitlement.expandElement("delegated");
							close();
						} catch (ExceptionConsole e) {
							close();
							Util.showExceptionDialog( e );
							return;
						}
						
					};};
				m.setWidth(250);
				m.setHeight(150);
				m.setResizable(true);
				m.show();
				return;		
			}
			Util.showExceptionDialog( e );
			return;
		}
	}
	
	/**
	 * Shows the users represented through the selected assigned entitlement in a small read-only
	 * dialog.
	 */
	public void RuoliUtentePane_ViewDelegated() {
		final EntitlementBean entBean = (EntitlementBean)userEntitlementTabPane.getSelectedBean();
		if(entBean==null){
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
		RepresentedUserDetailPane detailPane = new RepresentedUserDetailPane(entBean);
		MD2 md = new MD2(
				Messages.getString("rappresentato.utenti.detail"), 
		    MD2.POPUP_TYPE.TYPE_OK,
		    null, detailPane) {
			private static final long serialVersionUID = 1L;

			public void OK(){
				close();
			}};
			md.setWidth(250);
			md.setHeight(200);
			md.show();
	}
	
	/**
	 * Opens a read-only, multi-select profile tree for one entitlement; the profile model and the
	 * application-role model are both initialized with that entitlement before the tree is built
	 * and refreshed.
	 */
	private void visualizzaDettagliRuolo(final AbstractBean role) {
		final MdProfileByEntitlement roleProfile = new MdProfileByEntitlement();
        roleProfile.init(role);
        
        final MdApplicationRole applRole = new MdApplicationRole(); 
        applRole.init(role);
		
		final ProfileTreePane mdProfileByEntitlement = new ProfileTreePane(this, roleProfile, applRole, EntitlementBean.class);
		mdProfileByEntitlement.setSelezioneMultipla(true);
		mdProfileByEntitlement.disabilitaAdd();
		mdProfileByEntitlement.disabilitaRemove();
		mdProfileByEntitlement.disabilitaAuth();
		mdProfileByEntitlement.refresh();					
		
		MD2 md = new MD2(Messages.getString("profili.ruolo.titolo"),
				MD2.POPUP_TYPE.TYPE_CLOSE,
				null,          
				mdProfileByEntitlement) {
			private static final long serialVersionUID = -2812044975772442767L;

			public void KO() {
				close();
			}
		};
		md.setResizable(true);
		md.setWidth(550); 
		md.setHeight(450);	
		md.show();
	}
	
	/**
	 * Shows risk details for the current user: SodRiskCtrl receives riskPane and the risk info,
	 * and only riskPane is kept, as the dialog's content.
	 */
	private void visualizzaRiskInfo(RiskInfo riskInfo) {
		ContentPane riskPane = new ContentPane();
		@SuppressWarnings("unused")
		SodRiskCtrl sodRiskCtrl = new SodRiskCtrl(riskPane, null, riskInfo, abUtente, null);
		MD2 m = new MD2(
				Messages.getString("utente.ruolo.illegal.incompinfo"), 
				MD2.POPUP_TYPE.TYPE_CLOSE, 
				null, riskPane) {
			
			private static final long serialVersionUID = -5608687801089272811L;

			public void KO() {
				close();
			}};
		    m.setResizable(true);
			m.setWidth(600);
			m.setHeight(500);
			m.show();
	}
	
	/**
	 * Same dialog as visualizzaRiskInfo, but for the user passed in, which may be null.
	 */
	private void visualizzaSodRiskInfo(RiskInfo riskInfo, UserBean userBean) {
		ContentPane riskPane = new ContentPane();
		@SuppressWarnings("unused")
		SodRiskCtrl sodRiskCtrl = new SodRiskCtrl(riskPane, null, riskInfo, userBean, null);
		MD2 m = new MD2(
				Messages.getString("utente.ruolo.illegal.incompinfo"), 
				MD2.POPUP_TYPE.TYPE_CLOSE, 
				null, riskPane) {
			
			private static final long serialVersionUID = 2566484520169356859L;

			public void KO() {
				close();
			}};
		    m.setResizable(true);
			m.setWidth(600);
			m.setHeight(500);
			m.show();
	}
	
	/**
	 * Edits the values of a multi-valued attribute in a dialog, using sabModified instead of the
	 * parameter when that field is set. OK copies the modified attribute into the current row of
	 * the attribute pane, and KO clears sabModified. A null parameter gives a message even when
	 * sabModified is set.
	 */
	public void AttributiServizionPane_MultiValue(ServiceAttributeBean param) {
		ServiceAttributeBean serAttrB = param;
		if (serAttrB == null) {
			Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
			return;
		}
		MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
		
		if (sabModified != null) {
			multiValuePane = new MultiValueAttributePane(mdAttrValue, sabModified, true);
			multiValuePane.removeNavigationRow();
			mdAttrValue.init(sabModified);
			multiValuePane.refresh();
		} else {
			multiValuePane = new MultiValueAttributePane(mdAttrValue, serAttrB);
			mdAttrValue.init(serAttrB);
			multiValuePane.refresh();
		}
		
		MD2 md1 = new MD2(Messages.getString("servizi.attributi.multi.titolo"), //titolo
				  MD2.POPUP_TYPE.TYPE_YES_CANCEL, // icona [Yes], [No]
				  null,   // i18n dei nomi dei pulsanti ([] = default, null = predefiniti)  
				  multiValuePane) { // panel
			private static final long serialVersionUID = -2822215599653962225L;

			public void OK() {
				MultiValueAttributePane sa = (MultiValueAttributePane)getPanel();

				attrServicePane.setCurrentRow(sa.getModified());
				close();
			}
			public void KO() {
				sabModified = null;
				close();
			}
		};
		
		md1.show();
		md1.setWidth(550);
		md1.setHeight(300);
	}
	
	/**
	 * Lets the operator pick attribute values from a lookup table. getMultiple() must be non-null:
	 * 1 means multi-valued, which shows the current values beside the lookup table, and any other
	 * value shows the lookup table alone, where only one entry is taken. OK turns the result into
	 * a list of values and stores it on the attribute, which then becomes the current row of the
	 * attribute pane.
	 */
	public void AttributiServizionPane_LookupTable(ServiceAttributeBean param) {
		final ServiceAttributeBean serviceAttrBean = param;
		if (serviceAttrBean == null) {
			Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
			return;
		}
		
		MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
		mdAttrValue.init(serviceAttrBean);
		multiValuePane = new MultiValueAttributePane(mdAttrValue, serviceAttrBean, true);
		multiValuePane.removeNavigationRow();
		multiValuePane.disabilitaAdd();
		multiValuePane.refresh();
		final MdServiceAttributeLookup mdLookup = new MdServiceAttributeLookup();
		mdLookup.init(serviceAttrBean);
		final boolean multiple = serviceAttrBean.getMultiple().longValue()==1;

		lookupTable = new AttributeLookupTablePane(this, mdLookup, multiple);
		if (!multiple){
			lookupTable.disabilitaAdd();
		}
		
		lookupTable.refresh();
		final TwoVerticalPane twoAttrPane = new TwoVerticalPane(multiValuePane,lookupTable,200);
			
		MD2 md1 = new MD2(
				Messages.getString("servizi.attributi.multi.titolo"), 
				MD2.POPUP_TYPE.TYPE_YES_CANCEL,
				null, 
				multiple?twoAttrPane:lookupTable) 
		{
			private static final long serialVersionUID = 7565263546723449050L;

			public void OK() {	
				DefaultPMPaneTable lP = null; 
				BeanList<ServiceAttributeBean> bl = null;
				// Each value becomes its own copy of the attribute: values "x" and "y" give two
				// beans, and the list below becomes ["x", "y"].
				if(multiple){
					final TwoVerticalPane twoPane = (TwoVerticalPane)getPanel();
					lP = (MultiValueAttributePane)twoPane.getLeftPane();
					lP.setSelezioneMultipla(false);
					final ServiceAttributeBean sab = MultiValueAttributePane.class.cast(lP).getModified();
					bl = new BeanList<ServiceAttributeBean>();
					for(String sabVal: sab.getValues()){
						ServiceAttributeBean sV = new ServiceAttributeBean();
						sV.setId(sab.getId());
						sV.setName(sab.getName());
						sV.setContent(sab.getContent());
						sV.setDescription(sab.getDescription());
						sV.setEditable(sab.getEditable());
						sV.setEntitlement_id(sab.getEntitlement_id());
						sV.setLookup(sab.getLookup());
						sV.setRequired(sab.getRequired());
						sV.setMultiple(sab.getMultiple());
						sV.setPwdcfg_id(sab.getPwdcfg_id());
						sV.setValue(sabVal);
						bl.add(sV);
					}
				}else{
					lP = (AttributeLookupTablePane)getPanel();
					final BeanList<RightsLookupBean> rLookBL = (BeanList<RightsLookupBean>) lP.getSelectedBeans();
					// With nothing picked in the single-valued table, OK does nothing and the
					// dialog stays open.
					if(rLookBL.isEmpty()) return;
					final RightsLookupBean rlBean = rLookBL.get(0);
					bl  = new BeanList<ServiceAttributeBean>();
					// The single-valued case writes the lookup's content and value into the
					// original attribute bean, not into a copy.
					ServiceAttributeBean sV = serviceAttrBean;
					sV.setContent(rlBean.getContent());
					sV.setValue(rlBean.getValue());
					bl.add(sV);
				}
				ArrayList<String> mValLookup = new ArrayList<String>();
				for(ServiceAttributeBean lkSel : bl){
					mValLookup.add(lkSel.getValue());
				}
				// Values are replaced only when at least one was produced; for an empty
				// multi-valued list the attribute keeps its previous values.
				if(bl!=null && bl.size()>0){
					serviceAttrBean.setValues(mValLookup);	
				}				
				attrServicePane.setCurrentRow(serviceAttrBean);
				close();
			}
		};
		
		md1.setWidth(600);
		md1.setHeight(500);
		md1.show();
	}
	
	/**
	 * Appends every selected lookup value to the value list, which is how the multi-valued case
	 * collects several values.
	 */
	public void AttributeLookupTable_MultipleAdd() {
		BeanList<RightsLookupBean> servLookBL = (BeanList<RightsLookupBean>)lookupTable.getSelectedBeans();
		if (servLookBL == null || servLookBL.size() == 0){
			Util.showMessageDialog(Messages.getString("servizi.attributi.lookup.notSelected"));
			return;
		}
		PropertyBean propBean = null;
		for (RightsLookupBean lookUpBean : servLookBL) {
			propBean = new PropertyBean();
			propBean.setValue(lookUpBean.getValue());
			multiValuePane.addAttributeValue(propBean);
		}
	}
	
	/**
	 * Clears the value list before adding, so the single-valued case always holds exactly the
	 * selected lookup value.
	 */
	public void AttributeLookupTable_Add() {
		RightsLookupBean bean = (RightsLookupBean) lookupTable.getSelectedBean();
		if (bean == null) {
			Util.showMessageDialog(Messages.getString("servizi.attributi.lookup.notSelected"));
			return;
		}
		multiValuePane.clearTableModel();
		PropertyBean propBean = new PropertyBean();
		propBean.setValue(bean.getValue());
		multiValuePane.addAttributeValue(propBean);
	}
	
		/**
		 * Assignment model shared with paneRemTaskPane; RemediationPane_Selected re-initializes it
		 * with the chosen task.
		 */
		MdRemediationTaskIncomp mdRemTaskIncomp = new MdRemediationTaskIncomp();
		/**
		 * Risk info of the open remediation dialog, kept so refreshRemediationTree can run the
		 * same query again.
		 */
		RiskInfo rI;
		/**
		 * Opens the remediation picker for the risks found: the left tree lists the tasks that
		 * resolve them and the right pane lists the assignments of the chosen task. OK stores the
		 * selected remediations in the remediations field for the next addRole; it is not applied
		 * immediately. A failed lookup shows the error and no dialog.
		 */
		private void visualizzaUserIncompRemediation(RiskInfo riskInfo) {
			rI = riskInfo;
			//Recupero visRisks dei task del RiskInfo associati al pml e relativo flusso
			MdRiskWithRemediation mdTaskIncompWithRem = new MdRiskWithRemediation();
			mdTaskIncompWithRem.init(abUtente);
			HashMap treeMap = null;
			try {
				treeMap = mdTaskIncompWithRem.findIncompRemediation(abUtente, riskInfo);
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}
			
			//De fatto questi sono i task di una lista-(flusso) che risolvono rischi
			remPane = new RemediationPane(this, abUtente);
			remPane.refreshTree(treeMap);
					
			//De fatto sono le assegnazioni di quei task
			paneRemTaskPane = new RemedForIncompTaskPane(this, mdRemTaskIncomp);
			paneRemTaskPane.disabilitaRemove();
			final TwoVerticalPane twoPane = new TwoVerticalPane(remPane, paneRemTaskPane, 350);
			MD2 m = new MD2(Messages.getString("remediation.titolo"),// titolo
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, // icona [Yes], [No]
					null,     // i18n per i nomi dei pulsanti, ([] = default, null = predefiniti)
					twoPane) 
			{      
				private static final long serialVersionUID = 4344223510897425907L;

				public void OK() {
					remediations = paneRemTaskPane.getAllSelectedRemediation();
					remPane.refresh();
					close();
				}
				
				public void NO() {
					close();
				}
				
			};
			m.setResizable(true);
			m.setWidth(700);
			m.setHeight(600);
			m.show();		
		}
		
		/**
		 * Runs the remediation lookup again with the stored risk info and reloads the tree; errors
		 * are shown and the tree is left unchanged.
		 */
		private void refreshRemediationTree() {
			//Recupero visRisks dei task del RiskInfo associati al pml e relativo flusso
			MdRiskWithRemediation mdTaskIncompWithRem = new MdRiskWithRemediation();
			mdTaskIncompWithRem.init(abUtente);
			HashMap treeMap = null;
			try {
				treeMap = mdTaskIncompWithRem.findIncompRemediation(abUtente, rI);
				remPane.refreshTree(treeMap);
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}
			
			
		}
		
		/**
		 * Loads the assignments of the task chosen in the tree; when no task is selected, nothing
		 * changes.
		 */
		public void RemediationPane_Selected() {
			RiskBean taskBean = (RiskBean)remPane.getSelectedTaskIncomp();
			if(taskBean != null) {
				//Ora recupero le assegnazioni di quel Task
				mdRemTaskIncomp.init(taskBean);
				paneRemTaskPane.refresh();
			}
		}
		
		/**
		 * Inserts the given remediations for the current user and leaves any error to the caller.
		 */
		private void addRemediations(BeanList remList) throws ExceptionConsole {
			MdRemediationUser mod = new MdRemediationUser();
			mod.init(abUtente);
			mod.insertBL(remList);
		}
		
		/**
		 * Saves the selected assignments for the user at once, then reloads the tree so it shows
		 * them; this does not wait for the dialog's OK.
		 */
		public void RemedForIncompTaskPane_Add() {
			
			BeanList remediationList = paneRemTaskPane.getSelectedBeans();
			//aggiungere le assegnazioni (BeanList remediationList) al tree (remPane)
			MdRemediationUser mdRemUser = new MdRemediationUser();
			mdRemUser.init(abUtente);
			try {
				mdRemUser.insertBL(remediationList);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
			remPane.refresh();
			refreshRemediationTree();
		}
		
		/**
		 * Deletes the selected remediations at once and reloads the tree; on error, the error is
		 * shown and the tree is not refreshed.
		 */
		public void UserRemediationPane_Remove(){			
			BeanList remediationList = remPane.getSelectedRemediation();
			MdRemediationUser mdRemUser = new MdRemediationUser();
			mdRemUser.init(abUtente);
			try {
				mdRemUser.deleteBL(remediationList);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
			remPane.refresh();
			refreshRemediationTree();			
		}
		
		public void EntitlementPublishedUserPane_Select() {
		}
		
		/**
		 * Opens the account and date configuration of one existing assignment, with the date pane
		 * hidden. A non-direct assignment opens read-only with only a close button; a null
		 * isDirect still counts as editable. On OK it decides whether any account changed,
		 * validates the dates, then either modifies the assignment in place or inserts it again
		 * with the new accounts and deletes the old one.
		 */
		public void EntitlementAccountCellRenderer_manageAccount(final EntitlementBean entitlementBean) {
			final BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
			roles.add(entitlementBean);
			final ContentPane contentPane = new ContentPane();
			final GestUserRoleAccountAssignment ctrlUserRoleAccount = new GestUserRoleAccountAssignment(contentPane, this, abUtente, roles);
			final EntitlementAccountAssignPane mainPane = ctrlUserRoleAccount.getRoleAccountPane();
			mainPane.getDatePane().setStartDate(entitlementBean.getStartdate());
			mainPane.getDatePane().setEndDate(entitlementBean.getEnddate());
			mainPane.showDatePane(false);
			
			// The original start date is kept so an unchanged start date in the past can still
			// pass the date check.
			final Date oldStartDate=entitlementBean.getStartdate();
			
			//Se l'assegnazione del ruolo non e' DIRECT, allora puo_essere_solo_visualizzato
			final boolean isViewMode = entitlementBean.isDirect()!=null && entitlementBean.isDirect().equals(false); 
			mainPane.setViewMode(isViewMode);
			
			final MD2 mdDate = new MD2(Messages.getString("entitlement.view"), 
					isViewMode ? MD2.POPUP_TYPE.TYPE_CLOSE : MD2.POPUP_TYPE.TYPE_YES_CANCEL, 
							null, mainPane) {
				private static final long serialVersionUID = 916693477771511898L;
				public void OK() {
					if (mainPane.isSaveCancelVisible()) {
						Util.showWarningDialog(Messages.getString("role.assign.account.editing.warning"));
						return;
					}
					try {
						boolean isUpdated=false;
						final Map<String, String> originalAccountMap = entitlementBean.getAccountMap();
						final Map<Long, AccountBean> currentAccountMap = mainPane.getMapConfigurationAccount();
						if (currentAccountMap!=null && !currentAccountMap.isEmpty()){
							// An account counts as changed when its code is non-blank and differs,
							// ignoring case, from the original code for the same password
							// configuration: original "u1" with current "U1" is unchanged, "u2" is
							// a change, and a blank code is ignored.
							for (final Iterator<Map.Entry<Long, AccountBean>> iterator = currentAccountMap.entrySet().iterator(); iterator.hasNext();) {
								final Map.Entry<Long, AccountBean> entry = iterator.next();
								final AccountBean ab = entry.getValue();
								final String currentCode = ab.getCode();
								final String originalCode = originalAccountMap.get(ab.getPwdcfg_name());
								if (currentCode!=null && ! "".equalsIgnoreCase(currentCode) && !currentCode.equalsIgnoreCase(originalCode)) {
									//Significa che c_e una valorizzazione diversa tra originale e corrente
									isUpdated=true;
									break;	
								}
							}
						}
						
						
						final GestioneDatePane gDP = mainPane.getDatePane(); 
						if (!gDP.checkStartDate(gDP.getDataInizio())) {
							// A start date that fails checkStartDate is accepted only if it equals
							// the original start date; a null original start date always refuses
							// it.
							if(oldStartDate==null || oldStartDate.getTime()!=gDP.getDataInizio().getTime()){
								Util.showMessageDialog(Messages.getString("message.date.prior"));
								return;
							}
						}
						if (!gDP.controlloDate()) {
							Util.showMessageDialog(Messages.getString("message.data.iniziale"));
							return;
						}						
						modUserRole.setStartEndEmployment(gDP.getDataInizio(), gDP.getDataFine());
						
						// Unchanged accounts update the existing assignment; changed accounts
						// insert a new assignment with the rights from mdCheckService, or none,
						// and then delete the old one.
						if(!isUpdated){
							modUserRole.modify((AbstractBean)roles.get(0), currentAccountMap);
						}else{
							final BeanList<UserRightsBean> bl = mdCheckService != null ? mdCheckService.getUserRightsBean():new BeanList<UserRightsBean>();
							modUserRole.insertBL(roles, currentAccountMap, null, bl, remediations,false);
							modUserRole.deleteBL(roles);
						}

						close();
						userEntitlementTabPane.refresh();
						accordionEntitlement.expandElement("userEntitlement");
					} catch (ExceptionConsole e) {
						// Error 331 is shown as a warning and other errors as errors; the dialog
						// closes in both cases.
						if (e.getErrorCode() == 331) {
							Util.showWarningDialog(e);
						} else {
							Util.showExceptionDialog(e);
						}
						close();
					}
					
				}
				
				public void KO() {
					InspectEdit.setEdit(false);
					if (mdCheckService != null) 
						mdCheckService.reInitializeRights();
					close();
				}
			};
			mdDate.setResizable(false);
			mdDate.setWidth(isViewMode?950:1100);
			mdDate.setHeight(isViewMode?600:700);
			mdDate.show();
			InspectEdit.setEdit(false);
		}
		/**
		 * Expand handlers act only when a user is bound and belongs to a unit, since the panes and
		 * delegation helper are prepared for such users only.
		 */
		public void userEntitlement_Expand() {
			if (abUtente != null && abUtente.getOrganizationalunit_id() != null) {
				userEntitlementTabPane.refresh();
				userEntitlementTabPane.enableButton(true);
			}
		}
		
		public void addentitlement_Expand() {
			if (abUtente != null && abUtente.getOrganizationalunit_id() != null) {
				ouEntitlementTabPane.refresh();
			}
		}
		
		/**
		 * gestDelegheUtente is created only in initView for a user with a unit, which the same
		 * check requires here.
		 */
		public void delegated_Expand() {
			if (abUtente != null && abUtente.getOrganizationalunit_id() != null) {
				gestDelegheUtente.refreshDelegated();
			}
		}
		
		public void adddelegated_Expand() {
			if (abUtente != null && abUtente.getOrganizationalunit_id() != null) {
				gestDelegheUtente.refreshAddDelegated();
			}
		}
}
