/*
 * Controller behind a tabbed view of one SAP role: it owns the tab container and builds each tab's
 * pane for the role held in itRole. setRole stores the selected role, rebuilds the details tab
 * when needed and re-runs the active tab's action command through the inherited execute. Each
 * RigaBottoniRuoli_ tab method either disables and clears its earlier pane when no role is set, or
 * builds a new model bound to the role, wraps it in a new pane, refreshes it and installs it at a
 * fixed tab index. The add and remove handlers for transactions and authorization objects use the
 * panes those tab methods stored, so the matching tab must have been built first.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.cnm.MdTransactionCompObj;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.MdSapRoleEntitlement;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdAddAoTrans2SapRole;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdRoleAuthObj;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdRoleWarning;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdTaskProfileRole;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdTreeSapRole;
import com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication.AuthObjFieldPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.DettagliSAPRolePane;
import com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.RoleRiskEntitlementPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.SAPRoleBrowsingTabPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.TransactionITRolePane;
import com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.WarningPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.addaotrans.AddAOTransPane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdUsersByEntitlement;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.entitlement.MdEntitlementIncomp;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ResourceBundle;

public class GestioneRigaBottoniSAPRole extends Ctrl {
	
public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5725-T18\n"
        + "(C)Copyright IBM Corp. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
        + "\n";
		
	/**
	 * Working realm of the authenticated user, read once when the controller is created and passed
	 * to the warning, task and transaction models.
	 */
	private final String dbUser =  Console.getApp().getAuth().getWorkingRealm();
	/**
	 * Tab container returned by getRigaBottoniRuoliPane. Panes go in by index: 0 details, 1
	 * warnings, 2 SoD risk, 3 tasks, 4 transactions, 5 authorization objects, 6 risk entitlements,
	 * 7 users.
	 */
	private final SAPRoleBrowsingTabPane rBTab;
	/**
	 * Selected role. It stays null until setRole gets a role, and every tab method checks it
	 * before building anything.
	 */
	private EntitlementBean itRole;
	@SuppressWarnings("unused")
	private final int reportType = 0, reportLanguage = 0;

	/**
	 * Each pane field holds the latest instance built by its tab method. Later save, add and
	 * remove handlers read the selection and refresh through these fields.
	 */
	private DettagliSAPRolePane dettaglio; 
	private WarningPane warnPane;
	private ContentPane riskPane;
	private TaskSearchPane taskPane;
	private TransactionITRolePane tcoPane;
	private AuthObjFieldPane aofPane;
	private RoleRiskEntitlementPane profiliPane;
	private UtentePane userPane;
	

public GestioneRigaBottoniSAPRole() {
	// The tab container must exist before RigaBottoniRuoli_Dettagli places the details pane at
	// index 0.
	rBTab = new SAPRoleBrowsingTabPane(this);
	// itRole is still null at this point, so the details pane starts empty.
	RigaBottoniRuoli_Dettagli();
	
}


/*****************************************************************************************************
 * 
 * DETTAGLIO
 * 
 *****************************************************************************************************/

public void RigaBottoniRuoli_Dettagli(){
	
	// A new details pane replaces the one in tab 0 on every call, including calls from setRole.
	dettaglio = new DettagliSAPRolePane(this);
	dettaglio.init(itRole);
	boolean bAuth = true;
	dettaglio.setModifiable(bAuth);
	rBTab.setTabPane(dettaglio,0);
	
	// Swapping in a new details pane also leaves edit mode.
	InspectEdit.setEdit(false);
}

public void DettagliRuoliPane_Save() {
		MdTreeSapRole mdRole = new MdTreeSapRole();
		EntitlementBean sapRole = (EntitlementBean) dettaglio.getCurrent();
		// Nothing to save without a current role
		if(sapRole == null)
			return;
		try {
			// The id picks update or insert. With id 5 the role is modified. With id null, 0 or
			// negative it is treated as new: the model is first bound to the current application
			// and then inserted.
			if(sapRole.getId() != null && sapRole.getId() >= 1) {
				mdRole.modify(dettaglio.getCurrent());
			} else {
			    mdRole.init(CCSConsole.getApp().getApplicationBean());
			    mdRole.insert(dettaglio.getCurrent());
			}
			// The confirmation is keyed by this class's name.
			Util.showConfirmMessage(Messages.getString("message.info"),Messages.getString("message.operazione.ok"), getClass().getName(), this);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e); 
		}
	}

public void OrgUnitPane_Search() {
}

public void OrgUnitPane_sel_ou_changed() {
}

public void OrgUnitTreePane_sel_ou_changed() {
}

public void DettagliRuoliPane_Add() {
	// Pulisco il dettaglio
	dettaglio.clear();
	// Preparo i default
	EntitlementBean sapRole = (EntitlementBean) dettaglio.getCurrent();
	// Defaults for a new role: IT role type, family "SAP Role" with id 1, and the current
	// application's name. getCurrent is dereferenced right after clear, so clear is expected to
	// leave an empty bean in place.
	sapRole.setType(EntitlementType.ITROLE.getCode());
	sapRole.setEntitlementFamily_name("SAP Role");
	sapRole.setEntitlementFamily_id(1L);
	sapRole.setApplication_name(CCSConsole.getApp().getApplicationBean().getName());
	
}

/*****************************************************************************************************
 * 
 * WARNING
 * 
 *****************************************************************************************************/

public void RigaBottoniRuoli_Warning() {
	// With no role, a warning pane built earlier is disabled and emptied, but it stays in tab 1.
	if(itRole == null) {
		if(warnPane != null) {
			warnPane.setEnabled(false);
			warnPane.clear();
		}
		return;
	}

	MdRoleWarning warnMod = new MdRoleWarning(null, null, dbUser);
	// The model and pane are rebuilt on each call, so the previous warning pane is replaced rather
	// than reused. Order: init with the role, install in slot 1, then refresh.
	warnPane = new WarningPane(this, warnMod);
	warnPane.setEnabled(true);
	warnPane.init(itRole);
	rBTab.setTabPane(warnPane,1);
	warnPane.refresh();

}

/*****************************************************************************************************
 * 
 * Oggetti inconpatibili (SOD)
 * 
 *****************************************************************************************************/

public void RigaBottoniRuoli_ObjIncompatibili() {
	// Unlike the other tabs, the no-role case installs a new, disabled, empty ContentPane in slot
	// 2. This happens only if a risk pane had been shown before.
	if(itRole == null) {
		if(riskPane != null) {
			riskPane = new ContentPane();
			riskPane.setEnabled(false);
			rBTab.setTabPane(riskPane,2);
		}
		return;
	}
	try {
		MdEntitlementIncomp mdItRole = new MdEntitlementIncomp();
		// The incompatibility check runs against the RPD console environment. SodRiskCtrl renders
		// the resulting RiskInfo into a new ContentPane.
		mdItRole.init(RPDConsole.getApp().getEnvironment());
		RiskInfo ii = mdItRole.<EntitlementBean>checkBeanIncomp(itRole);
		riskPane = new ContentPane();		
		riskPane.setEnabled(true);    
		new SodRiskCtrl(riskPane, ii);
		rBTab.setTabPane(riskPane,2);
	} catch (ExceptionConsole e) {
		// If the check fails, the earlier risk pane stays in tab 2.
		Util.showExceptionDialog(e);
	}

}


/*****************************************************************************************************
 * 
 * Task associati al ruolo.
 * 
 *****************************************************************************************************/

public void RigaBottoniRuoli_TaskRole() {
	if(itRole == null) {
		if(taskPane != null) {
			taskPane.setEnabled(false);
			taskPane.clear();
		}
		return;
	}

	// The task model is scoped by realm and role. "TaskSearchPane_View" is the name of the view
	// handler defined below.
	MdTaskProfileRole taskMod = new MdTaskProfileRole(dbUser);
	taskMod.init(itRole);
	taskPane = new TaskSearchPane(this, taskMod, "TaskSearchPane_View", true, false);
	taskPane.setEnabled(true);
	taskPane.refresh();
    rBTab.setTabPane(taskPane,3);
    // Add and remove are turned off, so the task tab is only for viewing.
    taskPane.disabilitaAdd();
	taskPane.disabilitaRemove();
	
}

public void RicercaAttivita_TablePaneSelect(){
}
public void TaskSearchPane_View(){
	// Reads the selection from the task tab's pane, so RigaBottoniRuoli_TaskRole must have run.
	TaskBean taskBean = (TaskBean)taskPane.getSelectedBean();
	if (taskBean==null){
		Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
		return;
	}
	MdTask mdTask = new MdTask();
	final TaskTreeDetail albero = new TaskTreeDetail(this, mdTask);
	// The tree popup is read-only: its table buttons are removed and the tree is disabled.
	albero.removeAllTableButtons();
	albero.setAlberoEnabled(false);
	
	albero.init(taskBean);
	
	AbstractBean root = null;
	BeanList bL = new BeanList();
	if (taskBean != null){
		try {
			// Fetches the path of the selected task. A null path ends the method without showing a
			// popup, and a failure shows the error instead.
			bL = new MdTask().getPath(taskBean);
			if (bL == null)
				return;
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}
	}
	else {
		try {
			bL = mdTask.find(null, null);
			root = (TaskBean) bL.get(0);
			
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}
	}
	// The root is taken from the tree itself. When there is one, the tree is fully collapsed and
	// then expanded along the path to select the task.
	root = albero.getTree().getTreeRoot();
	if(root != null) {
		albero.getTree().collapseItemsRecursively(root);
		albero.getTree().expandAndSelect(bL, root);	
	}
	// Popup with a close button only. KO just closes it.
	MD2 mdViewTask = new MD2(Messages.getString("gestioneattivita.titolo.visualizza"), MD2.POPUP_TYPE.TYPE_CLOSE, null, albero){
		@Override
		public void KO(){
			close();
		}
	};
	mdViewTask.setWidth(400);
	mdViewTask.setHeight(450);
	mdViewTask.setResizable(true);
	mdViewTask.show();
}

public void RicercaAttivita_Select(){
}

/*****************************************************************************************************
 * 
 * Transazioni (o componenti) associate ai ruoli.
 * 
 *****************************************************************************************************/

public void RigaBottoniRuoli_Transazioni() {
    if(itRole == null) {
        if(tcoPane != null) {
            tcoPane.setEnabled(false);
            tcoPane.clear();
        }
        return;
    }
    
    // The transaction model uses the active console's resource bundle and the realm, and is bound
    // to the role and the current application.
    ResourceBundle resource = Console.getActive().getResourceBundle();
    MdTransactionCompObj tcoMod = new MdTransactionCompObj(resource, dbUser);
    tcoMod.init(itRole);
    tcoMod.initAppl(CCSConsole.getApp().getApplicationBean());
    
    tcoPane = new TransactionITRolePane(this, tcoMod);
    tcoPane.setEnabled(true);
    tcoPane.refresh();
    // Add and remove are disabled on the pane before it goes into slot 4.
    tcoPane.disabilitaAdd();
    tcoPane.disabilitaRemove();
    rBTab.setTabPane(tcoPane,4);
    
}

public void TransactionCompObjPane_Select() {
}

public void TransactionITRolePane_Add(){

	if (itRole==null){
		Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
		return;
	}
	final MdAddAoTrans2SapRole mdAddAoTrans2SapRole = new MdAddAoTrans2SapRole();

	// The application name is written onto the selected role itself, so itRole keeps it after the
	// dialog closes.
	itRole.setApplication_name(CCSConsole.getApp().getApplicationBean().getName());
	mdAddAoTrans2SapRole.init(itRole);
	
	// A separate ApplicationBean carrying only the current application's name and id.
	ApplicationBean appl=new ApplicationBean();
	appl.setName(CCSConsole.getApp().getApplicationBean().getName());
	appl.setId(CCSConsole.getApp().getApplicationBean().getId());
	mdAddAoTrans2SapRole.initAppl(appl);
	AddAOTransPane addAoTransPane = new AddAOTransPane(this, mdAddAoTrans2SapRole);
	addAoTransPane.init(itRole);

	// OK requires a non-empty transaction name, otherwise a message shows and the dialog stays
	// open. On success it inserts, refreshes the transactions tab and closes. On ExceptionConsole
	// the error is shown and the dialog stays open.
	MD2 mdDate = new MD2(Messages.getString("ruoli.transazioni.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, addAoTransPane) {
	    public void OK() {
	        try {
				FieldBean fieldBean = addAoTransPane.getFieldBean();
				if(fieldBean.getTransaction_name() == null || fieldBean.getTransaction_name().equals("")){
					Util.showMessageDialog("Insert Transaction name");
					return;
				}
				mdAddAoTrans2SapRole.insert(fieldBean);
					
				tcoPane.refresh();
				close();
	        } catch (ExceptionConsole e1) {
	            Util.showExceptionDialog(e1);
	        }
	    }
	};
	
	//dialog 
	mdDate.setWidth(450);
	mdDate.setHeight(350);
	mdDate.setResizable(true);
	mdDate.show();

}

public void TransactionITRolePane_Remove(){
    BeanList bl = tcoPane.getSelectedBeans();
    // A null or empty selection only shows a message. Otherwise the confirmation is keyed
    // "TransactionITRolePaneRemove", matching TransactionITRolePaneRemove_OK below.
    if(bl == null || bl.size() == 0) {
        Util.showMessageDialog(Messages.getString("ruoli.transazioni.noSelected"));
    } else {
        Util.showConfirmMessage(
        		Messages.getString("ruoli.transazioni.remove.titolo"),
        		Messages.getString("ruoli.transazioni.remove.confirm"), 
        		"TransactionITRolePaneRemove", 
        		this);
    }
}

public void TransactionITRolePaneRemove_OK() {
    // The selection is read again at confirmation time, and the model is rebuilt the same way as
    // in RigaBottoniRuoli_Transazioni. On failure the pane is not refreshed.
    BeanList bl = tcoPane.getSelectedBeans();
    ResourceBundle resource = Console.getActive().getResourceBundle();
    MdTransactionCompObj tcoMod = new MdTransactionCompObj(resource, dbUser);
    tcoMod.init(itRole);
    tcoMod.initAppl(CCSConsole.getApp().getApplicationBean());
    try {
        tcoMod.deleteBL(bl);
        tcoPane.refresh();
    } catch (ExceptionConsole e1) {
        Util.showExceptionDialog(e1);
    }
}

/*****************************************************************************************************
 * 
 * M:N Ruolo - Risk Profile
 * 
 *****************************************************************************************************/

public void RigaBottoniRuoli_RiskEntitlement() {
	if(itRole == null) {
		if(profiliPane != null) {
			profiliPane.setEnabled(false);
			profiliPane.clear();
		}
		return;
	}
	MdSapRoleEntitlement mdProfile = new MdSapRoleEntitlement();
	mdProfile.initParent(itRole);
	// The application name is set on itRole after the model has been bound to it as parent.
	itRole.setApplication_name(CCSConsole.getApp().getApplicationBean().getName());
	profiliPane = new RoleRiskEntitlementPane(this, mdProfile);
	profiliPane.setEnabled(true);
	// Authorization and incompatibility checks are turned off. A filter of permission type is
	// passed to init before the first refresh.
	profiliPane.disabilitaAuth();
	profiliPane.disabilitaCheckIncompatiblita();
	EntitlementBean filter = new EntitlementBean();
	filter.setType(EntitlementType.PERMISSION.getCode());
	profiliPane.init(filter);
	profiliPane.refresh();
	// Placed at index 6, after the authorization-object tab at index 5.
	rBTab.setTabPane(profiliPane,6);
}



/*****************************************************************************************************
 * 
 * Oggetti autorizzativi (e relativi campi) assoicati al ruolo
 * 
 *****************************************************************************************************/

public void RigaBottoniRuoli_ObjAutorizzativi() {
    if(itRole == null) {
        if(aofPane != null) {
            aofPane.setEnabled(false);
            aofPane.clear();
        }
        return;
    }
    
    // The authorization-object model is bound to the role and the current application, and the
    // pane gets no add or remove.
    MdRoleAuthObj objAuthMod = new MdRoleAuthObj();
    objAuthMod.init(itRole);
    objAuthMod.initAppl(CCSConsole.getApp().getApplicationBean()); 
    
    aofPane = new AuthObjFieldPane(this, objAuthMod);
    aofPane.setEnabled(true);
    aofPane.refresh();
    aofPane.disabilitaAdd();
    aofPane.disabilitaRemove();
	rBTab.setTabPane(aofPane,5);
	
    
}


public void AuthObjFieldPane_Add(){

	if (itRole==null){
		Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
		return;
	}
	// Uses the same add model as the transaction dialog, but passes the application bean directly
	// and does not set the application name on the role.
	final MdAddAoTrans2SapRole objAuthMod = new MdAddAoTrans2SapRole();
	objAuthMod.init(itRole);
	objAuthMod.initAppl(CCSConsole.getApp().getApplicationBean()); 
	AddAOTransPane addAoTransPane = new AddAOTransPane(this, objAuthMod);
	addAoTransPane.init(itRole);

	// OK requires a non-empty authorization object name and otherwise keeps the dialog open. On
	// success it inserts, refreshes the authorization-object tab and closes. Errors are shown and
	// leave the dialog open.
	MD2 mdDate = new MD2(Messages.getString("ruoli.oggetti.autorizzativi.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, addAoTransPane) {
	    public void OK() {
	        try {
	        	FieldBean fieldBean = addAoTransPane.getFieldBean();
				if(fieldBean.getAuthObj_name() == null || fieldBean.getAuthObj_name().equals("")){
					Util.showMessageDialog("Insert Auth Object name");
					return;
				}
				objAuthMod.insert(fieldBean);

	            aofPane.refresh();
	            close();
	        } catch (ExceptionConsole e1) {
	            Util.showExceptionDialog(e1);
	        }
	    }
	};
	
	//dialog 
	mdDate.setWidth(450);
	mdDate.setHeight(350);
	mdDate.setResizable(true);
	mdDate.show();

}

public void AuthObjFieldPane_Remove(){
    BeanList bl = aofPane.getSelectedBeans();
    // Same flow as transaction removal; the confirmation is keyed "AuthObjFieldPaneRemove",
    // matching AuthObjFieldPaneRemove_OK.
    if(bl == null || bl.size() == 0) {
        Util.showMessageDialog(Messages.getString("ruoli.oggetti.autorizzativi.noSelected"));
    } else {
        Util.showConfirmMessage(
                Messages.getString("ruoli.oggetti.autorizzativi.remove.titolo"),
                Messages.getString("ruoli.oggetti.autorizzativi.remove.confirm"), 
                "AuthObjFieldPaneRemove", 
                this);
    }
}

public void AuthObjFieldPaneRemove_OK() {
    BeanList bl = aofPane.getSelectedBeans();
    // Deletion uses MdRoleAuthObj, the listing model, not the add model, and re-reads the
    // selection at confirmation time.
    MdRoleAuthObj objAuthMod = new MdRoleAuthObj();
    objAuthMod.init(itRole);
    objAuthMod.initAppl(CCSConsole.getApp().getApplicationBean());
    try {
        objAuthMod.deleteBL(bl);
        aofPane.refresh();
    } catch (ExceptionConsole e1) {
        Util.showExceptionDialog(e1);
    }
}

/***********************************************************************
 *                                                                     *
 *                         GESTIONE RUOLI IT                           *
 *                          CONNETTORE SAP                             *
 *                                                                     *
 ***********************************************************************/

public Component getRigaBottoniRuoliPane() {
	return rBTab;
}

public EntitlementBean getRole() {
	return itRole;
}

public void setRole(EntitlementBean role) {
	this.itRole = role;
	// Rebuilds the details pane when the active tab holds the details pane or any component that
	// is not a DefaultPMPane. Other tabs are left to the command below.
	if( ((rBTab.getComponent(rBTab.getActiveTabIndex()) instanceof DettagliSAPRolePane) || !(rBTab.getComponent(rBTab.getActiveTabIndex()) instanceof DefaultPMPane ))) {
		RigaBottoniRuoli_Dettagli();
	}
	// The active tab's action command is re-run through the inherited execute after the role has
	// changed.
	String eventoBottoneSelezionato = rBTab.getCurrentTabActionCommand();
	execute(eventoBottoneSelezionato);
}

/************************************************************************************************************
 * 
 * ANAGRAFICA UTENTE
 * 
 *************************************************************************************************************/

public void RigaBottoniRuoli_User(){

	if(itRole == null) {
		if(userPane != null) {
			userPane.setEnabled(false);
			userPane.clear();
		}
		return;
	}

	// The users model is bound to the role. Add, remove and associations are disabled, and the
	// pane is refreshed before it goes into slot 7.
	MdUsersByEntitlement mdUser = new MdUsersByEntitlement();
	mdUser.init(itRole);
	userPane = new UtentePane(this, mdUser, false);
	userPane.setEnabled(true);
	userPane.disabilitaAdd();
	userPane.disabilitaRemove();
	userPane.disabilitaAssociati();
	userPane.refresh();
	rBTab.setTabPane(userPane, 7);

}

}
