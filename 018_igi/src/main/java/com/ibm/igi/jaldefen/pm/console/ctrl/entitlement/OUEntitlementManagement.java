/*
 * Controller for the tab that lists the organization units assigned to an entitlement and lets the
 * user add or remove them. The constructor checks the modify permission, builds the OU search pane
 * and places it at the given tab position. initView binds the entitlement and enables the pane
 * only when it is published. Adding runs through two chained dialogs, an OU picker and then a
 * role-options dialog whose OK calls MdEntitlement.addOrgUnit. Removing asks for confirmation, and
 * OrgUnitRemove_OK calls removeOrgUnit. After each change the list restarts with a new GroupBean,
 * and entBean from initView is used by both paths.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.util.EntitlementStatusOption;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.RicercaGroupPane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaRuoloOUPane;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdOuByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Gestione dell'abbinamento delle organization unit all'entitlement
 */
public class OUEntitlementManagement extends Ctrl {
	
	private static final long serialVersionUID = -6630360731284738145L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
	/**
	 * Search model for the OUs linked to the entitlement; initView binds it.
	 */
	private MdOuByEntitlement modSearch = new MdOuByEntitlement();
	private RicercaGroupPane ricercaOU;
	/**
	 * Set by initView; add, remove and the remove confirmation text all read it.
	 */
	private EntitlementBean entBean;
	
	/**
	 * Picker pane of the latest add dialog; it is null until OrgUnitPane_add runs, and
	 * Tree_ShowAdmin reads it.
	 */
	private OrgUnitPane ouPane;

	/**
	 * Costruttore
	 * 
	 * @param tab Pannello già disposto nel tab di gestione dell'abbinamento delle organization unit all'entitlement
	 * @param position Posizione del tab
	 */
	public OUEntitlementManagement(DefaultTabPaneAuth tab, int position){
		boolean bAuth = false;
		try{
			// If the permission check throws, the error is shown and the constructor returns
			// before any pane is built or placed in the tab, so ricercaOU stays null.
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ENTITLEMENT");
		}catch(Exception e){
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		ricercaOU = new RicercaGroupPane(this, modSearch, /*modPage*/ null, true);
		ricercaOU.disabilitaUp();
		ricercaOU.disabilitaMove();
		// Without the permission the pane is not modifiable.
		ricercaOU.setModifiable(bAuth);
		// Multi-selection lets a single remove act on several OUs.
		ricercaOU.setSelezioneMultipla(true);
		
		//Rimuovo root dalla tabella delle organizzazioni assegnate
		ricercaOU.removeRootFilter(true);
		tab.setTabPane(ricercaOU, position);
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Inizializza il controller
	 * 
	 * @param eb Bean dell'entitlement
	 */
	public void initView(EntitlementBean eb){
		this.entBean = eb;
		
		//inizializzo il MD con l'entitlement
		modSearch.init(eb);
		
		// Only a non-null bean whose published value is 1 loads the list; a null bean or any other
		// value disables the pane.
		if(eb!=null && eb.getPublished().intValue()==1){
			ricercaOU.setEnabled(true);
			// Starting with a new GroupBean reloads the list, the same call used after each add
			// and remove.
			ricercaOU.start(new GroupBean());
		}else{
			ricercaOU.setEnabled(false);
		}
	}
	
	/**
	 * Implementa l'aggiunta
	 * 
	 */
	public void Tree_add(){
		OrgUnitPane_add();
	}
	
	/**
	 * Implementa l'aggiunta
	 * 
	 */
	public void OrgUnitPane_add() {
		// Picker for OUs to assign; move, add and remove are off, so it only selects.
		ouPane = new OrgUnitPane(this, new MdOUNavigator(),
						new MdOUSearch(), null, true, true);
		ouPane.disabilitaMove();
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		
		//Rimuovo root dalla tabella delle organizzazioni non assegnate
		ouPane.getSearchComponent().removeRootFilter(true);
		
		MD2 md = new MD2(Messages.getString("selection.ou"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

			private static final long serialVersionUID = -7028699939506014775L;

			@Override
			public void OK() {

				OrgUnitPane ouPane = (OrgUnitPane) getPanel();
				BeanList ouList = ouPane.getSelectedBeans();
				
				//Controllo che ci sia almento una organizzazione selezionata
				if(ouList==null || ouList.isEmpty()){
					// With nothing selected the message is shown and the return skips close(), so
					// the picker stays open.
					Util.showMessageDialog(Messages
							.getString("ou.notSelected"));
					return;
				}				
				
				// The picker closes before the role-options dialog opens with the chosen list.
				close();
				AddRole_OK(ouList);
				InspectEdit.setEdit(false);
			}
		};
		md.setWidth(600);
		md.setHeight(500);
		md.show();
	}
	
	/**
	 * Visualizza il pannello per la gestione del ruolo org unit 
	 *  
	 */
	public void AddRole_OK(final BeanList ouList) {
		final SceltaRuoloOUPane sgou = new SceltaRuoloOUPane(true);
		sgou.abilitaDefault(true);
		MD2 md = new MD2(Messages.getString("ruoli.ou.add.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, sgou) {

			private static final long serialVersionUID = -5115363550166041093L;

			@Override
			public void OK() {
				SceltaRuoloOUPane sgou = (SceltaRuoloOUPane) getPanel();
				Boolean gerarchia = sgou.getGerarchia();
				// The default flag is true for YES or YES_AND_ALIGN_USERS; null or any other
				// choice leaves it false.
				Boolean defaultOpt = Boolean.FALSE;
				if (sgou.getDefault() != null
						&& (SceltaRuoloOUPane.DefaultRole.YES
								.equals(sgou.getDefault()) || SceltaRuoloOUPane.DefaultRole.YES_AND_ALIGN_USERS
								.equals(sgou.getDefault()))) {
					defaultOpt = Boolean.TRUE;
				} else {
					defaultOpt = Boolean.FALSE;
				}
				Boolean enabled = sgou.getEnabled();
				// A null enabled choice counts as false.
				if (enabled == null) {
					enabled = Boolean.FALSE;
				}
				Boolean vv = sgou.getVisibilityViolation();

				EntitlementStatusOption entitlementStatusOption = new EntitlementStatusOption();
				entitlementStatusOption.setDefaultOption(defaultOpt);
				entitlementStatusOption.setEnabled(enabled);
				entitlementStatusOption.setVisibilityViolation(vv);

				// YES_AND_ALIGN_USERS with enabled false is refused with a warning, and the return
				// keeps the dialog open.
				if (SceltaRuoloOUPane.DefaultRole.YES_AND_ALIGN_USERS
						.equals(sgou.getDefault()) && !enabled) {
					Util.showWarningDialog(Messages.getString("ou.roleassign.align.disabled"));
					return;
				}
				if (gerarchia  || SceltaRuoloOUPane.DefaultRole.YES_AND_ALIGN_USERS
						.equals(sgou.getDefault())){
					// Shown when hierarchy or aligning users is chosen, before the dialog closes
					// and the add runs.
					Util.showMessageDialog(Messages.getString("ou.roleassign.background.message"));
				}
				close();

				MdEntitlement mdEntitlement = new MdEntitlement();

				try {

					// The last argument is true only for YES_AND_ALIGN_USERS: YES gives default
					// true and align false, while YES_AND_ALIGN_USERS gives both true.
					mdEntitlement
							.addOrgUnit(
									ouList,
									entBean,
									entitlementStatusOption,
									gerarchia,
									sgou.getDefault() != null
											&& sgou.getDefault()
													.equals(
															SceltaRuoloOUPane.DefaultRole.YES_AND_ALIGN_USERS));
					
					ricercaOU.start(new GroupBean());
					// On success the list reloads; on ExceptionConsole the dialog is closed first
					// and then the error is shown.
					close();
				} catch (ExceptionConsole e) {
					close();
					Util.showExceptionDialog(e);
				}

			}
		};
		md.setWidth(400);
		md.setHeight(250);
		md.setResizable(false);
		md.show();
	}

	/**
	 * Implementa la rimozione
	 * 
	 */
	public void Tree_remove() {
		OrgUnitPane_remove();
	}

	 /**
     * Implementa la rimozione
     *
     */
    public void OrgUnitPane_remove()  {

		// Acts on the selection in the assigned-OU list; an empty or null selection shows a
		// message and stops.
		BeanList selectionList= ricercaOU.getSelectedBeans();
		if (selectionList == null || selectionList.size() == 0)
		{
			// Nessuna ou selezionata...
			Util.showMessageDialog(Messages.getString("ou.notSelected"));
			return;
		}
		  // The confirmation text includes entBean's name, so initView must have run.
		  String msg = Messages.getFormattedString("ruoli.ou.remove.confirm",
					new String[]{entBean.getName()}); 
		  // The confirm dialog gets this controller and the "OrgUnitRemove" prefix, which matches
		  // OrgUnitRemove_OK below.
		  Util.showConfirmMessage(Messages.getString("ruoli.ou.remove.titolo"), msg, "OrgUnitRemove", this);
	}

	public void OrgUnitRemove_OK(){
		  // Reads the selection again when confirmed, rather than reusing the one checked before
		  // the prompt.
		  BeanList selectionList= ricercaOU.getSelectedBeans();
	    
		MdEntitlement mdEntitlement =  new MdEntitlement();
  	  
		try {
		
			// Removes the OUs and reloads the list; on failure the error is shown and the list is
			// not reloaded.
			mdEntitlement.removeOrgUnit(selectionList, entBean);
			ricercaOU.start(new GroupBean());	  
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);			 
		} 
	}
	
	 public void Tree_ShowAdmin() {
	    
			// Uses the picker from the latest add dialog; only when a row is selected is the tree
			// collapsed and moved to that OU.
			AbstractBean ou = ouPane.getSelectedBean();
			if (ou != null) {				
				ouPane.getTreeComponent().collapseAll();
				ouPane.getTreeComponent().setCurrentOU(ou);
			}
		
	    }	    
	
	 public RicercaGroupPane getGroupPane() {
	 	return ricercaOU;
	 }
	 
}
