/*
 * Builds an admin dashboard inside a layout supplied by the caller. The constructor clears the
 * layout and asks MdApplication for the applications in scope. If there are none, it shows a
 * warning and stops. Otherwise it places a detail pane and a permission table pane side by side
 * and fills both through DO_TabChange. The warning dialog is given the name "logout" together with
 * this controller, which matches the logout_OK and logout_KO handlers. The remaining public
 * handlers work on the permission pane's search and tree components.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.dashboard;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.jaldefen.rpd.web.component.dashboard.DashboardDetailPane;
import com.ibm.igi.jaldefen.rpd.web.component.dashboard.DashboardPermissionTablePane;
import com.ibm.igi.jaldefen.rpd.web.model.MdApplication;
import com.ibm.igi.jaldefen.rpd.web.model.dashboard.MdDashboard;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Layout;

public class CtrlDashboard extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n" +
		"(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";

	private static final long serialVersionUID = 7154471141878165075L;

	/**
	 * Transient, so the logger is left out when the controller is serialized.
	 */
	protected transient ILogger logger = LogConsole.getLogger();

	private Layout comp;
	private DashboardPermissionTablePane permissionTablePane;
	private MdDashboard mdDashboard;
	private DashboardDetailPane dashboardDetailPane;

	public CtrlDashboard(Layout comp) {
		super();
		// The old content is removed before the scope check, so a failed check leaves the layout
		// empty with only the dialog showing.
		comp.removeAllComponents();
		this.comp = comp;
		try {
			MdApplication mdApplication = new MdApplication();
			// Both filters are null, so the whole application list visible to the user is
			// returned; an empty list means nothing is in scope.
			BeanList<ApplicationBean> appl = mdApplication.find(null, null);
			if (appl.isEmpty()) {
				Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), Messages
					.getString("message.no.application.inscope"), 5, "logout", this);
				// Returning here leaves both pane fields null.
				return;
			}
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e);
			// The user sees a generic localized error, while the real cause goes only to the log.
			Util.showExceptionDialog(new Exception(Messages
				.getCommonString("ERROR_0")));
			return;
		}
		// Each pane gets its own new MdDashboard instance.
		dashboardDetailPane = new DashboardDetailPane(null, new MdDashboard(), this, null);

		permissionTablePane = new DashboardPermissionTablePane(this, new MdDashboard());
		// Add and remove are switched off on the permission table pane.
		permissionTablePane.disabilitaAdd();
		permissionTablePane.disabilitaRemove();

		TwoHorizontalPane mainOnboardingPane = new TwoHorizontalPane(dashboardDetailPane, permissionTablePane);
		mainOnboardingPane.setSeparatorVisible(true);
		// The separator sits at 35 percent, so on a 1000 px wide layout the detail pane gets 350
		// px and the permission pane 650 px.
		mainOnboardingPane.setSeparatorPosition(new Extent(35, Sizeable.Unit.PERCENTAGE));
		mainOnboardingPane.setSizeFull();

		this.comp.addComponent(mainOnboardingPane);
		// Runs after the split pane is attached, so both panes are filled as soon as the screen
		// appears.
		DO_TabChange();
	}

	/**
	 * Cancelling the logout warning does the same as confirming it: the user goes back to the
	 * desk.
	 */
	public void logout_KO() {
		logout_OK();
	}

	public void logout_OK() {
		try {
			ChangeApplication.goToDesk();
		} catch (Exception e1) {
			// A failure here is only logged and reported, and the user stays on the current
			// screen.
			logger.error("Error during switching to home ", e1);
			Util.showExceptionDialog("Error switching home");
        }
	}

	/**
	 * Dereferences both panes, so it needs a constructor that got past the application check.
	 */
	public void DO_TabChange() {
		logger.info("DO_TabChange " + this.getClass().getName());
		dashboardDetailPane.refresh();
		permissionTablePane.refresh();
    }

	public void ActivityTreeTable_Filter() {
		TaskBean aB = null;
		// The cast assumes the active selection of the activity tree search pane is a task.
		aB = (TaskBean)permissionTablePane.getActivityTreeTableSearchPane().getActiveSelectedBean();
		if (aB == null) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}
		// Switches the search pane back to its first tab before the tree is expanded to the
		// selection.
		permissionTablePane.getActivityTreeTableSearchPane().setActiveTabIndex(0);
		showPath(aB);
	}

	public void showPath(TaskBean aB) {
		AbstractBean root = null;
		BeanList<TaskBean> bL = new BeanList<TaskBean>();
		if (aB == null) {
			try {
				// With no task given, bL holds the unfiltered task list; if that list is empty,
				// get(0) throws and the catch shows the error.
				bL = (BeanList<TaskBean>)new MdTask().find(null, null);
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
			}
			if (bL == null) {
				return;
			}
		}
		// The root comes from the tree component itself; when the tree has no root, nothing is
		// collapsed or selected.
		root = permissionTablePane.getActivityTreeTableSearchPane().getTreeComponent().getTree().getTreeRoot();
		if (root != null) {
			// Collapsing everything first means that only the nodes on the path in bL are expanded
			// afterwards.
			permissionTablePane.getActivityTreeTableSearchPane().getTreeComponent().getTree()
				.collapseItemsRecursively(root);
			permissionTablePane.getActivityTreeTableSearchPane().getTreeComponent().getTree()
				.expandAndSelect(bL, root);
		}
	}

	public void permission_Select() {
	}

	public void RicercaApplicazioni_Search() {
		// Refreshes only the application search pane inside the permission table pane.
		permissionTablePane.getApplicationSearchPane().refresh();
	}

	public void RicercaAttivita_Select() {
	}

	public void RicercaAttivita_TablePaneSearch() {
	}

	public void RicercaAttivita_TablePaneSelect() {
	}

	/**
	 * Moving up in the task accordion runs the same flow as the tree filter.
	 */
	public void AccordionPaneTask_Up() {
		ActivityTreeTable_Filter();
	}

}
