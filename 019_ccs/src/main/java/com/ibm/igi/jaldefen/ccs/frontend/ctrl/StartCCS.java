/*
 * Routes start-pane menu actions to screens. Each CCSStartPane_ handler clears the container
 * returned by getComponentSplitDestro and then constructs a controller that fills it. The domain,
 * risk, analysis, user report and environment comparison handlers first call setRPDEnvironment,
 * which stores a working environment on the application object if none is there yet. Rule
 * management also needs a selected application bean and shows a message without one. The
 * constructor stores only the pane, and init does nothing.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.ibm.igi.norterix.reportwizard.ctrl.report.ReportCreateManagementCtrl;
import com.ibm.igi.norterix.reportwizard.ctrl.report.ReportManagementCtrl;
import com.ibm.igi.norterix.reportwizard.ctrl.report.ReportViewManagementCtrl;
import com.ibm.igi.jaldefen.batch.console.ctrl.batch.GestioneBatch;
import com.ibm.igi.jaldefen.ccs.frontend.component.CCSStartPane;
import com.ibm.igi.jaldefen.ccs.frontend.ctrl.operations.OperationsCtrl;
import com.ibm.igi.jaldefen.ccs.frontend.ctrl.report.CtrlUserReport;
import com.ibm.igi.jaldefen.ccs.frontend.ctrl.rpd.RPDGestioneAttivita;
import com.ibm.igi.jaldefen.ccs.frontend.ctrl.rpd.RPDGestioneDomini;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.jaldefen.re.console.ctrl.CtrlRuleManagement;
import com.ibm.igi.jaldefen.re.utility.RulesCfg;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.CtrlAnalysisManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.CtrlEnvComparisonManagement;
import com.ibm.igi.jaldefen.rpd.web.model.MdEnvironment;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractComponentContainer;
import com.vaadin.ui.Layout;

public class StartCCS extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	    + "5725-T18\n"
	    + "(C)Copyright IBM Corp. 2014-2016.\n"
	    + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 3034630402843601263L;
	/**
	 * Supplies the getComponentSplitDestro container that every handler reuses; it is set once in
	 * the constructor.
	 */
	private final CCSStartPane sP;

	public StartCCS(AbstractComponentContainer comp, CCSStartPane sP) {
		this.sP = sP;
	}

	public void init() {
	}

	// ---------------------Gestione CCSStartPane

	public void CCSStartPane_GestioneRiskEntitlement() {
		Layout c = sP.getComponentSplitDestro();

		// Every handler clears before it builds. OperationsCtrl, for instance, calls addComponent
		// on the container it receives, so skipping the clear would stack the new screen under the
		// old one.
		c.removeAllComponents();
		new GestioneRiskEntitlement(c);
	}

	public void CCSStartPane_WarningsBrowsing() {
		Layout c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		new GestioneWarningRole(c);
	}

	public void CCSStartPane_ReportManagement() {
		ContentPane c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		new ReportManagementCtrl(c);
	}

	public void CCSStartPane_MonitorSapRisks() {
		Layout c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		new MonitorSapRisks(c);
	}

	public void CCSStartPane_GestioneRuoli() {
		Layout c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		new GestioneRuoliSAP(c);
	}

	public void CCSStartPane_WarningRole() {
		Layout c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		new GestioneWarningRole(c);
	}

	public void CCSStartPane_Batch() {
		ContentPane c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		// Unlike the other handlers, the batch screen also receives a fixed application key
		// string.
		new GestioneBatch(c, "ACCESSRISKCONTROLS4SAP");
	}

	public void CCSStartPane_Operations() {
		Layout c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		new OperationsCtrl(c);
	}

	public void CCSStartPane_createReport() {
		ContentPane c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		// These two report controllers also take the inherited logger, which the other handlers do
		// not pass.
		new ReportCreateManagementCtrl(logger, c);
	}

	public void CCSStartPane_showReport() {
		ContentPane c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		new ReportViewManagementCtrl(logger, c);
	}

	public void CCSStartPane_GestioneRules() {
		Layout c = sP.getComponentSplitDestro();
		/*
		Verifico che sia stato selezionato un sistema SAP su cui operare
		 */
		c.removeAllComponents();
		// Rules are scoped to the selected application. Its numeric id, turned into text with +
		// "", goes into attr1 of a fresh FlowBean, so id 42 becomes "42". With no application
		// selected nothing is built, and the container stays empty after the clear above.
		if (CCSConsole.getApp().getApplicationBean() != null) {
			FlowBean flowBean = new FlowBean();
			flowBean.setAttr1(CCSConsole.getApp().getApplicationBean().getId() + "");
			new CtrlRuleManagement(c, RulesCfg.ADVANCED_ONLY, flowBean);
		} else Util.showMessageDialog("SAP system not selected");
	}

	public void CCSStartPane_RPDGestioneDomini() {
		Layout c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		// This runs before the controller is built, so a found environment is already on the
		// application. setRPDEnvironment catches its own errors, so after a failure dialog the
		// screen is still constructed.
		setRPDEnvironment();
		new RPDGestioneDomini(c);
	}

	public void CCSStartPane_RPDGestioneRisk() {
		Layout c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		setRPDEnvironment();
		new CtrlRiskManagement4CCS(c);
	}

	public void CCSStartPane_GestioneRPD() {
		Layout c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		new RPDGestioneAttivita(c);
	}

	public void CCSStartPane_RPDGestioneAnalisi() {
		Layout c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		setRPDEnvironment();
		new CtrlAnalysisManagement(c);
	}

	public void CCSStartPane_RPDGestioneReport() {
		Layout c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		setRPDEnvironment();
		new CtrlUserReport(c);
	}

	public void CCSStartPane_RPDGestioneReportAmbienti() {
		Layout c = sP.getComponentSplitDestro();

		c.removeAllComponents();
		setRPDEnvironment();
		new CtrlEnvComparisonManagement(c, true);
	}

	/**
	 * Sets the environment only once: if one is already set, it returns at once. Otherwise it
	 * looks up environments with working = 1 and keeps the first. ExceptionConsole, or finding no
	 * working environment, is logged and shown, and the environment stays unset.
	 */
	private void setRPDEnvironment() {
		try {
			if (CCSConsole.getApp().getEnvironment() != null) return;
			MdEnvironment md = new MdEnvironment();
			EnvironmentBean eB = new EnvironmentBean();
			eB.setWorking(1L);
			BeanList bl = md.find(eB, null);
			// An empty list makes get(0) throw IndexOutOfBoundsException, which is how the empty
			// case reaches the second catch. The cast expects find to return EnvironmentBean
			// items.
			eB = (EnvironmentBean) bl.get(0);
			CCSConsole.getApp().setEnvironment(eB);
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		} catch (IndexOutOfBoundsException e) {
			logger.error(e);
			Util.showMessageDialog("No working environment found");
		}
	}

}
