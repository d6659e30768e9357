/*
 * Drives a user's entitlement-rights tab: viewUserService loads the user's entitlements into a
 * tree model shown by a tree-table pane, and checkAndSave collects the edited attributes and hands
 * them to checkIncomp. checkIncomp asks the SoD risk model whether the new rights would create
 * risks, then either saves at once or opens a window where the user can save anyway, cancel, view
 * the risks or pick remediations. Remediations chosen in that dialog are kept in a field and
 * inserted by the next successful save. viewUserService must run first, because the other paths
 * read the user and tree model it sets.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rights.console.model.user.MdCheckRights;
import com.ibm.igi.jaldefen.pm.console.component.incomp.IncompWindowPane;
import com.ibm.igi.jaldefen.pm.console.component.incomp.RemedForIncompTaskPane;
import com.ibm.igi.jaldefen.pm.console.component.incomp.RemediationPane;
import com.ibm.igi.jaldefen.pm.console.component.rights.EntitlementRightTreeTablePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UserRowTabPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdEntitlementRightsTree;
import com.ibm.igi.jaldefen.pm.console.model.sodrisk.MdUserRoleSodRisk;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRemediationTaskIncomp;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRemediationUser;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRiskWithRemediation;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserRole;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.HashMap;
import java.util.Iterator;

public class GestUserRights extends Ctrl {
	private static final long serialVersionUID = -172568542230270115L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" + "5725-T18\n" + "(C)Copyright Acme Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	/**
	 * Host tab pane; initComponent places the rights tree pane in it at tab index 4.
	 */
	private UserRowTabPane tabPane;
	private MdEntitlementRightsTree mdEntitlementRightsTree;
	private EntitlementRightTreeTablePane entRightTree;
	/**
	 * Created once and re-initialised on each checkAndSave, first with the loaded entitlements and
	 * user, then once per edited entitlement.
	 */
	private MdCheckRights mdCheckService = new MdCheckRights();
	private MdUserRoleSodRisk modUserRoleSodRisk;
	/**
	 * Set only by viewUserService; checkIncomp, save and every remediation method use it, so it
	 * stays null until a user has been shown.
	 */
	private UserBean abUtente;
	/**
	 * Rebuilt on each checkAndSave and later read by save for validation, so save relies on
	 * checkAndSave having run first.
	 */
	private BeanList<ServiceAttributeBean> updatedSABList = new BeanList<ServiceAttributeBean>();
	private RemediationPane remPane;
	private RemedForIncompTaskPane paneRemTaskPane;


	public GestUserRights(UserRowTabPane tabPane) {
		this.tabPane = tabPane;
		initComponent();
	}

	/**
	 * Models are built before the pane, because the pane takes the rights-tree model and this
	 * controller when it is constructed.
	 */
	private void initComponent() {
		mdEntitlementRightsTree = new MdEntitlementRightsTree();
		modUserRoleSodRisk = new MdUserRoleSodRisk();
		entRightTree = new EntitlementRightTreeTablePane(mdEntitlementRightsTree, this);
		tabPane.setTabPane(entRightTree, 4);
	}

	/**
	 * A null user changes nothing, so the previously loaded user and tree remain.
	 */
	public void viewUserService(AbstractBean user) {
		if (user != null) {
			abUtente = (UserBean) user;
		    MdUserRole modUserRole = new MdUserRole();
		    modUserRole.init(user);
		    BeanList<EntitlementBean> entList = new BeanList<EntitlementBean>();
		    try {
		    	// Paging with Integer.MAX_VALUE asks for all of the user's entitlements in a
		    	// single page; if the lookup fails, a dialog is shown and the empty list is used,
		    	// so the tree is still reset.
		    	entList = (BeanList<EntitlementBean>) modUserRole.find(null, new Paging(Integer.MAX_VALUE)); 
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
		    // The tree model gets the user before its entitlement list, then the pane is refreshed
		    // to show the new state.
		    mdEntitlementRightsTree.init(user);
		    try {
		    	mdEntitlementRightsTree.initEntitlementList(entList);
		    } catch (ExceptionConsole e) {
		    	Util.showExceptionDialog(e);
		    }
		    entRightTree.refresh();
		}
	}

	public void checkAndSave() {
		// Flattens every entitlement's attribute list from the model map; for example, two
		// entitlements with 2 and 3 attributes give a list of 5.
		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> pMap = ((MdEntitlementRightsTree)entRightTree.getModel()).getMap();
		updatedSABList = new BeanList<ServiceAttributeBean>();
		for (Iterator<BeanList<ServiceAttributeBean>> i = pMap.values().iterator(); i.hasNext();) {
			BeanList<ServiceAttributeBean> current = i.next();
			updatedSABList.addAll(current);
		}
		// With no attributes at all there is nothing to check, so a message is shown and neither
		// the risk check nor the save runs.
		if (updatedSABList.isEmpty()) { 
			Util.showMessageDialog(Messages.getString("entitlement.notSelected")); 
			return; 
		}
		entRightTree.getUpdatedAttributes(pMap);
		BeanList<UserRightsBean> blUserRightsList = new BeanList<UserRightsBean>();
		try {
			mdCheckService.initialize(mdEntitlementRightsTree.getInitEntitlementList(),mdEntitlementRightsTree.getInitUser());
		} catch (ExceptionConsole e) {}
		// Each entitlement becomes a UserRightsBean pairing it with its attribute list, and that
		// list is the input to the risk check below.
		for (Iterator<EntitlementBean> i = pMap.keySet().iterator(); i.hasNext();) {
			EntitlementBean profile = i.next();
			blUserRightsList.add(new UserRightsBean(profile, pMap.get(profile)));
			mdCheckService.init(profile);
			mdCheckService.setListRights(pMap.get(profile));
		}
		checkIncomp(mdEntitlementRightsTree.getInitEntitlementList(), blUserRightsList);    
	}

	/**
	 * Validates before anything is written: an attribute that is not attribute-based (a null flag
	 * counts as not attribute-based) and has lookup flag 1 must have non-empty content. Otherwise
	 * a message is shown and false is returned with nothing persisted.
	 */
	public boolean save() {
		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> pMap = ((MdEntitlementRightsTree)entRightTree.getModel()).getMap();
		BeanList notEmptyBl = new BeanList();
		for (int i = 0; i < updatedSABList.size(); i ++) {
			ServiceAttributeBean attrBean = updatedSABList.get(i);
			boolean attrBased = attrBean.getEntitlement_attributeBased() != null && attrBean.getEntitlement_attributeBased().longValue() == 1;  
			if (!attrBased) {
				if (attrBean.getLookup() != null && attrBean.getLookup().longValue() == 1 && (attrBean.getContent() == null || attrBean.getContent().equals(""))) {
					Util.showMessageDialog(Messages.getString("servizi.attributi.lookup.content.notnull"));
					return false;
				}
			}
			if (attrBean.getName() == null || attrBean.getName().equals("")) {
				continue;
			}
			notEmptyBl.add(attrBean);
		}      
		try {
			// For each entitlement, the model is first pointed at it with initEntitlement, so that
			// modifyBL writes that entitlement's attribute list.
			for (Iterator it = pMap.keySet().iterator(); it.hasNext(); ) {
				EntitlementBean savingBean = (EntitlementBean)it.next();
				((MdEntitlementRightsTree)entRightTree.getModel()).initEntitlement(savingBean);
				entRightTree.getModel().modifyBL(pMap.get(savingBean));
			}
			// Remediations picked in the remediation dialog are inserted for the user once, and
			// the field is cleared so a later save does not insert them again.
			if (remediations != null) {
	    		MdRemediationUser mdRemediations = new MdRemediationUser();
		    	mdRemediations.init(abUtente);
		    	mdRemediations.insertBL(remediations);
		    	remediations = null;
			}
			InspectEdit.setEdit(false);
			return true;
		} catch (ExceptionConsole ex) {
			// Error code 331 is shown as a warning and any other code as an exception dialog; in
			// both cases the save reports failure.
			if (ex.getErrorCode() == 331) {
				Util.showWarningDialog(ex);
			} else 	
				Util.showExceptionDialog(ex);  	
			return false;
		}  
	}

	/**
	 * A null RiskInfo or a risk count of 0 saves directly. Otherwise OK saves despite the risks,
	 * NO closes without saving, and VIEW and REMEDIATION open further popups without closing this
	 * window, so OK or NO can still be chosen afterwards.
	 */
	public void checkIncomp(BeanList<?> jRs, BeanList<UserRightsBean> rights) {
		try {
			final RiskInfo riskInfo = modUserRoleSodRisk.checkWillBeIncomp(abUtente, null, rights);
			if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
				IncompWindowPane incompWindow = new IncompWindowPane(Messages.getString("utente.ruolo.illegal.title"), new Label(Messages.getString("utente.ruolo.illegal.msg")),400, 180, this) {
					private static final long serialVersionUID = 1L;

					@Override
					public void OK() {
						// The window closes whether or not save succeeded; a failed save has
						// already shown its own dialog.
						if (save()) {
							Util.showOperazioneOKDialog();
							InspectEdit.setEdit(false);
						}
						close();
					}
					@Override
					public void NO() {
						close();
					}

					@Override
					public void VIEW() {
						visualizzaRiskInfo(riskInfo);
					}

					@Override
					public void REMEDIATION() {
						visualizzaUserIncompRemediation(riskInfo);
					}
				};
				incompWindow.show();
			} else {
				if (save()) {
					Util.showOperazioneOKDialog();
					InspectEdit.setEdit(false);
				}
			}
		} catch (ExceptionConsole e) {
			// Error code 360 gets a dedicated warning instead of the generic exception dialog; on
			// either error nothing is saved.
			if (e.getErrorCode() == 360) {
				String title = Messages.getCommonString("generic.warning");
				String msg = Messages.getString("ruoli.rpd.disabled.msg");
				Util.showWarningDialog(title, msg, 7, "AddRoleWithoutRPD", this);  
				return;
			}
			Util.showExceptionDialog(e);
			return;
		}
	}

	/**
	 * SodRiskCtrl fills riskPane with the risk details for the current user, and the pane is shown
	 * in a resizable 700 by 600 popup that has only a close action.
	 */
	private void visualizzaRiskInfo(RiskInfo riskInfo) {
		ContentPane riskPane = new ContentPane();
		new SodRiskCtrl(riskPane, null, riskInfo, abUtente, null);
		MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
			private static final long serialVersionUID = -5608687801089272811L;

			public void KO() {
				close();
			}
		};
		m.setResizable(true);
		m.setWidth(700);
		m.setHeight(600);
		m.show();
	}
 
	/**
	 * Same popup as visualizzaRiskInfo, but for the user passed in rather than the current one.
	 */
	private void visualizzaSodRiskInfo(RiskInfo riskInfo, UserBean userBean) {
		ContentPane riskPane = new ContentPane();
		new SodRiskCtrl(riskPane, null, riskInfo, userBean, null);
		MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
			private static final long serialVersionUID = 2566484520169356859L;
		
			public void KO() {
				close();
			}
		};
		m.setResizable(true);
		m.setWidth(700);
		m.setHeight(600);
		m.show();
	}
 
	/**
	 * Shared by the remediation dialog's right pane and RemediationPane_Selected, which
	 * re-initialises it with the risk selected on the left.
	 */
	private MdRemediationTaskIncomp mdRemTaskIncomp = new MdRemediationTaskIncomp();
	
	/**
	 * Risk last opened in the remediation dialog; refreshRemediationTree reloads the tree from it.
	 */
	private RiskInfo rI;
	/**
	 * Null until OK is pressed in the remediation dialog; save consumes it.
	 */
	private BeanList remediations;

	
	/**
	 * If loading the map of risks to remediations fails, an error is shown and no dialog opens.
	 * The left pane holds the risk tree and the right pane lists remediations for the selected
	 * risk, with removal disabled there.
	 */
	private void visualizzaUserIncompRemediation(RiskInfo riskInfo) {
		rI = riskInfo;
		MdRiskWithRemediation mdTaskIncompWithRem = new MdRiskWithRemediation();
		mdTaskIncompWithRem.init(abUtente);
		HashMap treeMap = null;
		try {
			treeMap = mdTaskIncompWithRem.findIncompRemediation(abUtente, riskInfo);
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}	
		remPane = new RemediationPane(this, abUtente);
		remPane.refreshTree(treeMap);		
		paneRemTaskPane = new RemedForIncompTaskPane(this, mdRemTaskIncomp);
		paneRemTaskPane.disabilitaRemove();
		TwoVerticalPane twoPane = new TwoVerticalPane(remPane, paneRemTaskPane, 350);
		MD2 m = new MD2(Messages.getString("remediation.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, twoPane) {
			private static final long serialVersionUID = 4344223510897425907L;

			public void OK() {
				// OK only stores the selection; the inserts happen in the next successful save.
				remediations = paneRemTaskPane.getAllSelectedRemediation();
				remPane.refresh();
				close();
			}

			@Override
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
	 * Called when a risk is selected: the right pane's model is re-initialised with that risk and
	 * refreshed, and a null selection is ignored.
	 */
	public void RemediationPane_Selected() {
		RiskBean taskBean = (RiskBean) remPane.getSelectedTaskIncomp();
		if (taskBean != null) {
			mdRemTaskIncomp.init(taskBean);
			paneRemTaskPane.refresh();
		}
	}
	
	/**
	 * Unlike the dialog's OK, this inserts the selected remediations for the user immediately,
	 * then reloads both panes; an insert failure stops before any refresh.
	 */
	public void RemedForIncompTaskPane_Add() {
		BeanList remediationList = paneRemTaskPane.getSelectedBeans();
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
	 * Rebuilds the left tree for the stored risk; if the lookup fails, the tree keeps its previous
	 * contents.
	 */
	private void refreshRemediationTree() {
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
	 * Deletes the selected remediations immediately; the panes are refreshed only if the delete
	 * succeeds.
	 */
	public void UserRemediationPane_Remove() {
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


}
