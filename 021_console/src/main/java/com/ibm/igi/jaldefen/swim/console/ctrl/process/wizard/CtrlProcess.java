/*
 * Runs a Vaadin screen for managing processes, with a table of processes in the left half of a
 * split pane and a CtrlProcessWizard in the right half. Table events call the methods named after
 * them (select, deselect, search), and each one rebuilds the wizard for the selected process or
 * for an empty bean. Add, copy, import, export, status changes and removal all act on the table's
 * current selection through the shared MdProcess model. Most actions finish by refreshing the
 * table, restoring the selection and calling ProcessTablePane_Select again, so the buttons and the
 * wizard match the new state. Dialogs receive this controller and a name prefix that matches
 * public methods here, such as ProcessRemove_OK_0, so those names must stay in step.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard;

import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.ProcessStatus;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.jaldefen.swim.console.component.process.ProcessTablePane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.bean.ProcessAssignBean;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.CtrlExportProcess;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.CtrlImportProcess;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.SwimCtrl;
import com.ibm.igi.jaldefen.swim.console.model.MdProcess;
import com.ibm.igi.jaldefen.swim.console.model.process.wizard.step.MdProcessActivityAssignedRole;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;
import com.vaadin.ui.VerticalLayout;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Serializable controller; the only state rebuilt after deserialization is the model, in
 * readObject.
 */
public class CtrlProcess extends SwimCtrl {

    private static final long serialVersionUID = -7999841216775029251L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" 
                                   + "5725-T18" + "\n" 
                                   + "(C)Copyright IBM Corp. 2014-2016." + "\n" 
                                   + "US Government Users Restricted Rights - Use, duplication or" + "\n" 
                                   + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

    /**
     * Transient, so it is not serialized with the controller; readObject makes a new one.
     */
    private transient MdProcess mdProcess;
    /**
     * Split pane whose left side holds the process table tab and whose right side hosts the
     * wizard; Search_ProcessTablePane swaps in a new right pane.
     */
    private TwoVerticalPane twoVerticalPane;
    /**
     * Every action reads its targets from this table's selection, which may hold several processes
     * because multiple selection is enabled.
     */
    private ProcessTablePane processTablePane;
    
    /**
     * Takes only a tiny share of the container's height and also serves as the host component
     * handed to CtrlExportProcess.
     */
    private Label dummyLabel = new Label(); 

    /**
     * Only the latest wizard is kept; each selection, add, copy or delete replaces it with a new
     * instance on the right pane.
     */
    private CtrlProcessWizard reportWizard;

    /**
     * <p>
     * Creates a new instance of CtrlProcess.
     * </p>
     * 
     * @param container
     *            container
     */
    public CtrlProcess(Layout container) {

        // The controller owns the whole container, so anything shown there before is discarded.
        container.removeAllComponents();

        this.mdProcess = new MdProcess();

        // The table shares this controller's MdProcess instance, so the table and the controller
        // work on the same model.
        processTablePane = new ProcessTablePane(this, this.mdProcess);
        // Multiple selection lets the online, maintenance and remove actions work on several
        // processes in one call.
        processTablePane.setSelezioneMultipla(true);
        GenericSingleTabPane singleProcessTabPane = new GenericSingleTabPane(this,
                Messages.getString("process.titolo"), processTablePane);
        // Right-to-left layout follows the container's locale, and the same locale is stored on
        // the pane because getLocale reads it back from there.
        twoVerticalPane = new TwoVerticalPane(singleProcessTabPane, new ContentPane(), BIDIUtils
                .isRTLLocale(container.getLocale()));
        twoVerticalPane.setLocale(container.getLocale());
        // Must run after twoVerticalPane exists, since the wizard is built on its right pane.
        initProcess();

        // The casts below require the container to be a VerticalLayout; the 99.99 to 0.01 ratios
        // give nearly all the height to the split pane.
        container.addComponent(twoVerticalPane);
        ((VerticalLayout) container).setExpandRatio(twoVerticalPane, 99.99f);
        
        container.addComponent(dummyLabel);
        ((VerticalLayout) container).setExpandRatio(dummyLabel, 0.01f);


        // Loads the table's data for the first time.
        DO_TabChange();

    }

    /**
     * Builds an empty wizard with its first step disabled and Next turned off, so nothing can be
     * edited until a process is selected; it is used at start-up and on deselect.
     */
    private void initProcess() {
        reportWizard = new CtrlProcessWizard(this, twoVerticalPane.getRightPane(),
                new CfgProcessBean(), false);
        reportWizard.getStepsPane().get(0).setEnabled(false);
        reportWizard.enableButtonNext(false);
    }

    /**
     * Clears the old right pane and installs a new ContentPane before building the empty wizard,
     * so no wizard for the previous selection stays visible after a search.
     */
    public void Search_ProcessTablePane() {

        ((Layout) twoVerticalPane.getRightPane()).removeAllComponents();
        twoVerticalPane.setRightPane(new ContentPane());

        reportWizard = new CtrlProcessWizard(this, twoVerticalPane.getRightPane(),
                new CfgProcessBean(), false);
        reportWizard.getStepsPane().get(0).setEnabled(false);
        reportWizard.enableButtonNext(false);

    }

    /**
     * Opens a given process from outside the table: the table is initialised and filtered on that
     * bean, and the bean is set as the single selection. The select handler then loads it into the
     * wizard before the navigator is told about the selection.
     */
    public void goToProcess(CfgProcessBean process) {
        processTablePane.init(process);
        processTablePane.setFilters(process);
        processTablePane.openFilters();
        BeanList<CfgProcessBean> bL = new BeanList<CfgProcessBean>();
        bL.add(process);

        processTablePane.setSelectedBeans(bL);
        ProcessTablePane_Select_Activity();
        processTablePane.navigator_Select();
    }

    /**
     * Refreshes the table; it is called at start-up and again after deletions.
     */
    public void DO_TabChange() {

        logger.info("DO_TabChange " + this.getClass().getName());

        this.processTablePane.refresh();

    }

    /**
     * Clears the selection first so later actions don't target an old row. Unlike initProcess, the
     * new empty wizard keeps its first step and Next enabled, so a new process can be entered.
     */
    public void Process_Add() {
        this.processTablePane.setSelectedBeans(null);
        reportWizard = new CtrlProcessWizard(this, twoVerticalPane.getRightPane(),
                new CfgProcessBean(), false);
    }

    /**
     * The import controller is given the split pane itself as its host.
     */
    public void Process_Import() {
        new CtrlImportProcess(twoVerticalPane);
    }

    /**
     * Runs the export command named "WorkFlowPane_ExportProcess" with the process as its only
     * parameter.
     */
    public void Process_Export(CfgProcessBean process) {
        CtrlExportProcess export = new CtrlExportProcess(dummyLabel);
        export.executeParams("WorkFlowPane_ExportProcess", new Object[] { process });
    }

    /**
     * Returns the right pane to the empty, disabled wizard.
     */
    public void ProcessTablePane_Deselect() {
        initProcess();

    }

    /**
     * Sets the maintenance action only when every selected process is ONLINE, and disables remove
     * when any product process is selected while the environment does not enable products. With
     * three selected and two online, maintenance is disabled. The wizard is then reloaded from a
     * fresh copy of the selected bean.
     */
    public void ProcessTablePane_Select() {

        int onlineProcesses = 0;
        int productProcesses = 0;
        BeanList<CfgProcessBean> listProcess = this.processTablePane.getSelectedBeans();
        // Inline editing is switched off when nothing is selected or more than one process is
        // selected.
        if (listProcess.isEmpty() || listProcess.size() > 1) {
            InspectEdit.setEdit(false);
        }

        for (CfgProcessBean cfgProcessBean : listProcess) {

            // Product processes count against removal only when the environment does not enable
            // products.
            if (cfgProcessBean.getIsProduct() == 1 && !IdeasEnvironments.isEnabledProduct()) {
                productProcesses++;
            }

            ProcessStatus ps = ProcessStatus.get(cfgProcessBean.getProcessStatus());

            // Only ONLINE raises the count; every other status leaves it unchanged.
            switch (ps) {
            case ONLINE:
                onlineProcesses++;
                break;
            default:
                break;
            }
        }

        // All the processes are online
        this.processTablePane.setManutEnabled(onlineProcesses == listProcess.size());

        // Product processes cannot be removed.
        this.processTablePane.enableRemove(productProcesses == 0);

        // The model's find result is used instead of the table bean, taking its first element, and
        // the wizard opens in edit mode with the true flag. Any failure, including an empty
        // result, ends in the generic selection error dialog.
        CfgProcessBean process = (CfgProcessBean) this.processTablePane.getSelectedBean();
        try {
            BeanList<FrontendBean> lista = mdProcess.find(process, null);
            process = (CfgProcessBean) lista.get(0);
            reportWizard = new CtrlProcessWizard(this, twoVerticalPane.getRightPane(), process,
                    true);
        } catch (Throwable t) {
            logger.error("[CtrlProcess]- selection process error: ", t);

            Util.showExceptionDialog(new Exception(Messages
                    .getString("ERROR.MESSAGE.SELECTION")));

        }

    }

    /**
     * Like ProcessTablePane_Select, but any product process disables remove whatever the
     * environment allows, and the loop stops there. The maintenance flag comes from the last
     * non-null process visited: [online, offline] gives false, while [offline, online] gives true.
     */
    public void ProcessTablePane_Select_Activity() {

        boolean enableRemove = true;
        BeanList<CfgProcessBean> listProcess = this.processTablePane.getSelectedBeans();

        if (listProcess.isEmpty() || listProcess.size() > 1) {
            InspectEdit.setEdit(false);
        }

        try {
            for (CfgProcessBean cfgProcessBean : listProcess) {
                // Breaking here means processes after the first product process no longer affect
                // the maintenance flag.
                if (cfgProcessBean != null && cfgProcessBean.getIsProduct() == 1) {
                    enableRemove = false;
                    break;
                }
                if (cfgProcessBean != null) {
                    ProcessStatus ps = ProcessStatus.get(cfgProcessBean.getProcessStatus());
                    switch (ps) {
                    case ONLINE:
                        this.processTablePane.setManutEnabled(true);
                        break;
                    default:
                        this.processTablePane.setManutEnabled(false);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.processTablePane.enableRemove(enableRemove);

        CfgProcessBean process = (CfgProcessBean) this.processTablePane.getSelectedBean();

        try {

            BeanList<FrontendBean> lista = mdProcess.find(process, null);
            process = (CfgProcessBean) lista.get(0);
            reportWizard = new CtrlProcessWizard(this, twoVerticalPane.getRightPane(), process,
                    true);
        } catch (Throwable t) {
            logger.error("[CtrlProcess]- selection process error: ", t);
            Util.showExceptionDialog(new Exception(Messages
                    .getString("ERROR.MESSAGE.SELECTION")));

        }

    }

    /**
     * A process without an id is inserted and then looked up again by name, so the bean carries
     * what the backend stored. An existing process is only updated. A new process also refreshes
     * the table, is selected and goes through the select handler; in both cases inline editing
     * ends.
     */
    public void Process_Save(CfgProcessBean process, BeanList<ProcessAssignBean> list) {

        Boolean hasId = false;

        try {

            if (process.getId() == null) {
                mdProcess.insertProcess(process, null, process.getAuthmode().intValue());
                
                CfgProcessBean pp = new CfgProcessBean();
                pp.setName(process.getName());
                // The lookup searches on a bean holding only the name, with a Paging(1) argument,
                // and takes the first result.
                process = (CfgProcessBean)mdProcess.find(pp, new Paging(1)).get(0);
                
            } else {
                mdProcess.updateProcess(process, null, process.getAuthmode().intValue());
                hasId = true;
            }
        } catch (ExceptionConsole e) {
            logger.error("Error during save process " + process, e);
            Util.showExceptionDialog(e);
            return;
        }

        if (!hasId) {
            processTablePane.refresh();
            processTablePane.setSelectedBean(process);
            InspectEdit.setEdit(false);
            this.ProcessTablePane_Select();
        }

        InspectEdit.setEdit(false);
    }

    /**
     * Reloads the process, then for each assignment builds a new role model tied to the process
     * and its activity and inserts that assignment's roles. After all inserts succeed, the table
     * is refreshed and the process is selected again. The roles variable is declared outside the
     * loop so the error log can show the last list processed.
     */
    public void Process_Assign(CfgProcessBean process, BeanList<ProcessAssignBean> list) {

        BeanList<EntitlementBean> roles = null;
        try {

            BeanList<FrontendBean> lista = mdProcess.find(process, new Paging(1));
            process = (CfgProcessBean) lista.get(0);

            for (ProcessAssignBean processAssignBean : list) {

                MdProcessActivityAssignedRole mdAssociationRole = new MdProcessActivityAssignedRole();

                mdAssociationRole.initProcess(process); // inizializza le Liste
                mdAssociationRole.initActivity(processAssignBean.getProcessActivityBean()
                        .getCfgActivityBean());

                roles = processAssignBean.getRoles();

                // Activity is using external authorization cannot be
                // assigned to roles at all - empty role will be assin to
                // each for procAssign obj
                if (processAssignBean.getProcessActivityBean().getCfgActivityBean()
                        .isExternalAuthorization()) {
                    // A list holding one empty EntitlementBean replaces the given roles, so the
                    // insert below still runs for external-authorization activities.
                    roles = new BeanList<EntitlementBean>();
                    roles.add(new EntitlementBean());
                }

                // Null or empty role lists are skipped, so no insert is made for that activity.
                if (roles != null && !roles.isEmpty()) {
                    mdAssociationRole.insertBL(roles);
                }

            }

            processTablePane.refresh();
            processTablePane.setSelectedBean(process);
            this.ProcessTablePane_Select();

        } catch (ExceptionConsole e) {
            logger.error("Error during assign roles " + roles + " to process " + process, e);
            Util.showExceptionDialog(e);
            return;
        }

    }

    /**
     * Selects the given process, then uses its status value to choose the action: ONLINE runs
     * process_OnLine, MAINTENANCE runs process_Manut, and any other status runs nothing. After
     * that, the select handler refreshes the screen state.
     */
    public void changeProcessStatus(CfgProcessBean process) {
        this.processTablePane.setSelectedBean(process);

        ProcessStatus status = ProcessStatus.get(process.getProcessStatus());

        switch (status) {
        case ONLINE:
            process_OnLine();
            break;
        case MAINTENANCE:
            process_Manut();
            break;
        default:
            break;
        }

        this.ProcessTablePane_Select();
    }

    /**
     * Moves each selected process into maintenance, one at a time. A process that is not ONLINE, a
     * null entry or a failure stops the loop without refreshing the table. With [A online, B
     * offline], A is changed and then a message names B.
     */
    public void process_Manut() {
        BeanList<CfgProcessBean> listProcess = this.processTablePane.getSelectedBeans();
        if (listProcess == null || listProcess.size() == 0) {
            Util.showMessageDialog(Messages.getString("process.notSelected"));
            return;
        }
        for (int i = 0; i < listProcess.size(); i++) {
            CfgProcessBean p = listProcess.get(i);
            if(p == null){
                Util.showMessageDialog(Messages.getString("process.notSelected"));
                return;
            } else if (ProcessStatus.ONLINE.getValue() == p.getProcessStatus().intValue()) {
                try {
                    this.mdProcess.maintenanceProcess(p);
                } catch (ExceptionConsole e) {
                    logger.error("process_Manut error ", e);
                    Util.showExceptionDialog(e);
                    return;
                } catch (Throwable t) {
                    logger.error("process_Manut fatal error ", t);
                    Util.showExceptionDialog(new BackendException(0));
                    return;
                }
            } else {
                Util.showExceptionDialog(Messages.getFormattedString(
                        "process.notMaintenance", new String[] { p.getName() }));
                return;
            }
        }
        processTablePane.refresh();
        processTablePane.setSelectedBeans(listProcess);
        this.ProcessTablePane_Select();
    }

    /**
     * Checks every selected process before changing any of them. A failed subprocess or escalation
     * check shows a warning and stops. If any process has activities needing synchronisation, a
     * confirmation dialog is shown instead and this method returns. Only when every check passes
     * does it go straight on to enableProcessesAnyway_OK.
     */
    public void process_OnLine() {
        BeanList<CfgProcessBean> listProcess = this.processTablePane.getSelectedBeans();
        if (listProcess == null || listProcess.size() == 0) {
            Util.showMessageDialog(Messages.getString("process.notSelected"));
            return;
        }
        for (CfgProcessBean cfgProcessBean : listProcess) {
            if(cfgProcessBean == null){
                Util.showMessageDialog(Messages.getString("process.notSelected"));
                return;
            }
            try {
                this.checkSubprocessOrEscalationProcess(cfgProcessBean);
            } catch (ExceptionConsole e) {
                logger.error("process_OnLine error ", e);
                Util.showWarningDialog(e);
                return;
            } catch (Throwable t) {
                logger.error("process_OnLine fatal error ", t);
                Util.showExceptionDialog(new BackendException(0));
                return;
            }

            if (!this.checkSynchronizedActivities(cfgProcessBean)) {

                String title = Messages.getString("process.online.activitiesnotsynchronized.title");
                String message = Messages.getString("process.online.activitiesnotsynchronized.msg");
                // The prefix "enableProcessesAnyway" matches enableProcessesAnyway_OK and
                // enableProcessesAnyway_KO below.
                Util.showConfirmMessage(title, message, "enableProcessesAnyway", this);
                return;
            }
        }
        this.enableProcessesAnyway_OK();
    }

    /**
     * Re-reads the selection and sets each process online. The first failure shows an error and
     * stops, leaving earlier processes changed; the refresh and reselect happen only when all
     * succeed.
     */
    public void enableProcessesAnyway_OK() {
        BeanList<CfgProcessBean> listProcess = this.processTablePane.getSelectedBeans();
        for (int i = 0; i < listProcess.size(); i++) {
            CfgProcessBean p = listProcess.get(i);
            try {
                this.setProcessOnline_OK(p);
            } catch (ExceptionConsole e) {
                logger.error("process_OnLine error ", e);
                Util.showExceptionDialog(e);
                return;
            } catch (Throwable t) {
                logger.error("process_OnLine fatal error ", t);
                Util.showExceptionDialog(new BackendException(0));
                return;
            }
        }

        processTablePane.refresh();
        processTablePane.setSelectedBeans(listProcess);
        this.ProcessTablePane_Select();
    }

    /**
     * Declining the confirmation changes nothing and only shows the cancelled-operation message.
     */
    public void enableProcessesAnyway_KO() {
        Util.showMessageDialog(Messages.getCommonString("message.annulla.operazione"));
    }

    /**
     * ONLINE, MAINTENANCE and OFFLINE processes are all passed to onLineProcess. A false result,
     * or any other status, raises ExceptionConsole with code 5 and the process name.
     */
    public void setProcessOnline_OK(CfgProcessBean p) throws ExceptionConsole {
        boolean isOnline = false;
        ProcessStatus ps = ProcessStatus.get(p.getProcessStatus());

        switch (ps) {
        case ONLINE:
        case MAINTENANCE:
        case OFFLINE:
            isOnline = this.mdProcess.onLineProcess(p);
            if (!isOnline) {
                throw new ExceptionConsole(Messages.getString("process.notOnLine") + " "
                        + p.getName(), 5);
            }
            break;
        default:
            throw new ExceptionConsole(Messages.getString("process.notOnLine") + " " + p.getName(),
                    5);
        }
    }

    /**
     * Shows the same cancelled-operation message as enableProcessesAnyway_KO.
     */
    public void setProcessOnline_KO() {
        Util.showMessageDialog(Messages.getCommonString("message.annulla.operazione"));
    }

    /**
     * Passes the model's ExceptionConsole up to process_OnLine, which shows it as a warning.
     */
    private void checkSubprocessOrEscalationProcess(CfgProcessBean process) throws ExceptionConsole {

        mdProcess.checkSubprocessOrEscalationProcess(process);
    }

    /**
     * <p>
     * Returns true when none of the process activities needs to be synchronized.
     * </p>
     */
    private boolean checkSynchronizedActivities(CfgProcessBean process) {
        // Any activity in this list makes process_OnLine ask for confirmation.
        List<CfgActivityBean> activitiesToBeSinchronized = this.mdProcess
                .getActivitiesToBeSynchronized(process);
        return activitiesToBeSinchronized.isEmpty();
    }

    /**
     * Reloads the selected process and opens the wizard with an extra true flag, which sets it
     * apart from the plain edit wizard opened on selection. A null selection only shows a message.
     */
    public void Process_Copy() {

        try {
            CfgProcessBean process = (CfgProcessBean) this.processTablePane.getSelectedBean();

            if (process == null) {
                Util.showMessageDialog(Messages.getString("process.notSelected"));
                return;
            }

            BeanList<FrontendBean> lista = mdProcess.find(process, null);
            process = (CfgProcessBean) lista.get(0);
            reportWizard = new CtrlProcessWizard(this, (Layout) twoVerticalPane.getRightPane(), process,
                    true, true);

        } catch (Throwable t) {
            logger.error("Selection process error: ", t);
            Util.showExceptionDialog(new Exception(Messages
                    .getString("ERROR.MESSAGE.SELECTION")));
        }
    }

    /**
     * Builds one confirmation for all selected processes. Any ONLINE process stops the whole
     * removal with a message naming it. Each other process adds a line with its name, plus a note
     * when it appears in a menu. Workflow processes in the user access request or admin access
     * change context switch to a dialog with two options.
     */
    public void Process_Remove() {
        List<CfgProcessBean> wprocess = this.processTablePane.getSelectedBeans();

        if (wprocess == null || wprocess.isEmpty()) {
            Util.showMessageDialog(Messages.getString("process.notSelected"));
            return;
        }

        ArrayList<String> bufferMsg = new ArrayList<String>();
        String msg = Messages.getString("process.remove.confirm.msg");

        bufferMsg.add(msg);

        boolean bworkflowTypeProcess = false;

        for (int i = 0; i < wprocess.size(); i++) {
            CfgProcessBean process = wprocess.get(i);

            ProcessType processType = ProcessType.get(process.getProcessType());

            if (processType == ProcessType.WORKFLOW
                    && (Context.USER_ACCESS_REQUEST.getValue().equals(
                            process.getFunctionalityContext()) || Context.ADMIN_ACCESS_CHANGE
                            .getValue().equals(process.getFunctionalityContext()))) {
                // Once set, the flag stays true for the rest of the loop.
                bworkflowTypeProcess |= true;
            }

            Long status = process.getProcessStatus();
            ProcessStatus processStatus = ProcessStatus.get(status);

            switch (processStatus) {
            case ONLINE:
                Util.showMessageDialog(Messages.getFormattedString("process.remove.online",
                        new String[] { process.getName() }));
                return;
            case MAINTENANCE:
            case OFFLINE:
            // Every status other than ONLINE takes this branch.
            default: {
                String detail = process.getName();
                try {

                    if (mdProcess.isProcessInMenu(process)) {
                        detail = detail + " - " + Messages.getString("process.remove.confirm.menuexist");
                    }

                    bufferMsg.add(detail);

                } catch (ExceptionConsole e) {
                    logger.error("Process_Remove error ", e);
                    Util.showExceptionDialog(e);
                    return;
                } catch (Throwable t) {
                    logger.error("Process_Remove fatal error ", t);
                    Util.showExceptionDialog(new BackendException(0));
                    return;
                }
                break;
            }
            }
        }

        /* bufferMsg to message */
        msg = "";
        // Joins the lines with a trailing newline each, for the options dialog; the plain confirm
        // below receives the list itself.
        for (String string : bufferMsg) {
            msg += string + "\n";
        }

        if (bworkflowTypeProcess) {

            final String title = Messages.getString("process.remove.title");

            List<String> options = new Vector<String>(2);

            options.add(Messages.getString("process.remove.confirm.rb1"));
            String rb2 = Messages.getString("process.remove.confirm.rb2");

            options.add(rb2);

            // Height grows with the line count: the header plus two processes gives 3 * 44 + 100 =
            // 232 pixels, with a fixed width of 650.
            int pxH = bufferMsg.size() * 44 + 100;
            int pxW = 650;

            Util.showConfirmMessageWithOptions(title, msg, options, "ProcessRemove", pxH, pxW, this);

        } else {

            Util.showConfirmMessageNLines(bufferMsg, "ProcessRemove", this);
        }

    }

    /**
     * A plain confirmation deletes with the flag set to true, the same as choosing the first
     * option.
     */
    public void ProcessRemove_OK() {

        deleteProcess(true);
    }

    /**
     * <p>
     * Deletes the selected processes.
     * </p>
     * 
     * @param bIncludePref
     *            bIncludePref
     */
    private void deleteProcess(boolean bIncludePref) {

        // Deletes each selected process in order. A failure stops the loop with earlier deletions
        // already done and leaves the old wizard shown; on success an empty wizard is shown and
        // the table is refreshed.
        List<CfgProcessBean> wprocess = this.processTablePane.getSelectedBeans();
        System.out.println("Entered here ");
        try {
            for (int i = 0; i < wprocess.size(); i++) {
                CfgProcessBean process = wprocess.get(i);
                mdProcess.deleteProcess(process, bIncludePref);

            }

            reportWizard = new CtrlProcessWizard(this, twoVerticalPane.getRightPane(),
                    new CfgProcessBean(), false);

            DO_TabChange();

        } catch (ExceptionConsole e) {
            logger.error("ProcessRemove_OK error ", e);
            Util.showExceptionDialog(e);
        } catch (Throwable t) {
            logger.error("ProcessRemove_OK fatal error ", t);
            Util.showExceptionDialog(new BackendException(0));
        }
    }

    /**
     * The _0 and _1 suffixes follow the order in which the two options are added in
     * Process_Remove.
     */
    public void ProcessRemove_OK_0() {

        deleteProcess(true);
    }

    /**
     * The second option passes false through to the model's deleteProcess.
     */
    public void ProcessRemove_OK_1() {

        deleteProcess(false);
    }

    /**
     * Returns the split pane's locale, which the constructor copied from the container.
     */
    @Override
    public Locale getLocale() {
        return this.twoVerticalPane.getLocale();
    }

    /**
     * The transient model is null after default deserialization, so a new MdProcess is created
     * before any handler uses it.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mdProcess = new MdProcess();
    }
}
