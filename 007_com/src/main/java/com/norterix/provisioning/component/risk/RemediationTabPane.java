/*
 * Single-tab container whose tab is titled from the localized "remediation.titolo" key and raises
 * "SodRisk_ViewRemediation". RemediationPane places its tree and table split into tab 0 through
 * setTabPane.
 */
package com.norterix.provisioning.component.risk;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class RemediationTabPane extends DefaultTabPaneAuth {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 1774451168258843383L;
	
	private String vRemediation = Messages.getString("remediation.titolo");
	private final String EVENT_VIEW_REMEDIATION = "SodRisk_ViewRemediation";
	public RemediationTabPane(Ctrl ctrl) {
		super(ctrl);
		addTab(vRemediation, new AuthTab(""), EVENT_VIEW_REMEDIATION);

		// Tab 0 is made active, since it is the only tab.
		setActiveTabIndex(0);

	}

}
