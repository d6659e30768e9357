/*
 * Controller for the activity screen. The left side is an ActivityTabPane with a tree tab and a
 * search tab over activities; the right side is a content pane holding the permission tree for the
 * chosen activity. The constructor builds the models, reads the working environment once and lays
 * out both panes. Selection handlers pass the selected TaskBean to ctrlPermissionTree.initCtrl.
 * Tab-change handlers build a new permission tree in the right pane, and the tree filter expands
 * the tree to the path of the selected activity through showPath.
 */
package com.norterix.onboarding.console.ctrl;

import com.norterix.onboarding.console.components.activity.ActivityTabPane;
import com.norterix.onboarding.console.model.activity.MdTask;
import com.norterix.onboarding.console.model.application.MdApplication;
import com.norterix.onboarding.console.model.permission.MdPermission;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.task.CtrlPermissionTree;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;

/**
 * Console controller.
 * 
 */
public class CtrlActivity extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -3828560455818455287L;

	private Layout comp;

	/**
	 * Models are created once in the constructor and shared with the panes and permission trees.
	 */
	private MdTask mdActivity;
	private MdApplication mdApplication;
	private MdPermission mdPermission;
	private ActivityTabPane activityTreeSearchTable;

	private TwoVerticalPane mainActivitiesPane;
	private CtrlPermissionTree ctrlPermissionTree;

	/**
	 * Read once and passed to every CtrlPermissionTree this controller builds.
	 */
	private EnvironmentBean environmentBean;

	public CtrlActivity(Layout comp) {
		// Clears the target layout first, because this controller fills it with its own split
		// pane.
		comp.removeAllComponents();
		this.comp = comp;

		// Create Models
		try {
			mdActivity = new MdTask();
			mdApplication = new MdApplication();
			mdPermission = new MdPermission();

			// retrieve environment for jaldeFen
			environmentBean = mdActivity.getWorkingEnviroment();

		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			// Returning here leaves every pane null; the tab handlers check mainActivitiesPane for
			// null before using it.
			return;
		}
		activityTreeSearchTable = new ActivityTabPane(this, mdActivity);
		// Single selection, so each selection handler works with one TaskBean.
		activityTreeSearchTable.setSelezioneMultipla(false);
		// Right pane

		ContentPane c = new ContentPane();

		// The third argument mirrors the split layout for right-to-left locales.
		mainActivitiesPane = new TwoVerticalPane(activityTreeSearchTable, c,
				BIDIUtils.isRTLLocale(comp.getLocale()));

		// permission tree
		ctrlPermissionTree = new CtrlPermissionTree(Messages.getString("pane.permission.detail.title"),
				(ContentPane) mainActivitiesPane.getRightPane(), mdPermission, false);
		// The environment is set right after construction, before any initCtrl call.
		ctrlPermissionTree.initEnvironment(environmentBean);

		this.comp.addComponent(mainActivitiesPane);
	}

	/*
	 * Model Event Listener.
	 */

	public void Activity_Select() {
		// Handles a selection in the tree tab. A failed cast or a failure while building the tree
		// is logged and shown as a generic backend error.
		try {
			TaskBean task = (TaskBean) activityTreeSearchTable.getTreeComponent().getSelectedBean();
			ctrlPermissionTree.initCtrl(task, mdApplication);
		} catch (Exception e) {
			logger.error("Error during permission Tree creation", e);
			Util.showExceptionDialog(new BackendException(0));
		}
	}

	/**
	 * Same as Activity_Select, but reads the selection from the search tab.
	 */
	public void ActivityTable_Select() {
		try {
			TaskBean task = (TaskBean) activityTreeSearchTable.getSearchComponent().getSelectedBean();
			ctrlPermissionTree.initCtrl(task, mdApplication);
		} catch (Exception e) {
			logger.error("Error during permission Table creation", e);
			Util.showExceptionDialog(new BackendException(0));
		}
	}

	/*
	 * Tree Filter
	 */
	public void ActivityTreeTable_Filter() {

		// Retrieve selected activity
		TaskBean aB = (TaskBean) activityTreeSearchTable.getActiveSelectedBean();
		// With nothing selected, only a message is shown and the tab stays as it is.
		if (aB == null) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}
		// Switches to tab index 0 before showPath expands the tree component.
		activityTreeSearchTable.setActiveTabIndex(0);

		showPath(aB);
	}

	/**
	 * Gets a list of tasks (the path to aB, or every task when aB is null), then collapses the
	 * tree from its root and expands and selects along that list. The root used is always the one
	 * read back from the tree.
	 */
	public void showPath(TaskBean aB) {

		AbstractBean root = null;
		BeanList<TaskBean> bL = new BeanList<TaskBean>();
		if (aB == null) {
			try {
				// If find returns an empty list, get(0) throws; the exception is shown and the
				// tree is not changed.
				bL = new MdTask().find(null, null);
				root = bL.get(0);
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}

		} else {
			try {
				// If this throws, the error is shown and the tree is left as it is.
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
		root = activityTreeSearchTable.getTreeComponent().getTree().getTreeRoot();
		if (root != null) {
			// Collapsing first means only the new path stays expanded after expandAndSelect.
			activityTreeSearchTable.getTreeComponent().getTree().collapseItemsRecursively(root);
			activityTreeSearchTable.getTreeComponent().getTree().expandAndSelect(bL, root);
		}
	}
	
	/**
	 * Replaces the permission tree in the right pane with a new one, then reloads the search tab's
	 * results.
	 */
	public void ActivityTab_Table() {
		logger.debug("ActivityTab_Table " + this.getClass()); 
		if (mainActivitiesPane != null) {
			ctrlPermissionTree = new CtrlPermissionTree(Messages.getString("pane.permission.detail.title"),
					(ContentPane) mainActivitiesPane.getRightPane(), mdPermission, false);
			ctrlPermissionTree.initEnvironment(environmentBean);
			activityTreeSearchTable.getSearchComponent().refresh();
		}
	}

	public void ActivityTab_Tree() {
		logger.debug("ActivityTab_Tree " + this.getClass());
		if (mainActivitiesPane != null) {
			ctrlPermissionTree = new CtrlPermissionTree(Messages.getString("pane.permission.detail.title"),
					(ContentPane) mainActivitiesPane.getRightPane(), mdPermission, false);
			ctrlPermissionTree.initEnvironment(environmentBean);
			// Reuses Activity_Select so the new tree reflects the tree tab's current selection.
			Activity_Select();
		}
	}

}
