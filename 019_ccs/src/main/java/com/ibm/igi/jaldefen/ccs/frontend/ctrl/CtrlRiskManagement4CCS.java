/*
 * Builds a risk management screen: a RiskSearchPane and a RiskManagementTabPane, joined in a
 * TwoVerticalPane that is added to the given layout, with mdRisk shared by the search and detail
 * panes. Tab authorization is resolved first, and a failure there returns before any pane is
 * built. Search, selection and post-save events re-run the active tab's action command through
 * execute, so the visible tab reloads for the current risk instead of the view switching tabs.
 * Saving inserts or modifies through mdRisk and then selects the saved risk again.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskDetailPane;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskManagementTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.risk.CtrlRiskRemediationManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.risk.CtrlRiskTaskManagement;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdRisk;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdRiskType;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdUsersByRisk;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

public class CtrlRiskManagement4CCS extends Ctrl {
	private RiskSearchPane riskPane;
	private RiskDetailPane detailPane;
	/**
	 * One model shared by riskPane and detailPane, so both read and write the same risk data.
	 */
	private MdRisk mdRisk;
	private RiskManagementTabPane riskTabPane;
	
	private CtrlRiskTaskManagement gestRiskTask;	
	/**
	 * Built only when the application name differs from ACCESSRISKCONTROLS4SAP.
	 */
	private CtrlRiskRemediationManagement gestRiskRemediation;
	private UtentePane ricercaUtente;
	
	private final String title = Messages.getString("risk.detail.title"); //$NON-NLS-1$

	public CtrlRiskManagement4CCS(Layout comp){
		riskTabPane = new RiskManagementTabPane(this);

		//Gestione Abilitazioni
		//-----------------------------------------------
		Component[] compTab = riskTabPane.getComponents();
		// Gathers each tab's id in tab order; isRBAuth returns one flag per id, and enableAuth
		// applies them in that same order. Every tab component must be an AuthTab for the cast.
		String[] perm= new String[compTab.length];
		for (int i=0;i<compTab.length;i++){
			perm[i]=((AuthTab)compTab[i]).getMyId();
		}
		boolean[] bRigaBottoni = null;
		try {
			bRigaBottoni = 	RPDConsole.getApp().getAuth().isRBAuth("RiskRow",perm);					
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			// Returning here leaves every pane field null and adds nothing to comp.
			return;
		}
		riskTabPane.enableAuth(bRigaBottoni);
		//-----------------------------------------------
		
		mdRisk = new MdRisk();
		riskPane = new RiskSearchPane(this,mdRisk,new MdRiskType());
		riskPane.removeButtonTask();
		riskPane.setSelezioneMultipla(true);
		riskPane.refresh();
		riskPane.disabilitaAdd();
		riskPane.disabilitaRemove();
		GenericSingleTabPane riskPaneTab = new GenericSingleTabPane(this,Messages.getString("risk.title"),riskPane); //$NON-NLS-1$
		detailPane = new RiskDetailPane(this,mdRisk,new MdRiskType(),false);
		riskTabPane.setTabPane(detailPane,0);
		// Details stay disabled until a tab handler loads a risk.
		detailPane.setEnabled(false);
		gestRiskTask = new CtrlRiskTaskManagement(riskTabPane, this);
		if (!Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {
			gestRiskRemediation = new CtrlRiskRemediationManagement(riskTabPane, riskPane);
		}
		// Layout direction follows the right-to-left setting of the host layout's locale.
		TwoVerticalPane mainPane= new TwoVerticalPane(riskPaneTab,riskTabPane,BIDIUtils.isRTLLocale(comp.getLocale()));
		comp.addComponent(mainPane);
	}

	public void RiskSearchPane_Search(){
		if (detailPane != null) {
			detailPane.setEnabled(false);
			detailPane.clear();
		}
		// Clears the detail pane and the old selection, and resets the task view with null, before
		// re-running the active tab for the new results.
		riskPane.clearSelection();		
		//Initialize task view
		gestRiskTask.initView(null); 
		
		//L'utente effettua una nuova ricerca
		//devo abilitare la tab del bottone corretto
		
		String eventoBottoneSelezionato = riskTabPane.getCurrentTabActionCommand();		
		execute(eventoBottoneSelezionato);
		
	}

	public void RiskSearchPane_Select(){
		
		//Mantengo abilitato il tab già selezionato
		
		String eventoBottoneSelezionato = riskTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
	}

	public void RiskSearchPane_Add(){
		
		//L'utente ha cliccato il bottone add
		//seleziono il primo tab
		
		riskTabPane.setActiveTabIndex(0);
		// Tab 0 holds detailPane. Its command runs first and the pane is cleared afterwards, so it
		// ends up empty for a new risk even if that command filled it.
		String eventoBottoneSelezionato = riskTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);		

        //Pulisco il pannello
        detailPane.clear();
	}

	public void RiskSearchPane_Remove(){
		final BeanList riskList = riskPane.getSelectedBeans();

		if (riskList == null || riskList.size() == 0){
			Util.showMessageDialog(Messages.getString("risk.notSelected")); //$NON-NLS-1$
			return;
		}

		//Create the confirmation dialog
		String msg = Messages.getString("risk.remove.confirm"); //$NON-NLS-1$ 
		// The tag "RiskSearchPane" matches the prefix of RiskSearchPane_OK, which performs the
		// delete.
		Util.showConfirmMessage(Messages.getString("risk.remove.titolo"),msg, "RiskSearchPane",this); //$NON-NLS-1$
	}

	public void RiskSearchPane_OK(){
		// Reads the selection again at confirmation time; the list and details refresh only when
		// the delete succeeds.
		final BeanList riskList = riskPane.getSelectedBeans();

		try {			
			mdRisk.deleteBL(riskList);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		riskPane.refresh();
		detailPane.clear();
		detailPane.refresh();
	}

	public void RiskDetailPane_Save(){
		AbstractBean riskBean = detailPane.getModifiedBean();

		// A bean without an "ID" attribute is a new risk; any other bean is modified.
		if (riskBean.getAttribute("ID") == null) {
			// Insert new risk
			
			 // risk name must be unique (no riskid also)
		
			mdRisk.setFindEmptyRisk(true);
			try {				
				RiskBean rb = new RiskBean();							
				rb.setName((String)riskBean.getAttribute("name"));
				BeanList bl = mdRisk.find(rb, null);
				mdRisk.setFindEmptyRisk(false);
				if (bl!=null) {
					if (bl.size() > 0){
						Util.showMessageDialog(Messages.getString("risk.exists"));
						return;
					}
				}
			} catch (ExceptionConsole e1) {
				mdRisk.setFindEmptyRisk(false);
				Util.showExceptionDialog(e1);
				return;
			}			
			mdRisk.setFindEmptyRisk(false);								
			try {				
				RiskBean rb = new RiskBean();							
				rb.setName((String)riskBean.getAttribute("name"));
				BeanList bl = mdRisk.find(rb, null);
				mdRisk.setFindEmptyRisk(false);
				if (bl!=null) {
					if (bl.size() > 0){
						Util.showMessageDialog(Messages.getString("risk.exists"));
						return;
					}
				}
			} catch (ExceptionConsole e1) {
				mdRisk.setFindEmptyRisk(false);
				Util.showExceptionDialog(e1);
				return;
			}			
			
			try {				
				mdRisk.insert(riskBean);
				
				BeanList bl = new BeanList();
				// Looking the bean up again after the insert finds the stored row, so the
				// refreshed list can select it and RiskSearchPane_Select can reload the active tab
				// for it.
				bl = mdRisk.find(riskBean, null);
				detailPane.clear();
				riskPane.refresh();
				riskPane.setSelectedBeans(bl);					
				RiskSearchPane_Select();
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}
		}
		else {
			try {				
				mdRisk.modify(riskBean);
				
				BeanList bl = new BeanList();
				// Same reselection as the insert path, after the bean is modified.
				bl = mdRisk.find(riskBean, null);
				detailPane.clear();
				riskPane.refresh();
				riskPane.setSelectedBeans(bl);									
				RiskSearchPane_Select();
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}
		}
	}

	public void VIEW(){
		
	}
	
	public void EDIT(){
		
	}

	public void RiskManagementButtonRow_Info(){

		
		AbstractBean aB = riskPane.getSelectedBean();
		if (detailPane != null) {
			// The detail pane is loaded with the current selection, which may be null, and
			// InspectEdit is then set to non-edit mode.
			detailPane.init(aB);
			detailPane.refresh();
		}
		InspectEdit.setEdit(false);
	}

	public void RiskManagementButtonRow_Task(){
		AbstractBean riskBean = riskPane.getSelectedBean();
		if (riskBean == null){
			gestRiskTask.initView(null);
			return;
		}
		gestRiskTask.initView(riskBean);
	}

	/**
	 * Called after tasks change: it refreshes the list, clears details and returns to tab 0 before
	 * re-running that tab.
	 */
	public void CtrlRiskTaskManagement_AddRemoveTaskRefresh()
	{
		riskPane.refresh();	
		detailPane.clear();
		
		riskTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = riskTabPane.getCurrentTabActionCommand();
		
		execute(eventoBottoneSelezionato);		
	}


	public void RiskManagementButtonRow_Remediation(){
		
		AbstractBean riskBean = riskPane.getSelectedBean();
		if (riskBean == null){
			gestRiskRemediation.initView(null);
			return;
		}
		gestRiskRemediation.initView(riskBean);
	}

	public void RicercaAttivita_Select(){
		
		
	}

	
	
	public void RiskManagementButtonRow_Users(){
		// Builds a new read-only user list for the selected risk each time it runs; the cast
		// requires the selected bean to be a RiskBean.
		RiskBean riskBean=(RiskBean)riskPane.getSelectedBean();
		MdUsersByRisk mdUserRisk = new MdUsersByRisk();
		mdUserRisk.init(riskBean);
		ricercaUtente = new UtentePane(this, mdUserRisk, false);
		ricercaUtente.disabilitaAdd();
		ricercaUtente.disabilitaRemove();
		ricercaUtente.disabilitaAssociati();
		ricercaUtente.refresh();
		// The tab index follows the same application test that decides, in the constructor,
		// whether the remediation controller is built.
		if(!Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())){
			riskTabPane.setTabPane(ricercaUtente, 3);
		}else{
			riskTabPane.setTabPane(ricercaUtente, 2);
		}
		// With no risk selected the pane is still placed in its tab, but disabled.
		if(riskBean!=null)
			ricercaUtente.setEnabled(true);
		else
			ricercaUtente.setEnabled(false);
	}
	
	public void OrgUnitPane_Search() {
		
		
	}

	public void OrgUnitTreePane_sel_ou_changed() {
		
		
	}

	public void OrgUnitPane_sel_ou_changed() {
		
		
	}

}
