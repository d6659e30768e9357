/*
 * Runs an impact analysis for a list of entitlements under a parent entitlement and shows the
 * results inside the given layout. If the parent is an external role or a permission, only an
 * informational message is shown and no analysis runs. Otherwise the constructor computes the
 * impact bean and the SoD risk info once, adds a tab pane, and passes the pane's current-tab
 * action command to execute. Each tab handler builds its view from that shared state and installs
 * it at a fixed tab index, so the handlers rely on the constructor having completed the analysis
 * path.
 */
package com.ibm.igi.norterix.rolemining.ctrl;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.component.impact.ImpactDetailsTabPaneLight;
import com.ibm.igi.norterix.rolemining.component.impact.SearchImpactEntitlementLight;
import com.ibm.igi.norterix.rolemining.component.impact.SearchImpactPermissionLight;
import com.ibm.igi.norterix.rolemining.component.impact.SearchImpactPersonLight;
import com.ibm.igi.norterix.rolemining.component.impact.SearchImpactRemovableLight;
import com.ibm.igi.norterix.rolemining.model.impact.MdImpactEntitlementLight;
import com.ibm.igi.norterix.rolemining.model.impact.MdImpactLight;
import com.ibm.igi.norterix.rolemining.model.impact.MdImpactPermissionLight;
import com.ibm.igi.norterix.rolemining.model.impact.MdImpactPersonLight;
import com.ibm.igi.norterix.rolemining.model.impact.MdImpactRemovableLight;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.AbstractLayout;

public class CtrlImpactAnalysisLight extends Ctrl {

	public final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor\n"
			+ "\n";

	/**
	 * Set only on the analysis path; it stays null when the constructor returns early with the
	 * informational message.
	 */
	private MdImpactLight mdImpact;

	// COMPONENTI TAB IMPACT ANALYSIS
	private ImpactDetailsTabPaneLight impactDetailsTabPane;

	private MdImpactEntitlementLight mdImpEnt;
	private SearchImpactEntitlementLight searchImpactEnt;

	private MdImpactPermissionLight mdImpPerm;
	private SearchImpactPermissionLight searchImpactPerm;

	private MdImpactPersonLight mdImpPers;
	private SearchImpactPersonLight searchImpactPers;

	private MdImpactRemovableLight mdImpRem;
	private SearchImpactRemovableLight searchImpactRem;

	// Dati selezionati
	private RMImpactBean selectedImpact;

	private RiskInfo riskInfo;

	public CtrlImpactAnalysisLight(AbstractLayout comp, BeanList<EntitlementBean> entitlements,
			EntitlementBean parent) throws ExceptionConsole {

		// Clears the target layout so the new content replaces earlier content; with a null layout
		// the analysis still runs but nothing is shown.
		if (comp != null)
			comp.removeAllComponents();

		// A null parent fails this test and goes on to the full analysis; any other parent type
		// does too.
		if ((parent != null) && ((EntitlementType.EXTERNAL_ROLE.getCode().equals(parent.getType()))
				|| (EntitlementType.PERMISSION.getCode().equals(parent.getType())))) {

			ContentPane infoPane = new ContentPane();
			Column colInfo = new Column();
			Group infoGroup = new Group();

			infoGroup.setTitle(Messages.getString("impact.button.info"));
			infoGroup.setStyleName("DefaultGroup");

			Label infoMessage = new Label(Messages.getString("impact.message.permission"));
			infoMessage.setStyleName("Default-Label");
			infoMessage.addStyleName(Styles.COLOR_ORANGE_STR);

			infoGroup.add(infoMessage);
			colInfo.add(infoGroup);
			infoPane.add(colInfo);

			if (comp != null)
				comp.addComponent(infoPane);

			// Returning here leaves the analysis state and impactDetailsTabPane null, so calling a
			// tab handler on this instance would fail on the null pane.
			return;
		}

		mdImpact = new MdImpactLight();

		// The catch rethrows unchanged, so an analysis failure leaves the constructor before the
		// risk check or the tab pane.
		try {
			selectedImpact = mdImpact.checkImpactAnalysisLight(entitlements,parent);
		} catch (ExceptionConsole e) {
			throw e;
		}

		//check for SoD
		riskInfo = null;
		try {
			// The risk check uses only the entitlement list, not the parent.
			riskInfo = mdImpact.checkSod(entitlements);
		} catch (ExceptionConsole e) {
			throw e;
		}

		// CREAZIONE PANE RISULTATO ANALISI IMPATTO
		impactDetailsTabPane = new ImpactDetailsTabPaneLight(this);
		// The pane is attached before execute runs, so the first tab is filled after it is already
		// in the layout.
		if (comp != null) {
			comp.addComponent(impactDetailsTabPane);
		}
		
		// Fills the initially selected tab during construction instead of waiting for a user tab
		// switch.
		execute(impactDetailsTabPane.getCurrentTabActionCommand());
	}

	// ----------------------------------------LOGICA TAB
	// ENTITLEMENTS-----------------------------------------------

	public void ImpactDetailsTabPane_entitlement() {
		// The model and search component are built on the first visit and cached in fields; later
		// visits reuse them without refreshing.
		if (searchImpactEnt == null) {
			mdImpEnt = new MdImpactEntitlementLight();
			mdImpEnt.initImpactBean(selectedImpact);
			searchImpactEnt = new SearchImpactEntitlementLight(mdImpEnt);
			searchImpactEnt.refresh();
		}

		// Index 0 is the entitlements tab; the other handlers use 1 to 4 in the same way.
		impactDetailsTabPane.setActiveTabIndex(0);
		impactDetailsTabPane.setTabPane(searchImpactEnt, 0);
	}

	// ----------------------------------------LOGICA TAB
	// PERMISSION-----------------------------------------------

	public void ImpactDetailsTabPane_permission() {
		// Same lazy build-and-cache pattern as the entitlements tab, installed at index 1.
		if (searchImpactPerm == null) {
			mdImpPerm = new MdImpactPermissionLight();
			mdImpPerm.initImpactBean(selectedImpact);
			searchImpactPerm = new SearchImpactPermissionLight(mdImpPerm);
			searchImpactPerm.refresh();
		}

		impactDetailsTabPane.setActiveTabIndex(1);
		impactDetailsTabPane.setTabPane(searchImpactPerm, 1);
	}

	// ----------------------------------------LOGICA TAB
	// PERSON-----------------------------------------------

	public void ImpactDetailsTabPane_person() {
		// Same lazy build-and-cache pattern, installed at index 2.
		if (searchImpactPers == null) {
			mdImpPers = new MdImpactPersonLight();
			mdImpPers.initImpactBean(selectedImpact);
			searchImpactPers = new SearchImpactPersonLight(mdImpPers);
			searchImpactPers.refresh();
		}

		impactDetailsTabPane.setActiveTabIndex(2);
		impactDetailsTabPane.setTabPane(searchImpactPers, 2);		
	}

	// ----------------------------------------LOGICA TAB
	// REMOVABLE-----------------------------------------------

	public void ImpactDetailsTabPane_removable() {
		// Same lazy build-and-cache pattern, installed at index 3.
		if (searchImpactRem == null) {
			mdImpRem = new MdImpactRemovableLight();
			mdImpRem.initImpactBean(selectedImpact);
			searchImpactRem = new SearchImpactRemovableLight(mdImpRem);
			searchImpactRem.refresh();
		}

		impactDetailsTabPane.setActiveTabIndex(3);
		impactDetailsTabPane.setTabPane(searchImpactRem, 3);
	}

	// ----------------------------------------LOGICA TAB
	// RISK INFO-----------------------------------------------

	public void ImpactDetailsTabPane_riskInfo() {

		// Unlike the other tabs, this pane is built again on every call and is not cached.
		ContentPane riskPane = new ContentPane();

		// With a null riskInfo the pane is installed empty; a nonzero risk number hands the pane
		// to SodRiskCtrl for the violation list, and zero shows a no-conflicts message.
		if (riskInfo != null) {
			if (riskInfo.getRiskNumber() != 0) {				
				// include violation list
				new SodRiskCtrl(riskPane, null, riskInfo, null, null);
			} else {

				Column colDetails = new Column();
				colDetails.setSpacing(true);

				Group detailGroup = new Group();
				detailGroup.setTitle(Messages.getString("impact.button.riskInfo"));
				detailGroup.setStyleName("DefaultGroup");

				Label sodMessage = new Label(Messages.getString("message.noconflicts"));
				sodMessage.setStyleName("Default-Label");
				sodMessage.addStyleName(Styles.COLOR_ORANGE_STR);

				detailGroup.add(sodMessage);
				colDetails.add(detailGroup);

				riskPane.add(colDetails);
			}
		}
		// Index 4 is set even when riskInfo is null, so the tab always receives a pane.
		impactDetailsTabPane.setActiveTabIndex(4);
		impactDetailsTabPane.setTabPane(riskPane, 4);
	}
}
