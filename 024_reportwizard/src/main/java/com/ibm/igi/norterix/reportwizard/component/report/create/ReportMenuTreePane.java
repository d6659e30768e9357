/*
 * Shows, as a tree, the reports a user can run, grouped by role, and tracks which report is
 * selected. createTree takes the roles from findUserRoles and each role's reports from findChild.
 * It tags each report with its role's name and id, then has the model, which must be an
 * MdMenuLocalization, build a localized ReportTreeBean hierarchy. Top-level nodes are added at
 * once; deeper ones are added when their parent is expanded. Selecting a leaf by click or render
 * sets beanSelected and fires "Report_Selected" on the controller. Subclasses override the two
 * find methods.
 */
package com.ibm.igi.norterix.reportwizard.component.report.create;

import com.norterix.crossreport.common.bean.webreport.menu.ReportTreeBean;
import com.jaldefen.logger.ILogger;
import com.ibm.igi.navigator.Callback;
import com.ibm.igi.navigator.NavigationStateException;
import com.ibm.igi.navigator.View;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.security.SecurityContext;
import com.ibm.igi.norterix.reportwizard.model.report.MdMenuLocalization;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.ExpandEvent;
import com.vaadin.shared.ui.MultiSelectMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Tree;
import com.vaadin.ui.components.grid.DescriptionGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Mostra i report associati ai vari ruoli
 */
public class ReportMenuTreePane extends ContentPane implements View {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Works\n5725-T18\n(C)Copyright Acme Works 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Works\n\n";
	private static final long serialVersionUID = -7146841296724794971L;
	protected Ctrl ctrl;
	protected TextField field;
	protected IModel model;
	protected com.ibm.igi.toolkit.web.component.vaadin.extended.Tree albero;
	/**
	 * Current selection, shared by the click listener, render and the getters. It is null when
	 * nothing is selected or a branch was clicked.
	 */
	private ReportTreeBean beanSelected;
	/**
	 * Transient, so it is not serialized with the pane. It is assigned only in the constructor.
	 */
	protected transient ILogger logger;

	public ReportMenuTreePane(Ctrl ctrl, IModel model, ILogger logger) {
		this.ctrl = ctrl;
		this.model = model;
		this.logger = logger;
		// The constructor only builds the empty tree; createTree must be called afterwards to load
		// the nodes.
		add(initTreeComponent());

	}

	protected Component initTreeComponent() {
		Column col = new Column();

		// The tree is typed with EntitlementBean, but the renderer and both listeners cast every
		// item to ReportTreeBean.
		albero = new com.ibm.igi.toolkit.web.component.vaadin.extended.Tree(
				EntitlementBean.class, new ReportMenuTreeCellRender());
		albero.setStyleName("Default.Tree");

		albero.setMultiselectMode(MultiSelectMode.SIMPLE);
		albero.addItemClickListener(this.actionSelection);
		albero.addExpandListener(this.actionExpansion);
		// The intersection cast makes the lambda serializable along with the component. Example: a
		// leaf whose entitlement's localized name is "Auditor" shows the tooltip "<localized as>
		// Auditor". Branches and nodes without an entitlement get an empty tooltip.
		albero.setItemDescriptionGenerator((DescriptionGenerator & Serializable)
				itemId -> ((ReportTreeBean) itemId).getEntitlement() != null
						&& ((ReportTreeBean) itemId).getChildren().isEmpty()
								? Messages.getString("message.as") + " " + ((ReportTreeBean) itemId).getEntitlement().getNameI18n() : ""
		);

		col.add(albero);
		return col;

	}

	public void createTree() {
		try {
			BeanList<EntitlementBean> entitlements = new BeanList<EntitlementBean>();

			// The base findUserRoles returns null on any failure; that leaves the tree empty and
			// shows no dialog.
			BeanList<EntitlementBean> roles = findUserRoles();
			if (roles == null) {
				return;
			}

			for (EntitlementBean entitlementRole : roles) {
				BeanList<EntitlementBean> bl = findChild(entitlementRole.getName());
				// A role whose lookup returned null is skipped, and the remaining roles still
				// contribute.
				if (bl == null) {
					continue;
				}
				for (EntitlementBean entitlementBean : bl) {
					// attr1 and attr2 carry the owning role's name and id into the model, which
					// builds the hierarchy from this flat list.
					entitlementBean.setAttr1(entitlementRole.getName());
					entitlementBean.setAttr2(String.valueOf(entitlementRole
							.getId()));
					entitlements.add(entitlementBean);
				}
			}

			// If the model is not an MdMenuLocalization, this throws ClassCastException, which the
			// catch below does not handle.
			ReportTreeBean reportTreeBean = MdMenuLocalization.class
					.cast(model).getTree(entitlements, Console.getActive().getLocale());
			ReportTreeBean child = null;
			if (reportTreeBean != null && !reportTreeBean.getChildren().isEmpty()) {
				for (int i = 0; i < reportTreeBean.getChildren().size(); i++) {
					child = reportTreeBean.getChildren().get(
							i);
					// Only the root's direct children are added, with no parent. Their own
					// children appear through treeExpandEvent when the node is expanded.
					albero.addItem(null, child);
					detectAndSetLeafNode(child);
				}
				albero.expandItem(reportTreeBean);
			}

		} catch (ExceptionConsole e) {
			// Only ExceptionConsole is caught and shown in a dialog; runtime exceptions propagate
			// to the caller.
			logger.error("Error during create tree", e);
			Util.showExceptionDialog(e);
		}

	}

	protected Tree.ItemClickListener actionSelection = new Tree.ItemClickListener() {
		private static final long serialVersionUID = 1420008873289261536L;

		// Only childless nodes count as reports. A leaf fires "Report_Selected"; a branch resets
		// the selection and fires "Report_Clear".
		public void itemClick(Tree.ItemClick event) {
			beanSelected = (ReportTreeBean) event.getItem();
			if (beanSelected.getChildren().isEmpty()) {
				ctrl.execute("Report_Selected");
			} else {
				beanSelected = null;
				ctrl.execute("Report_Clear");
			}
		}
	};
	protected ExpandEvent.ExpandListener actionExpansion = new ExpandEvent.ExpandListener() {

		private static final long serialVersionUID = -5977336453592122795L;

		@Override
		public void itemExpand(ExpandEvent event) {
			ReportTreeBean expanded = (ReportTreeBean) event.getExpandedItem();
			treeExpandEvent(expanded);
		}

	};

	/**
	 * Adds the children of the expanded node to the tree
	 * 
	 * @param selectedNode
	 */
	protected void treeExpandEvent(ReportTreeBean selectedNode) {
		// The root is skipped because createTree already added its children.
		if (!selectedNode.isRoot()) {
			selectedNode.getChildren();
			ReportTreeBean child = null;
			for (int i = 0; i < selectedNode.getChildren().size(); i++) {
				child = selectedNode.getChildren().get(i);
				albero.addItem(selectedNode, child);
				detectAndSetLeafNode(child);
			}

		}
	}

	/**
	 * Find the first level of entitlements
	 */
	protected BeanList<EntitlementBean> findUserRoles()
			throws ExceptionConsole {

		try {

			SecurityContext ctx = Console.getApp().getAuth().getSecCtx();

			// Copies the context's role beans into a BeanList. Any failure is logged and yields
			// null, which createTree treats as having no roles.
			ArrayList<EntitlementBean> roles = ctx.getRoleBeans();
			BeanList<EntitlementBean> list = new BeanList<EntitlementBean>();
			list.addAll(roles);

			return list;
		} catch (Exception e) {
			logger.error("Error during find first child", e);
			return null;
		}

	}

	protected BeanList<EntitlementBean> findChild(String role) {
		try {
			SecurityContext ctx = Console.getApp().getAuth().getSecCtx();

			ArrayList<String> entitlements = ctx
					.getFunctionalitiesByRole(role);

			BeanList<EntitlementBean> list = new BeanList<EntitlementBean>();

			EntitlementBean entitlementBean = null;
			String reportName = null;
			// Only functionalities whose type prefix is "report" become entitlements. Each is
			// named after the text that follows the first slash and gets the description "report".
			for (int i = 0; i < entitlements.size(); i++) {

				reportName = getReportName(entitlements.get(i));
				if (reportName != null) {
					entitlementBean = new EntitlementBean();
					entitlementBean.setName(reportName);
					entitlementBean.setDescription("report");
					list.add(entitlementBean);
				}

			}
			return list;
		} catch (Exception e) {
			logger.error("Error during find child of role " + role, e);
			return null;
		}
	}

	private String getReportName(String function) {

		// Example: "report/UserAccess" gives "UserAccess", and "report/a/b" gives "a/b" because
		// only the first slash splits. "dashboard/X" gives null.
		int slash = function.indexOf("/");
		// functionalities without a type prefix are not reports
		if (slash < 0) {
			return null;
		}
		String type = function.substring(0, slash);
		String reportName = function.substring(slash + 1);

		if (type.equals("report")) {
			return reportName;
		}
		return null;

	}

	/** A report of the tree by that name (a dashboard's drill-down names it). */
	public boolean canConsume(String key) {
		// True only if a leaf whose name equals key exists anywhere under the tree's root items.
		return report(albero.getTreeData().getRootItems(), key) != null;
	}

	/** Opens the report as a click on it does. */
	public void render(String key, Callback callback) throws NavigationStateException {
		// If no leaf matches, beanSelected becomes null, so getReportSelected and getEntitlement
		// return null while the controller handles "Report_Selected". Navigation continues through
		// callback.next afterwards.
		beanSelected = report(albero.getTreeData().getRootItems(), key);
		ctrl.execute("Report_Selected");
		callback.next();
	}

	private static ReportTreeBean report(List<ReportTreeBean> nodes, String name) {
		for (ReportTreeBean node : nodes) {
			// The search is depth-first, and only leaves are compared, so branch names never
			// match. The first match in tree order wins, so duplicate names resolve to the
			// earliest leaf.
			ReportTreeBean found = !node.getChildren().isEmpty() ? report(node.getChildren(), name) : name.equals(node.getName()) ? node : null;
			if (found != null)
				return found;
		}
		return null;
	}

	public String getReportSelected() {
		if (beanSelected != null) {
			return beanSelected.getName();
		}
		return null;
	}

	@Deprecated
	public EntitlementBean getRoleName() {
		return getEntitlement();
	}

	public EntitlementBean getEntitlement() {
		if (beanSelected != null) {
			return beanSelected.getEntitlement();
		}
		return null;
	}

	private void detectAndSetLeafNode(ReportTreeBean node) {
		BeanList<ReportTreeBean> children = null;
		children = node.getChildren();
		if (children.isEmpty()) {
			// Childless nodes are marked as leaves. Nodes with children stay expandable, so
			// treeExpandEvent can load them.
			albero.setAsLeafNode(node);
		}
	}

}
