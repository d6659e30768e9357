/*
 * Drives the task administration console: a task tree on one side and a tab pane of per-task views
 * on the other, with both wired to a shared MdTask model. Selecting a task enables the detail and
 * property accordion, seeds the domain model and replays the active tab's action command through
 * execute, so the open tab is rebuilt for the new selection. Add, Remove, Move and Save send their
 * changes through mdTask and then reset or refresh the tree. Each tab builder checks the per-tab
 * authorization flags loaded in the constructor, and disables its pane when the user lacks the
 * right or nothing is selected.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.chooser.HierarchyChooser;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.risk.RemediationRiskPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskDetailPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskViewTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.property.ProprietaPane;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.domain.MdDomainTask;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTaskProperty;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTaskRisk;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

public class CtrlTaskManagement extends Ctrl{
    public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 6631090040851019735L;

    //Modelli
    private MdTask mdTask;
    /**
     * Initialised with the selected task on every RicercaAttivita_Select and handed to each
     * DomainSearchPane built for tab 3, so that pane sees the latest selection.
     */
    private IModel mdDomainTask;
    //Pannelli
    private DefaultViewEditPane dettaglio;

    /**
     * Task tree and search view; its active selected bean is the input that every handler here
     * reads.
     */
    protected TaskViewTabPane accordionTask;

    /**
     * Created only at the end of the constructor, so it stays null if either authorization lookup
     * fails.
     */
    private com.ibm.igi.jaldefen.rpd.web.ctrl.admin.task.CtrlProfileManagement gestAtt;

    private DomainSearchPane domainActvtPane;

    private ProprietaPane propPane;
    private MdTaskProperty mdTaskProp;

    //SCHEDE
    private TaskTabPane taskTabPane;
    /**
     * Rebuilt on every RigaBottoniGestioneAttivita_Risk call, and RiskTaskPane_Up reads it, so
     * that handler needs the risk tab to have been opened first.
     */
    private RemediationRiskPane remRiskPane;

    private final String title = Messages.getString( "gestioneattivita.dettaglio.titolo" );

    /**
     * Installed as the pane of tab 0, holding the detail view/edit pane and the property pane as
     * two collapsible elements.
     */
    DefaultAccordionPane accordionDetail;

    /**
     * Builds the models and panes, loads the user's rights, and only then attaches the split
     * layout; if a rights lookup throws, an error dialog is shown and the layout gets no content.
     */
    public CtrlTaskManagement( Layout layout ) {

        mdTask = new MdTask();
        mdDomainTask = new MdDomainTask();

        accordionTask = new TaskViewTabPane( this, mdTask );

        // The two TaskDetailPane instances share mdTask and differ only in the boolean flag,
        // giving the read-only and the editable side of the view/edit pane.
        dettaglio = new DefaultViewEditPane( this, title, new TaskDetailPane( this, mdTask, false ), new TaskDetailPane(this, mdTask, true));

        mdTaskProp = new MdTaskProperty();
        // The property pane is filled lazily, because its model is only initialised when its
        // accordion element is expanded.
        propPane = new ProprietaPane( null, mdTaskProp );

        /**Accordion Dettaglio e Proprieta' */
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent action) {
                String cmd = action.getActionCommand();
                AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
                // Only an EXPAND of the "prop" element loads properties; collapsing it or
                // expanding "dettaglio" does nothing here.
                if(cmd.equalsIgnoreCase("EXPAND") && srcElement.getElementId().equals("prop") ) {
                    TaskProperty_init();
                }
            }
        };
        accordionDetail = new DefaultAccordionPane(listener);
        accordionDetail.addComponent("dettaglio", dettaglio, Messages.getString( "gestioneattivita.dettaglio.titolo"));
        accordionDetail.addComponent("prop", propPane, Messages.getString( "gestioneattivita.proprieta.titolo"));
        // Both elements start locked until a task is selected in RicercaAttivita_Select.
        accordionDetail.getComponentById("dettaglio").setEnabled(false);
        accordionDetail.getComponentById("prop").setEnabled(false);

        taskTabPane = new TaskTabPane( this );

        //Abilitazioni per la riga dei bottoni (larga) della console
        boolean bAuth = false;

        try {
            bAuth = RPDConsole.getApp().getAuth().isProcessModifyAuth( "RPD/MODIFY_TASK" );
        } catch ( Exception e ) {
            Util.showExceptionDialog( new ExceptionConsole(  e ) );
            return;
        }

        // The tree's own buttons follow the single MODIFY_TASK process right.
        accordionTask.setModifiable( bAuth );

        //Abilitazioni per la riga dei bottoni (stretta) della console
        Component[] compTab = taskTabPane.getComponents();
        // Collects one permission id per tab, in tab order, so that bRigaBottoni[i] below lines up
        // with tab i; every tab component is assumed to be an AuthTab, and any other type fails
        // the cast.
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

        // Tab 0 always shows the accordion; the other tabs get their panes when their handlers
        // run.
        taskTabPane.setTabPane( accordionDetail, 0 );

        // The split order follows the locale's writing direction, so right-to-left locales mirror
        // the two panes.
        TwoVerticalPane mainPane = new TwoVerticalPane(  accordionTask, taskTabPane, BIDIUtils.isRTLLocale( layout.getLocale() ) );

        layout.addComponent( mainPane );

        gestAtt = new com.ibm.igi.jaldefen.rpd.web.ctrl.admin.task.CtrlProfileManagement( taskTabPane );
        // Leaves the console in non-edit mode at startup; the tab handlers and save paths reset it
        // the same way.
        InspectEdit.setEdit( false );
    }

    /**
     * Needs gestAtt, which exists only when the constructor finished.
     */
    public void setApplication(ApplicationBean appl){
        gestAtt.setApplication(appl);
    }

    /**
     * Runs on a tree selection: unlocks the accordion, drops stale properties, points the domain
     * model at the new task and re-runs the current tab's command so the open tab is rebuilt.
     */
    public void RicercaAttivita_Select(){
        accordionDetail.getComponentById("dettaglio").setEnabled(true);
        accordionDetail.getComponentById("prop").setEnabled(true);
        propPane.clear();
        //Recupero il nome dell'evento proveniente dall'applicazione, che a sua volta processa la sorgente.
        String eventoBottoneSelezionato = taskTabPane.getCurrentTabActionCommand();
        //Impostazione delle informazioni che saranno utilizzate nella comunicazione verso il
        //modello e verso la view.
        mdDomainTask.init(accordionTask.getActiveSelectedBean());
        //esecuzione del comportamento richiesto
        execute(eventoBottoneSelezionato);
        // Re-clicking the open accordion element refreshes it, so an expanded property pane
        // reloads through the listener for the new task.
        accordionDetail.reClickSelectedComponent();
    }

    public void RicercaAttivita_Search(){
    }

    public void RicercaAttivita_TablePaneSearch(){
        RicercaAttivita_Select();
        // A selection from a table search reuses the select flow but keeps the detail and property
        // elements locked afterwards.
        accordionDetail.getComponentById("dettaglio").setEnabled(false);
        accordionDetail.getComponentById("prop").setEnabled(false);

    }

    public void RicercaAttivita_TablePaneSelect(){
        RicercaAttivita_Select();
    }

    /**
     * Reloads the property model from the current selection; with no selection the model is
     * initialised with null and the buttons are not enabled.
     */
    public void TaskProperty_init(){
        AbstractBean aB = accordionTask.getActiveSelectedBean();
        mdTaskProp.init(aB);
        if(aB!=null)
            propPane.enableButton(true);

        propPane.refresh();
    }

    public void RigaBottoniGestioneAttivita_Info(){
        AbstractBean aB = accordionTask.getActiveSelectedBean();
        // Tab 0 shows details only when its permission flag is set and a task is selected;
        // otherwise the pane is emptied and locked.
        if(taskTabPane.isTabAuth(0) && (aB!=null)){
            dettaglio.setEnabled(true);
            dettaglio.init(aB);
        }else{
            dettaglio.clear();
            dettaglio.setEnabled(false);
        }
        InspectEdit.setEdit( false );
    }

    public void RigaBottoniGestioneAttivita_ProfiliAttivita(){
        AbstractBean aB = accordionTask.getActiveSelectedBean();

        // With no right or no selection, gestAtt is initialised with null instead of being
        // skipped, which clears its view.
        if(taskTabPane.isTabAuth(1) && (aB!=null)){
            gestAtt.initView(aB);
        }else{
            gestAtt.initView(null);
        }

        InspectEdit.setEdit( false );
    }

    /**
     * Builds a fresh read-only risk pane for tab 2 each time; the model is initialised even when
     * no task is selected, and only the enable and refresh step depends on authorization.
     */
    public void RigaBottoniGestioneAttivita_Risk(){


        AbstractBean task = accordionTask.getActiveSelectedBean();

        MdTaskRisk mdTaskRisk = new MdTaskRisk();

        mdTaskRisk.init( task );
        remRiskPane = new RemediationRiskPane( this, mdTaskRisk );

        // Adding, removing and searching risks are switched off, so this tab only lists the task's
        // risks.
        remRiskPane.disabilitaAdd();
        remRiskPane.disabilitaRemove();
        remRiskPane.disabilitaRicerca();

        taskTabPane.setTabPane( remRiskPane, 2 );

        if(taskTabPane.isTabAuth(2) && (task!=null)){
            remRiskPane.setEnabled(true);
            remRiskPane.refresh();
        }else{
            remRiskPane.setEnabled(false);
        }
    }

    public void RigaBottoniGestioneAttivita_Domain(){
        // Reuses the shared domain model, already initialised with the selection in
        // RicercaAttivita_Select, and installs a list-only pane in tab 3.
        domainActvtPane = new DomainSearchPane( this,mdDomainTask);

        domainActvtPane.disabilitaAdd();
        domainActvtPane.disabilitaRemove();

        taskTabPane.setTabPane( domainActvtPane, 3 );

        // The cast expects the tree to hold TaskBean instances.
        TaskBean aB = (TaskBean)accordionTask.getActiveSelectedBean();

        if(taskTabPane.isTabAuth(3) && (aB!=null)){
            domainActvtPane.setEnabled(true);
            domainActvtPane.init(aB);
            domainActvtPane.refresh();
        }else{
            domainActvtPane.setEnabled(false);
        }
    }

    public void RicercaDomini_Search(){
    }

    public void RicercaDomini_Select(){
    }

    /**
     * Starts creating a child task under the selected one: it refuses when nothing is selected,
     * switches to tab 0, empties the property pane, and opens the editor on a blank TaskBean.
     */
    public void RicercaAttivita_Add(){
        AbstractBean task = accordionTask.getActiveSelectedBean();
        if(task==null){
            Util.showMessageDialog( Messages.getString( "gestioneattivita.notSelected" ) );
            return;
        }

        // Forcing tab 0 and running its command shows the detail pane before the editor is reset.
        taskTabPane.setActiveTabIndex( 0 );
        String eventoBottoneSelezionato = taskTabPane.getCurrentTabActionCommand();
        execute(eventoBottoneSelezionato);
        accordionDetail.expandElement("dettaglio");
        mdTaskProp.init(null);
        propPane.clear();

        dettaglio.clear();
        // The selected task is loaded into the model before the blank bean is added, so Save can
        // read it back as taskPadre through the tree selection.
        mdTask.init(task);
        dettaglio.addBeanNew(new TaskBean());
    }

    public void RicercaAttivita_Remove(){
        // The accordion and tab 0 are reset before the selection check, so even a refused removal
        // leaves the detail tab showing.
        accordionDetail.expandElement("dettaglio");
        taskTabPane.setActiveTabIndex( 0 );
        String eventoBottoneSelezionato = taskTabPane.getCurrentTabActionCommand();
        execute(eventoBottoneSelezionato);
        final AbstractBean aB = accordionTask.getActiveSelectedBean();

        if( aB == null ) {
            Util.showMessageDialog( Messages.getString( "gestioneattivita.notSelected" ) );
            return;
        }
        TaskBean tB = (TaskBean)aB;
        // A task with no parent is a root and is refused by name.
        if(tB.getParent()==null){
            String[] arguments = { tB.getName() };
            Util.showMessageDialog( Messages.getFormattedString( "gestioneattivita.selected.notRemovable", arguments ) );
            return;
        }

        // Lets the user choose between removing only this node and removing its whole hierarchy;
        // the choice is read when YES is pressed.
        final HierarchyChooser scelta = new HierarchyChooser( Messages.getString( "gestioneattivita.remove.nodo" ), Messages.getString( "gestioneattivita.remove.gerarchia" ) );
        MD2 md = new MD2( Messages.getString( "gestioneattivita.remove.titolo" ), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, scelta ) {
            @Override
            public void OK() {//YES
                boolean cancellaInHier = scelta.isInHierarchy();
                mdTask.setCancellaInGerarchia( cancellaInHier );
                // On a failed delete the dialog stays open, since return skips close, and the user
                // can retry or cancel.
                try {
                    mdTask.delete( aB );

                    // After a delete the model and tree are reset to no selection, and the detail
                    // and property panes are emptied.
                    mdTask.init( null );

                    accordionTask.init( null );
                    dettaglio.clear();
                    dettaglio.refresh();
                    propPane.clear();
                } catch ( ExceptionConsole e ) {
                    Util.showExceptionDialog( e );
                    return;
                }
                close();
            }
        };
        md.setWidth( 270 );
        md.setHeight( 180 );
        md.setResizable( false );
        md.show();
    }

    /**
     * Moves the task marked in the tree under the task currently selected there, then re-roots the
     * tree at that target.
     */
    public void RicercaAttivita_Move(){
        TaskTreeDetail treePane = accordionTask.getTreeComponent();
        AbstractBean task = treePane.getSelectedBean();
        TaskBean taskToMove = (TaskBean)treePane.getTaskToMove();

        try{
            mdTask.init(task);
            mdTask.modify( taskToMove );
        }catch(Exception e){
            // The marked task is cleared on both the failure and success paths, so a failed move
            // does not stay pending.
            treePane.resetTaskToMove();
            Util.showExceptionDialog( e );
            return;
        }
        treePane.resetTaskToMove();
        accordionTask.init( task );
    }

    /**
     * Saves the editor content: with no parent selected it aborts and resets the detail tab;
     * otherwise a bean without an "ID" attribute is inserted as new, and any other bean is
     * updated.
     */
    public void DettaglioAttivita_Save(){
        AbstractBean taskPadre= accordionTask.getActiveSelectedBean();
        if( taskPadre == null ) {
            Util.showMessageDialog( Messages.getString( "gestioneattivita.notSelected" ) );
            dettaglio.clear();
            taskTabPane.setActiveTabIndex( 0 );
            String eventoBottoneSelezionato = taskTabPane.getCurrentTabActionCommand();
            execute(eventoBottoneSelezionato);
            InspectEdit.setEdit( false );
            return;
        }

        AbstractBean task = dettaglio.getModifiedBean();

        // For example, the blank TaskBean from RicercaAttivita_Add has no ID yet, so it takes the
        // insert branch.
        if(task.getAttribute("ID") == null){
            try {
                mdTask.insert( task );
                //Ricerco e rivisualizzo il risultato
                accordionTask.setActiveTabIndex( 0 );
                // After an insert the tree is reloaded and expanded to the new task, and the
                // select flow reruns so the tabs reflect it.
                accordionTask.refreshTree();
                accordionTask.showPath( (TaskBean)task );

                RicercaAttivita_Select();
                InspectEdit.setEdit( false );
            } catch ( ExceptionConsole e1 ) {
                // Insert failures use the two-argument dialog overload with 5, while update
                // failures use the default one.
                Util.showExceptionDialog( e1, 5 );
                return;
            }
        }else{
            try {
                mdTask.modify( task );
                InspectEdit.setEdit( false );
            } catch ( ExceptionConsole e1 ) {
                Util.showExceptionDialog( e1 );
                return;
            }
        }
    }

    public void AccordionPaneTask_Up(){
        //Risale l'albero e riporta come radice il nodo selezionato.
        TaskBean aB = (TaskBean)accordionTask.getActiveSelectedBean();
        if( aB == null ) {
            Util.showMessageDialog( Messages.getString( "gestioneattivita.notSelected" ) );
            return;
        }
        // Switches to the tree tab before re-rooting, so the new root is visible.
        accordionTask.setActiveTabIndex( 0 );
        accordionTask.init(aB);
    }

    /**
     * Opens a read-only, close-only popup tree rooted at the task held by the current risk pane.
     */
    public void RiskTaskPane_Up(){
        TaskBean taskBean = remRiskPane.getTaskBean();

        if( taskBean == null ) {
            Util.showMessageDialog( Messages.getString( "gestioneattivita.notSelected" ) );
            return;
        }

        //Creo l'albero
        TaskTreeDetail albero = new TaskTreeDetail( this, mdTask );
        albero.disabilitaAdd();
        albero.disabilitaRemove();
        albero.setAlberoEnabled( false );
        albero.init( taskBean );
        albero.refresh();

        //Creo la finestra di visualizzazione dell'albero
        MD2 mdViewTask = new MD2( Messages.getString( "gestioneattivita.titolo.visualizza" ), MD2.POPUP_TYPE.TYPE_CLOSE, null, albero ){
            @Override
            public void KO(){
                close();
            }
        };

        mdViewTask.setWidth( 400 );
        mdViewTask.setHeight( 450 );
        mdViewTask.setResizable( true );
        mdViewTask.show();
    }

    /**
     * The view and edit hooks do nothing in this controller.
     */
    public void VIEW(){}
    public void EDIT(){}


}
