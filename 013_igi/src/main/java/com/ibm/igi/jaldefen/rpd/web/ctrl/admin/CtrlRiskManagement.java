/*
 * Runs the risk administration screen. The constructor checks permissions, builds a searchable
 * risk list beside a tabbed area (detail, tasks, remediation, users) and adds both to the given
 * layout. The framework calls the event methods named after the pane that raised them, and they
 * keep the tabs in step with the rows selected in riskPane. The list and detail panes share
 * mdRisk, so inserts, edits and deletes made through it show in both after a refresh. Save either
 * inserts after a duplicate-name lookup or modifies, then reselects the saved row through
 * RiskSearchPane_Select.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskDetailPane;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskManagementTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.risk.CtrlRiskRemediationManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.risk.CtrlRiskTaskManagement;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdRisk;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdRiskType;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdUsersByRisk;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

@SuppressWarnings({ "rawtypes" })
public class CtrlRiskManagement extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private RiskSearchPane riskPane;
	protected final static String EVENT_RICERCA = "ricerca";

	private DefaultViewEditPane detailPane;
	private MdRisk mdRisk;
	private RiskManagementTabPane riskTabPane;

	private CtrlRiskTaskManagement gestRiskTask;
	private CtrlRiskRemediationManagement gestRiskRemediation;

	private UtentePane ricercaUtente;
	

	// Resolved once per instance from the message bundle and used as the header of the detail
	// pane.
	private final String title = Messages.getString("risk.detail.title");

	// If either permission lookup throws, the error is shown and the constructor returns early, so
	// nothing is added to comp and the panes stay unset.
	public CtrlRiskManagement(Layout comp) {

		riskTabPane = new RiskManagementTabPane(this);

		// initialization of permission management
		// authentication on tab actions

		boolean bAuth = false;
		// bAuth decides whether the list and detail panes allow edits.
		try {
			bAuth = RPDConsole.getApp().getAuth()
					.isProcessModifyAuth("RPD/MODIFY_TASK");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		// perm holds each tab's id in tab order, and isRBAuth returns one flag per id, so
		// bRigaBottoni[i] applies to tab i; with four tabs, perm has four ids and four flags come
		// back.
		Component[] compTab = riskTabPane.getComponents();
		String[] perm = new String[compTab.length];
		for (int i = 0; i < compTab.length; i++) {
			perm[i] = ((AuthTab) compTab[i]).getMyId();
		}
		boolean[] bRigaBottoni = null;

		try {
			bRigaBottoni = RPDConsole.getApp().getAuth()
					.isRBAuth("RiskRow", perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		riskTabPane.enableAuth(bRigaBottoni);

		mdRisk = new MdRisk();
		riskPane = new RiskSearchPane(this, mdRisk, new MdRiskType());
		riskPane.removeButtonTask();
		// Multiple selection lets Remove delete several risks in one confirmation.
		riskPane.setSelezioneMultipla(true);
		riskPane.setModifiable(bAuth);
		riskPane.refresh();
		GenericSingleTabPane riskPaneTab = new GenericSingleTabPane(this,
				Messages.getString("risk.title"), riskPane);

		// The two RiskDetailPane instances differ only in the final flag (false first, true
		// second) and both read and write through the shared mdRisk.
		detailPane = new DefaultViewEditPane(this, title, new RiskDetailPane(
				this, mdRisk, new MdRiskType(), false),
				new RiskDetailPane(this, mdRisk, new MdRiskType(), true));
		detailPane.setModifiable(bAuth);

		// The detail pane sits at tab index 0, which is the index RiskManagementButtonRow_Info
		// checks with isTabAuth(0).
		riskTabPane.setTabPane(detailPane, 0);

		// Stays disabled until a row is selected or a new risk is added.
		detailPane.setEnabled(false);

		gestRiskTask = new CtrlRiskTaskManagement(riskTabPane, this);
		// The remediation controller is created only when the application name differs from the
		// enum constant checked; RiskManagementButtonRow_Users uses the same test to pick the
		// users tab index.
		if (!Console.getApp().getApplicationName()
				.equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {
			gestRiskRemediation = new CtrlRiskRemediationManagement(riskTabPane,
					riskPane);
		}
		// The split is mirrored for right-to-left locales, as judged from the layout's locale.
		TwoVerticalPane mainPane = new TwoVerticalPane(riskPaneTab, riskTabPane,
				BIDIUtils.isRTLLocale(comp.getLocale()));

		comp.addComponent(mainPane);
		InspectEdit.setEdit(false);
	}

	// EVENTS GENERATED BY COMPONENT RISK MANAGEMENT PANE
	// AND ASSOCIATED TO THE DEVELOPED CONTROLLERS

	// ricerca dei risks
	public void RiskSearchPane_Search() {
		// A new search clears the detail and passes null to the task view, so no risk from the
		// previous result stays on screen.
		if (detailPane != null) {
			detailPane.setEnabled(false);
			detailPane.clear();
		}
		riskPane.clearSelection();

		gestRiskTask.initView(null);

		String eventoBottoneSelezionato = riskTabPane
				.getCurrentTabActionCommand();
		// Re-runs the action command of the active tab, which leads to one of the
		// RiskManagementButtonRow_ handlers, so that tab reloads for the current selection.
		execute(eventoBottoneSelezionato);
	}

	// selection of a row
	public void RiskSearchPane_Select() {

		detailPane.setEnabled(true);
		detailPane.refresh();
		String eventoBottoneSelezionato = riskTabPane
				.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		InspectEdit.setEdit(false);
	}

	// add of a new risk
	public void RiskSearchPane_Add() {

		// Switches to the detail tab and runs its action before clearing, then a fresh RiskBean
		// puts the pane in new-item mode.
		riskTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = riskTabPane
				.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		detailPane.clear();
		detailPane.addBeanNew(new RiskBean());
	}

	// remove of a risk
	public void RiskSearchPane_Remove() {

		detailPane.refresh();
		
		BeanList riskList = riskPane.getSelectedBeans();
		if (riskList == null || riskList.size() == 0) {
			Util.showMessageDialog(Messages.getString("risk.notSelected"));
			return;
		}
		String msg = Messages.getString("risk.remove.confirm");
		// Passes "RiskSearchPane" as the event source, so confirming the dialog raises
		// RiskSearchPane_OK, which performs the delete.
		Util.showConfirmMessage(Messages.getString("risk.remove.titolo"), msg,
				"RiskSearchPane", this);
	}

	public void RiskSearchPane_OK() {
		
		// The selection is read again when the user confirms, and deleteBL removes every selected
		// bean in one call.
		BeanList riskList = riskPane.getSelectedBeans();
		
		try {
			mdRisk.deleteBL(riskList);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		riskPane.refresh();
		detailPane.clear();
		detailPane.refresh();
	}

	// + EVENTS GENERATED BY COMPONENT RISK MANAGEMENT DETAIL PANE

	public void RiskDetailPane_Save() {
		
		AbstractBean riskBean = detailPane.getModifiedBean();
		
		// A null ID marks a bean that has not been stored yet, so it takes the insert path;
		// otherwise it is modified.
		if (riskBean.getAttribute("ID") == null) {
			//check for duplicated
			mdRisk.setFindEmptyRisk(true);
			try {
				RiskBean rb = new RiskBean();
				rb.setName((String)riskBean.getAttribute("name"));
				BeanList bl = mdRisk.find(rb, null);
				mdRisk.setFindEmptyRisk(false);
				if (bl != null && bl.size()>0) {
					Util.showMessageDialog(Messages.getString("risk.exists"));
					return;
				}else{
					InspectEdit.setEdit(false);
				}
			} catch (ExceptionConsole e1) {
				mdRisk.setFindEmptyRisk(false);
				Util.showExceptionDialog(e1);
				return;
			}
			
			
			// A second name lookup runs with the flag off; a match in either lookup stops the save
			// with a message.
			mdRisk.setFindEmptyRisk(false);
			try {
				RiskBean rb = new RiskBean();
				rb.setName((String)riskBean.getAttribute("name"));
				BeanList bl = mdRisk.find(rb, null);
				mdRisk.setFindEmptyRisk(false);
				if (bl != null && bl.size()>0) {
					Util.showMessageDialog(Messages.getString("risk.exists"));
					return;
				}else{
					InspectEdit.setEdit(false);
				}
			} catch (ExceptionConsole e1) {
				mdRisk.setFindEmptyRisk(false);
				Util.showExceptionDialog(e1);
				return;
			}
			try {
				mdRisk.insert(riskBean);
				detailPane.clear();
				riskPane.refresh();
				BeanList<RiskBean> bl = new BeanList();
				// The bean held by mdRisk after insert is used to reselect the new row, and
				// RiskSearchPane_Select then enables the detail and reloads the active tab.
				bl.add(mdRisk.getRiskBean());
				riskPane.setSelectedBeans(bl);
				RiskSearchPane_Select();
				InspectEdit.setEdit(false);
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}
		} else {
			try {
				mdRisk.modify(riskBean);
				BeanList bl = new BeanList();
				// The saved bean is looked up again to get the list passed to setSelectedBeans
				// after the refresh.
				bl = mdRisk.find(riskBean, null);

				// REFRESH OF THE DETAIL OF THE RISK
				detailPane.clear();
				riskPane.refresh();
				riskPane.setSelectedBeans(bl);
				RiskSearchPane_Select();
				InspectEdit.setEdit(false);
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}
		}
	}

	public void RiskManagementButtonRow_Info() {

		AbstractBean aB = riskPane.getSelectedBean();

		// The detail is filled only when tab 0 is authorised and a row is selected; otherwise the
		// pane is disabled.
		if (riskTabPane.isTabAuth(0)
				&& detailPane != null && aB != null) {
			detailPane.setEnabled(true);
			detailPane.init(aB);
			detailPane.refresh();
		} else {
			detailPane.setEnabled(false);
		}
		InspectEdit.setEdit(false);
	}

	public void CtrlRiskTaskManagement_AddRemoveTaskRefresh() {

		// The selection is captured before the refresh so it can be restored afterwards.
		BeanList bl = riskPane.getSelectedBeans();
		riskPane.refresh();
		if (bl != null) {
			riskPane.setSelectedBeans(bl);
		}
	}

	public void RiskManagementButtonRow_Task() {

		AbstractBean riskBean = riskPane.getSelectedBean();

		// Passing null empties the task view when the tab is not authorised or nothing is
		// selected.
		if (riskTabPane.isTabAuth(1) && riskBean != null) {
			gestRiskTask.initView(riskBean);
		} else {
			gestRiskTask.initView(null);
		}
	}

	public void RiskManagementButtonRow_Remediation() {

		AbstractBean riskBean = riskPane.getSelectedBean();

		if (riskTabPane.isTabAuth(2)
				&& riskBean != null) {
			gestRiskRemediation.initView(riskBean);
		} else {
			gestRiskRemediation.initView(null);
		}
		InspectEdit.setEdit(false);
	}

	// users associated with the selected risk
	public void RiskManagementButtonRow_Users() {

		RiskBean riskBean = (RiskBean) riskPane.getSelectedBean();
		MdUsersByRisk mdUserRisk = new MdUsersByRisk();
		mdUserRisk.init(riskBean);
		// A new read-only user list is built on each call: add, remove and associate are disabled
		// and rows cannot be selected.
		ricercaUtente = new UtentePane(this, mdUserRisk, false);
		ricercaUtente.disabilitaAdd();
		ricercaUtente.disabilitaRemove();
		ricercaUtente.disabilitaAssociati();
		ricercaUtente.setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
		ricercaUtente.refresh();
		// The tab index follows the same application-name test that decided whether the
		// remediation controller was created.
		if (!Console.getApp().getApplicationName()
				.equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {
			riskTabPane.setTabPane(ricercaUtente, 3);
		} else {
			riskTabPane.setTabPane(ricercaUtente, 2);
		}
		// With no risk selected, the list is still placed in its tab but is disabled.
		if (riskBean != null) {
			ricercaUtente.setEnabled(true);
			ricercaUtente.refresh();
		} else {
			ricercaUtente.setEnabled(false);
		}
	}

	// These handlers are empty, so the events they receive have no effect here.
	public void RicercaAttivita_Select() {
	}

	public void OrgUnitPane_Search() {
	}

	public void OrgUnitTreePane_sel_ou_changed() {
	}


	public void OrgUnitPane_sel_ou_changed() {
	}

	public void VIEW() {}

	public void EDIT() {}

}
