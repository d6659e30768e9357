/*
 * Computes risk information for a user's pending entitlement additions and removals and shows it
 * in a tab pane. The constructor first runs initRiskInfos, which asks MdUserIncomp for a
 * RiskInfoFull and splits it into current, after, delta and deleted RiskInfo fields.
 * initMainScreen then reads those fields to decide which tree tab, if any, to add, so it must run
 * after initRiskInfos. The getters give callers the computed results and the tab pane once
 * construction is done.
 */
package com.norterix.provisioning.component.risk.info;

import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.user.MdUserIncomp;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.rpd.common.risk.RiskInfoFull;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.SodRiskInfoPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class RiskInfoFullDetailPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";
	private static final long serialVersionUID = 6898961965348944567L;
	
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	private Ctrl ctrl;
	
	private RiskInfo riskInfoCurrent;
	private RiskInfo riskInfoAfter;
	private RiskInfo riskInfoDelta;
	private RiskInfo riskInfoDelete;
	
	private RiskInfoFull riskInfoFull;	
	
	private RiskInfosTabPane mainTab;
	
	public RiskInfoFullDetailPane(final Ctrl ctrl,final SwimUserBean swimUserBean, final EntitlementData entitlementData, final BeanList<UserRightsBean> rightsList) {
		this.ctrl = ctrl;
		initRiskInfos(swimUserBean, entitlementData, rightsList);
		add(initMainScreen());
	}

	private Component initMainScreen() {
		mainTab = new RiskInfosTabPane(ctrl);
		// A failed check leaves riskInfoFull null, so the pane shows an empty tab pane with no
		// risk tab.
		if (riskInfoFull == null)
			return mainTab;
		
		// nothing added or removed: show the current risks
		if (riskInfoDelta.getRiskNumber() < 1 && riskInfoDelete.getRiskNumber() < 1 && riskInfoCurrent.getRiskNumber() != 0) {
			// The current risks are shown under the after title. For example, delta 0, deleted 0
			// and current 3 lands here, while current 0 falls through to the after check below.
			SodRiskInfoPane treePane = new SodRiskInfoPane(riskInfoCurrent, Messages.getString("risk.info.after.title"));
			mainTab.addTab(Messages.getString("risk.info.after.title"), treePane, "");
			return mainTab;
		}
		
		// Reached when something is added or removed, or when current has no risks. An after count
		// of 0 only shows an information dialog and adds no tab, so the pane stays empty.
		if(riskInfoAfter.getRiskNumber() == 0)
			Util.showMessageDialog(Messages.getString("user.illegal.incompinfo"), Messages.getString("risk.info.empty"));
		
		// Example: delta 2 and after 5 adds one tab built from the after risks.
		if(riskInfoAfter != null && riskInfoAfter.getRiskNumber() != 0) {
			SodRiskInfoPane treePane = new SodRiskInfoPane(riskInfoAfter, Messages.getString("risk.info.after.title"));
			mainTab.addTab(Messages.getString("risk.info.after.title"), treePane, "");
		}
		
		return mainTab;
	}

	public RiskInfosTabPane getMainTab() {
		return mainTab;
	}
	
	public int getMainTabComponentCount() {
		// Delegates to the tab pane's component count, which changes only where initMainScreen
		// adds a tab.
		return mainTab.getComponentCount();
	}

	private void initRiskInfos(final SwimUserBean swimUserBean, final EntitlementData entitlementData, final BeanList<UserRightsBean> rightsList) {
		MdUserIncomp mdUserIncomp = new MdUserIncomp();
		riskInfoFull = null;
		try {
			// The check receives the user, the entitlements to add and to remove as lists, and the
			// rights list passed to the constructor.
			riskInfoFull = mdUserIncomp.checkNewIncompFull(swimUserBean, entitlementData.getToAddAsList(), entitlementData.getToRemoveAsList(), rightsList);
		} catch (ExceptionConsole e) {
			// On failure the four RiskInfo fields stay null, the user sees only a generic error,
			// and the detail goes to the log.
			logger.error("Error finding the risk infos", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			return;
		}
		
		riskInfoCurrent = riskInfoFull.getCurrent();
		riskInfoAfter = riskInfoFull.getAfter();
		riskInfoDelta = riskInfoFull.getDelta();
		riskInfoDelete = riskInfoFull.getDeleted();
	}
	
	public RiskInfoFull getRiskInfoFull() {
		return riskInfoFull;
	}
	
	public RiskInfo getRiskInfoCurrent() {
		return riskInfoCurrent;
	}
	
	public RiskInfo getRiskInfoAfter() {
		return riskInfoAfter;
	}
	
	public RiskInfo getRiskInfoDelta() {
		return riskInfoDelta;
	}
	
	public RiskInfo getRiskInfoDelete() {
		return riskInfoDelete;
	}
	
	
}
