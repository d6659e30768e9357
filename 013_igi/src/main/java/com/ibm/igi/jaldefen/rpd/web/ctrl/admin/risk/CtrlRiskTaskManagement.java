/*
 * Manages the tasks linked to the selected risk, shown as tab 1 of the given tab pane through
 * riskTaskPane and mdRiskTask. initView stores the risk and enables the pane. Adding opens a popup
 * over taskPane, where the user adds one task either alone or hierarchically; removing asks for
 * confirmation first. After each successful add or remove the controller calls
 * externalCtrl.execute with CtrlRiskTaskManagement_AddRemoveTaskRefresh so the owning controller
 * can update its own views. For a single chosen linked task, a separate popup shows its tree
 * read-only.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.risk.task.RiskTaskPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskViewTabPane;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdRiskTask;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class CtrlRiskTaskManagement extends Ctrl {

    public static final String COPYRIGHT = ""
    + "Licensed Materials - Property of ExampleSoft\n"
    + "5725-T18\n"
    + "(C)Copyright ExampleSoft Corp. 2014-2016.\n"
    + "US Government Users Restricted Rights - Use, duplication or\n"
    + "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Corp.\n\n";
    
    private RiskTaskPane riskTaskPane;
    private TaskViewTabPane taskPane;
    private MdRiskTask mdRiskTask;
    private MdTask mdTask;
    private AbstractBean riskBean = null;
    /**
     * Owning controller, notified by action name after the linked tasks change.
     */
    private Ctrl externalCtrl;

    public CtrlRiskTaskManagement(DefaultTabPaneAuth tabPane, Ctrl ctrl) {

        this.externalCtrl = ctrl;
        mdRiskTask = new MdRiskTask();
        mdTask = new MdTask();
        riskTaskPane = new RiskTaskPane(this, mdRiskTask);
        /* disable CUD operations for Task Management for ACCESSRISKCONTROLS4SAP: START */
        if(Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())){
        	// The application name is matched case-insensitively against ACCESSRISKCONTROLS4SAP;
        	// on a match the linked-task pane loses add and remove.
        	riskTaskPane.disabilitaAdd();
        	riskTaskPane.disabilitaRemove();	
        }
        /* disable CUD operations for Task Management for ACCESSRISKCONTROLS4SAP: END */
     	taskPane = new TaskViewTabPane(this, new MdTask());
		// The picker gets its own fresh MdTask, separate from mdTask; with add and remove turned
		// off it only serves for browsing and picking.
		taskPane.disabilitaAdd();
	    taskPane.disabilitaRemove();
        tabPane.setTabPane(riskTaskPane, 1);
    }

    public void initView(AbstractBean riskBean) {
    	
        // With no risk the pane is cleared and disabled and the model is left untouched.
        if(riskBean == null){
        	riskTaskPane.clear();
        	riskTaskPane.setEnabled(false);
        } else{
        	riskTaskPane.setEnabled(true);
	        mdRiskTask.init(riskBean);
	        riskTaskPane.refresh();
	        this.riskBean = riskBean;
        }
    }

    public void RiskTaskPane_Add() {
    	
        if(riskBean == null){
        	Util.showMessageDialog(Messages.getString("risk.notSelected"));
        	return;
        }
        
		// Refreshed on each open so the picker lists current tasks.
		taskPane.refresh();
		
		// Labels for add, add-hierarchy and cancel; below, OK adds the task alone, NO adds it
		// hierarchically and KO only closes.
		String[] buttons = {
				Messages.getString("button.activity.add"),
				Messages.getString("button.activity.addHier"),
				Messages.getString("button.activity.cancel") };

		MD2 md = new MD2(Messages.getString("profilemanagement.activity.activityview.title"), MD2.POPUP_TYPE.TYPE_YES_NO_CANCEL, buttons, taskPane) {
			
			public void OK(){
				AbstractBean task = taskPane.getActiveSelectedBean();
				// Without an active selection the message is shown and the popup stays open.
				if (task == null) {
					Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
					return;	
				}
				close();
				addTask(task,false);
				InspectEdit.setEdit(false);
			}
			
			public void NO(){
                AbstractBean task = taskPane.getActiveSelectedBean();
                if (task == null) {
                    Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
                    return; 
                }
                close();
				addTask(task,true);
			}
			
			public void KO(){
				close();
			}
			
		};
		
        md.setWidth(600);
        md.setHeight(450);
        md.show();
    }

	/**
	 * Wraps the single picked task in a BeanList, casting it to TaskBean, and passes hier to
	 * insertHier; a failed insert shows the error and skips the refresh and the external
	 * notification.
	 */
	private void addTask(AbstractBean task, boolean hier){
        BeanList<TaskBean> taskList=new BeanList();
        taskList.add((TaskBean)task);
		try {
			mdRiskTask.insertHier(taskList, hier);
			riskTaskPane.refresh();
			InspectEdit.setEdit(false);
			externalCtrl.execute("CtrlRiskTaskManagement_AddRemoveTaskRefresh");
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}
	

    public void RiskTaskPane_Remove() {
        BeanList blRiskTasks = riskTaskPane.getSelectedBeans();
        if (blRiskTasks != null && blRiskTasks.size() != 0){
        	// Deletion waits for confirmation; the dialog gets the prefix RiskTaskPaneRemove and
        	// this controller, and RiskTaskPaneRemove_OK below, whose name carries that prefix,
        	// performs the delete.
        	Util.showConfirmMessage(Messages.getString("risk.task.remove.titolo"), Messages.getString("risk.task.remove.confirm"), "RiskTaskPaneRemove", this);
        }
        else{
        	Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
        }
    }

    public void RiskTaskPaneRemove_OK(){
        
        try{
            // The selection is read again at confirmation time, not carried over from
            // RiskTaskPane_Remove.
            BeanList blRiskTasks = riskTaskPane.getSelectedBeans();
            mdRiskTask.deleteBL(blRiskTasks);
            riskTaskPane.refresh();
            externalCtrl.execute("CtrlRiskTaskManagement_AddRemoveTaskRefresh");
        }
        catch(ExceptionConsole e){
        	Util.showExceptionDialog(e);
        }
    }

    public void RicercaAttivita_Select() {
    }

    public void AccordionPaneTask_Up() {
    	
        // The cast assumes the picker holds TaskBean rows; the chosen task is then shown from the
        // picker's first tab.
        TaskBean aB = (TaskBean) taskPane.getActiveSelectedBean();
        if (aB == null){
        	Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
        	return;	
        }
        taskPane.setActiveTabIndex(0);
        taskPane.init(aB);
    }
    
    public void RiskTaskPane_Up(){
    	
    	// This local shadows the taskPane field, so the handler works on the linked-task pane, not
    	// the picker.
    	RiskTaskPane taskPane = this.riskTaskPane;
        BeanList bl = taskPane.getSelectedBeans();
        if (bl == null || bl.isEmpty()){
        	Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
        	return;
        }
        // Only one task can be viewed, so a multi-selection is refused rather than showing the
        // first.
        if (bl.size() > 1){
        	Util.showMessageDialog(Messages.getString("gestioneattivita.selezione_singola"));
        	return;
        }

    	// A new tree is built for each view over the shared mdTask, with add, remove and tree
    	// editing off, and rooted at the chosen task.
    	final TaskTreeDetail albero = new TaskTreeDetail(this, mdTask);
	    albero.disabilitaAdd();
		albero.disabilitaRemove();
	 	albero.setAlberoEnabled(false);
		albero.init((TaskBean)bl.get(0));
		albero.refresh();

		// The popup has only a close action, and KO just closes it.
		MD2 mdViewTask = new MD2(Messages.getString("gestioneattivita.titolo.visualizza"), MD2.POPUP_TYPE.TYPE_CLOSE, null, albero) {
								
			public void KO(){
				close();
			}
		};
		
		mdViewTask.setWidth(400);
        mdViewTask.setHeight(450);
        mdViewTask.setResizable(true);
        mdViewTask.show();
    }
}
