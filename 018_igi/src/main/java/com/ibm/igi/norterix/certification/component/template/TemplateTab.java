package com.ibm.igi.norterix.certification.component.template;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

/**
 * Tab pane holding the template detail tabs.
 */
public class TemplateTab extends DefaultTabPaneAuth {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n5725-T18"
			+"\n(C)Copyright IBM Corp. 2014-2016."
			+"\nUS Government Users Restricted Rights - Use, duplication or"
			+"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+"\n\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -8773152979828990456L;

	/**
	 * Keys passed to AuthTab when tabs are added.
	 */
	public static final String INFO_TAB = "info"; //$NON-NLS-1$
	public static final String OU_TAB = "ou"; //$NON-NLS-1$
	public static final String APP_TAB = "application"; //$NON-NLS-1$
	public static final String PERSON_TAB = "person"; //$NON-NLS-1$
	public static final String ENTITLEMENT_TAB = "entitlement"; //$NON-NLS-1$
	public static final String RISK_TAB = "risk"; //$NON-NLS-1$
	public static final String ACCOUNT_TAB = "account"; //$NON-NLS-1$

	private final String infoTemplateDetails = "RigaBottoniInfo_Details";//$NON-NLS-1$

	private final String ouManageList = "RigaBottoniOrgUnit_ManagementList";//$NON-NLS-1$

	private final String appManageList = "RigaBottoniApp_ManagementList";//$NON-NLS-1$

	private final String userManageList = "RigaBottoniUser_ManagementList";//$NON-NLS-1$

	private final String entManageList = "RigaBottoniEntitlement_ManagementList";//$NON-NLS-1$

	private final String riskManageList = "RigaBottoniRisk_ManagementList";//$NON-NLS-1$

	private final String accountManageList = "RigaBottoniAccount_ManagementList";//$NON-NLS-1$

	private final String advancedManageList = "RigaBottoniAdvanced_ManagementList";//$NON-NLS-1$

	private String titleDetail = Messages.getString("template.detail.title");	//$NON-NLS-1$

	private String titleEntitlement = Messages.getString("entitlement.title");	//$NON-NLS-1$

	private String titleApplication = Messages.getString("applicazione.titolo");	//$NON-NLS-1$

	private String titleOU = Messages.getString("orgunit.groups"); //$NON-NLS-1$

	private String titleUser = Messages.getString("utente.titolo");	//$NON-NLS-1$

	private String titleRisk = Messages.getString("risk.titolo");	//$NON-NLS-1$
	private String titleAccount = Messages.getString("account.titolo");	//$NON-NLS-1$
	private String titleAdvanced = Messages.getString("advanced.titolo");	//$NON-NLS-1$

	/**
	 * Instantiates a new template tab.
	 *
	 * @param ctrl			The Ctrl object
	 */
	public TemplateTab(Ctrl ctrl) {
		super(ctrl);

		// Tab index follows call order, so index 0 is the details tab that setActiveTabIndex(0)
		// selects.
		addTab(titleDetail, new AuthTab(INFO_TAB), infoTemplateDetails);
		addTab(titleOU, new AuthTab(OU_TAB), ouManageList);
		addTab(titleUser, new AuthTab("user"), userManageList);
		addTab(titleApplication, new AuthTab("app"), appManageList);
		addTab(titleEntitlement, new AuthTab(ENTITLEMENT_TAB), entManageList);
		addTab(titleRisk, new AuthTab(RISK_TAB), riskManageList);
		addTab(titleAccount, new AuthTab(ACCOUNT_TAB), accountManageList);
		addTab(titleAdvanced, new AuthTab("advanced"), advancedManageList);

		setActiveTabIndex(0);

	}

	public void setComponent(Component compo, int index) {
		int compoCount = getComponentCount();
		// Indexes above the current component count are ignored; an index equal to it still
		// reaches setTabPane.
		if (index > compoCount) {
	  		return;
		}

		setTabPane(compo, index);
	}

	
	/**
	 * Switches back to the first tab, then clears the view/edit panes its tabs hold (the details
	 * and advanced tabs); the list tabs are cleared by their own controllers.
	 */
	public void clear(){
		setActiveTabIndex(0);
		Component[] compArray = getComponents();
		for (Component comp : compArray) {
			Component pane = ((AuthTab)comp).getPane();
			if (pane instanceof DefaultViewEditPane) {
				((DefaultViewEditPane)pane).clear();
			}
		}
	}
}
