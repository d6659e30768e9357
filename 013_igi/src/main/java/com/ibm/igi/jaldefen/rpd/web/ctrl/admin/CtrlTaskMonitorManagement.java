/*
 * Drives a read-only task monitor: the same task tree as the administration console, with its add
 * and remove disabled, next to tabs listing the users, groups and entitlements linked to the
 * selected task. Tree selection seeds the domain model and replays the active tab's command
 * through execute, and each tab handler builds a fresh model and pane for the selection. Rights
 * are loaded once in the constructor; each tab enables and refreshes its pane only when its flag
 * is set and a task is selected.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin;

import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.management.EntitlementSearchPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.RicercaGroupPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskViewTabPane;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.domain.MdDomainTask;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTaskEntitlements;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

public class CtrlTaskMonitorManagement extends Ctrl{
    public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -2709376465954805092L;

    //Modelli
    private MdTask mdTask = new MdTask();
    /**
     * Initialised with the tree selection on each RicercaAttivita_Select.
     */
    private IModel mdDomainTask = new MdDomainTask();

    /**
     * Built at field initialisation, before the constructor body, so its add and remove buttons
     * can be disabled there.
     */
    protected TaskViewTabPane accordionTask = new TaskViewTabPane(this,mdTask);

    private TaskTabPane taskTabPane;

    /**
     * Loads the tree modify right and the per-tab flags, then attaches the split layout; if either
     * lookup throws, an error dialog is shown and no layout is added.
     */
    public CtrlTaskMonitorManagement( Layout layout ) {
        super();

        // No tasks can be created or deleted from this view.
        accordionTask.disabilitaAdd();
        accordionTask.disabilitaRemove();

        taskTabPane = new TaskTabPane( this, true );

        //Abilitazioni per la riga dei bottoni (larga) della console
        boolean bAuth = false;
        try {
            bAuth = RPDConsole.getApp().getAuth().isProcessModifyAuth( "RPD/MODIFY_TASK" );
        } catch ( Exception e ) {
            Util.showExceptionDialog( new ExceptionConsole(  e ) );
            return;
        }
        accordionTask.setModifiable( bAuth );

        //Abilitazioni per la riga dei bottoni (stretta) della console
        Component[] compTab = taskTabPane.getComponents();
        // One permission id per tab, in tab order, so that each flag returned by isRBAuth matches
        // its tab index; every tab component must be an AuthTab.
        String[] perm = new String[compTab.length];
        for ( int i = 0 ; i < compTab.length ; i++ ) {
            perm[i] = ((AuthTab) compTab[i]).getMyId();
        }
        boolean[] bRigaBottoni = null;
        try {
            bRigaBottoni = RPDConsole.getApp().getAuth().isRBAuth( "TaskRow", perm );
        } catch ( Exception e ) {
            Util.showExceptionDialog( new ExceptionConsole(  e ) );
            return;
        }

        taskTabPane.enableAuth( bRigaBottoni );
        // Tab 0 starts with an empty ContentPane until a tab handler replaces it.
        taskTabPane.setTabPane( new ContentPane(), 0 );
        TwoVerticalPane mainPane = new TwoVerticalPane(  accordionTask, taskTabPane, BIDIUtils.isRTLLocale( layout.getLocale() ) );
        layout.addComponent( mainPane );
    }

    /**
     * Unlike the administration console, there is no detail accordion to unlock here; only the
     * domain model is updated before the current tab's command runs.
     */
    public void RicercaAttivita_Select(){
        //Recupero il nome dell'evento proveniente dall'applicazione, che a sua volta processa la sorgente.
        String eventoBottoneSelezionato = taskTabPane.getCurrentTabActionCommand();
        //Impostazione delle informazioni che saranno utilizzate nella comunicazione verso il
        //modello e verso la view.
        mdDomainTask.init(accordionTask.getActiveSelectedBean());
        //esecuzione del comportamento richiesto
        execute(eventoBottoneSelezionato);
    }

    /**
     * A search re-runs the current tab's command without re-initialising the domain model.
     */
    public void RicercaAttivita_Search(){
        //Recupero il nome dell'evento proveniente dall'applicazione, che a sua volta processa la sorgente.
        String eventoBottoneSelezionato = taskTabPane.getCurrentTabActionCommand();
        //esecuzione del comportamento richiesto
        execute(eventoBottoneSelezionato);
    }

    public void RicercaAttivita_TablePaneSearch(){
        RicercaAttivita_Select();
    }

    public void RicercaAttivita_TablePaneSelect(){
        RicercaAttivita_Select();
    }

    public void AccordionPaneTask_Up(){
        //Risale l'albero e riporta come radice il nodo selezionato.
        TaskBean aB = (TaskBean)accordionTask.getActiveSelectedBean();
        if( aB == null ) {
            Util.showMessageDialog( Messages.getString( "gestioneattivita.notSelected" ) );
            return;
        }
        // Switches to the tree tab first so the re-rooted tree is visible.
        accordionTask.setActiveTabIndex( 0 );
        accordionTask.init(aB);
    }

    /**
     * Shows the users of the selected task in tab 0; the model is initialised even with no
     * selection, and the pane just stays disabled then.
     */
    public void RigaBottoniGestioneAttivita_User(){
        TaskBean task = (TaskBean)accordionTask.getActiveSelectedBean();

        ModUser mdUserTask = new ModUser();

        mdUserTask.initTask( task, false );
        UtentePane userTaskPane = new UtentePane( this, mdUserTask );
        // All table buttons are removed and row selection is turned off, so the list is view-only.
        userTaskPane.removeAllTableButtons();
        userTaskPane.setSelectionBehavior( DefaultPMPaneTable.SelectionBehavior.NO_SELECTION );
        taskTabPane.setTabPane( userTaskPane, 0 );

        if(taskTabPane.isTabAuth(0) && (task!=null)){
            userTaskPane.setEnabled(true);
            userTaskPane.refresh();
        } else {
            userTaskPane.setEnabled(false);
        }
    }

    /**
     * Same pattern as the user tab, for groups in tab 1.
     */
    public void RigaBottoniGestioneAttivita_Group(){
        TaskBean task = (TaskBean)accordionTask.getActiveSelectedBean();

        MdOUSearch mdGroupTask = new MdOUSearch();

        mdGroupTask.initTask( task, false );
        RicercaGroupPane groupTaskPane = new RicercaGroupPane( this, mdGroupTask, null, "OrgUnitPane", true);
        groupTaskPane.removeAllTableButtons();
        // The root filter is removed, so the search is not restricted to a starting organisational
        // unit.
        groupTaskPane.removeRootFilter(true);
        taskTabPane.setTabPane( groupTaskPane, 1 );

        if(taskTabPane.isTabAuth(1) && (task!=null)){
            groupTaskPane.setEnabled(true);
            groupTaskPane.refresh();
        } else {
            groupTaskPane.setEnabled(false);
        }
    }

    /**
     * Same pattern for entitlements in tab 2, with the search pane filtered to one type before
     * refresh.
     */
    public void RigaBottoniGestioneAttivita_Entitlement(){
        TaskBean task = (TaskBean)accordionTask.getActiveSelectedBean();

        MdTaskEntitlements mdEntTask = new MdTaskEntitlements();
        mdEntTask.initTask( task, false );
        EntitlementSearchPane entTaskPane = new EntitlementSearchPane( this, mdEntTask );
        EntitlementBean eB = new EntitlementBean();

        // The filter bean sets only the type, which limits the results to business roles.
        eB.setType(EntitlementType.BUSINESS_ROLE.getCode());

        entTaskPane.init(eB);
        entTaskPane.removeAllTableButtons();
        taskTabPane.setTabPane( entTaskPane, 2 );

        if(taskTabPane.isTabAuth(2) && (task!=null)){
            entTaskPane.setEnabled(true);
            entTaskPane.refresh();
        } else {
            entTaskPane.setEnabled(false);
        }
    }

}
