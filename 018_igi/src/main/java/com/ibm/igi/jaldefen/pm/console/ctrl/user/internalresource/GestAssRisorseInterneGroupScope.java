/*
 * Runs a user's internal-resource tab as two side-by-side panes: the left lists the user's
 * published entitlements read-only, and the right lists the group-hierarchy scopes attached to the
 * selected entitlement. initView must receive a user before the handlers are used, and selecting
 * an entitlement binds the shared modRisorseUtente model to it. The add and remove handlers bind
 * the model to the current selection again before inserting or deleting, then reload the right
 * pane. The remaining handlers open read-only dialogs for risk incompatibilities, entitlement
 * profiles and entitlement accounts.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user.EntitlementPublishedUserTabPane;
import com.ibm.igi.jaldefen.pm.console.component.groupshier.search.GroupsHierSearchPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestUserRoleAccountAssignment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserResource;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserRole;
import com.ibm.igi.jaldefen.pm.console.model.user.resources.MdUserRoleForResourcesByApp;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

public class GestAssRisorseInterneGroupScope extends Ctrl {

	private static final long serialVersionUID = -432792790062714875L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; 

	/**
	 * Host container supplied by the caller; its locale sets the layout direction, and the split
	 * layout is added to it once during construction.
	 */
	private final ContentPane tabPane;      

	private final MdUserRoleForResourcesByApp mdUserRoleApp;
	private final MdUserRole modUserRole;
	/**
	 * Shared by the right pane and by the add and remove handlers. It is bound to the user in
	 * initView and to an entitlement in each selection or edit handler, so it always reflects
	 * whichever call bound it last.
	 */
	private final MdUserResource modRisorseUtente;
	
	private EntitlementPublishedUserTabPane ruoliUtente;
	private GroupsHierSearchPane risorseUtente;

	private TwoVerticalPane twoPane;

	/**
	 * Null until initView receives a user. The incompatibility check and the risk and account
	 * dialogs read it.
	 */
	private UserBean utente;

	public GestAssRisorseInterneGroupScope(ContentPane tabPane) {  
		this.tabPane = tabPane;
		modUserRole = new MdUserRole();
		mdUserRoleApp = new MdUserRoleForResourcesByApp();

		modRisorseUtente = new MdUserResource(9);
		// Must run after the three models are created, because the panes are built on top of them.
		initComponent();
	}

	private void initComponent() {

		// The left pane is view-only: adding, removing and the detail button are all turned off.
		ruoliUtente = new EntitlementPublishedUserTabPane(this, modUserRole, mdUserRoleApp);
		// pannello dei ruoli in sola consultazione
		ruoliUtente.disabilitaAdd();
		ruoliUtente.disabilitaRemove();
		ruoliUtente.getRuoliUtente().abilitaBtnDetail(false);

		risorseUtente = new GroupsHierSearchPane(this, modRisorseUtente, null);

		// Starts false, so if the permission lookup fails the scope pane stays non-modifiable.
		boolean bAuth=false;
		
		// If the permission lookup throws, the error is shown and the panes are built read-only.
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER_RESOURCES");
		}
		catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
		}   

		risorseUtente.setModifiable(bAuth);
		// The last argument tells the layout whether the tab's locale is right-to-left.
		twoPane = new TwoVerticalPane(ruoliUtente, risorseUtente, BIDIUtils.isRTLLocale(tabPane.getLocale()));
		// Splits the available width evenly between the two panes.
		twoPane.setSeparatorPosition(new Extent(50, Extent.PERCENT));

		tabPane.add(twoPane);
	}
	
	/**
	 * A null bean disables both panes. Otherwise the three models are initialised with the user
	 * before the panes use them. The role list is only refreshed when the user has an
	 * organizational unit id.
	 */
	public void initView(AbstractBean ab) {
		utente = (UserBean)ab;
		if (utente != null) {
			twoPane.setEnabled(true);
			modUserRole.init(ab);
			mdUserRoleApp.init(ab);
			modRisorseUtente.initUser(ab);
			risorseUtente.initUser(utente);
			if ( utente.getOrganizationalunit_id()!=null){
				ruoliUtente.refresh();
			}	
		}
		else {
			twoPane.setEnabled(false);
			risorseUtente.setEnabled(false);
		}
	}
	/**
	 * Only an entitlement with no represented id opens the scope pane. For example, an entitlement
	 * whose represented id is null loads its scopes, while one with a represented id set, or no
	 * selection at all, clears and disables the right pane.
	 */
	public void EntitlementPublishedUserPane_Select() {
		EntitlementBean entBean = (EntitlementBean)ruoliUtente.getSelectedBean();
		if (entBean != null && entBean.getRepresented_id() == null) {
			risorseUtente.setEnabled(true);
			modRisorseUtente.init(entBean);
			// The right pane is reinitialised with an empty GroupBean before every refresh. The
			// insert and delete paths follow the same pattern.
			risorseUtente.init(new GroupBean());
			risorseUtente.refresh();
		}
		else {
			risorseUtente.clear();
			risorseUtente.setEnabled(false);
		}
	}

	/**
	 * Needs a selected entitlement. The model is rebound to that entitlement before the picker
	 * opens, so the later insert attaches the chosen groups to it. The picker is a view-only
	 * organizational-unit pane inside a 500 by 500 yes/cancel dialog.
	 */
	public void GroupScopeHierPane_Add() {
		EntitlementBean entBean = (EntitlementBean)ruoliUtente.getSelectedBean();
		if (entBean == null) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
		modRisorseUtente.init(entBean);

		final OrgUnitPane groupsHierPane =  new OrgUnitPane(this, new MdOUNavigator(), new MdOUSearch(), null, true, false);
		groupsHierPane.disabilitaAdd();
		groupsHierPane.disabilitaRemove();
		groupsHierPane.refresh();

		MD2 md = new MD2(Messages.getString("groups.hier.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, groupsHierPane) {
			private static final long serialVersionUID = -3201862239975453523L;

			// The dialog closes first, so any follow-up message appears on its own. A null or
			// empty selection only shows a notice and inserts nothing.
			public void OK() { 
				close(); 

				try {
					BeanList jRs = groupsHierPane.getSelectedBeans();

					if (jRs == null || jRs.size() < 1) {
						Util.showMessageDialog(Messages.getString("groups.hier.notSelected"));
						return;
					}
					// Inserts under the entitlement that was bound when the dialog was opened.
					modRisorseUtente.insertBL(jRs);
					risorseUtente.init(new GroupBean());
					risorseUtente.refresh();
					Util.showOperazioneOKDialog();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
				}   
			}  
		};
		md.setWidth(500);
		md.setHeight(500);
		md.show();

	}

	/**
	 * Only asks for confirmation. The deletion runs in GroupScopeHierPaneRemove_OK, the callback
	 * paired with the "GroupScopeHierPaneRemove" key passed here.
	 */
	public void GroupScopeHierPane_Remove() {
		EntitlementBean entBean = (EntitlementBean)ruoliUtente.getSelectedBean();
		if (entBean == null) {
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		}
		Util.showConfirmMessage(Messages.getString("utente.risorse.interne.remove.titolo"),
				null, "GroupScopeHierPaneRemove", this);
	}

	public void GroupScopeHierPaneRemove_OK() {
	
		try {
			rimuoviRisorseInterne();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}  

	/**
	 * The entitlement is read again at confirmation time and the model is rebound before deleteBL.
	 * A null scope selection stops with a message before anything is deleted.
	 */
	private void rimuoviRisorseInterne() throws ExceptionConsole {
		BeanList jRs = risorseUtente.getSelectedBeans();
		if (jRs == null) {
			Util.showMessageDialog(Messages.getString("utente.risorse.interne.notSelected"));
			return;
		}
		EntitlementBean entBean = (EntitlementBean)ruoliUtente.getSelectedBean();
		modRisorseUtente.init(entBean);
		modRisorseUtente.deleteBL(jRs);
		risorseUtente.init(new GroupBean());
		risorseUtente.refresh();
	}

	/**
	 * With no roles selected, the whole user is checked. With one or more selected, only those
	 * entitlements are checked against each other. Both paths report the result the same way.
	 */
	public void RuoliUtentePane_CheckIncompatibility() {
		BeanList<?> listaRuoli = ruoliUtente.getSelectedBeans();
		if (listaRuoli == null || listaRuoli.size()==0) {
			//stiamo in single user
			try {
				RiskInfo riskInfo = modUserRole.checkBeanIncomp(utente);
				// A null result and a risk count of zero both mean no incompatibility was found.
				if (riskInfo == null || riskInfo.getRiskNumber() == 0) {
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
				}
				else {
					visualizzaRiskInfo(riskInfo);
				}
			} catch (ExceptionConsole e) {
				// Error code 360 is shown as a warning carrying the ruoli.rpd.disabled.stop.msg
				// text instead of the generic exception dialog.
				if (e.getErrorCode()==360 ){
					String title=Messages.getCommonString("generic.warning");
					String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4,null,null);
					return;
				}
				Util.showExceptionDialog(e);
			}
		}
		else{
			//cerco incompatibilita in bulk tra entitlements
			try {
				RiskInfo riskInfo = modUserRole.checkJobRolesIncomp(listaRuoli);
				if (riskInfo == null || riskInfo.getRiskNumber() == 0) {
					Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
				}
				else {
					visualizzaRiskInfo(riskInfo);
				}
			}
			catch (ExceptionConsole e) {
				if (e.getErrorCode()==360 ){
					String title=Messages.getCommonString("generic.warning");
					String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4,null,null);
					return;
				}
				Util.showExceptionDialog(e);
			}
		}
	}
	
	
	/**
	 * SodRiskCtrl builds its content into riskPane, which is then shown in a resizable close-only
	 * dialog. No reference to the controller is kept.
	 */
	private void visualizzaRiskInfo(RiskInfo riskInfo) {
		ContentPane riskPane = new ContentPane();
		new SodRiskCtrl(riskPane, null, riskInfo, utente, null);

		MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
			private static final long serialVersionUID = -6933209112635458682L;

			public void KO() {
				close();
			}   
		};
		m.setWidth(600);
		m.setHeight(500);
		m.setResizable(true);
		m.show();
	}

	/**
	 * An entitlement without an id has no detail to show. Otherwise a profile tree with every
	 * editing action turned off is loaded for it and shown in a close-only dialog.
	 */
	public void RuoliUtentePane_EntitlementDetail(){  
		EntitlementBean entBean  = (EntitlementBean)ruoliUtente.getSelectedBean();
		if(entBean != null && entBean.getId() == null){
			Util.showMessageDialog(Messages.getString("entitlement.detail.notavailable"));
			return;
		}
		MdProfileByEntitlement roleProfile = new MdProfileByEntitlement();
		roleProfile.init(entBean);
		
		MdApplicationRole applRole = new MdApplicationRole();
		applRole.init(entBean);

		ProfileTreePane profileTrePane  = new ProfileTreePane(this, roleProfile, applRole,EntitlementBean.class);
		profileTrePane.setSelezioneMultipla(true);
		profileTrePane.disabilitaAdd();
		profileTrePane.disabilitaRemove();
		profileTrePane.disabilitaAuth();
		profileTrePane.disabilitaCheckIncompatibilita();
		profileTrePane.refresh();
		
		MD2 md = new MD2(Messages.getString("profili.ruolo.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, profileTrePane) {

			private static final long serialVersionUID = 7251609448939821354L;

			public void KO() {
				close();
			}
		};
		md.setWidth(550);
		md.setHeight(450);
		md.setResizable(true);
		md.show();
	}


	/**
	 * Unbinds the model from any entitlement and empties the right pane, so no stale scopes stay
	 * visible after a new role search.
	 */
	public void RuoliUtentePane_Search() {
		modRisorseUtente.init(null);
		risorseUtente.clear();
		risorseUtente.refresh();
	}


	/***********************************************************************************
	 * Visualizza in sola lettura gli account associati all'entitlement
	 **********************************************************************************/
	public void EntitlementAccountCellRenderer_manageAccount(EntitlementBean entitlementBean) {
		// Wraps the single entitlement in a list, because GestUserRoleAccountAssignment takes a
		// list of roles. Its pane is taken from a throwaway ContentPane and shown in view mode.
		logger.debug("EntitlementAccountCellRenderer_manageAccount ");

		BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
		roles.add(entitlementBean);

		GestUserRoleAccountAssignment ctrlUserRoleAccount = new GestUserRoleAccountAssignment(new ContentPane(), this, utente, roles);
		EntitlementAccountAssignPane infoMainPane = ctrlUserRoleAccount.getRoleAccountPane();
		infoMainPane.setViewMode(true);

		MD2 mdDate = new MD2(Messages.getString("entitlement.view"), MD2.POPUP_TYPE.TYPE_CLOSE, null, infoMainPane) { 
			private static final long serialVersionUID = 6100385182182198878L; 
			// Both OK and KO simply close the dialog, because nothing can be edited in view mode.
			public void OK() {
				close();
			}   
			public void KO() {
				close();
			}
		};
		mdDate.setResizable(false);
		mdDate.setWidth(950);
		mdDate.setHeight(600);
		mdDate.show(); 

		// Runs after the dialog is shown and sets InspectEdit's static edit flag to false.
		InspectEdit.setEdit(false);

	}
}
