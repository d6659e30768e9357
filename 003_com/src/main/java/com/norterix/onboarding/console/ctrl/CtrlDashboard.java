/*
 * Controller for the dashboard. It first checks that the user has at least one application; if
 * not, it shows a warning that leads back to the desk. Otherwise it lays out a detail pane and a
 * permission table side by side and loads both through DO_TabChange. The tree-filter and showPath
 * logic follows CtrlActivity but works on the activity tree inside permissionTablePane. Several
 * event handlers are empty, so those events have no effect here.
 */
package com.norterix.onboarding.console.ctrl;

import com.norterix.onboarding.console.components.dashboard.DashboardDetailPane;
import com.norterix.onboarding.console.components.dashboard.DashboardPermissionTablePane;
import com.norterix.onboarding.console.model.activity.MdTask;
import com.norterix.onboarding.console.model.application.MdApplication;
import com.norterix.onboarding.console.model.permission.MdDashboard;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Layout;

/**
 * Console controller.
 * 
 */
public class CtrlDashboard extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 2588150855595771935L;

	private Layout comp;

	private DashboardPermissionTablePane permissionTablePane;
	private DashboardDetailPane dashboardDetailPane;

	public CtrlDashboard(Layout comp) {
		comp.removeAllComponents();
		this.comp = comp;

		// Create Models
		try {
			MdApplication mdApplication = new MdApplication();
			// find with null arguments lists all applications available to the user, and is used
			// here only to check that the list is not empty.
			BeanList<ApplicationBean> appl = mdApplication.find(null, null);
			if (appl.isEmpty()) {
				// The dialog is given the event name "logout" and this controller; both logout_OK
				// and logout_KO lead to the desk.
				Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"),  
						Messages.getString("message.no.application.inscope"), 5, "logout", this, false);
				// Returning here leaves both panes null and skips DO_TabChange.
				return;
			}
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			return;
		}


		// Each pane gets its own MdDashboard instance.
		dashboardDetailPane = new DashboardDetailPane(null, new MdDashboard(), this, null);
		permissionTablePane = new DashboardPermissionTablePane(this, new MdDashboard());
		// Add and remove are disabled, so the dashboard table only displays and filters.
		permissionTablePane.disabilitaAdd();
		permissionTablePane.disabilitaRemove();

		TwoHorizontalPane mainOnboardingPane = new TwoHorizontalPane(dashboardDetailPane, permissionTablePane);
		mainOnboardingPane.setSeparatorVisible(true);
		// The visible separator is placed at 35 percent of the split.
		mainOnboardingPane.setSeparatorPosition(new Extent(35, Sizeable.Unit.PERCENTAGE));

		mainOnboardingPane.setSizeFull();
		this.comp.addComponent(mainOnboardingPane);

		// First load of both panes once they are in the layout.
		DO_TabChange();
	}

	/**
	 * Cancelling the warning has the same effect as confirming it.
	 */
	public void logout_KO() {
		logout_OK();
	}

	public void logout_OK() {
		try {
			ChangeApplication.goToDesk();

		} catch (Exception e) {
			logger.error("Error during switching to home ", e);
			Util.showExceptionDialog("Error switching home");
		}
	}

	/**
	 * Refreshes the detail pane first, then the permission table.
	 */
	public void DO_TabChange() {
		logger.info("DO_TabChange " + this.getClass().getName());
		dashboardDetailPane.refresh();
		permissionTablePane.refresh();
	}

	/*
	 * Tree Filter
	 */
	public void ActivityTreeTable_Filter() {

		// Retrieve selected activity
		TaskBean aB = (TaskBean) permissionTablePane.getActivityTreeTableSearchPane().getActiveSelectedBean();
		// With nothing selected, only a message is shown and the tab index is not changed.
		if (aB == null) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}
		permissionTablePane.getActivityTreeTableSearchPane().setActiveTabIndex(0);

		showPath(aB);
	}

	/**
	 * Same steps as CtrlActivity.showPath: it gets the path (or all tasks when aB is null),
	 * collapses from the tree's own root, then expands and selects along the path in the
	 * dashboard's activity tree.
	 */
	public void showPath(TaskBean aB) {

		AbstractBean root = null;
		BeanList<TaskBean> bL = new BeanList<TaskBean>();
		if (aB == null) {
			try {
				bL = new MdTask().find(null, null);
				root = bL.get(0);
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}

		} else {
			try {
				bL = new MdTask().getPath(aB);
			} catch (ExceptionConsole e) {
				logger.error("Unexpected Error initializing activity tree " + e);
				Util.showExceptionDialog(new BackendException(0));
				return;
			}
			// A null path leaves the tree unchanged.
			if (bL == null)
				return;
		}
		root = permissionTablePane.getActivityTreeTableSearchPane().getTreeComponent().getTree().getTreeRoot();
		if (root != null) {
			permissionTablePane.getActivityTreeTableSearchPane().getTreeComponent().getTree()
					.collapseItemsRecursively(root);
			permissionTablePane.getActivityTreeTableSearchPane().getTreeComponent().getTree().expandAndSelect(bL, root);
		}
	}

	
	/**
	 * Empty, so the "ActivityTab_Tree" event does nothing on the dashboard.
	 */
	public void ActivityTab_Tree() {
		// not necessary
	}

	public void Activity_Select() {
		// not necessary
	}
	
	/**
	 * Empty, so "permission_Select" events, such as the one sent by
	 * PermissionTablePane.navigator_Select, have no effect on this controller.
	 */
	public void permission_Select() {
	}
}
