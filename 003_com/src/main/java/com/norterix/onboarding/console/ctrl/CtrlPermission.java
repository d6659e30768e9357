/*
 * Builds a permission screen inside the given layout, with a table of entitlements in one pane and
 * a detail pane holding that entitlement's task list in the other. The sides are swapped for
 * right-to-left locales. Selecting a row loads the detail form and its activity table from the
 * selected bean. Adding or removing tasks goes through the shared task-profile model. Saving
 * writes the bean through the permission model and the full task list through the task-profile
 * model, then resets both panes. Most handlers read the pane and model fields set by the
 * constructor.
 */
package com.norterix.onboarding.console.ctrl;

import com.norterix.onboarding.console.components.permission.PermissionDetailPane;
import com.norterix.onboarding.console.components.permission.PermissionTablePane;
import com.norterix.onboarding.console.model.activity.MdTask;
import com.norterix.onboarding.console.model.activity.MdTaskProfile;
import com.norterix.onboarding.console.model.permission.MdPermission;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.norterix.onboarding.console.util.Permissions;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;

public class CtrlPermission extends Ctrl {
    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -7087020333388397318L;

	/**
	 * Host layout passed in; it is emptied on construction and then holds the split pane.
	 */
	private Layout comp = null;

	private PermissionTablePane permissionTablePane;
	private PermissionDetailPane permissionDetailPane;

	/**
	 * The table pane reads from this model and permission_Save writes through it; mdTaskProf plays
	 * the same part for the detail pane and its task list.
	 */
	private MdPermission mdPermission;
	private MdTaskProfile mdTaskProf;

	public CtrlPermission(Layout comp) {
		// Earlier content is removed first, so the host only ever shows this screen.
		comp.removeAllComponents();
		this.comp = comp;

		TwoVerticalPane mainPermissionPane = null;

		try {

			mdPermission = new MdPermission();
			mdTaskProf = new MdTaskProfile();

			// Configurazione tabella permesso
			permissionTablePane = new PermissionTablePane(this, mdPermission);
			// The table serves only for selection, so its add and remove actions stay off.
			permissionTablePane.disabilitaAdd();
			permissionTablePane.disabilitaRemove();
			permissionTablePane.refresh();
			GenericSingleTabPane tableTab = new GenericSingleTabPane(this, Messages.getString("pane.permission.table.title"), permissionTablePane);
			tableTab.setSizeFull();

			// Configurazione dettaglio permesso
			permissionDetailPane = new PermissionDetailPane(this, mdTaskProf);
			// The detail pane starts with save off and editing disabled; permission_Select turns
			// editing on once a row is chosen.
			permissionDetailPane.enableButtonSave(false);

			permissionDetailPane.refresh();
			permissionDetailPane.setEditEnabled(false);

			GenericSingleTabPane detailTab = new GenericSingleTabPane(this, Messages.getString("pane.permission.detail.title"), permissionDetailPane);
			detailTab.setSizeFull();

			// The locale's right-to-left flag is given to the split pane so it can mirror the two
			// sides.
			mainPermissionPane = new TwoVerticalPane(BIDIUtils.isRTLLocale(comp.getLocale()));
			mainPermissionPane.setLeftPane(tableTab);
			mainPermissionPane.setRightPane(detailTab);

		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e);
			// The user sees only a generic message while the real cause is logged; returning here
			// leaves the host layout empty.
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			return;
		}

		this.comp.addComponent(mainPermissionPane);

		// Runs the same reset used after a save: the table is refreshed, the detail pane is
		// cleared, and save and the activity-tree add/remove controls are disabled.
		DO_TabChange();
	}

	public void permission_Select() {
		// Cleared first so fields from the previous selection do not stay in view.
		permissionDetailPane.clear();

		EntitlementBean selectedBean = (EntitlementBean) permissionTablePane.getSelectedBean();

		// Caricamento dell'insieme di attività
		// a partire dal bean

		if (selectedBean != null) {
			permissionDetailPane.setEditEnabled(true);
		}

		// The form and its activity table are both initialised from the same bean, even when it is
		// null, and the table is then redrawn.
		permissionDetailPane.init(selectedBean);
		permissionDetailPane.getActivityTable().init(selectedBean);
		permissionDetailPane.getActivityTable().refresh();

		try {
			// Save follows the user's edit permission; if the check throws, the exception is
			// ignored and the button keeps its current state.
			permissionDetailPane.enableButtonSave(Permissions.hasEditPermission());
		} catch (Exception e) {
			// Nothing to do here
		}
		
		// The status check starts enabled and is turned off only when the bean's state equals the
		// LINKED code. A null state leaves it enabled.
		permissionDetailPane.enableCheckStatus(true);
		if(selectedBean != null && selectedBean.getState()!=null &&  selectedBean.getState()==PermissionStatus.LINKED.getCode()){
			permissionDetailPane.enableCheckStatus(false);
		}

	}

	/** ATTIVITA' **/

	// Metodi della ricerca attivita'
	public void RicercaAttivita_Add(TaskBean task) {

		// Controllo su profilo selezionato
		if (permissionTablePane.getSelectedBean() == null) {
			// Operazione non possibile perchè il profilo non è stato selezionato
			Util.showMessageDialog(Messages.getString("profili.notSelected"));
			return;
		}

		// Controllo su task selezionato
		if (task == null) {
			// Operazione non possibile perchè l'attività non è stata selezionata
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}

		// Operazione possibile
		try {
			BeanList<TaskBean> taskList = new BeanList<TaskBean>();
			taskList.add(task);
			mdTaskProf.addTasks(taskList);
			permissionDetailPane.getActivityTable().refresh();

			// disabilito abilitato
			permissionDetailPane.enableCheckStatus(false);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}

	}

	/**
	 * Only checks the selection and asks for confirmation, quoting the row's NAME attribute; the
	 * tasks are removed in RemoveTask_OK under the dialog key "RemoveTask".
	 */
	public void RicercaAttivita_Remove() {

		// Controllo su profilo selezionato
		if (permissionTablePane.getSelectedBean() == null) {
			// Operazione non possibile perchè il profilo non è stato selezionato
			Util.showMessageDialog(Messages.getString("profili.notSelected"));
			return;
		}

		// Controllo se  task selezionato
		BeanList<TaskBean> taskL = permissionDetailPane.getActivityTable().getSelectedBeans();

		if ((taskL == null || taskL.size() == 0)) {
			// Operazione non possibile perchè il task non è stato selezionato
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}

		AbstractBean profilo = permissionTablePane.getSelectedBean();

		String message = Messages.getFormattedString("gestioneprofili.task.remove.confirm", new String[] { (String) profilo.getAttribute("NAME") });

		Util.showConfirmMessage(Messages.getString("gestioneprofili.task.remove.titolo"), message, "RemoveTask", this);
	}

	/**
	 * The selection is read again at confirm time. If any selected task has attr1 equal to "1",
	 * the whole removal stops and no task is removed.
	 */
	public void RemoveTask_OK() {
		// Operazione possibile
		try {
			// if no task is selected don't refresh
			BeanList<TaskBean> taskL = permissionDetailPane.getActivityTable().getSelectedBeans();

			if (taskL == null || taskL.size() == 0) {
				// Operazione non possibile perchè il task non è stato selezionato
				Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
				return;
			}

			for (TaskBean taskBean : taskL) {
				if ((taskBean.getAttr1() != null) && String.valueOf(1).equals(taskBean.getAttr1())) {
					Util.showMessageDialog(Messages.getString("gestioneattivita.intoGroup"));
					return;
				}
			}
			mdTaskProf.removeTasks(taskL);
			permissionDetailPane.getActivityTable().refresh();

			// if table is empty, enable toggle again
			if (permissionDetailPane.getActivityTable().getAllBeans().isEmpty()) {
				permissionDetailPane.enableCheckStatus(true);
			}

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}

	}

	/**
	 * Needs an edited bean with an id. The bean is modified before the tasks are updated, so if
	 * updateTasks fails the permission change has already been sent. Both catch blocks return
	 * before the panes are reset, so the edited values stay in view.
	 */
	public void permission_Save() {
		logger.info("permission_Save " + this.getClass().getName());

		EntitlementBean modifiedBean = (EntitlementBean) permissionDetailPane.getModifiedBean();

		if (modifiedBean != null && modifiedBean.getId() != null) { // OK il bean è valorizzato e con id settato

			// Salva il bean e le activity

			try {

				mdPermission.modify(modifiedBean);

				BeanList<TaskBean> taskL = permissionDetailPane.getActivityTable().getAllBeans();
				mdTaskProf.updateTasks(taskL);
                DO_TabChange();

			} catch (ExceptionConsole t) {
				logger.error("permission_Save - error: ", t);
				Util.showExceptionDialog(t);
				return;
			} catch (Throwable t) {
				logger.error("permission_Save - fatal error: ", t);
				// Errors that are not console exceptions are logged in full but shown only as the
				// generic message.
				Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
				return;
			}

			permissionTablePane.refresh();
			permissionDetailPane.clear();
			permissionDetailPane.getActivityTable().clear();
			// Edit mode is left only after a successful save.
			InspectEdit.setEdit(false);

		} else { // NO !!! Il bean non e' valorizzato a sufficienza, ritornare messaggio d'errore
			Util.showMessageDialog(Messages.getString("gestionepermesso.beanNotValid"));
		}
	}

	/**
	 * Shared reset step, called by the constructor and after a save.
	 */
	public void DO_TabChange() {
		logger.info("DO_TabChange " + this.getClass().getName());
		permissionTablePane.refresh();
		permissionDetailPane.clear();
		permissionDetailPane.enableAddRemoveActivityTree(false);
		permissionDetailPane.enableButtonSave(false);
	}

	public void ActivityTreeTable_Filter() {
		TaskBean aB = (TaskBean) permissionDetailPane.getActivityTreeFilter().getActiveSelectedBean();

		if (aB == null) {
			// Show an error message to the user that no activity is selected
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		} else {
			// Switches the filter to its first tab before the path is shown.
			permissionDetailPane.getActivityTreeFilter().setActiveTabIndex(0);
			showPath(aB);
		}
	}

	/**
	 * Given a task, fetches its path; a null path stops here. The tree root is always read from
	 * the tree component. The whole tree is collapsed from that root before the path items are
	 * expanded and selected, so only one path is left open.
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

			if (bL == null) {
				return;
			}
		}
		root = permissionDetailPane.getActivityTreeFilter().getTreeComponent().getTree().getTreeRoot();

		if (root != null) {
			permissionDetailPane.getActivityTreeFilter().getTreeComponent().getTree().collapseItemsRecursively(root);
			permissionDetailPane.getActivityTreeFilter().getTreeComponent().getTree().expandAndSelect(bL, root);
		}

	}

	public void Activity_Select() {
		logger.debug("Activity_Select " + this.getClass());
		// Nulla da fare
	}

	public void ActivityTable_Select() {
		logger.debug("ActivityTable_Select " + this.getClass());
		// Remove starts enabled and is disabled if any selected task has attr1 equal to "1", the
		// same rule RemoveTask_OK applies. For example, selecting tasks with attr1 null and "1"
		// disables it.
		permissionDetailPane.getActivityTable().enableRemove(true);

		BeanList<TaskBean> tasks = permissionDetailPane.getActivityTable().getSelectedBeans();
		for (TaskBean taskBean : tasks) {
			if ((taskBean.getAttr1() != null) && String.valueOf(1).equals(taskBean.getAttr1())) {
				permissionDetailPane.getActivityTable().enableRemove(false);
				break;
			}
		}
	}

	/**
	 * Tab switches only log; neither tab needs extra loading.
	 */
	public void ActivityTab_Table() {
		logger.debug("ActivityTab_Table " + this.getClass());
	}

	public void ActivityTab_Tree() {
		logger.debug("ActivityTab_Tree " + this.getClass());
	}
}
