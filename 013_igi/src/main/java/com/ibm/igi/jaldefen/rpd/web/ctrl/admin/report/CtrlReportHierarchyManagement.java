/*
 * Builds the report view for hierarchy groups: a read-only group list beside a tabbed report pane
 * with a risk information pane in tab 0 and a task and domain accordion in tab 1. The group list
 * is created before the authorization checks, so it exists even when the constructor returns
 * early, but it is loaded only by initView. Selecting a group clears the detail panes, re-runs the
 * open tab's action through execute and re-clicks the open accordion element. Each detail handler
 * initialises its model (mdHierIncomp, mdHierDomain, mdHierTask) with the selected GroupBean
 * before refreshing its pane.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.report;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.SodRiskInfoPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.hierarchy.HierarchyViolationPane;
import com.ibm.igi.jaldefen.rpd.web.component.report.ReportEntityTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.engiweb.rpd.web.model.hierarchy.MdHierarchyDomain;
import com.ibm.igi.engiweb.rpd.web.model.hierarchy.MdHierarchyIncomp;
import com.ibm.igi.engiweb.rpd.web.model.hierarchy.MdHierarchyTask;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

/**
 * This controller represent the control in ReportHierarchyManagement tab of AccessRiskControl console
 */
public class CtrlReportHierarchyManagement extends Ctrl {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private TwoVerticalPane mainPane;
    /**
     * Left-hand group list; its selected GroupBean feeds every report handler below.
     */
    private HierarchyViolationPane groupPane;
    private ReportEntityTabPane reportTabPane;
    private DomainSearchPane ricercaDomini;

    private TaskSearchPane ricercaTask;

	private SodRiskInfoPane incompInfoPane;
    private DefaultAccordionPane accordionPane;

    /**
     * These models are reused for the life of the controller and re-initialised with the current
     * group before each load.
     */
    private MdHierarchyIncomp mdHierIncomp = new MdHierarchyIncomp();
    private MdHierarchyDomain mdHierDomain = new MdHierarchyDomain();
    private MdHierarchyTask mdHierTask = new MdHierarchyTask();

    public CtrlReportHierarchyManagement(DefaultTabPaneAuth tab, int index) {

        // The group list is created and made read-only before the permission checks, so it is
        // never null after construction.
        MdOUSearch mdHierarchySearch = new MdOUSearch();
        groupPane = new HierarchyViolationPane(this, mdHierarchySearch);
        groupPane.disabilitaAdd();
        groupPane.disabilitaRemove();

        boolean bAuth = false;
        try {
            // This permission decides setModifiable on the domain, task and risk panes.
            bAuth = RPDConsole.getApp().getAuth().isProcessModifyAuth("RPD/MODIFY_TASK");
        } catch (Exception e1) {
            Util.showExceptionDialog(new ExceptionConsole(e1));
            // Returning here leaves reportTabPane and all detail panes null, with nothing attached
            // to the tab.
            return;
        }

        reportTabPane = new ReportEntityTabPane(this, false);

        // imposta i permessi dei tab di reportTabPane in base alle autorizzazioni
        Component[] compTab = reportTabPane.getComponents();
        // Permission ids are gathered per tab in order, so isRBAuth's result lines up by index
        // with the tabs; each component must be an AuthTab or the cast throws.
        String[] perm = new String[compTab.length];
        for (int i = 0; i < compTab.length; i++) {
            perm[i] = ((AuthTab) compTab[i]).getMyId();
        }

        boolean[] bRigaBottoni = null;
        try {
            bRigaBottoni = RPDConsole.getApp().getAuth().isRBAuth("RiskViolationRow", perm);
        } catch (Exception e) {
            Util.showExceptionDialog(new ExceptionConsole(e));
            return;
        }

        // These flags are what isTabAuth(0) and isTabAuth(1) read in the handlers below.
        reportTabPane.enableAuth(bRigaBottoni);

		// The locale's right-to-left flag is passed so the layout follows the text direction.
		mainPane = new TwoVerticalPane(groupPane, reportTabPane, BIDIUtils.isRTLLocale(tab.getLocale()));
        tab.setTabPane(mainPane, index);

        // Uses the two-argument constructor; mdHierDomain supplies the list's data.
        ricercaDomini = new DomainSearchPane(this, mdHierDomain);
        ricercaDomini.disabilitaAdd();
        ricercaDomini.disabilitaRemove();
        ricercaDomini.setModifiable(bAuth);

        // "Task_up" matches this controller's Task_up method, which shows the tree of the selected
        // task.
        ricercaTask = new TaskSearchPane(this, mdHierTask, "Task_up", false);
        ricercaTask.disabilitaAdd();
        ricercaTask.disabilitaRemove();
        ricercaTask.setModifiable(bAuth);

        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent action) {
                String cmd = action.getActionCommand();
                // The event source must be an AccordionElement, otherwise the cast throws
                // ClassCastException.
                AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
                // on expand, load the content of the opened accordion element
                if (cmd.equalsIgnoreCase("EXPAND")) {
                    // These ids must match those passed to addComponent below, or expanding loads
                    // nothing.
                    if (srcElement.getElementId().equals("domain")) {
                        CtrlReportHierarchyManagement.this.ReportEntityButtonRowManagement_taskdomain();
                    }
                    if (srcElement.getElementId().equals("task")) {
                        CtrlReportHierarchyManagement.this.Task_init();
                    }
                }
            }
        };

        accordionPane = new DefaultAccordionPane(listener);
        accordionPane.addComponent("task", ricercaTask, Messages.getString("gestioneattivita.ricerca.titolo"));
        accordionPane.addComponent("domain", ricercaDomini, Messages.getString("gestionedomini.ricerca.titolo"));
        // Index 1 is the tab checked with isTabAuth(1) in the domain handler.
        reportTabPane.setTabPane(accordionPane, 1);

        incompInfoPane = new SodRiskInfoPane(null);
        incompInfoPane.setModifiable(bAuth);

        // Index 0 is the tab checked with isTabAuth(0) in the risk handler.
        reportTabPane.setTabPane(incompInfoPane, 0);
    }

    /**
     * The group list is loaded here and not in the constructor, so it stays empty until initView
     * is called.
     */
    public void initView() {

        groupPane.refresh();
    }

    /**
     * Clears the detail panes first so nothing from the previous group remains, then rebuilds the
     * open report tab and re-clicks the open accordion element for the new group.
     */
    public void HierarchyViolation_Select() {
        if(ricercaDomini != null)
            ricercaDomini.clear();
        if(ricercaTask != null)
            ricercaTask.clear();
		if (incompInfoPane != null)
            incompInfoPane.clear();

        String eventoBottoneSelezionato = reportTabPane.getCurrentTabActionCommand();

        execute(eventoBottoneSelezionato);
        accordionPane.reClickSelectedComponent();
    }

    /**
     * After a new search no selection applies, so the detail panes are cleared and the risk pane
     * is also disabled.
     */
    public void HierarchyViolation_Search() {
        if(ricercaDomini != null)
            ricercaDomini.clear();
        if(ricercaTask != null)
            ricercaTask.clear();
        if(incompInfoPane != null) {
            incompInfoPane.setEnabled(false);
            incompInfoPane.clear();
        }
    }

    public void ReportEntityButtonRowManagement_taskincomp() {
        GroupBean groupBean = (GroupBean) groupPane.getSelectedBean();
        if (reportTabPane.isTabAuth(0) && groupBean != null) {
            // A negative sodMax skips the model: for example, sodMax -1 resets the pane with null
            // and shows the no-risk message; 0 or more goes on to the check.
            if (groupBean.getSodMax() < 0) {
				if (incompInfoPane != null)
                    incompInfoPane.initRiskInfo(null);
                Util.showMessageDialog(Messages.getString("ruoli.incomp.no"));
                return;
            }
			incompInfoPane.setEnabled(true);

            try {
                // The model is initialised with the current environment on every call, before the
                // check.
                mdHierIncomp.init(RPDConsole.getApp().getEnvironment());
                RiskInfo incompInfo = mdHierIncomp.checkBeanIncomp(groupBean);

				incompInfoPane.initRiskInfo(incompInfo);
                // The tree is built only when risks were found; null or a risk count of 0 shows
                // the no-risk message.
                if (incompInfo != null && incompInfo.getRiskNumber() != 0)
					incompInfoPane.initTree(incompInfo);
                else
                    Util.showMessageDialog(Messages.getString("ruoli.incomp.no"));

            } catch (ExceptionConsole e) {
                // Errors from init or from the check are shown in a dialog, and the pane stays
                // enabled.
                Util.showExceptionDialog(e);
            }

        } else {
			// Reached without tab 0 permission or without a selected group: the pane is disabled
			// and emptied.
			if (incompInfoPane != null) {
				incompInfoPane.setEnabled(false);
				incompInfoPane.clear();
            }
        }
    }

    public void ReportEntityButtonRowManagement_taskdomain() {

        GroupBean groupBean = (GroupBean) groupPane.getSelectedBean();
        // Without tab 1 permission or a selection, the whole accordion is disabled, including the
        // task list.
        if (reportTabPane.isTabAuth(1) && groupBean != null) {
            accordionPane.setEnabled(true);
            ricercaDomini.enableRicerca(true);
            // The model must receive the group before refresh, since refresh queries through it.
            mdHierDomain.init(groupBean);
            ricercaDomini.refresh();
        } else {
            accordionPane.setEnabled(false);
            ricercaDomini.enableRicerca(false);
        }

    }

    public void Task_init() {

        GroupBean groupBean = (GroupBean) groupPane.getSelectedBean();
        // Only the selection is checked here, not the tab permission.
        if (groupBean == null) {
            ricercaTask.enableRicerca(false);
        } else {
            ricercaTask.enableRicerca(true);
        }

        // Called with null too, which resets the model; the list is refreshed only when a group is
        // selected.
        mdHierTask.init(groupBean);
        if (groupBean != null) {
            ricercaTask.refresh();
        }
    }

    /**
     * Task method wich shows the task tree
     */
    public void Task_up() {

        TaskBean taskBean = (TaskBean) ricercaTask.getSelectedBean();
        // With no task selected, a message is shown and no popup opens.
        if (taskBean == null) {
            Util.showMessageDialog(Messages.getString("activity.notSelected"));
            return;
        }

        showTaskTree(taskBean);
    }

    /**
     * Displays the popup of the Task tree
     *
     * @param taskBean
     */
    public void showTaskTree(TaskBean taskBean) {
        // A new view-only tree is built for each popup: its buttons are removed and the tree is
        // disabled.
        MdTask mdTask = new MdTask();
        TaskTreeDetail albero = new TaskTreeDetail(this, mdTask);
        albero.removeAllTableButtons();
        albero.setAlberoEnabled(false);
        albero.init(taskBean);
        AbstractBean root = null;
        BeanList bL = new BeanList();

        // Singolo nodo
        if (taskBean != null) {
            try {
                // The bean path is what expandAndSelect opens and selects later; a null path ends
                // the method without a popup.
                bL = new MdTask().getPath(taskBean);
                if (bL == null)
                    return;

            } catch (Exception e) {
                Util.showExceptionDialog(e);
                return;
            }
        } else {
            try {
                // With no task, all tasks are loaded and the first is taken; an empty result
                // throws and is shown as an error.
                bL = mdTask.find(null, null);
                root = (TaskBean) bL.get(0);
            } catch (Exception e) {
                Util.showExceptionDialog(e);
                return;
            }
        }
        // The root is read from the tree that init filled, replacing any earlier value.
        root = albero.getTree().getTreeRoot();
        if (root != null) {
            // Collapsing first leaves only the branches along bL open after expandAndSelect.
            albero.getTree().collapseItemsRecursively(root);
            albero.getTree().expandAndSelect(bL, root);
        }

        // A close-only popup whose KO action just closes it.
        MD2 mdViewTask = new MD2(Messages.getString("gestioneattivita.titolo.visualizza"), MD2.POPUP_TYPE.TYPE_CLOSE, null, albero) {

            @Override
            public void KO() {
                close();
            }
        };

        // Opens at 400 by 450 and the user may resize it.
        mdViewTask.setWidth(400);
        mdViewTask.setHeight(450);
        mdViewTask.setResizable(true);
        mdViewTask.show();

    }

}
