/*
 * Builds and drives a risk monitoring screen: a search list backed by MdTreeSapRisk, with add and
 * remove disabled, above a tab pane. The tab pane holds details, incompatibility analysis and
 * related tasks for the selected entry. Selecting a row stores it in profile, rebuilds the details
 * when needed, and dispatches the active tab's action command so that tab reloads for the new
 * entry. Each tab method disables or skips its pane while profile is null, and Search resets
 * profile and empties every tab. Task rows can be opened in a popup tree.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.MdTaskRiskEnt;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.MdTreeSapRisk;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.DettagliSapRiskPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.SapAuthPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.SapRisksTabPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.DettagliSAPRolePane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.SodRiskInfoPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.entitlement.MdEntitlementIncomp;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;

public class MonitorSapRisks  extends Ctrl {
public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
    "\n";

	private static final long serialVersionUID = -7505745056609495889L;
	private final String dbUser = Console.getApp().getAuth().getWorkingRealm();

	// pannelli di ricerca
	private SapAuthPane ricerca;
	/**
	 * Tab 0 holds the details, tab 1 the incompatibility pane and tab 2 the task list.
	 */
	private SapRisksTabPane sapRisksTabPane;
	private DettagliSapRiskPane dettaglio;
	private TaskSearchPane taskPane;

	// modello
	private MdTreeSapRisk mdRisk = new MdTreeSapRisk();
	/**
	 * Models created on first use and reused, re-initialised for each profile.
	 */
	private MdEntitlementIncomp mdItRole;
   private MdTaskRiskEnt taskMod; 
   
	//  moduli aggiuntivi
	private ContentPane riskPane;
	
	
	// variabili di ControllerRicerche
	private EntitlementBean profile;

	/**
	 * Without a current application in the console, it shows a message and returns, leaving comp
	 * untouched and the panes null.
	 */
	public MonitorSapRisks(Layout comp)
	{
		
		if (CCSConsole.getApp().getApplicationBean() == null ) 
		   {
			Util.showMessageDialog(Messages.getString("no.application.selected"));
			return;
		   }

		/*
		 * inizializzo la parte di ricerca.
		 * */
		ricerca = new SapAuthPane(this, mdRisk);
		ricerca.disabilitaAdd();
		ricerca.disabilitaRemove();
		ricerca.refresh();

		GenericSingleTabPane ricercaPaneTab = new GenericSingleTabPane(this, Messages.getString("riskentitlement.monitor.titolo"), ricerca);

	
		/* Pannello Risk Analysis*/
		sapRisksTabPane = new SapRisksTabPane(this);

		/* Tab Dettagli*/
		SapRisks_Dettagli();

		TwoVerticalPane twoPane = new TwoVerticalPane(ricercaPaneTab, sapRisksTabPane, BIDIUtils.isRTLLocale(comp.getLocale()));
		comp.removeAllComponents();
		comp.addComponent(twoPane);
	}


	/**
	 * Builds a new details pane for the current profile (null during construction), installs it as
	 * tab 0 and turns global edit mode off.
	 */
	public void SapRisks_Dettagli() {
		dettaglio = new DettagliSapRiskPane(this);
		dettaglio.init(profile);
		
		boolean bAuth = true; 
		dettaglio.setModifiable(bAuth);
		
		sapRisksTabPane.setTabPane(dettaglio, 0);
		InspectEdit.setEdit(false);
	
	}



	/**
	 * Checks the profile for incompatibilities and renders the result into riskPane, shown as tab
	 * 1. With no profile, an existing pane is swapped for a new disabled empty one. On an error
	 * the dialog is shown and the tab is not updated.
	 */
	public void SapRisks_ObjIncompatibili() {
		if (profile == null){
			if (riskPane != null){
				riskPane = new ContentPane();
				riskPane.setEnabled(false);
				sapRisksTabPane.setTabPane(riskPane, 1);				
			}

			return;
		}		

		if (mdItRole == null) mdItRole = new MdEntitlementIncomp();
		mdItRole.init(RPDConsole.getApp().getEnvironment());

		if (riskPane == null) riskPane = new ContentPane();
		
		riskPane.setEnabled(true);

		RiskInfo ii;
		try {
			ii = mdItRole.checkBeanIncomp(profile);
			// The controller fills riskPane with the risk information; the controller object
			// itself is not kept.
			new SodRiskCtrl(riskPane, ii);
			
			sapRisksTabPane.setTabPane(riskPane, 1);

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}


	/**
	 * Loads the tasks linked to the profile into tab 2, creating the pane once; with no profile,
	 * an existing task pane is disabled and cleared.
	 */
	public void SapRisks_Task() {

		if (profile == null){
			if (taskPane != null){
				taskPane.setEnabled(false);
				taskPane.clear();
			}
			return;
		}		    
        if (taskMod ==null)  taskMod = new MdTaskRiskEnt(); 
        // The model is initialised with a RiskProfileBean carrying only the profile's id and name.
        RiskProfileBean rpB = new RiskProfileBean();
        rpB.setId(profile.getId());
        rpB.setName(profile.getName());
        taskMod.init(rpB);

		// "TaskSearchPane_View" names the handler run when a task is viewed.
		if (taskPane == null) taskPane = new TaskSearchPane(this, taskMod,"TaskSearchPane_View",true,false);  
		taskPane.setEnabled(true);
		taskPane.refresh();
		sapRisksTabPane.setTabPane(taskPane, 2);
		taskPane.disabilitaAdd();
		taskPane.disabilitaRemove();

	}

	
	/**
	 * Forgets the selected profile and empties the details, task and risk tabs.
	 */
	public void SapRiskTreePane_Search() {
		// eseguo le operazioni di controllo della ricerca
		profile = null;
		if (dettaglio != null)  dettaglio.clear();
		if (taskPane != null ) {
		   taskPane.setEnabled(false);
			taskPane.clear();
		}
		
		if (riskPane != null ){
		   riskPane.setEnabled(false);
			if (riskPane.getComponent(0) !=null ) {
				// The risk pane's first child is treated as the SodRiskInfoPane placed there by
				// SodRiskCtrl.
				SodRiskInfoPane incompInfoPane = (SodRiskInfoPane) riskPane.getComponent(0);
				incompInfoPane.clear();
			}

		}

	}

	/**
	 * Stores the selected row as an EntitlementBean. Details are rebuilt when the active tab is a
	 * DettagliSAPRolePane or is not a DefaultPMPane.
	 */
	public void SapAuthPane_Select() {
		// attraverso la selezione della riga della tabella destra recupero il
		// bean selezionato
		AbstractBean profile = ricerca.getSelectedBean();
		// il bean verra' attraverso un entitlementBean utilizzato nelle query
		this.profile = (EntitlementBean) profile;
		// controllo se e' necessario refreshare il dettaglio
		if ((sapRisksTabPane.getComponent(sapRisksTabPane.getActiveTabIndex()) instanceof DettagliSAPRolePane)
				|| !(sapRisksTabPane.getComponent(sapRisksTabPane.getActiveTabIndex()) instanceof DefaultPMPane)) {
			SapRisks_Dettagli();
		}

		// refresh del tabpane del dettaglio. Se la tabella laterale cambia l'utente devo rifare la ricerca del risk matrix e del risk tree.  
		
		String eventoBottoneSelezionato = sapRisksTabPane.getCurrentTabActionCommand();		
		// Runs the active tab's handler so it reloads for the new profile.
		execute(eventoBottoneSelezionato);
	}
	
	public void RicercaAttivita_Select() {
	}

	public void RicercaAttivita_TablePaneSelect() {
	}
	
	/**
	 * Shows the selected task in a read-only tree popup, 400 by 450 and resizable, with the path
	 * from the root expanded and the task selected. With no selection it shows a message; a null
	 * path returns silently and a lookup error shows a dialog.
	 */
	public void TaskSearchPane_View() {
		
	   TaskBean taskBean = (TaskBean) taskPane.getSelectedBean();
		if(taskBean==null){
			Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
			return;
		}

		MdTask mdTask = new MdTask();
		TaskTreeDetail albero = new TaskTreeDetail(this, mdTask);
		albero.removeAllTableButtons();
		albero.setAlberoEnabled(false);

		albero.init(taskBean);

		AbstractBean root = null;
		BeanList bL = new BeanList();

		if (taskBean != null) {
			try {
				bL = new MdTask().getPath(taskBean);
				if (bL == null)
					return;

			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}

		} else { // mdTask cioe tutti gli attributi sono settati a null e non
			 // ha una relazione padre figlio specificata
			try {
				bL = mdTask.find(null, null);
				root = (TaskBean) bL.get(0);
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}
		}

		// The root always comes from the tree, whatever was found above.
		root = albero.getTree().getTreeRoot();

		if (root != null) {
			albero.getTree().collapseItemsRecursively(root);
			albero.getTree().expandAndSelect(bL, root);
		}

		
		
		MD2 mdViewTask = new MD2(Messages.getString("gestioneattivita.titolo.visualizza"), MD2.POPUP_TYPE.TYPE_CLOSE, null, albero){

			// The close button simply closes the popup.
			public void KO() {
				close();
				
			}};

			mdViewTask.setWidth(400);
			mdViewTask.setHeight(450);
			mdViewTask.setResizable(true);
			mdViewTask.show();

		
		
		}
}
