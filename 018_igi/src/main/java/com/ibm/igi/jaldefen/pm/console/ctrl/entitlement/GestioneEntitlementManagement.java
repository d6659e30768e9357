/*
 * Manages the entitlements assigned under a parent entitlement, shown as a hierarchy pane in a
 * tab. The constructor picks an administrative or standard tree model from isAdmEnt, creates the
 * management and assigned models, checks the modify permission, and builds the hierarchy pane plus
 * a multi-select search pane. Only the hierarchy pane is placed in the tab; the search pane is
 * reused as popup content by the Add handler. initView gives the same parent entitlement to both
 * models and both panes, and must run before the handlers, which read parent and parentCtrl.
 * Adding runs a risk check first and inserts either at once or after the user confirms in a risk
 * window; remove, incompatibility check and parent-hierarchy view act on the hierarchy pane's
 * selection.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rights.console.ctrl.entitlement.EntitlementRightsCtrl;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.hier.EntitlementParentHierPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.management.EntitlementHierPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.management.EntitlementSearchPane;
import com.ibm.igi.jaldefen.pm.console.component.incomp.IncompWindowPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntitlment;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAssigned;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementManagement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementParent;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class GestioneEntitlementManagement extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	private static final long serialVersionUID = -5424266826319615257L;
	private MdEntitlementAssigned mdEntitlementAssigned;
	private ATreeModel mdEntitlement;
	private EntitlementBean parent;
	private DefaultTabPaneAuth tabPane;
	private EntitlementHierPane entitlementAssigned;
	private EntitlementSearchPane entitlementPane;
	private Ctrl parentCtrl;
	/**
	 * Chosen at construction and passed on to the management model and both panes; it cannot
	 * change later.
	 */
	private boolean isAdmEnt;
	private MdEntitlementManagement mdEntManagement;

	public GestioneEntitlementManagement(DefaultTabPaneAuth tabPane, int position) {
		this(tabPane, position, false);
	}



	public GestioneEntitlementManagement(DefaultTabPaneAuth tabPane, int position, boolean isAdmEnt) {

		this.tabPane = tabPane;
		this.isAdmEnt = isAdmEnt;
		
		if (isAdmEnt)
			mdEntitlement = new MdAdmEntitlment();
		else
			mdEntitlement = new MdEntitlement();

		mdEntManagement = new MdEntitlementManagement();
		mdEntManagement.isAdmEntitlement(this.isAdmEnt);
		
		mdEntitlementAssigned = new MdEntitlementAssigned();

		// On a permission-check failure the constructor returns after the models exist but before
		// any pane is built or any tab is added.
		boolean bAuth=false;
		try {
			bAuth=  Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ENTITLEMENT");
		}catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		entitlementAssigned = new EntitlementHierPane(this, mdEntitlementAssigned, this.isAdmEnt);
		entitlementAssigned.setModifiable(bAuth);
		
		entitlementPane = new EntitlementSearchPane(this, mdEntManagement, true);
		// Multi-select lets one Add insert several entitlements at once.
		entitlementPane.setSelezioneMultipla(true);
		entitlementPane.disabilitaAdd();
		entitlementPane.setModifiable(bAuth);
		
		if (isAdmEnt) {
			entitlementAssigned.setAdmEntitlementView();
			entitlementPane.setAdmEntitlementView();
		}
		
		// Only the assigned hierarchy pane goes into the tab; the search pane appears only inside
		// the Add popup.
		this.tabPane.setTabPane(entitlementAssigned, position);

		InspectEdit.setEdit(false);
	}

	public void initView(AbstractBean entitlement, Ctrl parentCtrl)
	{
		if (entitlement != null)
		{
			parent = (EntitlementBean) entitlement;
			// parentCtrl is kept so the risk-confirmed add can later ask it to reload its tree.
			this.parentCtrl = parentCtrl;

			mdEntitlementAssigned.init(entitlement);
			mdEntManagement.init(entitlement);

			entitlementAssigned.init(entitlement);
			entitlementAssigned.refresh();

			entitlementPane.init(entitlement);

			entitlementAssigned.setEnabled(true);
			entitlementPane.setEnabled(true);			

		}
		else
		{
			entitlementAssigned.setEnabled(false);
			entitlementPane.setEnabled(false);
		}
	}

	public void EntitlementHierPane_Add()
	{

		// Clearing, refreshing and re-initialising with parent resets the search left over from a
		// previous popup.
		entitlementPane.clear();
		entitlementPane.refresh();
		entitlementPane.init(parent);

		MD2 md = new MD2(Messages.getCommonString("button.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, entitlementPane) {

			private static final long serialVersionUID = 9028205047977460490L;

			public void OK() {

				BeanList entToAddList = entitlementPane.getSelectedBeans();

				// An empty selection shows a message and returns before close(), so the popup
				// stays open.
				if (entToAddList == null || entToAddList.size() == 0) {

					Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
					return;

				}

				close();


				addEntitlement(entToAddList);
			}
			public void KO() {
				close();
			}

		};
		md.setWidth(600);
		md.setHeight(450);
		md.show();		
	}



	private void valorizeRights(BeanList entToAddList) {
		// The rights controller is built for parent and the added list; the instance itself is not
		// kept.
		new EntitlementRightsCtrl(parent, entToAddList);

	}

	/*
	 * Add entitlement. First, check the risks and then ask the user to confirm/cancel if there is some risk.
	 * If not risk or if the user continue the process, add the entitlements in the bean list.
	 */
	private void addEntitlement(BeanList entToAddList) {

		RiskInfo incompInfo;

		try {

			// Risk is checked for the planned additions before anything is inserted; a non-null
			// result with a non-zero risk number counts as a risk.
			incompInfo = mdEntitlementAssigned.checkWillBeIncomp(parent, entToAddList);

			if (incompInfo != null && incompInfo.getRiskNumber() != 0){


				// The 360x180 window defers the insert to its OK button; in OK, an insert failure
				// shows the error and returns without closing the window.
				final IncompWindowPane incompWindow = new IncompWindowPane(Messages.getString("utente.ruolo.illegal.title"), 
						new Label(Messages.getString("utente.ruolo.illegal.msg")), 360, 180, this, false) {

					private static final long serialVersionUID = -7243236422337606054L;

					@Override
					public void OK() {

						try {
							mdEntitlementAssigned.insertBL(entToAddList);
						} catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
							return;
						}						
						valorizeRights(entToAddList);
						entitlementAssigned.refresh();
						Util.showOperazioneOKDialog();
						// Only the risk-confirmed path shows the success dialog and asks the
						// parent controller to reload its tree; the no-risk path below just
						// refreshes the pane.
						parentCtrl.execute("EntitlementTree_reload");
						close();
					}

					@Override
					public void NO() {
						close();

					}
					@Override
					public void VIEW() {
						// VIEW opens the risk details while this window stays open.
						visualizzaIncompInfo(incompInfo);
					}
				};
				incompWindow.show();
				// Returning here leaves the rights and refresh steps below to the no-risk path;
				// the risky path runs them inside OK.
				return;

			}
			else
			{
				// gestisco l'inserimento delle entitlement
				
				try {
					mdEntitlementAssigned.insertBL(entToAddList);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}

			}
			
			valorizeRights(entToAddList);
			
			entitlementAssigned.refresh();
		}
		catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}


	}



	/**
	 * Checks the single selected search result against parent with a new standard MdEntitlement,
	 * even when the admin view is active; success is reported only when no exception is thrown.
	 */
	public void EntitlementSearchPane_CheckHierarchy() {

		AbstractBean bean = entitlementPane.getSelectedBean();

		if (bean == null)
		{
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}

		try {
			MdEntitlement mdEnt = new MdEntitlement();
			mdEnt.checkHierarchy((EntitlementBean)bean, parent);
			Util.showMessageDialog(Messages.getString("entitlement.check.ok"));
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}  		

	}


	/**
	 * Unlike dependency removal, the selected assignments are deleted at once, with no
	 * confirmation step.
	 */
	public void EntitlementHierPane_Remove() {
		BeanList listEnt = entitlementAssigned.getSelectedBeans();

		if(listEnt == null || listEnt.size() == 0)
		{
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}

		try {
			mdEntitlementAssigned.deleteBL(listEnt);
			entitlementAssigned.refresh();
			Util.showOperazioneOKDialog();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}  
	}

	/**
	 * With nothing selected it checks parent's whole assignment set via checkBeanIncomp; with a
	 * selection it checks the selected entitlements against each other via checkJobRolesIncomp.
	 */
	public void EntitlementHierPane_CheckIncompatibility()
	{
		if(entitlementAssigned.getAllBeans() == null || entitlementAssigned.getAllBeans().size() == 0)
		{
			Util.showMessageDialog(Messages.getString("entitlement.notPresent"));
			return;
		}

		BeanList listaRuoli = entitlementAssigned.getSelectedBeans();
		if (listaRuoli == null || listaRuoli.size() == 0)
		{
			RiskInfo incompInfo;
			try {
				incompInfo = mdEntitlementAssigned.checkBeanIncomp(parent);

				if (incompInfo != null && incompInfo.getRiskNumber() != 0)
					visualizzaIncompInfo(incompInfo);
				else 
					Util.showMessageDialog(Messages.getString("entitlement.illegal.no"));

			} catch (ExceptionConsole e) {

				// Error code 360 is shown as a warning with a fixed message instead of the
				// exception dialog; any other code gets the exception dialog.
				if (e.getErrorCode() == 360)
				{
					String title = Messages.getCommonString("generic.warning");
					String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4, null,  null);
				}
				else 
					Util.showExceptionDialog(e);
			}

		}
		else
		{
			try {
				RiskInfo incompInfo = mdEntitlementAssigned.checkJobRolesIncomp(listaRuoli);

				// check se ci sono incompatibilita' tra loro
				if (incompInfo != null && incompInfo.getRiskNumber() != 0)
					visualizzaIncompInfo(incompInfo);
				else Util.showMessageDialog(Messages.getString("entitlement.illegal.no"));

			} catch (ExceptionConsole e) {

				if (e.getErrorCode() == 360)
				{
					String title = Messages.getCommonString("generic.warning");
					String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
					Util.showWarningDialog(title, msg, 4, null,  null);
				}
				else 
					Util.showExceptionDialog(e);
			}

		}

	}



	private void visualizzaIncompInfo(RiskInfo incompInfo) {

		ContentPane riskPane = new ContentPane();
		// riskPane is handed to SodRiskCtrl with the risk info and then used as the content of a
		// resizable 600x600 close-only popup.
		new SodRiskCtrl(riskPane, null, incompInfo, null, null);

		MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {

			private static final long serialVersionUID = 6619498458875356453L;

			public void KO() {
				close();
			}                        
		};
		m.setWidth(600);
		m.setHeight(600);
		m.setResizable(true);
		m.show();	
	}


	public void EntitlementHierPane_ParentHier() {

		// Uses the single selected bean of the hierarchy pane; its parent hierarchy is shown with
		// that bean as root.
		EntitlementBean eb = (EntitlementBean) entitlementAssigned.getSelectedBean();

		if (eb == null)
		{
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}

		MdEntitlementParent mdHierParent = new MdEntitlementParent();
		EntitlementParentHierPane hierPane = new EntitlementParentHierPane(this, mdHierParent);


		if (eb!=null)
		{
			mdHierParent.init(eb);
			hierPane.setRoot(eb);
			hierPane.setEnabled(true);
			hierPane.refresh();
		}

		MD2 m = new MD2(Messages.getString("entitlement.parent.hier.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, hierPane) {

			private static final long serialVersionUID = 1555778463504310976L;

			public void KO() {
				close();
			}                        
		};
		m.setWidth(600);
		m.setHeight(600);
		m.setResizable(true);
		m.show();			
	}

	/**
	 * Returns the assigned hierarchy pane, not the search pane held in the entitlementPane field.
	 */
	public EntitlementHierPane getEntitlementPane() {
		return entitlementAssigned;
	}

}
