/*
 * Drives a user report screen: a user search pane sits beside a tabbed report pane whose tabs hold
 * the SoD risk view (index 0), a task/domain accordion (index 1) and a remediation view (index 2).
 * The constructor reads the caller's authorisations, builds every pane and wires an accordion
 * listener. The user selected in the search pane is the shared input: each handler reads it and
 * re-targets the models behind the matching tab. Selecting a user clears all result panes, then
 * replays the current tab's action command and re-expands the open accordion section so the views
 * reload for that user.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.report;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.SodRiskInfoPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestioneRemediationUtente;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.report.ReportEntityTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.engiweb.rpd.web.component.user.UserSearchPane;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.engiweb.rpd.web.model.user.MdDomainUser;
import com.ibm.igi.engiweb.rpd.web.model.user.MdTaskUser;
import com.ibm.igi.engiweb.rpd.web.model.user.MdUser;
import com.ibm.igi.engiweb.rpd.web.model.user.MdUserIncomp;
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

public class CtrlReportUserManagement extends Ctrl {
    public static final String COPYRIGHT = 
            "Licensed Materials - Property of IBM\n" +//$NON-NLS-1$
            "5725-T18\n" +//$NON-NLS-1$
            "(C)Copyright IBM Corp. 2014-2016.\n" +//$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or\n" +//$NON-NLS-1$
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";//$NON-NLS-1$
    

    private UserSearchPane searchUserPane;
	private DomainSearchPane ricercaDomini;
	private TaskSearchPane ricercaTask;
	private SodRiskInfoPane incompInfoPane;
	/**
	 * These models are handed to the SoD, task and domain panes, so calling init with a user
	 * changes what those panes show on their next refresh.
	 */
	private MdUserIncomp mdUserIncomp 			= new MdUserIncomp();
	private MdTaskUser mdTaskUser 				= new MdTaskUser();
	private MdDomainUser mdDomainUser 			= new MdDomainUser();
    private ReportEntityTabPane reportTabPane;
    private DefaultAccordionPane accordionPane;
    /**
     * Stays null until the remediation handler first runs, which is why the search handler checks
     * it before use.
     */
    private GestioneRemediationUtente ges;

    public CtrlReportUserManagement(DefaultTabPaneAuth tab, int index) {
        // Starts as false, so every pane is read-only unless the modify permission is confirmed.
        boolean bAuth = false;
        try {
            bAuth = RPDConsole.getApp().getAuth().isProcessModifyAuth("RPD/MODIFY_TASK"); //$NON-NLS-1$
        } catch (Exception e) {
            Util.showExceptionDialog(new ExceptionConsole(e));
            // Returning here stops construction before any pane is built, so the tab is left
            // without content.
            return;
        }

        // *** Ricerca Utente ***\\
        searchUserPane = new UserSearchPane(this, new MdUser());
        searchUserPane.setModifiable(bAuth);
        searchUserPane.startDefaultSearch();
        
        reportTabPane = new ReportEntityTabPane(this, true);
        // Every tab must be an AuthTab; the ids are collected in tab order so the boolean array
        // returned below lines up index by index with the tabs passed to enableAuth.
        Component[] compTab = reportTabPane.getComponents();
		String[] perm = new String[compTab.length];
		for(int i=0;i<compTab.length;i++){
			perm[i]=((AuthTab)compTab[i]).getMyId();
		}
		boolean[] bRigaBottoni = null;
        try {
        	    bRigaBottoni = RPDConsole.getApp().getAuth().isRBAuth("RiskViolationRow",perm);
  
        } catch (Exception e) {
            Util.showExceptionDialog(new ExceptionConsole(e));
            return;
        }
        reportTabPane.enableAuth(bRigaBottoni);
        // The search pane and the report tabs are placed side by side, mirrored for right-to-left
        // locales.
        TwoVerticalPane mainPane = new TwoVerticalPane(searchUserPane,reportTabPane, BIDIUtils.isRTLLocale(tab.getLocale()));

        tab.setTabPane(mainPane, index);
        
        ricercaDomini = new DomainSearchPane(this, mdDomainUser);
        // Add and remove are switched off on both search panes; they only list what the selected
        // user already has.
        ricercaDomini.disabilitaAdd();
        ricercaDomini.disabilitaRemove();
        ricercaDomini.setModifiable(bAuth);

        
        // "Task_up" is the same name as the Task_up handler further down.
        ricercaTask = new TaskSearchPane(this, mdTaskUser,"Task_up",false);
        ricercaTask.disabilitaAdd();
        ricercaTask.disabilitaRemove();
        ricercaTask.setModifiable(bAuth);
        
        
        // Only EXPAND events are handled, and only for the "task" and "domain" ids registered on
        // the accordion below; any other element id is ignored.
        ActionListener listener = new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent action) {
				String cmd = action.getActionCommand();
				AccordionElement srcElement = 
		                AccordionElement.class.cast(action.getWrappedConnector());
				if(cmd.equalsIgnoreCase("EXPAND")){
					if(srcElement.getElementId().equals("domain")){
						ReportEntityButtonRowManagement_taskdomain();
					}
					if(srcElement.getElementId().equals("task")){
						
						Task_init();
					}
				}
			}
        	
        };
        
        accordionPane = new DefaultAccordionPane(listener);
        accordionPane.addComponent("task", ricercaTask, Messages.getString("gestioneattivita.ricerca.titolo"));
        accordionPane.addComponent("domain", ricercaDomini, Messages.getString("gestionedomini.ricerca.titolo"));
        // Index 1 here and index 0 below are the same indices that isTabAuth checks in the
        // handlers.
        reportTabPane.setTabPane(accordionPane, 1);

        incompInfoPane = new SodRiskInfoPane(null);
        incompInfoPane.setModifiable(bAuth);
        reportTabPane.setTabPane(incompInfoPane, 0);
    }


    public void initView() {

    }
  
    /**
     * The task model is re-initialised even with a null user, which empties it; a refresh runs
     * only when a user is selected.
     */
    public void Task_init() {
    	UserBean userBean=(UserBean) searchUserPane.getSelectedBean();
    	    	
     	 if(userBean==null){
     		 ricercaTask.enableRicerca(false);
     	 }
     	else{
     		ricercaTask.enableRicerca(true);
     	}
       
        mdTaskUser.init(userBean);
        if(userBean != null){
        	ricercaTask.refresh();  	
        }	
    }

    
    /**
     * Clearing first keeps the previous user's results off screen while the current tab reloads.
     * The accordion is then re-clicked so its open section reloads for the new user.
     */
    public void RicercaUtenti_Select() {
		if(ricercaDomini!=null){
			ricercaDomini.clear();
		}
		
    	if(ricercaTask!=null){
			ricercaTask.clear();
		}
    	
    	if(incompInfoPane!=null){
    		incompInfoPane.clear();
		}
    	
		 String eventoBottoneSelezionato = reportTabPane.getCurrentTabActionCommand();
		 execute(eventoBottoneSelezionato);
		 
		accordionPane.reClickSelectedComponent();
    	
    }

    /**
     * A new search clears every result view, disables the SoD pane and resets remediation to no
     * user, since the earlier selection no longer applies.
     */
    public void RicercaUtenti_Search() {
    
    	if(ricercaDomini!=null){
			ricercaDomini.clear();
		}
    	if(ricercaTask!=null){
			ricercaTask.clear();
		}
    	  if(incompInfoPane!=null){
    		  incompInfoPane.setEnabled(false);
      		  incompInfoPane.clear();	    	 
		  }
    	  
  		if(ges!=null){
  			ges.init(null);
  		}
    }
    
    
    public void OrgUnitPane_Search() {

    }

    public void OrgUnitTreePane_sel_ou_changed() {

    }

    public void OrgUnitPane_sel_ou_changed() {
        // Passes the selected org unit to the search component of the org unit pane, so that
        // search is scoped to it.
        OrgUnitBean ou = (OrgUnitBean)searchUserPane.ouPane.getSelectedBean();
        
        searchUserPane.ouPane.getSearchComponent().init(ou);
    }

    //Mostra le violazioni SoD dell'utente selezionato
	@SuppressWarnings("unchecked")
	public void ReportEntityButtonRowManagement_taskincomp(){
		
        	UserBean user=(UserBean) searchUserPane.getSelectedBean();
        	
        	// The check runs only when tab 0 is authorised and a user is selected; otherwise the
        	// else branch disables and clears the pane.
        	if(reportTabPane.isTabAuth(0) && user!=null ){
        	
  
        	// A negative SodMax skips the check altogether and shows the same "no illegal role"
        	// message as a clean result.
        	if(user.getSodMax()<0){
	        	 if(incompInfoPane!=null){
	        		 incompInfoPane.initRiskInfo(null);
	         	}
        		Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
        		return; 
          	}
        	
            incompInfoPane.setEnabled(true);
	        try {
		         // The model is re-initialised with the current environment before every check.
		         mdUserIncomp.init(RPDConsole.getApp().getEnvironment());
				
		         RiskInfo incompInfo= mdUserIncomp.checkBeanIncomp(user);
				
				incompInfoPane.initRiskInfo(incompInfo);
				
				// A tree is built only for at least one risk; a null result or zero risks clears
				// the pane and shows the message.
				if(incompInfo!=null && incompInfo.getRiskNumber()!=0){
					incompInfoPane.initTree(incompInfo);
		        }else{
		        	 if(incompInfoPane!=null){
		        		 incompInfoPane.clear();
		         	}
		        	Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
		        }
			} catch (ExceptionConsole e) {
				
				Util.showExceptionDialog(e);
			}
        	
        }else{
        	  if(incompInfoPane!=null){
        		  incompInfoPane.setEnabled(false);
	        		incompInfoPane.clear();	    	 
	          }
        }
      
    }
    /**
     * Button Row Management dei domini e delle attivita dell'utente
     */
	@SuppressWarnings("unchecked")
	public void ReportEntityButtonRowManagement_taskdomain(){
		UserBean userBean=(UserBean) searchUserPane.getSelectedBean();
    	
		// With tab 1 authorised and a user selected, the accordion is enabled and the domain list
		// is reloaded for that user; otherwise both lists are cleared and disabled.
		if(reportTabPane.isTabAuth(1) && userBean!=null){
			accordionPane.setEnabled(true);
			ricercaDomini.setEnabled(true);
			ricercaTask.setEnabled(true);
			ricercaDomini.enableRicerca(true);
			mdDomainUser.init(userBean);
			ricercaDomini.refresh();
		}else{
			accordionPane.setEnabled(false);
			ricercaDomini.clear();
			ricercaDomini.setEnabled(false);
			ricercaTask.clear();
			ricercaTask.setEnabled(false);
			ricercaDomini.enableRicerca(false);
		}
	}
	  public void RicercaDomini_Select() {
		 
	    }

	    public void RicercaDomini_Search() {
	       

	    }
	    
	    public void RicercaAttivita_Select() {
			      
	    }
	    
	    public void RicercaAttivita_TablePaneSearch() {

	    }
	    public void RicercaAttivita_TablePaneSelect() {
	        
	    }
	    
	    public void Task_up() {
		  //Piantare l'albero
		TaskBean taskBean = (TaskBean) ricercaTask.getSelectedBean();
		// With no task selected, a message is shown and the current tab's action command is
		// replayed to restore the tab view.
		if (taskBean == null) {
			Util.showMessageDialog(Messages
					.getString("activity.notSelected"));
			String eventoBottoneSelezionato = reportTabPane.getCurrentTabActionCommand();
			execute(eventoBottoneSelezionato);
			return;
		} else {
			showTaskTree(taskBean);
		}

	}
	
	
	public void showTaskTree(TaskBean taskBean) {
		// Instanzio il Model della Root
		MdTask mdTask = new MdTask();

		// Istanzio e configuro il TreeDetail della Root
		TaskTreeDetail albero = new TaskTreeDetail(this, mdTask);
		// The tree is shown read-only: its table buttons are removed and editing is turned off.
		albero.removeAllTableButtons();
		albero.setAlberoEnabled(false);

		albero.init(taskBean);

		AbstractBean root = null;
		BeanList bL = new BeanList();

		if (taskBean != null) {

			try {
				// getPath yields the chain of tasks leading to the selected one; a null chain ends
				// the method without opening a popup.
				bL = new MdTask().getPath(taskBean);

				if (bL == null) {
					return;
				}

			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}
		} else {

			try {
				bL = mdTask.find(null, null);
				root = (TaskBean) bL.get(0);

			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}
		}
		// The root is read from the tree built by init.
		root = albero.getTree().getTreeRoot();

		if (root != null) {
			// Collapsing first means only the branch along the path is left open when the task is
			// selected.
			albero.getTree().collapseItemsRecursively(root);
			albero.getTree().expandAndSelect(bL, root);
		}

		// A close-only popup whose KO action just closes it; nothing is saved.
		MD2 mdViewTask = new MD2(
				Messages.getString("gestioneattivita.titolo.visualizza"), //$NON-NLS-1$
				MD2.POPUP_TYPE.TYPE_CLOSE, null, albero) {
			@Override
			public void KO() {
				this.close();
			}
		};
		mdViewTask.setWidth(400);
		mdViewTask.setHeight(450);

		mdViewTask.setResizable(true);
		mdViewTask.show();

	}

	
	public void ReportEntityButtonRowManagement_remediation() {
		UserBean user=(UserBean) searchUserPane.getSelectedBean();
		// A new remediation view is created on every call for tab index 2, replacing any earlier
		// one.
		ges = new GestioneRemediationUtente(reportTabPane,user ,2,RPDConsole.getApp().getEnvironment());
		//Check sulla authorization
		if( reportTabPane.isTabAuth(2) && user!=null){ 
			ges.init(user);
		}else{
			ges.init(null);
		}
    }
	
	
}
