/*
 * Shows the rule-editing screen of GestioneRulez for one given flow. The constructor narrows the
 * flow tree to that flow, hides its add-entity control, and puts the two-pane layout back into the
 * cleared container with a 350 separator and the given enabled state. setFlowProcess then loads
 * that same flow into the rule table and into the details, default-parameter and global-parameter
 * panes.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.ibm.igi.jaldefen.re.console.ctrl.GestioneRulez;
import com.ibm.igi.jaldefen.re.utility.RulesCfg;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;

public class GestioneRulezAdvanced extends GestioneRulez
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	private static final long serialVersionUID = 39471339273970098L;

	public GestioneRulezAdvanced(ContentPane comp, RulesCfg rulesCfg, FlowBean fp, boolean enabled)
	{
		super(comp, rulesCfg, fp);
		flow = fp;
		flowTreePane.initFilter(fp);
		flowTreePane.setAddEntityVisible(false);
		// Clearing the container first leaves twoPane as its only child once it is added back
		// below.
		comp.removeAll();
		twoPane.setSeparatorPosition(new Extent(350)); 
		comp.add(twoPane);
		twoPane.setEnabled(enabled);
	}

	public void setFlowProcess()
	{
		FlowBean fpb = flow;
		rulezFlowTable.init(fpb);
		rulezFlowTable.start(new FlowRuleBean());
		dettagliWorkspacePane.init(fpb);
		dettagliWorkspacePane.refresh();
		defParamPane.init(fpb);
		defParamPane.refresh();		
		globalParamPane.init(fpb);
		globalParamPane.refresh();	
	}
}
