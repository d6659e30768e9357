/*
 * Tab pane built on DynamicTabPane that holds the risk tree tabs added by RiskInfoFullDetailPane,
 * with tab index 0 made active when it is created.
 */
package com.norterix.provisioning.component.risk.info;

import com.norterix.provisioning.component.util.DynamicTabPane;
import com.norterix.provisioning.resource.localization.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class RiskInfosTabPane extends DynamicTabPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";
	private static final long serialVersionUID = 3960635765878488888L;
	
	/**
	 * Tab titles are looked up from the message bundle once per instance, and each title is paired
	 * with a fixed event command string declared next to it.
	 */
	public String titleRiskCurrent = Messages.getString("risk.info.current");
	public static final String eventRiskCurrent = "RiskInfosTabPane_current";
	public String titleRiskAfter = Messages.getString("risk.info.after");
	public static final String eventRiskAfter = "RiskInfosTabPane_after";
	public String titleRiskAdd = Messages.getString("risk.info.add");
	public static final String eventRiskAdd = "RiskInfosTabPane_add";
	public String titleRiskRemove = Messages.getString("risk.info.remove");
	public static final String eventRiskRemove = "RiskInfosTabPane_remove";
	
	public RiskInfosTabPane(final Ctrl ctrl) {
		super(ctrl);
		// Selects the first tab position before any tab has been added.
		setActiveTabIndex(0);
	}
	
	
}
