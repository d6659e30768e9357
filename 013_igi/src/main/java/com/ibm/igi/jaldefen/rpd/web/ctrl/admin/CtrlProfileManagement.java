/*
 * Builds a two-part admin view: a list of entitlement profiles on top and, below it, the tasks
 * linked to the selected profile. Selecting a profile loads it into the task model mdTaskProf and
 * refreshes the lower list. Tasks are added by picking one from a popup task tree and removed
 * after a confirmation dialog. Selected profiles can also have their SoD state changed through
 * MdEntProfileTask. Edit rights for both lists come from the RPD/MODIFY_TASK permission, read once
 * in the constructor.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.MdEntProfile;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.MdEntProfileTask;
import com.ibm.igi.jaldefen.rpd.web.component.task.EntitlementProfilePane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskViewTabPane;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTaskProfile;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

/**
 * Class that manages the tasks assigned to entitlement profiles and their SoD state.
 *
 */
@Deprecated
public class CtrlProfileManagement extends Ctrl {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

    private final EntitlementProfilePane profilePane;
    private final TaskSearchPane ricercaTaskProfile;
    private final TaskViewTabPane accordionTask;

    /**
     * Model behind profilePane, shared by the pane for its searches and selections.
     */
    private final MdEntProfile modProfile = new MdEntProfile();

    /**
     * Model of the lower task list; ProfiliPane_Select initialises it with the selected profile
     * before addTask and RemoveTask_OK insert or delete through it.
     */
    private final MdTaskProfile mdTaskProf;

    public CtrlProfileManagement(final Layout comp) {
        // Add, remove and application add/remove are switched off, so this pane only selects
        // profiles and changes SoD; refresh loads the first result set.
        this.profilePane = new EntitlementProfilePane(this, modProfile, true);

        this.profilePane.disabilitaAdd();
        this.profilePane.disabilitaRemove();
        this.profilePane.removeRemoveApplication();
        this.profilePane.removeAddApplication();
        this.profilePane.refresh();

        final GenericSingleTabPane profilePaneTab = new GenericSingleTabPane(this, Messages.getString("profili.ricerca.titolo"), this.profilePane);
        
        this.mdTaskProf = new MdTaskProfile();
        this.ricercaTaskProfile = new TaskSearchPane(this, this.mdTaskProf, null, true);
        // Multiple selection lets RicercaAttivita_Remove and RemoveTask_OK delete several tasks in
        // one confirmation.
        this.ricercaTaskProfile.disabilitaUp();
        this.ricercaTaskProfile.setSelezioneMultipla(true);
        final GenericSingleTabPane taskProfilePaneTab = new GenericSingleTabPane(this, Messages.getString("gestioneprofili.task.profile.title"), this.ricercaTaskProfile);

        // This tab pane is never placed in the main layout; it is only the body of the popup
        // opened by RicercaAttivita_Add.
        this.accordionTask = new TaskViewTabPane(this, new MdTask());

        this.accordionTask.disabilitaRemove();
        this.accordionTask.disabilitaAdd();
        
        boolean bAuth = false;
        // If the permission lookup throws, an error dialog is shown and the constructor returns
        // before setModifiable and before comp is cleared, so the target layout keeps its previous
        // content.
        try {
            bAuth = Console.getApp().getAuth().isProcessModifyAuth("RPD/MODIFY_TASK");
        } catch (final Exception e) {
            Util.showExceptionDialog(new ExceptionConsole(e));
            return;
        }
        
        this.profilePane.setModifiable(bAuth);
        this.ricercaTaskProfile.setModifiable(bAuth);
        
        final TwoVerticalPane mainPane = new TwoVerticalPane(profilePaneTab, taskProfilePaneTab);
        // Clearing first makes this view replace whatever the layout showed, rather than stacking
        // under it.
        comp.removeAllComponents();
        comp.addComponent(mainPane);
    }

    public void ProfiliPane_Select() {
        final AbstractBean profilo = this.profilePane.getSelectedBean();
        // Called when the profile selection changes; the task list is rebuilt from the newly
        // selected bean.
        this.mdTaskProf.init(profilo);
        this.ricercaTaskProfile.refresh();
    }
    
    public void Task_init() {
  
    }
    
    public void ProfiliPane_ChangeSod() {
        final BeanList<EntitlementBean> profileBeanList = this.profilePane.getSelectedBeans();
        // An empty or null selection only shows the "not selected" message.
        if (profileBeanList != null && profileBeanList.size() != 0) {
            // The change is allowed when at least one selected profile is in TBD state; e.g. two
            // profiles, one TBD and one not, pass the check, and the whole list, including the
            // non-TBD one, goes to changeSOD.
            boolean canChangeSod = false;
            for (final EntitlementBean entBean : profileBeanList) {
                if (entBean.getState().intValue() == PermissionStatus.TBD.getCode()) {
                    canChangeSod = true;
                    break;
                }
            }
            // With no TBD profile in the selection, a warning is shown and nothing is changed.
            if (canChangeSod == false) {
                Util.showWarningDialog(Messages.getString("profile.sod.change.title.warning"), Messages.getString("profile.sod.change.title.warning.msg"), 4, null, 150, 300, null);
                return;
            }
            
            try {
                final MdEntProfileTask mdPT = new MdEntProfileTask(RPDConsole.getApp().getEnvironment());
                mdPT.changeSOD(profileBeanList);
            } catch (final ExceptionConsole e) {
                Util.showExceptionDialog(e);
                return;
            }
            // The profile list is refreshed only after a successful change, so the new states
            // appear.
            this.profilePane.refresh();   
        } else {
           Util.showMessageDialog(Messages.getString("profili.notSelected"));
           return;
        }
    }

    public void RicercaAttivita_Add() {
        // The task tree is refreshed before the popup opens, so it lists current tasks.
        this.accordionTask.refresh();

        final MD2 md = new MD2(Messages.getString("profilemanagement.activity.activityview.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, this.accordionTask) {

            @Override
            public void OK() {
                // Reads the selection from the tree inside the popup; with no selection the
                // message is shown and the popup stays open.
                final AbstractBean task = CtrlProfileManagement.this.accordionTask.getTreeComponent().getSelectedBean();

                if (task == null) {
                    Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
                    return;
                }

                // The popup is closed before the task is inserted, so any error dialog from
                // addTask appears over the main view.
                close();
                addTask(task);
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

    /**
     * Wraps the single picked bean in a list for insertBL; the cast assumes the tree returned a
     * TaskBean, and only ExceptionConsole is caught here.
     */
    private void addTask(final AbstractBean bean) {
        try {
            final BeanList<TaskBean> taskList = new BeanList<TaskBean>();
            taskList.add((TaskBean) bean);
            this.mdTaskProf.insertBL(taskList);
            this.ricercaTaskProfile.refresh();
        } catch (final ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
    }

    public void RicercaAttivita_Remove() {
        // A profile must be selected, because its NAME attribute is used in the confirmation text.
        if (this.profilePane.getSelectedBean() == null) {
            Util.showMessageDialog(Messages.getString("profili.notSelected"));
            return;
        }
        final BeanList<TaskBean> taskL = this.ricercaTaskProfile.getSelectedBeans();

        if (taskL == null || taskL.size() == 0) {
            Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
            return;
        }

        final AbstractBean profilo = this.profilePane.getSelectedBean();
        final String message = Messages.getFormattedString("gestioneprofili.task.remove.confirm", new String[] { (String) profilo.getAttribute("NAME") });
        // The key RemoveTask ties this confirmation to RemoveTask_OK, which performs the deletion.
        Util.showConfirmMessage(Messages.getString("gestioneprofili.task.remove.titolo"), message, "RemoveTask", this);
    }

    /**
     * Switches the popup's tab pane to its first tab and reloads it around the currently selected
     * task.
     */
    public void AccordionPaneTask_Up() {
        final TaskBean aB = (TaskBean) this.accordionTask.getActiveSelectedBean();
        if (aB == null) {
            Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
            return;
        }
        this.accordionTask.setActiveTabIndex(0);
        this.accordionTask.init(aB);
    }

    public void RemoveTask_OK() {
        try {
            // The selected tasks are read again at confirmation time, so the deletion uses the
            // selection as it is when the user confirms.
            final BeanList<TaskBean> taskL = this.ricercaTaskProfile.getSelectedBeans();
            this.mdTaskProf.deleteBL(taskL);
            this.ricercaTaskProfile.refresh();
            Util.showOperazioneOKDialog();
        } catch (final ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
    }
}
