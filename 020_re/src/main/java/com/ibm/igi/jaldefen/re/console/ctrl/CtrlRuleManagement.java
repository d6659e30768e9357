/*
 * Builds the rule-management area as a tabbed GestioneCtrlTab: a rules tab run by GestioneRulez is
 * always added, and a flows tab run by CtrlFlowProcess is added unless the running application is
 * ACCESSRISKCONTROLS4SAP.
 */
package com.ibm.igi.jaldefen.re.console.ctrl;

import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.jaldefen.re.utility.RulesCfg;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Layout;

public class CtrlRuleManagement extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	

	private static final long serialVersionUID = 6986459875690473072L;
	
	public CtrlRuleManagement(Layout comp) {
		// Delegates with RulesCfg.DEFAULT and an empty FlowBean.
		this(comp, RulesCfg.DEFAULT, new FlowBean());
	}

	public CtrlRuleManagement(Layout comp, RulesCfg rulesCfg, FlowBean flowBean) {
		GestioneCtrlTab ctrlTab = new GestioneCtrlTab(comp);
		ContentPane tab1 = new ContentPane();
		// Each pane takes the layout's locale before its controller is built, since
		// CtrlFlowProcess reads that locale to choose a right-to-left layout.
		tab1.setLocale(comp.getLocale());
		ctrlTab.addCtrl(new GestioneRulez(tab1, rulesCfg, flowBean), tab1, Messages.getString("menu.title.rules"));
		if(! Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName()) ) {
			ContentPane tab2 = new ContentPane();
			tab2.setLocale(comp.getLocale());
			ctrlTab.addCtrl(new CtrlFlowProcess(tab2), tab2, Messages.getString("menu.title.rules.flows"));
		}
	}

}
