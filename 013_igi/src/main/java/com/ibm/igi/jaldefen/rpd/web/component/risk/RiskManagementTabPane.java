/*
 * Builds the risk-management tab strip, adding one AuthTab per section with its localized title
 * and event name. The information and task tabs are always added. The remediation and user tabs
 * are added only when the running application is not the one named by
 * IdeasApplications.ACCESSRISKCONTROLS4SAP, so that application shows two tabs and any other shows
 * four.
 */
package com.ibm.igi.jaldefen.rpd.web.component.risk;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class RiskManagementTabPane extends DefaultTabPaneAuth {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private String titoloInfo = Messages.getString("risk.button.info");
	public final String eventoInfo = "RiskManagementButtonRow_Info";
	
	private String titoloRiskTask=Messages.getString("risk.button.task");
	private final String eventoRiskTask="RiskManagementButtonRow_Task";
	
	private String titoloRiskRemediation=Messages.getString("risk.button.remediation");
	private final String eventoRiskRemediation="RiskManagementButtonRow_Remediation";

	private String titoloRiskUsers=Messages.getString("risk.button.users");
	private final String eventoRiskUsers="RiskManagementButtonRow_Users";


	public RiskManagementTabPane(Ctrl ctrl){
		   
		super(ctrl);
		addTab(titoloInfo,new AuthTab("info"),eventoInfo,null);
		addTab(titoloRiskTask,new AuthTab("task"),eventoRiskTask, null);
		// The name comparison ignores case, so a name that differs from the SAP entry only in
		// letter case still hides both of these tabs.
		if (!Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName()))
			addTab(titoloRiskRemediation,new AuthTab("remediation"),eventoRiskRemediation, null);	
		if (!Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName()))
			addTab(titoloRiskUsers,new AuthTab("user"),eventoRiskUsers, null);		
		// Index 0 is the information tab, which is added first in every configuration, so the pane
		// always opens on it.
		setActiveTabIndex(0);
	}
	 	
}
