/*
 * Builds a user report screen: a user search pane beside a tabbed report pane whose slot 0 shows
 * segregation-of-duty risk info, slot 1 an accordion of the user's tasks and domains, slot 2 a
 * role hierarchy tree and slot 3 role authorization children. Handler methods read the user
 * selected in the search pane and, for slots 0, 2 and 3 and the analysis job, the cluster stored
 * in clusterSelected. Selecting a user clears every dependent pane, looks up the cluster, then
 * replays the current tab's action command through the inherited execute. Each pane reads from a
 * model field that a handler initializes with the user or cluster just before calling refresh.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl.report;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.cnm.MdJob;
import com.ibm.igi.jaldefen.ccs.common.model.user.MdSapRoleChild;
import com.ibm.igi.jaldefen.ccs.common.model.user.MdTreeClusterChild;
import com.ibm.igi.jaldefen.ccs.common.model.user.MdUserByApp;
import com.ibm.igi.jaldefen.ccs.common.model.user.MdUserRoleCluster;
import com.ibm.igi.jaldefen.ccs.frontend.component.report.ReportEntityTabPane4CCS;
import com.ibm.igi.jaldefen.ccs.frontend.component.scelta.SceltaOperationPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.user.RoleHierarchyTreePane;
import com.ibm.igi.jaldefen.ccs.frontend.component.user.RoleSapAuthChildPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.user.UserClusterSearchPane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.SodRiskInfoPane;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.entitlement.MdEntitlementIncomp;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.engiweb.rpd.web.model.user.MdDomainUser;
import com.ibm.igi.engiweb.rpd.web.model.user.MdTaskUser;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

/**
 * Manages user report.
 * 
 */
public class CtrlUserReport extends Ctrl
{

public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

/**
 * Source of the selected user for every handler. Most handlers do nothing, or disable their pane,
 * when it has no selection.
 */
private UserClusterSearchPane searchUserPane;


private DomainSearchPane ricercaDomini;
private TaskSearchPane ricercaTask;
private SodRiskInfoPane incompInfoPane;
private RoleHierarchyTreePane roleHierTreePane;
private RoleSapAuthChildPane roleSapAuthPane;

/**
 * These four models are shared with the panes built in the constructor. A handler must call init
 * on the model before refresh, or the pane shows data for the previous user or cluster.
 */
private MdTaskUser mdTaskUser = new MdTaskUser();
private MdDomainUser mdDomainUser = new MdDomainUser();
private MdTreeClusterChild mdTreeClusterChild = new MdTreeClusterChild();
private MdSapRoleChild mdSapRoleChild = new MdSapRoleChild();

private ReportEntityTabPane4CCS reportTabPane = null;

private DefaultAccordionPane accordionPane = null;
/**
 * First entry returned by the user's role-cluster lookup. It is null when the lookup fails or
 * finds nothing, and tabs 2 and 3 and the analysis job then do nothing.
 */
private EntitlementBean clusterSelected;
/**
 * Class constructor.
 */
public CtrlUserReport(Layout comp)
{
	// The single flag from the "RPD/MODIFY_TASK" permission decides whether the user, domain, task
	// and risk panes are modifiable.
	boolean bAuth = false; 
	try {
		bAuth = RPDConsole.getApp().getAuth().isProcessModifyAuth("RPD/MODIFY_TASK");
	} catch (Exception e) {
		// Returning here happens before any pane is built or the layout is touched, so comp keeps
		// its old content and the fields stay null.
		Util.showExceptionDialog(new ExceptionConsole(e));
		return;
	}

	searchUserPane = new UserClusterSearchPane(this, new MdUserByApp());
	searchUserPane.setModifiable(bAuth);
	searchUserPane.startDefaultSearch();
	reportTabPane = new ReportEntityTabPane4CCS(this);
	
	// Every tab component is cast to AuthTab to collect its id. The boolean array from isRBAuth is
	// index-aligned with the tabs, and isTabAuth(n) later reads it.
	Component[] compTab = reportTabPane.getComponents();
	String[] perm = new String[compTab.length];

	for (int i=0;i<compTab.length;i++) {
		perm[i] = ((AuthTab)compTab[i]).getMyId();
	}
	boolean[] bRigaBottoni = null;
	try {
		bRigaBottoni = RPDConsole.getApp().getAuth().isRBAuth("RiskViolationRow", perm);
	} catch (Exception e) {
		Util.showExceptionDialog(new ExceptionConsole(e));
		return;
	}
	
	reportTabPane.enableAuth(bRigaBottoni);
	ricercaDomini = new DomainSearchPane(this, mdDomainUser);
	
	// The domain and task lists are view-only, so their add and remove actions are turned off.
	ricercaDomini.disabilitaAdd();
	ricercaDomini.disabilitaRemove();
	ricercaDomini.setModifiable(bAuth);
	
	ricercaTask = new TaskSearchPane(this,mdTaskUser,"Task_up",false);
	ricercaTask.disabilitaAdd();
	ricercaTask.disabilitaRemove();
	ricercaTask.setModifiable(bAuth);
	
	// The tree and authorization panes start disabled. Only the slot 2 and slot 3 handlers enable
	// them, and only once a user with a cluster is selected.
	roleHierTreePane = new RoleHierarchyTreePane(this, mdTreeClusterChild, AbstractBean.class);
	roleHierTreePane.disabilitaAdd();
	roleHierTreePane.disabilitaRemove();
	roleHierTreePane.setEnabled(false);
	
	roleSapAuthPane = new RoleSapAuthChildPane(this, mdSapRoleChild);
	roleSapAuthPane.disabilitaAdd();
	roleSapAuthPane.disabilitaRemove();
	roleSapAuthPane.setEnabled(false);
	
	// Reacts only to the EXPAND command. It matches the element ids "task" and "domain", which
	// must stay the same as the ids passed to addComponent below.
	ActionListener listener = new ActionListener() {        	
        public void actionPerformed(ActionEvent action)
        {
          String cmd = action.getActionCommand();
          // The cast throws ClassCastException if the wrapped connector is not an
          // AccordionElement.
          AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
          
          if(cmd.equalsIgnoreCase("EXPAND")){
	          	if(srcElement.getElementId().equals("domain")) 
	          	{
	          		CtrlUserReport.this.ReportEntityButtonRowManagement_taskdomain();
	          	}
	            if(srcElement.getElementId().equals("task")) 
	            {
	            	CtrlUserReport.this.Task_init();
	            }
	           }
      }
    };
    
	accordionPane = new DefaultAccordionPane(listener);
	accordionPane.addComponent("task", ricercaTask, Messages.getString("gestioneattivita.ricerca.titolo"));
	accordionPane.addComponent("domain", ricercaDomini, Messages.getString("gestionedomini.ricerca.titolo"));
	// The accordion fills slot 1 and the risk pane fills slot 0. Slots 2 and 3 are set only when
	// their handlers run.
	reportTabPane.setTabPane(accordionPane, 1);
	
	incompInfoPane = new SodRiskInfoPane(null);
	incompInfoPane.setModifiable(bAuth);
	reportTabPane.setTabPane(incompInfoPane, 0);
	
	GenericSingleTabPane ricercaPaneTab = new GenericSingleTabPane(this, Messages.getString("report.utente"), searchUserPane);	
	
	// The left/right order of the two halves follows whether the container's locale is
	// right-to-left.
	TwoVerticalPane mainPane = new TwoVerticalPane(ricercaPaneTab, reportTabPane,BIDIUtils.isRTLLocale(comp.getLocale()));
	
	comp.removeAllComponents();
	comp.addComponent(mainPane);
}

/*
 * (non-Javadoc)
 * @see com.ibm.igi.toolkit.web.gestione.Ctrl#initView()
 */
public void initView()
{

}

//=================================================================================
//RPDInitPane
//=================================================================================



public void Task_init()
{
	// The search stays disabled until a user is selected. The model is still initialized with the
	// null user, but no refresh is issued then.
	UserBean userBean = (UserBean) searchUserPane.getSelectedBean();
	
	if(userBean == null){
		ricercaTask.enableRicerca(false);
	} else {
		ricercaTask.enableRicerca(true);
	}
	mdTaskUser.init(userBean);

	if(userBean != null)
		ricercaTask.refresh();

}

//=================================================================================
//RPDSearchPane: Utenti
//=================================================================================
public void RicercaUtenti_Select()
{
	// Every dependent pane is cleared first, so nothing from the previously selected user remains
	// visible.
	if(ricercaDomini!=null)
		ricercaDomini.clear();
	if(ricercaTask!=null)
		ricercaTask.clear();
	
	if(roleHierTreePane != null )
		roleHierTreePane.clear();
	
	if(roleSapAuthPane != null )
		roleSapAuthPane.clear();
	
	if(incompInfoPane!=null)
		incompInfoPane.clear();
	
	MdUserRoleCluster md = new MdUserRoleCluster();
	md.init(searchUserPane.getSelectedBean());
	// clusterSelected is reset before the lookup, so an empty or failed result leaves null rather
	// than the previous user's cluster.
	BeanList bl =null;
	clusterSelected = null;

	try {
		// Only the first returned entry is taken as the user's cluster. A lookup error is shown
		// to the user.
		bl = md.find(null,null);
	} catch (ExceptionConsole e) {
		Util.showExceptionDialog(e);
	}
	if( bl != null && bl.size()>0)
		clusterSelected = (EntitlementBean) bl.get(0);
	
	// Replaying the current tab's command reloads that tab for the new user. The accordion is then
	// asked to re-click its selected element.
	String eventoBottoneSelezionato = reportTabPane.getCurrentTabActionCommand();
	execute(eventoBottoneSelezionato);   
	accordionPane.reClickSelectedComponent();

}

public void RicercaUtenti_Search()
{
    // A new search invalidates the selection. The tree, authorization and risk panes are cleared
    // and disabled, while the domain and task lists are only cleared.
    if(ricercaDomini!=null)
        ricercaDomini.clear();
    if(ricercaTask!=null)
        ricercaTask.clear();
    
	if(roleHierTreePane != null ){
		roleHierTreePane.clear();
		roleHierTreePane.setEnabled(false);
	}
	if(roleSapAuthPane != null ){
		roleSapAuthPane.clear();
		roleSapAuthPane.setEnabled(false);
	}
    if(incompInfoPane!=null){
    	incompInfoPane.setEnabled(false);
        incompInfoPane.clear();
    }
}

public void OrgUnitPane_sel_ou_changed()
{
	// The chosen organization unit is handed to the search component's init, which may be null if
	// nothing is selected.
	OrgUnitBean ou = (OrgUnitBean)searchUserPane.ouPane.getSelectedBean();
	searchUserPane.ouPane.getSearchComponent().init( ou );
}

//==========================================================================
// RPDReportEntityPane
//==========================================================================
public void ReportEntityButtonRowManagement_taskincomp()
{
	UserBean user = (UserBean)searchUserPane.getSelectedBean();
	// Slot 0 needs both tab permission and a selected user. clusterSelected is passed to
	// checkBeanIncomp as-is.
	if( reportTabPane.isTabAuth(0) && user !=null )  {
		incompInfoPane.setEnabled(true);
		try {
			MdEntitlementIncomp mdRoleCluster = new MdEntitlementIncomp();
	    	mdRoleCluster.init(RPDConsole.getApp().getEnvironment());
			RiskInfo incompInfo = mdRoleCluster.checkBeanIncomp(clusterSelected);
			
			// The risk info is set before the null or zero check. In that case the pane is then
			// cleared and a "no illegal role" message is shown instead of the tree.
			incompInfoPane.initRiskInfo(incompInfo);

	        if (incompInfo == null || incompInfo.getRiskNumber() == 0)  {
	            if(incompInfoPane!=null)
	                incompInfoPane.clear();
	            Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
	            return;
	        }
	        incompInfoPane.initTree(incompInfo);
		} catch (ExceptionConsole e) {
			// On a lookup error the pane stays enabled with whatever it already held.
			Util.showExceptionDialog(e);
			return;			
		}
	} else {
        if(incompInfoPane!=null)  {
	        incompInfoPane.setEnabled(false);
            incompInfoPane.clear();
        }
	}
}

public void ReportEntityButtonRowManagement_taskdomain()
{
	UserBean userBean = (UserBean)searchUserPane.getSelectedBean();
	
    // The domain model is initialized with the user before refresh. The task list is not loaded
    // here but when its accordion element is expanded through Task_init.
    if( reportTabPane.isTabAuth(1) && userBean != null ){
    	accordionPane.setEnabled(true);
    	ricercaDomini.setEnabled(true);
        ricercaTask.setEnabled(true);

        ricercaDomini.enableRicerca(true);
    	mdDomainUser.init(userBean);
        
        ricercaDomini.refresh();
    } else{
    	// Without permission or a user, both lists are emptied and the whole accordion is
    	// disabled.
    	accordionPane.setEnabled(false);
    	ricercaDomini.clear();
    	ricercaDomini.setEnabled(false);
    	ricercaTask.clear();
    	ricercaTask.setEnabled(false);
    	ricercaDomini.enableRicerca(false);
    }

}

public void Task_up()
{
	TaskBean taskBean = (TaskBean) ricercaTask.getSelectedBean();
	// With no task chosen, a message is shown and the current tab's command is replayed to restore
	// the tab.
	if (taskBean == null) {
		Util.showMessageDialog(Messages.getString("activity.notSelected"));
		String eventoBottoneSelezionato = reportTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		return;
	}

	showTaskTree(taskBean);
}
public void showTaskTree(TaskBean taskBean) {
	MdTask mdTask = new MdTask();
	// The tree is shown read-only: its table buttons are removed and the tree is disabled.
	TaskTreeDetail albero = new TaskTreeDetail(this,mdTask);
	albero.removeAllTableButtons();
	albero.setAlberoEnabled(false);
	albero.init(taskBean);

	AbstractBean root = null;
	BeanList bL = new BeanList();

	if (taskBean != null) 
	{
		try 
		{
			// getPath returns the chain of tasks leading to taskBean. A null path ends the method
			// without showing the popup.
			bL = new MdTask().getPath(taskBean);
			if (bL == null) 
			{
				return;
			}
		} 
		catch (Exception e) 
		{
			Util.showExceptionDialog(e);
			return;
		}		   
	} 
	else 
	{
		try 
		{
			// With no task, bL holds the full find result and the first entry is read as a
			// TaskBean.
			bL = mdTask.find(null, null);
			root = (TaskBean)bL.get(0);
		} catch (Exception e) 
		{
			Util.showExceptionDialog(e);
			return;
		}
	}
	
	// The root used for expanding is always taken from the tree itself.
	root = albero.getTree().getTreeRoot();
	if (root != null) 
	{
		// The whole tree is collapsed, then only the path in bL is expanded and its node selected.
		// This way the popup opens focused on the chosen task.
		albero.getTree().collapseItemsRecursively(root);
		albero.getTree().expandAndSelect(bL,root);
	}

	// The popup offers only a close action, and KO simply closes it.
	MD2 mdViewTask = new MD2(Messages.getString("gestioneattivita.titolo.visualizza"), MD2.POPUP_TYPE.TYPE_CLOSE, null, albero)
	{
		public void KO()
		{
			close();
		}
	};
	mdViewTask.setWidth(400);
	mdViewTask.setHeight(450);
	mdViewTask.setResizable(true);	
	mdViewTask.show();
}

public void ReportEntityButtonRowManagement_rolehierarchy()
{
	UserBean userBean = (UserBean)searchUserPane.getSelectedBean();
	
    // Slot 2 needs tab permission, a user and a cluster. Otherwise nothing changes, and the pane
    // keeps the cleared and disabled state left by the select or search handlers.
    if( reportTabPane.isTabAuth(2) && userBean != null && clusterSelected!=null )  {
        roleHierTreePane.setEnabled(true);
        mdTreeClusterChild.init(clusterSelected);
        roleHierTreePane.refresh();
        // The pane is placed into slot 2 again on each call, after it has refreshed with the
        // cluster's children.
        reportTabPane.setTabPane(roleHierTreePane, 2);
    }
}

public void ReportEntityButtonRowManagement_sapauthchild()
{
	UserBean userBean = (UserBean)searchUserPane.getSelectedBean();
	
    // Same rules as slot 2: the cluster's authorization children fill slot 3 only when permission,
    // a user and a cluster are all present.
    if( reportTabPane.isTabAuth(3) && userBean != null && clusterSelected!=null)  {
    	roleSapAuthPane.setEnabled(true);
    	mdSapRoleChild.init(clusterSelected);

    	roleSapAuthPane.refresh();
        reportTabPane.setTabPane(roleSapAuthPane, 3);
    }
}

//==========================================================================
//RPDScelta procedure analisi violazioni
//==========================================================================
public void UserClusterSearchPane_Analysis() {

	ApplicationBean abApp = CCSConsole.getApp().getApplicationBean();
	// Two preconditions apply: an application chosen in the console, and at least one selected
	// user. Each missing one yields a message and no dialog.
	if(abApp == null) {
		Util.showMessageDialog(Messages.getString("cnmApplication.nessuna.applicazione.selezionata"));
		return;
	}
	if((searchUserPane.getSelectedBeans() == null)||(searchUserPane.getSelectedBeans().size() == 0) ) {
		Util.showMessageDialog(Messages.getString("utente.notSelected"));
		return;
	}
	
	final SceltaOperationPane reportPane = new SceltaOperationPane((String)abApp.getAttribute("NAME"));
	String title= "cnmApplication.user.elabora";

	MD2 md = new MD2(Messages.getString(title), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, reportPane)
	{
		public void OK()
		{
			// The job is built from clusterSelected, not from the list of selected users. With no
			// cluster, OK just closes the dialog.
			EntitlementBean role = CtrlUserReport.this.clusterSelected;
			if (role == null) {
				close();
				return;
			}
			JobBean jobBean = new JobBean();
			jobBean.setApplication("AccessRiskControls4Sap");
			jobBean.setDescription(reportPane.getFieldDesc());
			// The entitlement family picks the job: family 1 gives operation 100, family 2 gives
			// 102 and family 3 gives 101. Any other family leaves the operation and name unset.
			if(role.getEntitlementFamily_id().longValue() == 1)
			{	
				jobBean.setOperation(100l);
				jobBean.setName("CCS_PROCESS_SAPROLE_WORK");
			}
			else if( role.getEntitlementFamily_id().longValue() == 2)
			{	
				jobBean.setOperation(102l);
				jobBean.setName("CCS_PROCESS_COLLECTIVE_WORK");
			}
			else if( role.getEntitlementFamily_id().longValue() == 3)
			{	
				jobBean.setOperation(101l);
				jobBean.setName("CCS_PROCESS_CLUSTER_WORK");
			}
			MdJob mdJob = new MdJob();

			try {
				// The cluster is sent as a one-element list together with an empty
				// EntitlementBean. On failure the error is shown and the dialog stays open because
				// close is skipped.
				BeanList<EntitlementBean> bl = new BeanList(); 
				bl.add(role);
				mdJob.insertSchedule(jobBean, new EntitlementBean(), bl);
			} 
			catch (Exception e) 
			{
				Util.showExceptionDialog(e);
				return;
			}
			close();
		}
	};

	md.setWidth(350);
	md.setHeight(160);
	md.show();
}

//=================================================================================
//Methods nedded for BUILD
//=================================================================================
public void OrgUnitPane_Search() {
	
}

public void OrgUnitTreePane_sel_ou_changed() {
	
}

/**
 * Empty handlers: these domain and task pane events cause no action here, since those lists are
 * driven by the accordion listener, the slot 1 handler and Task_init.
 */
public void RicercaDomini_Search() {
	
}

public void RicercaDomini_Select() {
	
}

public void RicercaAttivita_TablePaneSelect() {
	
}

public void RicercaAttivita_TablePaneSearch() {
	
}

public void RicercaAttivita_Select() {
	
}


}
