/*
 * Builds a tabbed view of one entitlement for a reviewer, adding a tab only when it has something
 * to show. The constructor creates each entitlement pane from the bean through its own init
 * method, and each method returns null when there is nothing to display, which skips that tab.
 * Structure, activities, rights and properties are looked up here. Application, hierarchy and
 * history panes come ready-made from the caller and are added only when not null. Tabs are added
 * in a fixed order and the first one is selected at the end.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.component.common.ApplicationDetailPane;
import com.norterix.certification.component.common.HierarchyDetailPane;
import com.norterix.certification.component.reviewer.entitlement.EntitlementPropertyPane;
import com.norterix.certification.model.common.MdActivity;
import com.norterix.certification.model.common.MdEntitlement;
import com.norterix.certification.model.common.MdEntitlementActivity;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.jaldefen.pm.console.component.rights.EntitlementRightTreeTablePane;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementProp;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdEntitlementRightsTree;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.norterix.provisioning.component.util.DynamicTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.HashMap;

public class EntDetailsTabPane extends DynamicTabPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 4792483242419090310L;

	/**
	 * Each tab has a localized title and a constant event key, and both are passed together to
	 * addTab.
	 */
	private String entDetails = Messages.getString("entitlement.tab.details");
	private final String EVENT_ENT_DETAILS = "Ent_Details";
	private String entStructure = Messages.getString("entitlement.tab.ent.struct");
	private final String EVENT_ENT_STRUCT = "Ent_Struct";
	private String entActvt = Messages.getString("entitlement.tab.actvt");
	private final String EVENT_ENT_ACTVT = "Ent_Actvt";
	private String entRights = Messages.getString("entitlement.tab.rights");
	private final String EVENT_ENT_RIGHTS = "Ent_rights";
	private String appDetails = Messages.getString("application.detail");
	private final String EVENT_APP_DETAILS = "App_Details";
	private String entHistory = Messages.getString("entitlement.tab.history");
	private final String EVENT_ENT_HISTORY = "Ent_history";
	private String hierDetails = Messages.getString("campaign.reviewers.button.hierarchy.info");
	private final String EVENT_HIER_DETAILS = "Hier_Details";
	private String entProp = Messages.getString("entitlement.tab.prop");
	private final String EVENT_ENT_PROP = "Ent_Prop";

	/**
	 * The bean, controller and reviewed person are stored before any init method runs, because
	 * those methods read these fields rather than taking parameters.
	 */
	private EntitlementBean entitlementBean = null;
	private Ctrl ctrl;
	private Long personToReviewId;

	/**
	 * Delegates with no hierarchy or application pane, so only the history pane can be supplied
	 * from outside.
	 */
	public EntDetailsTabPane(EntitlementBean entBean, Ctrl ctrl, Long personToReviewId, ContentPane historyPane) {
		this(entBean, ctrl, personToReviewId, historyPane, null, null);
	}

	public EntDetailsTabPane(EntitlementBean entBean, Ctrl ctrl, Long personToReviewId, ContentPane historyPane,
			HierarchyDetailPane hierDetailsPane, ApplicationDetailPane appDetailsPane) {
		// The base pane gets no controller; the controller passed in is kept in the field for the
		// rights and property panes instead.
		super((Ctrl) null);
		this.entitlementBean = entBean;
		this.ctrl = ctrl;
		this.personToReviewId = personToReviewId;

		// The details pane is always built, so this tab always exists and index 0 at the end
		// always selects it.
		EntitlementDetailsPane entDetailsPane = initEntitlementDetailsPane();
		if (entDetailsPane != null) {
			addTab(entDetails, initEntitlementDetailsPane(), EVENT_ENT_DETAILS);
		}

		// Null for permission-type entitlements, so they get no structure tab.
		EntitlementTreeTablePane entStructurePane = initEntitlementStructurePane();
		if (entStructurePane != null) {
			addTab(entStructure, entStructurePane, EVENT_ENT_STRUCT);
		}

		ActivityTablePane entActivitiesPane = initEntitlementActivityPane();
		if (entActivitiesPane != null) {
			addTab(entActvt, entActivitiesPane, EVENT_ENT_ACTVT);
		}

		EntitlementRightTreeTablePane entRigthsPane = initEntitlementRightsPane();
		if (entRigthsPane != null) {
			addTab(entRights, entRigthsPane, EVENT_ENT_RIGHTS);
		}

		EntitlementPropertyPane entPropPane = initEntitlementPropPane();
		if (entPropPane != null) {
			addTab(entProp, entPropPane, EVENT_ENT_PROP);
		}

		// The application, hierarchy and history tabs always come after the entitlement tabs, in
		// this order.
		if (appDetailsPane != null) {
			addTab(appDetails, appDetailsPane, EVENT_APP_DETAILS);
		}

		if (hierDetailsPane != null) {
			addTab(hierDetails, hierDetailsPane, EVENT_HIER_DETAILS);
		}

		if (historyPane != null) {
			addTab(entHistory, historyPane, EVENT_ENT_HISTORY);
		}

		setActiveTabIndex(0);
	}

	/**
	 * Delegates with a null history pane, which in turn leaves out the hierarchy and application
	 * tabs.
	 */
	public EntDetailsTabPane(EntitlementBean entBean, Ctrl ctrl, Long personToReviewId) {
		this(entBean, ctrl, personToReviewId, null);
	}

	private EntitlementDetailsPane initEntitlementDetailsPane() {
		EntitlementDetailsPane pd = new EntitlementDetailsPane(entitlementBean);
		return pd;
	}

	/**
	 * The tree is loaded at once: init stores the root bean and refresh starts the tree from it.
	 */
	private EntitlementTreeTablePane initEntitlementStructurePane() {
		EntitlementTreeTablePane entTreePane = null;
		if (entitlementBean.getType() != EntitlementType.PERMISSION.getCode()) {
			entTreePane = new EntitlementTreeTablePane(new MdEntitlement());
			entTreePane.init(entitlementBean);
			entTreePane.refresh();
		}
		return entTreePane;
	}

	/**
	 * Returns null when no tasks are found for the entitlement, so the activity tab is shown only
	 * when there is at least one.
	 */
	private ActivityTablePane initEntitlementActivityPane() {
		ActivityTablePane actvtTable = null;
		MdActivity mdActvt = new MdActivity();
		BeanList<TaskBean> blTask = null;

		blTask = mdActvt.findEntitlementTask(entitlementBean);

		if (blTask != null && !blTask.isEmpty()) {
			MdEntitlementActivity mdEntAct = new MdEntitlementActivity();

			// The found tasks are copied into a separate model, which feeds a read-only table with
			// row selection turned off.
			mdEntAct.insertBL(blTask);

			actvtTable = new ActivityTablePane(mdEntAct, false);
			actvtTable.setSelectionEnabled(false);

			actvtTable.refresh();

		}
		return actvtTable;
	}

	/**
	 * Loads the rights for this one entitlement, optionally for a given person, and hides the tab
	 * when none come back.
	 */
	private EntitlementRightTreeTablePane initEntitlementRightsPane() {
		MdEntitlementRightsTree mdEntitlementRightsTree = new MdEntitlementRightsTree();
		EntitlementRightTreeTablePane entRightTree = new EntitlementRightTreeTablePane(mdEntitlementRightsTree, ctrl,
				true);
		BeanList<EntitlementBean> entBeanList = new BeanList<EntitlementBean>();
		entBeanList.add(entitlementBean);

		// With no person id the model is not tied to a user; otherwise it gets a UserBean holding
		// only that id.
		if (personToReviewId != null) {
			UserBean usr = new UserBean();
			usr.setId(personToReviewId);
			mdEntitlementRightsTree.init(usr);
		}

		// A load failure is shown to the user in a dialog, but building still goes on; if the map
		// then holds no rights, null is returned and the tab is dropped.
		try {
			mdEntitlementRightsTree.initEntitlementList(entBeanList);
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}
		entRightTree.refresh();

		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> pMap = ((MdEntitlementRightsTree) entRightTree
				.getModel()).getMap();
		BeanList<ServiceAttributeBean> blRights = new BeanList<ServiceAttributeBean>();
		pMap.values();
		// Rights from every key of the model's map go into one list; for example, two keys with
		// two and zero rights give a list of two, so the tab is shown.
		for (EntitlementBean profile : pMap.keySet()) {
			blRights.addAll(pMap.get(profile));
		}
		// The rights tab is shown only when the entitlement has rights
		if (blRights == null || blRights.isEmpty()) {
			return null;
		}
		return entRightTree;
	}

	/**
	 * The property model is bound to the entitlement, then queried with no filters to see whether
	 * any properties exist.
	 */
	private EntitlementPropertyPane initEntitlementPropPane() {
		EntitlementPropertyPane propPane = null;

		MdEntitlementProp mdEntitlementProp = new MdEntitlementProp();
		mdEntitlementProp.init(entitlementBean);

		BeanList<PropertyBean> blProps = null;
		try {
			blProps = mdEntitlementProp.find(null, null);
		} catch (ExceptionConsole e) {
		}
		// If the query fails, the list stays null and the method returns null, exactly as it does
		// when no properties are found.
		if (blProps != null && blProps.size() > 0) {
			propPane = new EntitlementPropertyPane(ctrl, mdEntitlementProp);
			propPane.refresh();
		}

		return propPane;
	}

}
