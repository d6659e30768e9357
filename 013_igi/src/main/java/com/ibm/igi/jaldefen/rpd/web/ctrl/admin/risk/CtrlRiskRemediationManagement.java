/*
 * Manages which remediations are linked to the currently selected risk, inside the tab pane it is
 * given. Two remediation panes share this controller. riskRemediationPane, placed as tab 2, lists
 * the risk's remediations through mdRiskRemediation. allRemediations, backed by mdRemediation,
 * appears only inside the add popup as a source to pick from. initView must receive a risk before
 * adding is accepted, since it stores riskBean. Add and remove both re-initialise
 * mdRiskRemediation from the risk pane's current selection before writing, then refresh the linked
 * list.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.risk;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.RemediationSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.model.remediation.MdRemediation;
import com.ibm.igi.jaldefen.rpd.web.model.remediation.MdRiskRemediation;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class CtrlRiskRemediationManagement extends Ctrl {

	public static final String COPYRIGHT = ""
			+ "Licensed Materials - Property of ExampleSoft\n"
			+ "5725-T18\n"
			+ "(C)Copyright ExampleSoft Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Corp.\n\n";

	/**
	 * riskRemediationPane holds the links for one risk; allRemediations is a picker whose add and
	 * remove are disabled, shown only in the add popup.
	 */
	private RemediationSearchPane allRemediations, riskRemediationPane;
	private MdRemediation mdRemediation;
	private MdRiskRemediation mdRiskRemediation;
	private RiskSearchPane riskSearchPane;
	/**
	 * Set only when initView receives a non-null risk; the add handler uses it to decide whether a
	 * risk was chosen.
	 */
	private AbstractBean riskBean = null;
	private DefaultTabPaneAuth tabPane;

	public CtrlRiskRemediationManagement(DefaultTabPaneAuth tabPane,
			RiskSearchPane riskSearchpane) {
		this.tabPane = tabPane;
		this.riskSearchPane = riskSearchpane;
		mdRemediation = new MdRemediation();
		mdRiskRemediation = new MdRiskRemediation();
		this.initComponent();
	}

	private void initComponent() {

		// ---------------- Risk Remediation Pane -----------------//
		riskRemediationPane = new RemediationSearchPane(this, mdRiskRemediation,
				"risk.remediation.title");
		riskRemediationPane.setSelezioneMultipla(true);
		// Search stays off until initView receives a risk, so the pane cannot query before its
		// model has one.
		riskRemediationPane.enableRicerca(false);
		riskRemediationPane.enableRemove(true);

		// ---------------- Remediation Pane -----------------//
		allRemediations = new RemediationSearchPane(this, mdRemediation,
				"remediation.title");
		allRemediations.setSelezioneMultipla(true);
		allRemediations.enableRicerca(true);
		allRemediations.disabilitaAdd();
		allRemediations.disabilitaRemove();

		// Only the linked-remediation pane is mounted in the tab; allRemediations stays off-screen
		// until the add popup embeds it.
		tabPane.setTabPane(riskRemediationPane, 2);
	}

	public void initView(AbstractBean riskBean) {

		// clear remediation pane
		riskRemediationPane.clear();
		// Initialised before the null check so the model gets the new risk, or null, in both
		// branches.
		mdRiskRemediation.init(riskBean);
		
		if (riskBean != null) {
			riskRemediationPane.enableRicerca(true);
			riskRemediationPane.setEnabled(true);
			riskRemediationPane.refresh();
			this.riskBean = riskBean;
		} else {
			riskRemediationPane.enableRicerca(false);
			riskRemediationPane.setEnabled(false);
		}
	}

	public void RemediationSearchPane_Add() {
		// Cleared and reloaded before the guard, so each popup starts with a fresh list and no
		// leftover selection.
		allRemediations.clear();
		allRemediations.refresh();
		if(riskBean == null){
			Util.showMessageDialog(Messages.getString("risk.notSelected"));
			return;
		}
		
		MD2 md = new MD2(Messages.getString("remediation.add"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, allRemediations) {

			@Override
			public void OK() {

				// OK with nothing picked shows a message and leaves the popup open, because
				// close() is only reached in the non-empty branch.
				if (allRemediations.getSelectedBeans() != null
						&& allRemediations.getSelectedBeans().size() != 0) {
					close();
					// The model is pointed at the risk pane's current selection before inserting,
					// so the new links go to that risk.
					mdRiskRemediation.init(riskSearchPane.getSelectedBean());
					try {
						mdRiskRemediation.insertBL(allRemediations
								.getSelectedBeans());
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
					}
					// Refresh runs even after a failed insert, so the list shows whatever was
					// stored.
					riskRemediationPane.refresh();
					return;
				} else
					Util.showMessageDialog(Messages
							.getString("remediation.notSelected"));
			}

			@Override
			public void KO() {
				close();
			}
		};

		md.setWidth(600);
		md.setHeight(450);
		md.show();
	}

	public void RemediationSearchPane_Remove() {
		// Remove checks the risk pane's selection directly rather than riskBean.
		if(riskSearchPane.getSelectedBean() == null){
			Util.showMessageDialog(Messages.getString("risk.notSelected"));
			return;
		}
		
		if (riskRemediationPane.getSelectedBeans() != null
				&& riskRemediationPane.getSelectedBeans().size() != 0) {

			mdRiskRemediation.init(riskSearchPane.getSelectedBean());
			try {
				mdRiskRemediation.deleteBL(riskRemediationPane
						.getSelectedBeans());
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
			riskRemediationPane.refresh();
		} else {
			Util.showMessageDialog(Messages
					.getString("remediation.notSelected"));
		}
	}

	/**
	 * Empty handler; selecting a remediation triggers no action here.
	 */
	public void RemediationSearchPane_Select() {
	}

}
