/*
 * Builds a task management screen and routes its user events to task models. A task tree sits on
 * one side and a tabbed area on the other. The shared mdTask feeds both the tree and the detail
 * pane, and it performs every insert, modify, move and delete. Each tab handler rebuilds or
 * reloads its pane from the bean selected in the tree, and shows data only when that tab's
 * authorisation flag is set and a task is selected. Selection and button handlers pass the current
 * tab's action command to the inherited execute, so the visible tab follows the selection.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.jaldefen.rpd.web.component.chooser.HierarchyChooser;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.risk.RemediationRiskPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskDetailPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskViewTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.property.ProprietaPane;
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
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

public class CtrlTaskManagement4CCS extends Ctrl{

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	    + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
	    + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with IBM "
	    + "Corp.\n\n";

    private static final long 		serialVersionUID = 6530090040751029731L;
    /**
     * Shared by the tree, the detail pane and the popup tree in RiskTaskPane_Up. Writes go through
     * it, and the tree reloads after each one.
     */
    private MdTask 					mdTask;
    /**
     * Reinitialised from the tree selection on every RicercaAttivita_Select, and handed to each
     * new DomainSearchPane.
     */
    private IModel 					mdDomainTask;
    private TaskDetailPane 			dettaglio; 
    protected TaskViewTabPane 		accordionTask;
    /**
     * Assigned only as the last step of the constructor, so it stays null if either authorisation
     * lookup throws and the constructor returns early.
     */
    private CtrlProfileManagement4CCS 		gestAtt;
    private DomainSearchPane 		domainActvtPane;
    private ProprietaPane 			propPane; 
    private MdTaskProperty 			mdTaskProp ; 
    private TaskTabPane 			taskTabPane;
    /**
     * Replaced on every call of the risk tab handler; RiskTaskPane_Up reads the latest one, so it
     * is null until that handler has run.
     */
    private RemediationRiskPane 		remRiskPane;
    private final String title = Messages.getString("gestioneattivita.dettaglio.titolo");
    DefaultAccordionPane            accordionDetail;
    
    
	/**
	 * Assembles the panes, checks authorisations, then attaches the split layout to comp. If
	 * either authorisation lookup fails, an error dialog is shown and construction stops before
	 * anything is added to comp.
	 */
	public CtrlTaskManagement4CCS(Layout comp) {
		super();
		
		mdTask			= new MdTask();
		mdDomainTask	= new MdDomainTask();
		
		accordionTask = new TaskViewTabPane(this, mdTask);
	    
	    dettaglio 				= new TaskDetailPane(this, mdTask, false);
  		
		mdTaskProp				= new MdTaskProperty();
		propPane				= new ProprietaPane(null, mdTaskProp);
		// Load the task properties when the "prop" section is expanded
		ActionListener listener = new ActionListener(){
            public void actionPerformed(ActionEvent action) {
                String cmd = action.getActionCommand();
                AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
                // Only expanding the "prop" element loads properties, so they are fetched lazily.
                // Collapsing, or expanding the detail element, does nothing here.
                if(cmd.equalsIgnoreCase("EXPAND") && srcElement.getElementId().equals("prop")) {
                    TaskProperty_init();
                }
                
            }	
	    };
		accordionDetail = new DefaultAccordionPane(listener);

	    accordionDetail.addComponent("dettaglio", dettaglio, Messages.getString("gestioneattivita.dettaglio.titolo"));		    
  	    accordionDetail.addComponent("prop", propPane, Messages.getString("gestioneattivita.proprieta.titolo"));

  	    // Both sections start disabled, and RicercaAttivita_TablePaneSearch sets them back to
  	    // disabled after each table search.
  	    accordionDetail.getComponentById("dettaglio").setEnabled(false);
  	    accordionDetail.getComponentById("prop").setEnabled(false);
		
  	    taskTabPane = new TaskTabPane(this);

  	    boolean bAuth=false;
		try {
			// One permission flag decides whether the task tree is modifiable at all.
			bAuth = CCSConsole.getApp().getAuth().isProcessModifyAuth("RPD/MODIFY_TASK");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
  	    accordionTask.setModifiable(bAuth);
  	    
  	    // Add and remove stay disabled in the tree whatever bAuth is; tasks are added through
  	    // RicercaAttivita_Add and the detail pane instead.
  	    accordionTask.disabilitaAdd();
  	    accordionTask.disabilitaRemove();
  	    
		// Every tab must be an AuthTab, or the cast throws. Tab i's id goes to perm[i], so the
		// returned flags line up with tab indexes: four tabs give four ids and four booleans.
		Component[] compTab = taskTabPane.getComponents();
		String perm[] = new String[compTab.length];
		for(int i=0; i<compTab.length; i++)
			perm[i] = ((AuthTab)compTab[i]).getMyId();	  	  
        boolean[] bRigaBottoni = null;
		try {
			bRigaBottoni = CCSConsole.getApp().getAuth().isRBAuth("TaskRow",perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
  	    
		taskTabPane.enableAuth(bRigaBottoni);
  	    // The detail accordion is the content of tab 0; tabs 2 and 3 get fresh panes from their
  	    // handlers.
  	    taskTabPane.setTabPane(accordionDetail,0);

  	    // The split direction follows comp's locale, so right-to-left locales mirror the two
  	    // panes.
  	    TwoVerticalPane mainPane = new TwoVerticalPane(accordionTask, taskTabPane, BIDIUtils.isRTLLocale(comp.getLocale()));
  	    
  	    comp.addComponent(mainPane);
  	    
		gestAtt = new CtrlProfileManagement4CCS(taskTabPane);

	}
	
	/**
	 * Forwards to the profile controller; it needs gestAtt, which exists only after a complete
	 * construction.
	 */
	public void setApplication(ApplicationBean appl) {
        gestAtt.setApplication(appl);
        
        
    }
	
	/**
	 * Clears old properties, re-points the domain model at the new selection, and reruns the
	 * active tab's action so that tab shows the new task. Re-clicking the accordion's selected
	 * element re-fires its event, so an open "prop" section reloads through the listener.
	 */
	public void RicercaAttivita_Select(){
		
		if (accordionDetail == null) return;
		
		propPane.clear();
		String eventtoBottoneSelezionato = taskTabPane.getCurrentTabActionCommand();
		mdDomainTask.init(accordionTask.getActiveSelectedBean());
		
		
		execute(eventtoBottoneSelezionato);
		
		accordionDetail.reClickSelectedComponent();
	}
		
	/**
	 * Runs the normal selection refresh, then disables both detail sections again.
	 */
	public void RicercaAttivita_TablePaneSearch() {
		
		if (accordionDetail == null) return;
		
		RicercaAttivita_Select();

		accordionDetail.getComponentById("dettaglio").setEnabled(false);
		accordionDetail.getComponentById("prop").setEnabled(false);
		
	}

	public void RicercaAttivita_TablePaneSelect() {
		RicercaAttivita_Select();
    }
	
	/**
	 * mdTaskProp is initialised even with a null bean. The pane's button is enabled only when a
	 * bean is selected.
	 */
	public void TaskProperty_init(){
		
		AbstractBean aB = accordionTask.getActiveSelectedBean();
		mdTaskProp.init(aB);
 		
 		if (aB!= null) propPane.enableButton(true);
 		propPane.refresh();
	}
	
    /**
     * Handler for tab 0: it fills the detail pane only when the tab is authorised and a bean is
     * selected, otherwise it empties it. Either way it leaves edit mode off.
     */
    public void RigaBottoniGestioneAttivita_Info() {

    	AbstractBean aB = accordionTask.getActiveSelectedBean();
    	
    	if ( taskTabPane.isTabAuth(0) 	&&	aB!=null)
    	    dettaglio.init(aB);
    	else
    		dettaglio.clear();
    	
    	InspectEdit.setEdit(false);
    	
    }
    
	/**
	 * Handler for tab 1: passing null shows an empty profile view rather than stale data.
	 */
	public void RigaBottoniGestioneAttivita_ProfiliAttivita() {

		
    	AbstractBean aB = accordionTask.getActiveSelectedBean();

    	
    	if ( taskTabPane.isTabAuth(1) && aB!= null)
    		gestAtt.initView(aB);
    	else
    		gestAtt.initView(null);
	}
    
	/**
	 * Handler for tab 2: it builds a new risk model and pane on every call and swaps them into tab
	 * 2. Add and remove are always off; the pane is enabled and loaded only with authorisation and
	 * a selection.
	 */
	public void RigaBottoniGestioneAttivita_Risk() {
		AbstractBean task    = accordionTask.getActiveSelectedBean();

	    MdTaskRisk mdTaskRisk = new MdTaskRisk();
	    mdTaskRisk.init(task);
	       
	    remRiskPane = new RemediationRiskPane(this, mdTaskRisk);
	    
	    remRiskPane.disabilitaAdd();
	    remRiskPane.disabilitaRemove();
	    
	    taskTabPane.setTabPane(remRiskPane,2);
		
	    if (taskTabPane.isTabAuth(2) && task!=null ){
	        remRiskPane.setEnabled(true);
	        remRiskPane.refresh();
	    }
	    else
	        remRiskPane.setEnabled(false);
	}

	/**
	 * Handler for tab 3, built like the risk tab. The cast expects tree beans to be TaskBeans; a
	 * null selection passes the cast and just disables the pane.
	 */
	public void RigaBottoniGestioneAttivita_Domain(){

		domainActvtPane = new DomainSearchPane(this, mdDomainTask);
		
		domainActvtPane.disabilitaAdd();
		domainActvtPane.disabilitaRemove();

		taskTabPane.setTabPane(domainActvtPane,3);
		
		TaskBean aB = (TaskBean) accordionTask.getActiveSelectedBean();
		
		if ( taskTabPane.isTabAuth(3) &&  aB!=null ){
			domainActvtPane.setEnabled(true);
			domainActvtPane.init(aB);
			domainActvtPane.refresh();
		}
		else
			domainActvtPane.setEnabled(false);
		
	}
	
	/**
	 * Needs a selection. It switches to tab 0 and runs its action, then clears the detail pane
	 * after that, so the form ends up empty. Saving an empty form finds no ID, so
	 * DettaglioAttivita_Save inserts.
	 */
	public void RicercaAttivita_Add() {

		AbstractBean task = accordionTask.getActiveSelectedBean();

		if (task == null) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}
		
		taskTabPane.setActiveTabIndex(0);
		String eventtoBottoneSelezionato = taskTabPane.getCurrentTabActionCommand();
		execute(eventtoBottoneSelezionato);
		accordionDetail.expandElement("dettaglio");
		
		
		mdTaskProp.init(null);
		propPane.clear();
		dettaglio.clear();
		mdTask.init(task);
	}

	/**
	 * It switches to tab 0 before checking the selection, so even a refused removal changes tab. A
	 * task with no parent is refused with a message.
	 */
	public void RicercaAttivita_Remove() {

		accordionDetail.expandElement("dettaglio");
		
		taskTabPane.setActiveTabIndex(0);

		String eventtoBottoneSelezionato = taskTabPane.getCurrentTabActionCommand();
		execute(eventtoBottoneSelezionato);
		
		
		AbstractBean aB = accordionTask.getActiveSelectedBean();
		if (aB == null) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}
		
		TaskBean tB = (TaskBean)aB;
		if (tB.getParent()==null) {
			Util.showMessageDialog("Activity " + tB.getName() + " cannot be removed");
			return;
		}
		
		final HierarchyChooser scelta = new HierarchyChooser(Messages.getString("gestioneattivita.remove.nodo"),
													Messages.getString("gestioneattivita.remove.gerarchia"));
		
		MD2 md = new MD2(Messages.getString("gestioneattivita.remove.titolo"),MD2.POPUP_TYPE.TYPE_YES_CANCEL,null, scelta) {
			// The chooser decides whether the delete also covers the hierarchy. The dialog closes
			// only after a successful delete and refresh; on error it stays open behind the error
			// dialog.
			public void OK() {
				boolean cancellaInHier = scelta.isInHierarchy();
				mdTask.setCancellaInGerarchia(cancellaInHier);
				try {
					mdTask.delete(aB);
					accordionTask.refreshTree();
					dettaglio.clear();
					dettaglio.refresh();
					propPane.clear();
				} catch (ExceptionConsole e) {

					Util.showExceptionDialog(e);
					return;
				}
				close();
			}
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}

	/**
	 * Initialises mdTask with the tree's selected bean, then applies modify to the task marked for
	 * moving. The move marker is reset on both paths, so a failed move does not leave a task
	 * pending. The tree is reloaded only on success.
	 */
	public void RicercaAttivita_Move() {

		TaskTreeDetail treePane = accordionTask.getTreeComponent();
		
		AbstractBean task = treePane.getSelectedBean();
		TaskBean taskToMove = (TaskBean)treePane.getTaskToMove();
		
		try {
			mdTask.init(task);
			mdTask.modify(taskToMove);
	
		} catch (ExceptionConsole e) {
			treePane.resetTaskToMove();
			Util.showExceptionDialog(e);
	        return;
		}
		
		treePane.resetTaskToMove();
		
		accordionTask.init(task);
	}
	
	/**
	 * With no selection it shows a message, empties the form and returns to tab 0. Otherwise a
	 * bean with a null "ID" attribute is inserted and any other bean is modified. After either
	 * write, the tree's first tab reloads at that bean.
	 */
	public void DettaglioAttivita_Save() {

		AbstractBean taskPadre = accordionTask.getActiveSelectedBean();

		if (taskPadre == null) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			dettaglio.clear();
			taskTabPane.setActiveTabIndex(0);
			String eventtoBottoneSelezionato = taskTabPane.getCurrentTabActionCommand();
			execute(eventtoBottoneSelezionato);
			return;
		}
		
		AbstractBean task = dettaglio.getModifiedBean();
		
		if (task.getAttribute("ID") == null) {
			try {
				mdTask.insert(task);
				accordionTask.setActiveTabIndex(0);
				accordionTask.init(task);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e,5);
				return;
			}
		}
		else {
			try {
				mdTask.modify(task);
				accordionTask.setActiveTabIndex(0);
				accordionTask.init(task);
			} catch (ExceptionConsole e) {

				Util.showExceptionDialog(e);
		        return;
			}

		}
	}

	/**
	 * Reloads the tree's first tab rooted at the selected task; it only warns when nothing is
	 * selected.
	 */
	public void AccordionPaneTask_Up() {

		TaskBean aB = (TaskBean)accordionTask.getActiveSelectedBean();
		
		if (aB == null) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}
		
		
	    accordionTask.setActiveTabIndex(0);

		accordionTask.init(aB);

	}
	
	/**
	 * Opens a read-only popup tree for the risk pane's task. The popup shares mdTask and has
	 * editing, add and remove turned off.
	 */
	public void RiskTaskPane_Up() {

		TaskBean taskBean = remRiskPane.getTaskBean();
		
		if (taskBean == null) {
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}

		final TaskTreeDetail albero = new TaskTreeDetail(this, mdTask);
		albero.disabilitaAdd();
		albero.disabilitaRemove();
		albero.setAlberoEnabled(false);
		albero.init(taskBean);
		albero.refresh();

	    MD2 mdViewTask = new MD2(Messages.getString("gestioneattivita.titolo.visualizza"), MD2.POPUP_TYPE.TYPE_CLOSE,
		        null, albero) {
	        public void KO() {
	            close();
	        }
	    };
	    mdViewTask.setWidth(400);
	    mdViewTask.setHeight(450);
	    mdViewTask.setResizable(true);
	    mdViewTask.show();
	}

	/**
	 * These handlers do nothing, so these events are accepted and ignored.
	 */
	public void RicercaDomini_Search(){
	}
	
	public void RicercaDomini_Select(){
	}
	
	public void VIEW(){
	}
	
	public void EDIT(){
	}
}
