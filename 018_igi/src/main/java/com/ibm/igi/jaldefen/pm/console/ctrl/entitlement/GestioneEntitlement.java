/*
 * Drives a console screen for managing entitlements: a search list beside a row of
 * authorization-gated tabs, whose first tab is an accordion holding a detail view/edit pane and a
 * property pane. Handlers named after a component or dialog plus an action read the entitlement
 * selection from entitlementPane. They call the entitlement model to find, insert, modify, delete,
 * publish, sign off, revert or flag entitlements, then refresh or clear the affected panes. Many
 * handlers end by passing the active tab's action command to execute, so the visible tab is
 * rebuilt for the new selection. ricercaUtente, mdGroup and analysisTabPane are created by one
 * handler and read by later ones, so those handlers depend on call order. Dialogs report back
 * through anonymous overrides of OK, NO and KO.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.entitlement;

import com.norterix.rolemining.common.bean.RMRoleStatistics;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PropertyKeyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rights.console.ctrl.entitlement.EntitlementRightsCtrl;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioAnalysisScope;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioRoleStatistics;
import com.ibm.igi.norterix.rolemining.component.tabpane.AnalysisTabPane;
import com.ibm.igi.norterix.rolemining.ctrl.CtrlImpactAnalysisLight;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.DettagliEntitlementPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.EntitlementRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.search.EntitlementSearchTabPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.GroupCheckBoxPane;
import com.ibm.igi.jaldefen.pm.console.component.property.KeyPropertyPane;
import com.ibm.igi.jaldefen.pm.console.component.property.ProprietaPane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaCancellaSeConAssegnazioni;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.history.CtrlHistory;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAssigned;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementKeyProp;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementProp;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdUsersByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdGroupByUserAndRole;
import com.ibm.igi.jaldefen.pm.console.model.vaadin.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.vaadin.entitlement.MdEntitlementFlat;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Ctrl and calls its execute method with command strings taken from the tab panes and from
 * dialogs.
 */
public class GestioneEntitlement extends Ctrl {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -169460696352165274L;
    /**
     * Model behind every entitlement read and write here: it is handed to the search pane and used
     * for find, insert, modify, delete, publish, sign-off, history revert and batch modify.
     */
    private MdEntitlement mdEntitlement;

	/**
	 * Search pane. Its selected beans are the input of nearly every handler, and its refresh
	 * reloads the list after each write.
	 */
	private EntitlementSearchTabPane entitlementPane;
	/**
	 * Property pane for the selected entitlement. It is filled lazily when its accordion element
	 * expands, and addPropertyKey writes rows into its table model.
	 */
	private ProprietaPane propPane;
	/**
	 * Tab row. Index 0 holds the accordion, and indexes 1 to 7 are filled by the
	 * RigaBottoniEntitlement handlers, each gated by isTabAuth on the same index.
	 */
	private EntitlementRowTabPane entitlementTabPane;

	/**
	 * View/edit wrapper for one entitlement. DettagliEntitlementPane_Save reads its modified bean,
	 * and most handlers clear or refresh it after a write.
	 */
	private DefaultViewEditPane dettaglioEntitlement;
	protected MD2 md = null;
	/**
	 * Accordion with two elements, "dettaglioEntitlement" and "propEntitlement". The handlers
	 * enable, disable, expand and re-click these by id.
	 */
	private DefaultAccordionPane accordionDetail;
	private CtrlHistory ctrlHistory;
	
	/**
	 * Users tab pane, created only by RigaBottoniEntitlement_Utenti. UtentePane_RemoveUser and
	 * EntitlementRemoval_OK read its selection and refresh it, so they need that handler to have
	 * run first.
	 */
	private UtentePane ricercaUtente;
	/**
	 * Result of the modify permission check made in the constructor, false by default. It sets the
	 * modifiable flag of the search, property, detail, users and profiles panes.
	 */
	private boolean bAuth = false;
    /**
     * Checkbox pane of the group-removal dialog, rebuilt by removeFromGroups and read by that
     * dialog's OK.
     */
    private GroupCheckBoxPane gcbp;
    /**
     * Shared by UtentePane_RemoveUser, removeFromGroups and EntitlementRemoval_OK. The first and
     * last reassign it, and the group dialog deletes through whatever instance it holds when OK is
     * clicked.
     */
    private MdGroupByUserAndRole mdGroup;
    
    // RM
    private AnalysisTabPane analysisTabPane;
	/**
	 * Scope pane of the analysis tab, rebuilt on each analysisTabPane_Analyze call.
	 * analysisTabPane above is likewise replaced on each RigaBottoniEntitlement_Analyze call.
	 */
	private DettaglioAnalysisScope dettaglioAnalysisScope;
	    
	/**
	 * Costruttore: crea l'interfaccia grafica e la inizializza
	 * 
	 * @param comp gerarchia grafrica.
	 * @param trackNavEdits abilitazione controllo editing navigazione.
	 * 
	 */
	public GestioneEntitlement(AbstractLayout comp, boolean trackNavEdits) {
		// All setup is done by the single-argument constructor. propPane stays null when that
		// constructor returned early after a failed authorization lookup, hence the null guard.
		this(comp);
		if (propPane != null) {
			propPane.setTrackNavigationTableEdits(trackNavEdits);    
		}
	}
	
	/**
	 * Costruttore: crea l'interfaccia grafica e la inizializza
	 * 
	 * @param comp gerarchia grafrica.
	 * 
	 */
	public GestioneEntitlement(AbstractLayout comp) {
		// verifica autorizzazione
		try {
			// If this lookup throws, the error is shown and construction ends, leaving every pane
			// field null and nothing added to comp.
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ENTITLEMENT");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		
        mdEntitlement = new MdEntitlement();

		// TAB "RISULTATI RICERCA"
		entitlementPane = new EntitlementSearchTabPane(this, new MdEntitlementFlat(), mdEntitlement);
		// The search pane is modifiable only with the modify permission, and front-end sorting of
		// its results is switched off.
		entitlementPane.setModifiable(bAuth);
		entitlementPane.getSearchComponent().enableSortFrontend(false);
		// TAB "RISULTATI RICERCA"
		
		// ******************************************************************************
		// PANE PER I BOTTONI  - Autorizzazioni
		// ******************************************************************************
		entitlementTabPane = new EntitlementRowTabPane(this);
		entitlementTabPane.setSizeFull();
		
		// Collects the id of each tab, so every component of the tab pane must be an AuthTab or
		// the cast fails. perm and the flags returned by isRBAuth are indexed alike, and
		// enableAuth receives them in that order.
		Component[] compTab = entitlementTabPane.getComponents();
		String[] perm = new String[compTab.length];
		for (int i = 0; i < compTab.length; i++) {
			perm[i] = ((AuthTab) compTab[i]).getMyId();
		}
    	boolean[] bRigaBottoni = null;
		try {
			bRigaBottoni = Console.getApp().getAuth().isRBAuth("EntitlementRow", perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		entitlementTabPane.enableAuth(bRigaBottoni);
		// ******************************************************************************
		// PANE PER I BOTTONI
		// ******************************************************************************

		MdEntitlementProp mdEntitlementProp = new MdEntitlementProp();
	
		// The property pane gets its own property model. Its content is loaded only when the
		// property accordion element expands, through EntitlementProperty_init.
		propPane = new ProprietaPane(this, mdEntitlementProp, true, 81.5f);
		propPane.setModifiable(bAuth);
		
		// Both halves of the view/edit wrapper are DettagliEntitlementPane instances, which is why
		// EntitlementTreeTablePane_Add can cast getEditPane to that type.
		DettagliEntitlementPane detail = new DettagliEntitlementPane(this, true, false);
		dettaglioEntitlement = new DefaultViewEditPane(this, "", new DettagliEntitlementPane(this, false, false),detail);
		dettaglioEntitlement.setModifiable(bAuth);
         
		// Only an EXPAND command from the "propEntitlement" element does anything: it loads
		// properties for the first selected entitlement. Other commands and other elements are
		// ignored.
		ActionListener listener = new ActionListener() {
			private static final long serialVersionUID = 4393885884979963632L;

			@Override
			public void actionPerformed(ActionListener.ActionEvent action) {
				String cmd = action.getActionCommand();

				// The event's connector must be an AccordionElement; Class.cast throws
				// ClassCastException for anything else.
				AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
				if (cmd.equalsIgnoreCase("EXPAND")
						&& srcElement.getElementId().equals("propEntitlement")) {
					GestioneEntitlement.this.EntitlementProperty_init();
				}
			}
		};
		accordionDetail = new DefaultAccordionPane(listener);
		accordionDetail.addComponent("dettaglioEntitlement", dettaglioEntitlement,
				Messages.getString("entitlement.dettaglio.titolo"));
		accordionDetail.addComponent("propEntitlement", propPane,
				Messages.getString("ruoli.proprieta.titolo"));
		
        // i due accordion devono essere disabilitati inizialmente
        accordionDetail.getComponentById("dettaglioEntitlement").setEnabled(false);
        // Both elements start disabled and are enabled only in EntitlementTreeTablePane_Select, so
        // neither form is reachable before a selection.
        accordionDetail.getComponentById("propEntitlement").setEnabled(false);

		// The accordion becomes the content of tab 0, the tab that RigaBottoniEntitlement_Dettagli
		// checks with isTabAuth(0).
		entitlementTabPane.setTabPane(accordionDetail, 0);
		
		// The search pane and the tab row are split vertically, and the layout direction follows
		// whether comp's locale is right-to-left.
		TwoVerticalPane mainPane =
        new TwoVerticalPane(entitlementPane, entitlementTabPane, 600, BIDIUtils.isRTLLocale(comp.getLocale()));
		mainPane.setSizeFull();

		comp.addComponent(mainPane);
		
        // The initial load of results is followed by clearing the InspectEdit edit flag, so the
        // freshly built screen does not count as edited.
        entitlementPane.refresh();
        InspectEdit.setEdit(false);
	}
	
	/**
	 * Handles a selection change in the search list. Example: selecting three entitlements where
	 * the second is PERMISSION clears the detail and disables both panes, and the loop stops at
	 * the second bean after turning Remove and Consolidate off. A single EXTERNAL_ROLE entitlement
	 * clears the panes but leaves them enabled, and turns off the same two buttons.
	 */
	public void EntitlementTreeTablePane_Select() {

		// i due accordion devono essere abilitati alla selezione di un ruolo
        accordionDetail.getComponentById("dettaglioEntitlement").setEnabled(true);
        accordionDetail.getComponentById("propEntitlement").setEnabled(true);
    	BeanList<EntitlementBean> selectionList = entitlementPane.getSelectedBeans();

		// An empty selection only clears both panes. It still falls through to re-run the active
		// tab command and re-click the accordion.
		if (selectionList.size() == 0){
			dettaglioEntitlement.clear();
			propPane.clear();
		}
		
		// Both buttons are re-enabled on every call so a restriction from the previous selection
		// does not persist. The branches below switch them off again where needed.
		entitlementPane.enableRemove(true);
		entitlementPane.enableConsolidateButton(true);

		if (selectionList.size() > 1) {
			InspectEdit.setEdit(false);
			dettaglioEntitlement.clear();
			propPane.setEnabled(false);
			dettaglioEntitlement.setEnabled(false);
            // Se una delle Entitlement selezionate è di tipo EXTERNAL_ROLE o PERMISSION viene adisabilitata la possibilità
            // di rimuovere tutte quelle selezionate
			for (EntitlementBean entBean : selectionList)
			{
                // A null type never blocks these actions. Only the EXTERNAL_ROLE and PERMISSION
                // codes do, and one such bean blocks them for the whole selection.
                if (entBean.getType() != null && (EntitlementType.EXTERNAL_ROLE.getCode().equals(entBean.getType()) || EntitlementType.PERMISSION.getCode().equals(entBean.getType())))
                {
                    entitlementPane.enableRemove(false);
                    entitlementPane.enableConsolidateButton(false);
                    break; 
                }
			  }
		} 
		else if (selectionList.size() == 1){
			dettaglioEntitlement.clear();
			propPane.clear();
			EntitlementBean entBean = selectionList.get(0);
			if (entBean.getType() != null && (EntitlementType.EXTERNAL_ROLE.getCode().equals(entBean.getType()) || EntitlementType.PERMISSION.getCode().equals(entBean.getType())))
            {
                entitlementPane.enableRemove(false);
                entitlementPane.enableConsolidateButton(false);
            }
		}
		InspectEdit.setEdit(false);
		
	    // Passes the active tab's action command to execute, so whichever tab is open is rebuilt
	    // for the new selection.
	    String eventoBottoneSelezionato = entitlementTabPane
                .getCurrentTabActionCommand();
            this.execute(eventoBottoneSelezionato);
		
		//Se viene selezionato un solo elemento, deve essere riabilitato l'accordion passandogli l'evento CLICK.
		if (selectionList.size() <=1) {
            // With zero or one selected entitlement, the open accordion element is clicked again
            // so its content follows the selection. A multi-selection leaves the accordion as it
            // is.
            accordionDetail.reClickSelectedComponent();
		} 
        InspectEdit.setEdit(false);   
	}
	
	/**
	 * Clears detail and properties and disables both panes. When tab 0 of the search pane is
	 * active, the search criteria are cleared; on any other tab, the tree selection is removed
	 * instead.
	 */
	public void EntitlementTreeTablePane_Ctrl() {
		int activeTab = entitlementPane.getActiveTabIndex();
        dettaglioEntitlement.clear();
        propPane.clear();

        // i due accordion devono essere disabilitati inizialmente
        propPane.setEnabled(false);
        dettaglioEntitlement.setEnabled(false);
		
		// --> Clear dei parametri di ricerca <-- 
		if (activeTab == 0)	
			entitlementPane.searchPaneClear();		
		else
			entitlementPane.getTreeComponent().removeTreeSelection();
	}
	
	/**
	 * Runs at the start of a new search. Both accordion elements are disabled until the next
	 * selection, the buttons are re-enabled, and the detail is cleared before the active tab's
	 * command runs again.
	 */
	public void EntitlementTreeTablePane_Search() {
		// i due accordion devono essere disabilitati all'inizio di una nuova ricerca
        accordionDetail.getComponentById("dettaglioEntitlement").setEnabled(false);
        accordionDetail.getComponentById("propEntitlement").setEnabled(false);
		entitlementPane.enableRemove(true);
		entitlementPane.enableConsolidateButton(true);
		
		dettaglioEntitlement.clear();
		dettaglioEntitlement.refresh();
        
        String eventoBottoneSelezionato = entitlementTabPane.getCurrentTabActionCommand();
        this.execute(eventoBottoneSelezionato);
        
        accordionDetail.reClickSelectedComponent();
	}

	/**
	 * Loads properties for the first selected entitlement only, even when several are selected. A
	 * null or empty selection does nothing.
	 */
	public void EntitlementProperty_init() {

		BeanList<EntitlementBean> selectionList = entitlementPane.getSelectedBeans();

		if (selectionList == null  ||  selectionList.size() == 0) return;
		propPane.init(selectionList.get(0));
		propPane.refresh();
	}
	
	/**
	 * Prepares a blank entitlement. It switches to tab 0 and runs its command, puts a new
	 * EntitlementBean with an editable type field into the detail, and expands the detail element.
	 * The new bean has no id, so DettagliEntitlementPane_Save takes its insert branch for it.
	 */
	public void EntitlementTreeTablePane_Add() {
		propPane.clear();
        entitlementPane.refresh();
        dettaglioEntitlement.clear();
        InspectEdit.setEdit(false);
        
        entitlementTabPane.setActiveTabIndex(0);
        String eventoBottoneSelezionato = entitlementTabPane.getCurrentTabActionCommand();
        this.execute(eventoBottoneSelezionato);
        
		dettaglioEntitlement.setEnabled(true);
        EntitlementBean entitlementBean = new EntitlementBean();
        dettaglioEntitlement.addBeanNew(entitlementBean);
        ((DettagliEntitlementPane) dettaglioEntitlement.getEditPane()).setEditableTypeField(true);
        accordionDetail.expandElement("dettaglioEntitlement");
        InspectEdit.setEdit(false);
	}
	
	/**
	 * Switches to tab 0 and then picks a confirmation. If any selected entitlement gets false from
	 * checkNotAssignedEntitlement, the SceltaCancellaSeConAssegnazioni dialog is shown. Otherwise
	 * a plain confirmation is shown whose name matches EntitlementTreeTablePaneRemove_OK. Both
	 * dialogs end in that method.
	 */
	public void EntitlementTreeTablePane_Remove() {
		entitlementTabPane.setActiveTabIndex(0);
		dettaglioEntitlement.refresh();
		
		String eventoBottoneSelezionato = entitlementTabPane.getCurrentTabActionCommand();
		this.execute(eventoBottoneSelezionato);

		BeanList<EntitlementBean> selectionList = entitlementPane.getSelectedBeans();
		if (selectionList == null || selectionList.size() == 0) {
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}
		
        MdAnalytics mdAnalytics = new MdAnalytics();
        // The loop stops at the first entitlement that fails the check; one such entitlement
        // switches the whole batch to the assignments dialog.
        for (EntitlementBean eb : selectionList) {
            if (!mdAnalytics.checkNotAssignedEntitlement(eb)) {
                checkAssignmentBeforeDelete();
                return;
            }
        }
			
        String msg = Messages.getFormattedString("entitlement.remove.confirm", new String[] { "" });
        Util.showConfirmMessage(Messages.getString("entitlement.remove.titolo"), msg, "EntitlementTreeTablePaneRemove", this);
	}
	
	/**
	 * Deletes each selected entitlement in turn. If one delete throws, the earlier ones stay
	 * deleted and the refresh and clears inside the try are skipped.
	 */
	public void EntitlementTreeTablePaneRemove_OK(){
		try {
			BeanList<EntitlementBean> selectionList = entitlementPane.getSelectedBeans();
			for(EntitlementBean eb: selectionList) {
			mdEntitlement.delete(eb);}
		
			entitlementPane.refresh();
			dettaglioEntitlement.clear();
			dettaglioEntitlement.refresh();
			propPane.clear();
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
		}
	}
	
	/**
	 * The dialog's OK runs the same batch delete as the plain confirmation and then closes. The
	 * dialog is fixed at 270 by 180 and cannot be resized.
	 */
	private void checkAssignmentBeforeDelete() {
		MD2 md = new MD2(Messages.getString("cancella.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
				new SceltaCancellaSeConAssegnazioni(false, Messages.getString("entitlement.cancella.withassignments"))) {
			private static final long serialVersionUID = 5497533334352228946L;

			public void OK() {
				EntitlementTreeTablePaneRemove_OK();
				close();
			}
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}
	
	/**
	 * Publishes each selected entitlement in turn. On the first failure it shows the error and
	 * refreshes the list, so any entitlements published before the failure appear updated; the
	 * success dialog appears only when all succeed.
	 */
	public void EntitlementTreeTablePane_Publish() throws ExceptionConsole {
		dettaglioEntitlement.refresh();
		BeanList<EntitlementBean> selectionList = entitlementPane.getSelectedBeans();
		if (selectionList == null || selectionList.size() == 0) {
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}
		
		try {
            for (EntitlementBean eb : selectionList) {
                mdEntitlement.publishEntitlement(eb, true);
            }
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
            entitlementPane.refresh();
            return;
        }
        entitlementPane.refresh();
        Util.showOperazioneOKDialog();
	}
	
	/**
	 * Same flow as publishing, with false passed to publishEntitlement for each selected
	 * entitlement.
	 */
	public void EntitlementTreeTablePane_Unpublish() throws ExceptionConsole {
		dettaglioEntitlement.refresh();
		BeanList<EntitlementBean> selectionList = entitlementPane.getSelectedBeans();
		if (selectionList == null || selectionList.size() == 0) {
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}
		
		try {
			for (EntitlementBean eb: selectionList) {
			mdEntitlement.publishEntitlement(eb,false);
			}
		}  catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			entitlementPane.refresh();
			return;
		}
        entitlementPane.refresh();
        Util.showOperazioneOKDialog();
	}
	
	/**
	 * Inizia il processo di consolidation per l'entitlement selezionato.
	 */
	public void EntitlementTreeTablePane_Consolidation() {

        // Flags the selection by setting attr2 to "1" on each bean, then saves them all with one
        // modifyBL call. An unpublished bean (published 0) or one of type EXTERNAL_ROLE or
        // PERMISSION stops the action with a message before modifyBL runs. Example: for the
        // selection [published A, unpublished B], A's attr2 is changed in memory but nothing is
        // saved.
        dettaglioEntitlement.refresh();
		BeanList<EntitlementBean> entBeanList = entitlementPane.getSelectedBeans();
		if (entBeanList == null){
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
            return;
		}
		 for (EntitlementBean	entitlementBean : entBeanList) {
		if (entitlementBean.getPublished() == 0) {
			Util.showMessageDialog(Messages.getString("entitlement.notPublished"));
			return;
		}
		
		// disabilita l'azione se almeno una delle entitlements selezionate é di tipo permission o external role
        if (entitlementBean.getType() != null && (EntitlementType.EXTERNAL_ROLE.getCode().equals(entitlementBean.getType()) || EntitlementType.PERMISSION.getCode().equals(entitlementBean.getType())))
        {
            // Non è possibile effettuare un impact analysis per le external roles e le permission
            Util.showMessageDialog(Messages.getString("impact.message.permission"));
            return;
        }
        entitlementBean.setAttr2("1");
	 	}
        try {
			mdEntitlement.modifyBL(entBeanList);
			
        } catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}
        Util.showOperazioneOKDialog();
        dettaglioEntitlement.clear();
        propPane.clear();
        entitlementPane.refresh();
	}
	
	/**
	 * Inizia il processo di persistent consolidation per l'entitlement selezionato.
	 */
    public void EntitlementTreeTablePane_PersistentConsolidationStart() {
        dettaglioEntitlement.refresh();
        BeanList<EntitlementBean> entBeanList = entitlementPane.getSelectedBeans();
        if (entBeanList == null) {
            Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
            return;
        }
        
        for (EntitlementBean entitlementBean : entBeanList) {
            if (entitlementBean.getPublished() == 0) {
                Util.showMessageDialog(Messages.getString("entitlement.notPublished"));
                return;
            }
            
            // disabilita l'azione se almeno una delle entitlements selezionate é di tipo permission o external role
            if (entitlementBean.getType() != null && (EntitlementType.EXTERNAL_ROLE.getCode().equals(entitlementBean.getType()) || EntitlementType.PERMISSION.getCode().equals(entitlementBean.getType()))) 
            {
                // Non è possibile effettuare un impact analysis per le external roles e le permission
                Util.showMessageDialog(Messages.getString("impact.message.permission"));
                return;
            }
        
            entitlementBean.setAttr2("3");
        }

        try {
            mdEntitlement.modifyBL(entBeanList);

        } catch (ExceptionConsole e1) {
            Util.showExceptionDialog(e1);
            return;
        }
        Util.showOperazioneOKDialog();
        dettaglioEntitlement.clear();
        propPane.clear();
        entitlementPane.refresh();
    }

    /**
     * Inizia il processo di stop persistent consolidation per l'entitlement selezionato.
     */
    public void EntitlementTreeTablePane_PersistentConsolidationStop() {
        dettaglioEntitlement.refresh();
        BeanList<EntitlementBean> entBeanList = entitlementPane.getSelectedBeans();
        if (entBeanList == null) {
            Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
            return;
        }

        for (EntitlementBean entitlementBean : entBeanList) {
            if (entitlementBean.getPublished() == 0) {
                Util.showMessageDialog(Messages.getString("entitlement.notPublished"));
                return;
            }

            // disabilita l'azione se almeno una delle entitlements selezionate é di tipo permission o external role
            if (entitlementBean.getType() != null && (EntitlementType.EXTERNAL_ROLE.getCode().equals(entitlementBean.getType()) || EntitlementType.PERMISSION.getCode().equals(entitlementBean.getType()))) {

                Util.showMessageDialog(Messages.getString("impact.message.permission"));
                return;
            }

            entitlementBean.setAttr2(null);
        }

        try {
            mdEntitlement.modifyBL(entBeanList);
        } catch (ExceptionConsole e1) {
            Util.showExceptionDialog(e1);
            return;
        }
        Util.showOperazioneOKDialog();
        dettaglioEntitlement.clear();
        propPane.clear();
        entitlementPane.refresh();
    }

    /**
	 * Inizia il processo di decommissioning per l'entitlement selezionato.
	 */
	public void EntitlementTreeTablePane_Decommissining() {
        dettaglioEntitlement.refresh();
        BeanList<EntitlementBean> entBeanList = entitlementPane.getSelectedBeans();
        if (entBeanList == null){
            Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
        	return;
        }
		
        for (EntitlementBean	entitlementBean : entBeanList) {
            
		if (entitlementBean.getPublished() == 0) {
			Util.showMessageDialog(Messages.getString("entitlement.notPublished"));
			return;
		}

		// disabilita l'azione se almeno una delle entitlements selezionate é di tipo permission o external role
        if (entitlementBean.getType() != null && (EntitlementType.EXTERNAL_ROLE.getCode().equals(entitlementBean.getType()) || EntitlementType.PERMISSION.getCode().equals(entitlementBean.getType()))) 
	    {
            // Non è possibile effettuare un impact analysis per le external roles e le permission
	        Util.showMessageDialog(Messages.getString("impact.message.permission"));
	        return;
	    }
		
        entitlementBean.setAttr2("2");
        }
        try {
            mdEntitlement.modifyBL(entBeanList);
            
        } catch (ExceptionConsole e1) {
            Util.showExceptionDialog(e1);
            return;
        }
        Util.showOperazioneOKDialog();
        dettaglioEntitlement.clear();
        propPane.clear();
        entitlementPane.refresh();
	}
	
	
	/**
	 * Tramite questo evento è possibile salvare su DB l'oggetto EntitlementBean che è stato utilizzato per
	 * salvare i dati direttamente dal dettaglio.
	 */
    public void DettagliEntitlementPane_Save() {
    	
    	// Si controlla se l'oggetto selezionate ha subito delle modifiche (nel primo caso l'oggetto invocato sarà nullo)
    	EntitlementBean eB = (EntitlementBean)dettaglioEntitlement.getModifiedBean();

		// Saves the bean edited in the detail pane; null means nothing was modified. An existing
		// bean is checked for code uniqueness only when its code changed. A new bean is checked
		// for code and then name duplicates. Any duplicate or lookup error returns before writing.
		if (eB == null) return;
		
		Long id = eB.getId();

		
		// An id of 0 counts as no id, so such a bean goes through the insert branch and is
		// inserted.
		if (id != null && id != 0) {
		  // ... MODIFICA su oggetto preesistente
		    
		  if (eB.getCode() != null && !eB.getCode().equals("")) {
		      EntitlementBean ent2Test = new EntitlementBean();
		      ent2Test.setId(id);
		      
		      // Controllo sull'univocità del campo code
		      try {
		          // Reloads the stored row by id to learn its current code. If nothing is found,
		          // ent2Test keeps a null code and the uniqueness check is skipped.
		          BeanList bl = mdEntitlement.find(ent2Test, null);
		          if (bl != null && bl.size() > 0) {
		              ent2Test = (EntitlementBean) bl.get(0);
		          }

		          // Example: when stored code "A" is edited to "B" and a search by code "B" finds
		          // any row, "A" is put back on the edited bean and a duplicate is reported.
		          // Leaving "A" unchanged skips the search, so a bean never clashes with its own
		          // row.
		          if ((ent2Test.getCode() != null && !ent2Test.getCode().equals(eB.getCode()))) {
		              EntitlementBean eTest = new EntitlementBean();
		              eTest.setCode(eB.getCode());
		              
		              BeanList blCheck = mdEntitlement.find(eTest, null);
		              // Il record è duplicato!
		              if (blCheck != null && blCheck.size() > 0 ) {
		                  eB.setCode(ent2Test.getCode());
		                  Util.showMessageDialog(Messages.getString("entitlement.code.duplicate"));
		                  return;
		              }
		          }
		          
		    } catch (ExceptionConsole e) {
		        Util.showExceptionDialog(e);
		        return;
		    }
		  }
		}
		else {
		  // ... INSERIMENTO nuovo oggetto da database
		      
		  // Controllo sull'univocità del campo code
		  if (eB.getCode() != null && !eB.getCode().equals("")) {
    			EntitlementBean entB = new EntitlementBean();
    			entB.setCode(eB.getCode());
    			
    			// Controllo sull'univocità del campo code
        		try {
        		    // For an insert, any row found with the same code blocks the save.
        		    BeanList bl = mdEntitlement.find(entB, null);			
        			if( bl != null &&  bl.size() > 0) {
        			  Util.showMessageDialog(Messages.getString("entitlement.code.duplicate"));
        			  return;
        			}
        		} catch (ExceptionConsole e) {
        			Util.showExceptionDialog(e);
        			return;
        		}  
		  }
		  
		  // Besides the name, the probe bean carries the new bean's type, application id and
		  // functionality type id. A non-empty result blocks the insert as a duplicate name.
		  if (eB.getNameI18n() != null && !eB.getNameI18n().equals("")) {
		      EntitlementBean entB = new EntitlementBean();
		      entB.setNameI18n(eB.getNameI18n());
		      entB.setType(eB.getType());
		      entB.setApplication_id(eB.getApplication_id());
		      entB.setFunctionalityType_id(eB.getFunctionalityType_id());
		      
		      // Controllo sull'univocità del campo name
		      try {
		          BeanList bl = mdEntitlement.find(entB, null);     
		          if( bl != null &&  bl.size() > 0) {
		            Util.showMessageDialog(Messages.getString("entitlement.name.duplicate"));
		            return;
		          }
		      } catch (ExceptionConsole e) {
		          Util.showExceptionDialog(e);
		          return;
		      }
		  }
		}

		// Eseguo il salvataggio dato che tutti i controlli sono andat tutti a buon fine
	    BeanList<EntitlementBean> bl = new BeanList<>();
		try {
			// After writing, the bean is searched for again, and the result goes to
			// DettagliEntitlementPane_aftersave to reselect the stored row.
			if (id != null && id != 0) {
				mdEntitlement.modify(eB);
				bl = mdEntitlement.find(eB, null);
			} else {
				mdEntitlement.insert(eB);
				bl = mdEntitlement.find(eB, null);
			}

			InspectEdit.setEdit(false);	
            Util.showOperazioneOKDialog();
            
    		if (bl != null) {
    		    DettagliEntitlementPane_aftersave(bl);	
    		}	    				    				
        	
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}	
	}
	
	/**
	 * Clears the detail, reloads the whole search pane and selects the first bean of bl, so bl
	 * must hold at least one element.
	 */
	public void DettagliEntitlementPane_aftersave(BeanList<EntitlementBean> bl)	
	// dopo aver salvato una Entitlement chiamo questo metodo
	{
		dettaglioEntitlement.clear();
        
		entitlementPane.refreshAll();  // ricarica tutto	
		entitlementPane.setSelectedBean(bl.get(0));
	}

	/**
	 * Wraps one bean in a list and delegates to the list version.
	 */
	public void DettagliEntitlementPane_aftersave(EntitlementBean eB)	
	// dopo aver salvato una Entitlement chiamo questo metodo
	{	
	  BeanList<EntitlementBean> eBL = new BeanList<>();
	  eBL.add(eB);
	  this.DettagliEntitlementPane_aftersave(eBL);

	}

	
	/**
	 * Signs off the single selected entitlement. Error code 762 gets a dedicated not-allowed
	 * message instead of the generic exception dialog. Success ends with the confirmation dialog
	 * and a detail refresh.
	 */
	public void EntitlementTreeTablePane_Versioning() {
		dettaglioEntitlement.refresh();
		EntitlementBean entBean = (EntitlementBean) entitlementPane.getSelectedBean();
		
		
		
		if (entBean == null) {
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}
		

		try {
			 
			 mdEntitlement.signOffEntitlement(entBean);
			 entitlementPane.refresh();
		    			
		
		} catch (ExceptionConsole e) {
			if (e.getErrorCode() == 762) {
				Util.showMessageDialog(Messages.getString("entitlement.versioning.notAllowed"));
				return;
				}
			else {
				Util.showExceptionDialog(e);
				return;
			 
			}
		}
		Util.showOperazioneOKDialog();
		dettaglioEntitlement.refresh();
	}
	
	/**
	 * Fills the tab 0 detail from the selected entitlement when tab 0 is authorized and something
	 * is selected. Otherwise the detail pane is only disabled, without clearing what it shows.
	 */
	public void RigaBottoniEntitlement_Dettagli() {
		
		EntitlementBean eb = (EntitlementBean) entitlementPane.getSelectedBean();		
		if (entitlementTabPane.isTabAuth(0) && eb != null) {
			dettaglioEntitlement.setEnabled(true);
			dettaglioEntitlement.init(eb);
			dettaglioEntitlement.refresh();
		} else dettaglioEntitlement.setEnabled(false);
		 InspectEdit.setEdit(false);
	}
		
	/**
	 * Unlike EntitlementProperty_init, uses getSelectedBean and clears the pane before loading.
	 */
	public void PropertyEntitlement_Init() {
	   	EntitlementBean eb = (EntitlementBean) entitlementPane.getSelectedBean();
		if (eb == null) return;
		
		propPane.clear();
		propPane.init(eb);

		propPane.refresh();
	}
	
	/**
	 * A multi-selection is refused with the EntMultiselect warning. A PERMISSION or EXTERNAL_ROLE
	 * entitlement gets a warning and is replaced by null, so the tab 1 management view is built
	 * without an entitlement, as when tab 1 is not authorized.
	 */
	public void RigaBottoniEntitlement_Management() {
		if (entitlementPane.getSelectedBeans() != null && entitlementPane.getSelectedBeans().size() > 1 ) 
		{
		    Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), 
		    		Messages.getString("entitlement.no.multiselect"),1,"EntMultiselect",this);
		    return;
		}
        
    	EntitlementBean eb = (EntitlementBean) entitlementPane.getSelectedBean();
    	if(eb != null && EntitlementType.PERMISSION.getCode().equals(eb.getType())) 
    	{
            Util.showMessageDialog(Messages.getString("entitlement.managament.noprofile"), Messages.getString("message.warning"), this);
            eb = null;
    	}
    	if(eb != null && EntitlementType.EXTERNAL_ROLE.getCode().equals(eb.getType())) 
        {
            Util.showMessageDialog(Messages.getString("entitlement.managament.noextrole"), Messages.getString("message.warning"), this);
            eb = null;
        }
            
    	GestioneEntitlementManagement gestEntitlementManagement = new GestioneEntitlementManagement(entitlementTabPane, 1);
		if (entitlementTabPane.isTabAuth(1))
			gestEntitlementManagement.initView(eb, this);
		else
			gestEntitlementManagement.initView(null, this);
		 InspectEdit.setEdit(false);
	}
	
	/**
	 * Builds the users tab for the selected entitlement and keeps it in ricercaUtente. Its add and
	 * associated-user actions are off. It is enabled and loaded only when tab 2 is authorized and
	 * the entitlement has published 1; otherwise it is placed disabled.
	 */
	public void RigaBottoniEntitlement_Utenti() {
		
		if (entitlementPane.getSelectedBeans() != null && entitlementPane.getSelectedBeans().size() > 1 ) 
		{
            Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), 
                    Messages.getString("entitlement.no.multiselect"),1,"EntMultiselect",this);
            return;
        }
		
    	EntitlementBean eb = (EntitlementBean) entitlementPane.getSelectedBean();
		MdUsersByEntitlement mdUser = new MdUsersByEntitlement();
		mdUser.init(eb);

		ricercaUtente = new UtentePane(this, mdUser, false, false, true);
		ricercaUtente.disabilitaAdd();
		ricercaUtente.disabilitaAssociati();
		ricercaUtente.setModifiable(bAuth);
		
		if (entitlementTabPane.isTabAuth(2) && eb != null && eb.getPublished() == 1) {
			ricercaUtente.setEnabled(true);
			ricercaUtente.refresh();
		} else ricercaUtente.setEnabled(false);

		entitlementTabPane.setTabPane(ricercaUtente, 2);
		 InspectEdit.setEdit(false);
	}
	
	/**
	 * With several users selected, a confirmation is shown whose name matches
	 * EntitlementRemoval_OK and EntitlementRemoval_KO. With one user, mdGroup is initialized for
	 * that user and the entitlement, and its rows decide the next step below.
	 */
	public void UtentePane_RemoveUser() {
		
        EntitlementBean entBean = (EntitlementBean) entitlementPane.getSelectedBean();
        if (entBean == null) {
            Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
            return;
        }
        
        BeanList<UserBean> users = (BeanList<UserBean>) ricercaUtente.getSelectedBeans();
        if(users == null || users.size() == 0){
            Util.showMessageDialog(Messages.getString("utente.notSelected"));
            return;
        }
        
        if(users.size() > 1) {
            String msg = Messages.getFormattedString("remove.user.role.group", 
                    new String[] {(entBean.getName())});
            Util.showConfirmMessage(Messages.getString("entitlement.remove.titolo"), msg, 
                    "EntitlementRemoval", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue().intValue(), this);
        } else {
            try {
                UserBean userBean = users.get(0);
                mdGroup = new MdGroupByUserAndRole();
                mdGroup.init(userBean, entBean);
                
                BeanList<?> list = mdGroup.find(null, new Paging(4));
                
                // Example: when the lookup returns two rows, the checkbox dialog lets the operator
                // choose which to delete. With one row (or none), the result is deleted at once
                // and the users list refreshed.
                if (list.size() > 1) {
                    removeFromGroups();
                } else {
                    mdGroup.deleteBL(list);
                    ricercaUtente.refresh();
                }
            } catch (ExceptionConsole e) {
                logger.error(e);
                Util.showExceptionDialog(e);
            }
        }
	}
	
	/**
	 * Shows mdGroup's rows as checkboxes. OK with nothing chosen shows a message and keeps the
	 * dialog open. Otherwise the dialog closes before the delete, so a failed delete reports its
	 * error with the dialog already gone.
	 */
	private void removeFromGroups() {
	    gcbp = new GroupCheckBoxPane(mdGroup);
	    gcbp.refresh();
	    MD2 md = new MD2(Messages.getCommonString("button.remove"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, gcbp){
            public void OK() { 
		        BeanList groups = gcbp.getSelectedBeans();
		        
		        if(groups == null || groups.size() == 0) {
		            Util.showMessageDialog(Messages.getString("ou.notSelected"));
		            return;
		        }
		        
		        close();
		        try {
		            mdGroup.deleteBL(groups);
		        } catch (ExceptionConsole e) {
		            Util.showExceptionDialog(e);
		            return;
		        }
		        ricercaUtente.refresh();
		        Util.showOperazioneOKDialog();
		        
            };
            
            public void KO(){
                close();
            };

        };

        md.setWidth(600);
        md.setHeight(450);
        md.show();
	}
	
	public void EntitlementRemoval_KO() {

	}
	
	/**
	 * Calls deleteInAllGroups for the selected users on a fresh mdGroup initialized with a null
	 * user and the selected entitlement, then refreshes the users list. Errors are logged and
	 * shown.
	 */
	public void EntitlementRemoval_OK() {
	    try {
	        BeanList users = ricercaUtente.getSelectedBeans();
	        
	        EntitlementBean entBean = (EntitlementBean) entitlementPane.getSelectedBean();
	        
	        mdGroup = new MdGroupByUserAndRole();
	        mdGroup.init(null, entBean);
	        mdGroup.deleteInAllGroups(users);
	        ricercaUtente.refresh();
        } catch (ExceptionConsole e) {
	        logger.error(e);
            Util.showExceptionDialog(e);
        }
	    
	}
	
	/**
	 * Refuses multi-selection, then builds tab 3 through OUEntitlementManagement. Without tab
	 * authorization it is initialized with null.
	 */
	public void RigaBottoniEntitlement_OrgUnit() {
	    if (entitlementPane.getSelectedBeans() != null && entitlementPane.getSelectedBeans().size() > 1 ) 
        {
            Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), 
                    Messages.getString("entitlement.no.multiselect"),1,"EntMultiselect",this);
            return;
        }
        EntitlementBean eb = (EntitlementBean) entitlementPane.getSelectedBean();

		OUEntitlementManagement m = new OUEntitlementManagement(entitlementTabPane, 3);
	
		if (entitlementTabPane.isTabAuth(3))
			m.initView(eb);
		else
			m.initView(null);
	}
	
	
	
	/**
	 * Shows the profiles of the selected entitlement in tab 4 with multiple selection on, and add,
	 * remove, authorization and incompatibility checks disabled. It is loaded only when tab 4 is
	 * authorized and an entitlement is selected.
	 */
	public void RigaBottoniEntitlement_Profili() {
		if (entitlementPane.getSelectedBeans() != null && entitlementPane.getSelectedBeans().size() > 1 ) 
		{
            Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), 
                    Messages.getString("entitlement.no.multiselect"),1,"EntMultiselect",this);
            return;
        }
		
    	EntitlementBean eb = (EntitlementBean) entitlementPane.getSelectedBean();
		MdProfileByEntitlement mdProfileByEntitlement = new MdProfileByEntitlement();
		mdProfileByEntitlement.init(eb);
		
		MdApplicationRole applRole = new MdApplicationRole();
		applRole.init(eb);
	
		ProfileTreePane roleProfilePane = new ProfileTreePane(this, mdProfileByEntitlement, applRole, EntitlementBean.class);
		roleProfilePane.setSelezioneMultipla(true);
		roleProfilePane.disabilitaAdd();
		roleProfilePane.disabilitaRemove();
		roleProfilePane.disabilitaAuth();
		roleProfilePane.disabilitaCheckIncompatibilita();
		entitlementTabPane.setTabPane(roleProfilePane, 4);
		roleProfilePane.setModifiable(bAuth);
		if (entitlementTabPane.isTabAuth(4) && eb != null) {
			roleProfilePane.setEnabled(true);
			roleProfilePane.refresh();
		} else roleProfilePane.setEnabled(false);
	}
	
	public void ProfiliPane_Select() {
	}

	
	
	
	/**
	 * Tab 5 first gets an empty ContentPane. EntitlementRightsCtrl fills it only when the tab is
	 * authorized; otherwise the tab stays empty.
	 */
	public void RigaBottoniEntitlement_Rights() {
        if (entitlementPane.getSelectedBeans() != null && entitlementPane.getSelectedBeans().size() > 1 ) 
        {
            Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), 
                    Messages.getString("entitlement.no.multiselect"),1,"EntMultiselect",this);
            return;
        }
        EntitlementBean eb = (EntitlementBean) entitlementPane.getSelectedBean();
		ContentPane pane = new ContentPane();
		entitlementTabPane.setTabPane(pane, 5);
	

		if (entitlementTabPane.isTabAuth(5))
			new EntitlementRightsCtrl(eb, null, pane);
	}
	
	/**
	 * Checks the modify permission again on each call, in a local variable rather than the field,
	 * and passes the result to the CtrlHistory built for tab 7. Without tab authorization or a
	 * selection, the history is cleared and disabled.
	 */
	public void RigaBottoniEntitlement_History() {
		
		if (entitlementPane.getSelectedBeans() != null && entitlementPane.getSelectedBeans().size() > 1 ) 
		{
            Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), 
                    Messages.getString("entitlement.no.multiselect"),1,"EntMultiselect",this);
            return;
        }
		boolean bAuth = false;

		// verifica autorizzazione
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ENTITLEMENT");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		ctrlHistory = new CtrlHistory(entitlementTabPane, 7, bAuth, this);
		EntitlementBean entitlementBean = (EntitlementBean) entitlementPane.getSelectedBean();
		if (entitlementTabPane.isTabAuth(7) && entitlementBean != null) {
			ctrlHistory.setEnable(true);
			ctrlHistory.initEntity(entitlementBean);
			ctrlHistory.refresh();
		} else {
			ctrlHistory.clear();
			ctrlHistory.setEnable(false);
		}
	}
	
	/**
	 * Reverts the selected entitlement's history. Only a warning-type exception with error code
	 * 721 is shown as the rollback-not-possible warning; any other failure goes to the generic
	 * exception dialog.
	 */
	public void EntitlementTreeTablePane_Rollback() {
		dettaglioEntitlement.refresh();
		EntitlementBean entBean = (EntitlementBean) entitlementPane.getSelectedBean();
		if (entBean == null) {
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}	
		try {
			mdEntitlement.revertEntitlementHistory(entBean);
		
			
			
			entitlementPane.refresh();	    	

		} catch (ExceptionConsole e) {
			if (e.getMessageType() == (MD2.POPUP_TYPE.TYPE_WARNING.getValue().intValue()) &&
					(e.getErrorCode() == 721)) {
				Util.showWarningDialog(Messages.getString("entitlement.rollback.notpossible"));
				return;
			}
			
			else {
				Util.showExceptionDialog(e);
				return;
			}
		}
		Util.showOperazioneOKDialog();
		dettaglioEntitlement.refresh();
	}
		
	public void EntitlementTreeTablePane_Refresh() {
		entitlementPane.refresh();
	}
	
	/**
	 * Runs under the EntMultiselect name given to the multi-selection warnings. It returns to tab
	 * 0 and runs its command, clears and expands the detail, and clears the search selection, so
	 * no multi-selection remains.
	 */
	public void EntMultiselect_KO(){
	    entitlementTabPane.setActiveTabIndex(0);
	    String eventoBottoneSelezionato = entitlementTabPane.getCurrentTabActionCommand();
        this.execute(eventoBottoneSelezionato);
        
        dettaglioEntitlement.clear();
        accordionDetail.expandElement("dettaglioEntitlement");
        accordionDetail.reClickSelectedComponent();
        entitlementPane.getSearchComponent().clearSelection();
	}
	
	public void Warning_OK(){

	}
	
	public void VIEW(){

	}
	
	public void EDIT(){

	}
	
	/**
	 * Creates a new analysis pane in tab 6 on each call and stores it in analysisTabPane, which
	 * the analysisTabPane_ handlers below use.
	 */
	public void RigaBottoniEntitlement_Analyze() {
		analysisTabPane =  new AnalysisTabPane(this);
		entitlementTabPane.setTabPane(analysisTabPane, 6);
		if (!entitlementTabPane.isTabAuth(6)){
			analysisTabPane.setEnabled(false);
            return;
        }
		analysisTabPane.setEnabled(true);
		// Passes the analysis pane's active tab command to execute so that tab's content is built.
		execute(analysisTabPane.getCurrentTabActionCommand());
	}
	/**
	 * Shows a scope pane with OU and application analysis off, then requires exactly one selected
	 * entitlement. None, or a null first element, adds a not-selected message; more than one adds
	 * a single-selection message. With exactly one, role statistics replace the scope pane in tab
	 * 0 of the analysis pane.
	 */
	public void analysisTabPane_Analyze() {
		dettaglioAnalysisScope = new DettaglioAnalysisScope(this);
		dettaglioAnalysisScope.setOUAnalysisEnabled(false);
		dettaglioAnalysisScope.setAppAnalysisEnabled(false);
		List<String>  initMessage = new ArrayList<>();
		dettaglioAnalysisScope.init(initMessage);
		analysisTabPane.setTabPane(dettaglioAnalysisScope, 0);
		if (!entitlementTabPane.isTabAuth(6)){
			dettaglioAnalysisScope.setEnabled(false);
            return;
        }
		dettaglioAnalysisScope.setEnabled(true);
		 BeanList<?>  selectionList = entitlementPane.getSelectedBeans();
		if (selectionList == null  ||  selectionList.size() == 0 || selectionList.get(0) == null) {
			List<String>  message = new ArrayList<>();
			message.add(Messages.getString("entitlement.notSelected"));
			dettaglioAnalysisScope.add(message);
			return;
		}else if (selectionList.size() > 1) {
			List<String>  message = new ArrayList<>();
			message.add(Messages.getString("entitlement.singleSelection"));
			dettaglioAnalysisScope.add(message);
			return;
		}
		EntitlementBean eb = (EntitlementBean) selectionList.get(0);
		MdAnalytics mdAnalytics = new MdAnalytics();
		RMRoleStatistics rmrStat = null;
		try {
			// Any exception here, not only ExceptionConsole, is shown, and the scope pane stays in
			// tab 0.
			rmrStat = mdAnalytics.roleStatistics(eb);
			DettaglioRoleStatistics statistics = new DettaglioRoleStatistics();
			statistics.setEntitlement(eb);
			statistics.init(rmrStat);
			analysisTabPane.setTabPane(statistics, 0);
			if (!entitlementTabPane.isTabAuth(6)){
				statistics.setEnabled(false);
			}else {
				statistics.setEnabled(true);
			}
		
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}
	}

	/**
	 * Loads the assignment rows of the selected entitlement with a Paging of Integer.MAX_VALUE and
	 * lets CtrlImpactAnalysisLight fill a new ContentPane, which becomes tab 1 of the analysis
	 * pane. analysisTabPane must already exist.
	 */
	public void analysisTabPane_Impact() {
		

    	EntitlementBean entBean = (EntitlementBean) entitlementPane.getSelectedBean();

		if (entBean == null) {
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}

		MdEntitlementAssigned mdEntitlementAssigned
		= new MdEntitlementAssigned();
		mdEntitlementAssigned.init(entBean);
		
		ContentPane cc = new ContentPane();

		try {
			  new CtrlImpactAnalysisLight(cc, mdEntitlementAssigned.find(new EntitlementBean(), new Paging(Integer.MAX_VALUE)), entBean);
				
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

			analysisTabPane.setTabPane(cc, 1);
		if (!entitlementTabPane.isTabAuth(6)){
			cc.setEnabled(false);
            return;
        }
		cc.setEnabled(true);
	}
	
	/**
	 * Commands run by the OK and NO buttons of the popup from addPopUp. The popup reads these
	 * fields when clicked, so a later addPopUp call also changes them for a popup that is still
	 * open.
	 */
	private String stringOkCommand = null;
	private String stringNoCommand = null;
	
	/**
	 * Last popup opened by addPopUp; each call replaces it.
	 */
	private MD2 pop;
	
	/**
	 * Apre un popup contenente il componente cmp.
	 * 
	 * @param title titolo del popup.
	 * @param type tipo popup.
	 * @param labels etichette bottoni del popup.
	 * @param cmp componente contenente all'interno del popup.
	 * 
	 */
	protected void addPopUp(String title, MD2.POPUP_TYPE type, String[] labels, 
			Component cmp, int width, int height, String okCommand, String noCommand, boolean resizable) {
		// Errors from either command are logged, not shown, and the popup closes anyway; KO only
		// closes.
		stringOkCommand = okCommand;
		stringNoCommand = noCommand;
		pop = new MD2(title,type,labels,cmp) {
			
			private static final long serialVersionUID = 7060744007471751435L;

			public void OK() { 
				try {
					GestioneEntitlement.this.execute(stringOkCommand);
				}
				catch (Exception e) {
					GestioneEntitlement.this.logger.error(e);
				}
				close();
			}
			
			@Override
			public void NO() {
				try {
					GestioneEntitlement.this.execute(stringNoCommand);
				}
				catch (Exception e) {
					GestioneEntitlement.this.logger.error(e);
				}
				close();
			}
			
			public void KO() {
				close();
			}
		};

		pop.setWidth(width);
		pop.setHeight(height);
		pop.setResizable(resizable);
		pop.show();
	}
	
	/**
	 * Inserisce il nuovo valore chiave.
	 */
	public void addPropertyKey(PropertyBean propBean) {
		// Opens a key chooser for property row propBean, using its own key model. On OK the
		// modified keys are saved, and the selected key is then written into propBean if it was
		// among them. KO refreshes the property pane and closes.
		MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
		final KeyPropertyPane keyPropPane = new KeyPropertyPane(this, mdKeyProp, PropertyKeyBean.class);
		keyPropPane.init(new PropertyKeyBean());
        keyPropPane.addSearch();
		
		MD2 md = new MD2(Messages.getString("proprieta.key.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, keyPropPane){
			private static final long serialVersionUID = 7959476618974570767L;

			// Exactly one key must be selected. Every modified key is saved first: an id of 1 or
			// more is modified, any other is inserted only if it has a name. The first save error
			// stops OK with the dialog still open.
			public void OK() {
				BeanList<PropertyKeyBean> modList = keyPropPane.getModifiedBeans();
				BeanList<PropertyKeyBean> beanlist = (BeanList<PropertyKeyBean>) keyPropPane.getSelectedBeans();
				String keyName = "";
				Boolean isMultivalue = false;	
				
				if ((beanlist == null || beanlist.size() == 0)){
					Util.showMessageDialog(Messages.getString("entity.notSelected"));
	                return;
				}else if (beanlist.size() > 1 ) {
					Util.showMessageDialog(Messages.getString("proprieta.singleSelection"));
					return;
				}
				
				for (PropertyKeyBean propertyKeyBean : modList) {
					if (propertyKeyBean.getId() != null && propertyKeyBean.getId() >= 1) {
						try {
							modifyProperty(propertyKeyBean);
						} catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
							return;
						}
					} else {
						try {
							// le chiavi senza nome vengono ignorate
							if (propertyKeyBean.getName() != null && !propertyKeyBean.getName().equals("")) {
								insertProperty(propertyKeyBean);
							}
						} catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
							return;
						}
					}
				}
				
				PropertyKeyBean selectedBean = beanlist.get(0);
				if (modList != null && modList.contains(selectedBean)) {
					if (selectedBean.getName() != null) keyName = selectedBean.getName();
					
					// Only a multiple value of exactly 1 marks the key multi-valued; null or any
					// other number leaves it single-valued.
					if (selectedBean.getMultiple() != null && selectedBean.getMultiple() == 1) isMultivalue = true;
				    
					// trovare id della chiave selezionata
					BeanList<PropertyKeyBean> beanL;
					try {
						beanL = mdKeyProp.find(selectedBean, null);
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
						return;
					}
					
					// set chiave nel db/work
					propPane.getTableModel().getCurrentRows();
					// Example: moving a property from key "colour" to key "size" empties its
					// values, while a property without a key name keeps them.
					if (propBean.getPropertyKey_name() != null && !propBean.getPropertyKey_name().equals(keyName)) {
						propBean.setValues(new ArrayList<>());
					}
					propBean.setPropertyKey_name(keyName);
					propBean.setPropertyKey_multiple(isMultivalue);			
					// The first row found gives the key id, so beanL must not be empty. The row is
					// then written at the end of the work grid.
					propBean.setPropertyKey_id(beanL.get(0).getId());
					setPropertyToWork(propBean, -1);
				} else {
					propPane.refresh();
				}
				close();
			    InspectEdit.setEdit(true);	
			}
			
			// Refreshes the property pane before closing, without saving any modified keys.
			public void KO() {			
					propPane.refresh();
	                close();
			}
		};

		md.setWidth(650);
		md.setHeight(400);
		md.setResizable(true);
		md.show();
	}

	/**
	 * Inserisce la chiave
	 * @param propertyKeyBean 
	 */
	protected void insertProperty(PropertyKeyBean propertyKeyBean) throws ExceptionConsole {
		// Each call creates its own key model, so no state carries over between inserts or
		// modifies.
		MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
		mdKeyProp.insert(propertyKeyBean);
	}	
	
	/**
	 * Modifica la chiave.
	 */
	protected void modifyProperty(PropertyKeyBean propertyKeyBean) throws ExceptionConsole {
		MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
		mdKeyProp.modify(propertyKeyBean);
	}
	
	/**
	 * Setta la proprieta' nella tabella di work.
	 * 
	 * @param propertyBean proprieta' sa settare nella tabella.
	 * @param rowNumber numero riga della tabella nel quale settare il bean, se uguale a a -1, di setta a fine griglia.
	 */
	private void setPropertyToWork(PropertyBean propertyBean, int rowNumber) {
		// addPropertyKey always passes -1 here.
		propPane.getTableModel().updateRow(propertyBean, 2, rowNumber);
	}
	
	/**
	 * Reloads the list and clears the detail.
	 */
	public void TypeManagementPane_Remove() {
		entitlementPane.refresh();
		dettaglioEntitlement.clear();
	}

	
	/***
	 * Cancella la proprietà
	 */
	public void removeProperty() {
		// Needs at least one selected property. Only stored properties are deleted: an id above 0
		// and isLocal null or true.
		BeanList<PropertyBean> bl = (BeanList<PropertyBean>) propPane.getSelectedBeans();
		if(bl == null || bl.size() == 0){
			Util.showMessageDialog(Messages.getString("proprieta.notSelected"));
			return;
		}
		
		BeanList<PropertyBean> blToRemove = new BeanList<PropertyBean>();
		for (PropertyBean bean : bl) {
			// Example: for selected rows with ids 5, null and 7, where 7 has isLocal false, only 5
			// is passed to deleteBL.
			if(bean.getId() != null && bean.getId() > 0 && (bean.isLocal() == null || bean.isLocal())){
				blToRemove.add(bean);
			}
		}
		
		try {
			propPane.getModel().deleteBL(blToRemove);
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}

		// Refresh della tabella di work con i dati pescati dal db
		propPane.refresh();
	}
	
	public void UtentePane_Search(){
	}
	
	/**
	 * Clears the edit flag and, when the active tab has a command, runs it.
	 */
	public void Confirm_Msg_OK(){
				
		InspectEdit.setEdit(false);	
		String command = entitlementTabPane.getCurrentTabActionCommand();
		if (command!=null) this.execute(command);
	}
	
	/**
	 * Returns to the previous tab. When none is recorded (-1), index 0 is recorded first and then
	 * selected.
	 */
	public void Confirm_Msg_KO(){
		if (entitlementTabPane.getPreviousTabIndex() == -1) {
			entitlementTabPane.setPreviousTabIndex(0);
			entitlementTabPane.getTabSheet().setSelectedTab(entitlementTabPane.getPreviousTabIndex());
		}else {		
			entitlementTabPane.getTabSheet().setSelectedTab(entitlementTabPane.getPreviousTabIndex());
		}		
	}
	
}
