/*
 * Builds and drives an admin screen that lists entitlements on the left and, on the right, the
 * activities (tasks) of the selected entitlement, so they can be viewed, added, removed and saved.
 * The constructor empties the given layout, builds both panes plus a separate task tree and search
 * tab pane that is later shown as the add-activity popup, and ends with DO_TabChange to reset the
 * screen. Selecting an entitlement loads it into the detail pane. Adding and removing change the
 * task list through mdTaskProf, and permission_Save writes the entitlement through modProfile and
 * then the table's tasks through mdTaskProf. InspectEdit's edit flag is cleared on selection and
 * save and set after an add.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.task.EntitlementProfilePane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskViewTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.permission.PermissionDetailPane;
import com.ibm.igi.jaldefen.rpd.web.model.permission.MdPermission;
import com.ibm.igi.jaldefen.rpd.web.model.permission.MdPermissionActivities;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;

public class CtrlPermission extends Ctrl {

    public static final String COPYRIGHT 	= "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

    private static final long serialVersionUID = -5246899576952240999L;

    /**
     * Layout the screen is drawn into; it is emptied first and receives the main pane only if
     * every pane was built without error.
     */
    private Layout comp;
    private EntitlementProfilePane profilePane;
    private PermissionDetailPane permissionDetailPane;
    /**
     * Never placed in the main layout; the same instance becomes the content of the add-activity
     * popup each time RicercaAttivita_Add runs.
     */
    private TaskViewTabPane activityTreeTable;
    private MdPermission modProfile;
    /**
     * Passed to permissionDetailPane at construction; addTasks and removeTasks go through it
     * before the activity table is refreshed.
     */
    private MdPermissionActivities mdTaskProf;

    public CtrlPermission(Layout comp) {
        comp.removeAllComponents();
        this.comp = comp;
        // Declared outside the try so it can be added after it; on an exception the constructor
        // returns early, skipping both addComponent and DO_TabChange.
        TwoVerticalTabPane mainPermissionPane = null;
        // model
        try {
            this.modProfile = new MdPermission();
            this.mdTaskProf = new MdPermissionActivities();

            this.activityTreeTable = new TaskViewTabPane(this, new MdTask());
            // disable add and remove buttons
            this.activityTreeTable.disabilitaAdd();
            this.activityTreeTable.disabilitaRemove();
            this.activityTreeTable.refresh();

            // LEFT TAB (table profiles and add/remove buttons)
            this.profilePane = new EntitlementProfilePane(this, modProfile, true);
            // disable add and remove buttons
            this.profilePane.disabilitaAdd();
            this.profilePane.disabilitaRemove();
            this.profilePane.refresh();

            GenericSingleTabPane profilePaneTab = new GenericSingleTabPane(this, Messages.getString("profili.ricerca.titolo"), profilePane);

            // RIGHT TAB
            // Activity detail (table activity with add and remove button)
            this.permissionDetailPane = new PermissionDetailPane(this, mdTaskProf);
            // Save stays disabled until an entitlement is selected; ProfiliPane_Select turns it
            // on.
            this.permissionDetailPane.enableButtonSave(false);
            this.permissionDetailPane.refresh();

            DefaultTabPaneAuth permissionTabPane = new DefaultTabPaneAuth(this);

            permissionTabPane.add(this.permissionDetailPane, Messages.getString("pane.permission.detail.title"), null);

            // main pane
            mainPermissionPane = new TwoVerticalTabPane(BIDIUtils.isRTLLocale(comp.getLocale()));
            mainPermissionPane.setLeftPane(profilePaneTab);
            mainPermissionPane.setRightPane(permissionTabPane);
        } catch (Exception e) {
            logger.error("Error during " + this.getClass() + " creation", e);
            // display a dialog that warning error
            Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
            return;
        }
        // add the main pane in config content pane
        comp.addComponent(mainPermissionPane);
        // DO_tab change
        DO_TabChange();
    }

    // ------------ SELECT ON PROFILE TABLE
    public void ProfiliPane_Select() {
        // clear activity detail pane and disabled buttons
        this.permissionDetailPane.clear();

        // get selected entitlement of table
        EntitlementBean selectedBean = (EntitlementBean) this.profilePane.getSelectedBean();
        // Both the detail pane and its activity table are initialised with the same entitlement,
        // then the refresh loads its tasks. A row is assumed to be selected, since getState is
        // called on the bean below.
        this.permissionDetailPane.init(selectedBean);
        this.permissionDetailPane.getActivityTable().init(selectedBean);
        this.permissionDetailPane.getActivityTable().refresh();

        this.permissionDetailPane.enableButtonSave(true);

        // disabled StatusCmb if entitlement is a LINKED entitlement
        this.permissionDetailPane.enableCheckStatus(true);
        // The status check starts enabled and is disabled only when the state code equals LINKED's
        // code; a null state leaves it enabled.
        if (selectedBean.getState() != null && selectedBean.getState().intValue() == PermissionStatus.LINKED.getCode()) {
            this.permissionDetailPane.enableCheckStatus(false);
        }
        // A freshly loaded entitlement counts as unedited; RicercaAttivita_Add_OK sets the flag
        // back to true.
        InspectEdit.setEdit(false);
    }

    // ------------ VIEW ON ACTIVITY TABLE TAB
    public void TaskSearchPane_View() {
    	BeanList bl = this.permissionDetailPane.getActivityTable().getSelectedBeans();
        // Exactly one activity must be selected: none shows the not-selected message, two or more
        // show the single-selection message.
        if (bl == null || bl.isEmpty()) {
            Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
            return;
        } else if (bl.size() > 1) {
            Util.showMessageDialog(Messages.getString("gestioneattivita.selezione_singola"));
            return;
        }

        TaskBean taskBean = (TaskBean) bl.get(0);
        MdTask mdTask = new MdTask();

        // Read-only tree for the popup: it has no table buttons and the tree is disabled.
        final TaskTreeDetail albero = new TaskTreeDetail(this, mdTask);
        albero.setRenderedInMD2(true);
        albero.removeAllTableButtons();
        albero.setAlberoEnabled(false);
        albero.init(taskBean);

        com.jaldefen.pm.web.bean.AbstractBean root = null;

        BeanList beanList = new BeanList();
        // With a task, the path from the root down to it is fetched; a null path ends the method
        // without showing anything.
        if (taskBean != null) {
            try {
                // get all task from root to current
                beanList = new MdTask().getPath(taskBean);
                if (beanList == null) {
                    return;
                }
            } catch (Exception e) {
                Util.showExceptionDialog(e);
                return;
            }
        } else {
            // expand and select root
            try {
                beanList = mdTask.find(null, null);
                // find the root
                root = (TaskBean) beanList.get(0);
            } catch (Exception e) {
                Util.showExceptionDialog(e);
                return;
            }
        }

        // Expansion uses the tree's own root; if the tree has none, the popup opens with nothing
        // expanded.
        root = albero.getTree().getTreeRoot();
        // Collapsing everything first means only the branch along beanList ends up open, with the
        // task selected.
        if (root != null) {
            // collapse all item
            albero.getTree().collapseItemsRecursively(root);
            // expand recursive to selected
            albero.getTree().expandAndSelect((BeanList<AbstractBean>) beanList, root);
        }

        // Close-only popup whose KO just closes it.
        MD2 mdViewTask = new MD2(Messages.getString("gestioneattivita.titolo.visualizza"), MD2.POPUP_TYPE.TYPE_CLOSE, null, albero) {
            @Override
            public void KO() {
                close();
            }
        };

        mdViewTask.setWidth(400);
        mdViewTask.setHeight(450);
        mdViewTask.setResizable(true);
        mdViewTask.show();
    }

    // ------------ ADD ON ACTIVITY TABLE
    public void RicercaAttivita_Add() {
        // select first tab (tree component)
        this.activityTreeTable.setSelectedTab(0);
        // render as popup the component
        this.activityTreeTable.getTreeComponent().setRenderedInMD2(true);
        // get navigation table and set popup rendered
        this.activityTreeTable.getSearchComponent().getNavigationTable().setRenderedInMD2(true);
        // render as popup the search component
        this.activityTreeTable.getSearchComponent().setRenderedInMD2(true);
        // render as popup the navigation bar in search component
        this.activityTreeTable.getSearchComponent().getNavigationRow().setRenderedInMD2(true);

        // The tab and popup-rendering calls above run before each opening because the same tab
        // pane instance is reused as content.
        MD2 md = new MD2(Messages.getString("profilemanagement.activity.activityview.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
                this.activityTreeTable) {

            private static final long serialVersionUID = 514829726329154816L;

            @Override
            public void OK() {
                // The selection is read from the active tab, tree or search; with none, the popup
                // stays open and shows a message.
                TaskBean task = (TaskBean) CtrlPermission.this.activityTreeTable.getActiveSelectedBean();
                if (task == null) {
                    // popup that warning task not select
                    Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
                    return;
                }

                // The popup closes before the add, so any error from RicercaAttivita_Add_OK
                // appears in its own dialog.
                close();

                RicercaAttivita_Add_OK(task);
            }

            @Override
            public void KO() {
                close();
            }
        };

        md.setWidth(600);
        md.setHeight(450);

        md.show();
    }

    public void RicercaAttivita_Add_OK(TaskBean task) {
        // An entitlement must be selected and the task must not be null; either gap shows a
        // message and adds nothing.
        if (this.profilePane.getSelectedBean() == null) {
            Util.showMessageDialog(Messages.getString("profili.notSelected"));
            return;
        }

        if (task == null) {
            Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
            return;
        }

        // show task in activity table
        try {
        	BeanList<TaskBean> taskList = new BeanList<TaskBean>();
            taskList.add(task);
            // A single task is wrapped in a list for addTasks; permission_Save later passes the
            // table's full list to updateTasks.
            this.mdTaskProf.addTasks(taskList);
            this.permissionDetailPane.getActivityTable().refresh();

            // disable status combo box
            this.permissionDetailPane.enableCheckStatus(false);
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
        // Runs after the catch, so the edit flag is set even when addTasks fails.
        InspectEdit.setEdit(true);
    }

    // ------------ REMOVE ON ACTIVITY TABLE
    public void RicercaAttivita_Remove() {
        try {
        	BeanList<TaskBean> taskL = (BeanList<TaskBean>) this.permissionDetailPane.getActivityTable().getSelectedBeans();
            if (taskL == null || taskL.size() == 0) {
                Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
                return;
            }
            // Any selected task whose attr1 is "1" stops the whole removal before anything is
            // removed. For example, selecting three tasks where the second has attr1 "1" removes
            // none.
            for (TaskBean taskBean : taskL) {
                // check if task is in group
                if (taskBean.getAttr1() != null && String.valueOf(1).equals(taskBean.getAttr1())) {
                    Util.showMessageDialog(Messages.getString("gestioneattivita.intoGroup"));
                    return;
                }
            }

            this.mdTaskProf.removeTasks(taskL);
            this.permissionDetailPane.getActivityTable().refresh();

            // enable status combo box
            if (this.permissionDetailPane.getActivityTable().getAllBeans().isEmpty()) {
                // Re-enabled only when no activities remain, the reverse of the add path.
                this.permissionDetailPane.enableCheckStatus(true);
            }

        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
    }

    // ------------ SAVE ACTIVITY DETAIL PANE
    public void permission_Save() {
        logger.info("permission_Save " + this.getClass().getName());

        // get modify entitlement
        EntitlementBean modifiedBean = (EntitlementBean) this.permissionDetailPane.getModifiedBean();
        // Only entitlements that already have an id can be saved; a null bean or a null id shows
        // the not-valid message.
        if (modifiedBean == null || modifiedBean.getId() == null) {
            Util.showMessageDialog(Messages.getString("gestionepermesso.beanNotValid"));
            return;
        }

        // The entitlement is written before the tasks. If modify throws, the tasks are left as
        // they were; if updateTasks throws, the entitlement change is already written.
        try {
            // save entitlement
            this.modProfile.modify(modifiedBean);

            // get from activity table all task that compose current entitlement
            BeanList<TaskBean> taskL = (BeanList<TaskBean>) this.permissionDetailPane.getActivityTable().getAllBeans();

            // update the tasks of the current entitlement
            this.mdTaskProf.updateTasks(taskL);
            InspectEdit.setEdit(false);
        } catch (ExceptionConsole t) {
            // ExceptionConsole is shown as it is, and any other Throwable as the generic ERROR_0
            // text. Both return before the profile table is refreshed.
            logger.error("permission_Save - error: ", t);
            Util.showExceptionDialog(t);
            return;
        } catch (Throwable t) {
            logger.error("permission_Save - fatal error: ", t);
            Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
            return;
        }
        // The refresh runs before the reselection so that modifiedBean is selected among the
        // reloaded rows.
        this.profilePane.refresh();

        // add on selection the last modify or inserted entitlement
        this.profilePane.setSelectedBean(modifiedBean);
        InspectEdit.setEdit(false);
        return;
    }

    // ------------ DO TAB-CHANGE
    public void DO_TabChange() {
        // Resets the screen: reloads the profiles, clears the detail pane and disables activity
        // add, remove and save until an entitlement is chosen.
        logger.info("DO_TabChange " + this.getClass().getName());
        
        this.profilePane.refresh();

        this.permissionDetailPane.clear();
        this.permissionDetailPane.enableAddRemoveActivityTree(false);
        this.permissionDetailPane.enableButtonSave(false);
    }

    // ------------ RPDConsole -SEARCH IN Activity TREE (VIEW MODE)
    public void RicercaAttivita_Select() {
        // Only logs.
        logger.debug("RicercaAttivita_Select " + this.getClass());
    }

    // ------------ RPDConsole -SEARCH IN Activity TREE (SELECTION MODE)
    public void RicercaAttivita_TablePaneSelect() {
        logger.debug("RicercaAttivita_TablePaneSelect " + this.getClass());
    }

    public void AccordionPaneTask_Up() {
        // Needs an active selection in the tree and search pane; it then switches to the first tab
        // and re-initialises the pane on that task.
        TaskBean activeBean = (TaskBean) this.activityTreeTable.getActiveSelectedBean();
        if (activeBean == null) {
            Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
            return;
        }
        this.activityTreeTable.setActiveTabIndex(0);
        this.activityTreeTable.init(activeBean);
    }
}
