/*
 * Drives the group scope console screen, a split layout with a searchable hierarchy list on one
 * side and a row tab pane on the other. The row tab pane holds the detail pane at tab 0 and a
 * users tab at tab 1, which GestioneGroupsHier fills. Selecting rows enables the list actions
 * according to the selected hierarchies' states. It then passes the active tab's action command to
 * the inherited execute, so the open tab follows the new selection. Save, add and remove go
 * through the MdGroupScope model, and the list is refreshed afterwards.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.groupscope;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.job.newhierarchy.util.HierarchyStatus;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.groupscope.DettaglioGroupScopePane;
import com.ibm.igi.jaldefen.pm.console.component.groupscope.newhierarchy.GroupScopePane;
import com.ibm.igi.jaldefen.pm.console.component.groupshier.GroupsHierRowTabPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.groupshier.GestioneGroupsHier;
import com.ibm.igi.jaldefen.pm.console.model.groupscope.MdGroupScope;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;

public class GestioneGroupScope extends Ctrl {
	
	private static final long serialVersionUID = 2015940488168357117L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	boolean bAuth = false;
	private GroupScopePane ricerca;
	private DefaultViewEditPane dettaglio;
	private GroupsHierRowTabPane groupHierRowTab;
	private MdGroupScope mdGroupScope;
	
	/**
	 * If either authorization lookup throws, the constructor returns after showing the error,
	 * before anything is added to comp.
	 */
	public GestioneGroupScope(ContentPane comp) {		
		try {
			// This single flag decides whether both the detail pane and the search pane allow
			// modification.
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ORGUNIT");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		
		// The detail pane is built from two DettaglioGroupScopePane instances that differ only in
		// their boolean flag; it starts disabled until a hierarchy is selected.
		dettaglio = new DefaultViewEditPane(this,"", new DettaglioGroupScopePane(this, false), new DettaglioGroupScopePane(this, true));
		dettaglio.setEnabled(false);
		dettaglio.setModifiable(bAuth);
		dettaglio.getButtonLayout().setMargin(new MarginInfo(false, false, true, false));	

		groupHierRowTab = new GroupsHierRowTabPane(this);
		// Each tab must be an AuthTab, since the cast throws otherwise; its id is collected in tab
		// order so the returned boolean array lines up index by index with the tabs.
		Component[] compTab = groupHierRowTab.getComponents();
		String[] perm = new String[compTab.length];
		for (int i = 0; i < compTab.length; i++) {
			perm[i] = ((AuthTab)compTab[i]).getMyId();
		}
		boolean[] bRigaBottoni;
		try {
			bRigaBottoni = Console.getApp().getAuth().isRBAuth("GroupsHierRow", perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		groupHierRowTab.enableAuth(bRigaBottoni);
		// The detail pane takes tab 0, which is the index GroupScopePane_Add and the KO fallback
		// switch back to.
		groupHierRowTab.setTabPane(dettaglio, 0);

		mdGroupScope = new MdGroupScope();
		ricerca = new GroupScopePane(this, mdGroupScope);
		ricerca.setModifiable(bAuth);
		// Nothing is selected right after the first load, so all four list actions start disabled
		// until GroupScopePane_Select recomputes them.
		ricerca.refresh();
		ricerca.enableOnline(false);
		ricerca.enableMaintenance(false);
		ricerca.enableForceRefresh(false);
		ricerca.enableRemove(false);

		GenericSingleTabPane ricercaTabPane = new GenericSingleTabPane(Messages.getString("gerarchia"), ricerca);
		// The list and tabs are split at 485 and mirrored when the container's locale is
		// right-to-left.
		TwoVerticalPane mainPane = new TwoVerticalPane(ricercaTabPane, groupHierRowTab, 485, BIDIUtils.isRTLLocale(comp.getLocale()));
		comp.add(mainPane);
		
		InspectEdit.setEdit(false);
	}
	
	public void GroupScopePane_Select() {
		
		BeanList bl = ricerca.getSelectedBeans();
		if (bl != null  && !bl.isEmpty()){ 
			// Only a single selection feeds the detail pane; the detail can be edited only when
			// that hierarchy is in the MAINTENANCE state.
			if (bl.size() == 1) {	
				HierarchyBean selected = (HierarchyBean) bl.get(0);
				groupHierRowTab.setEnabled(true);
				if (selected.getState() != null && selected.getState().equals(HierarchyStatus.MAINTENANCE.getCode())) {
					dettaglio.setEnabled(true); //solo se sono in modifica permetto la gestione del dettaglio
				} else {
					dettaglio.setEnabled(false); //se non sono in modifica non permetto la gestione del dettaglio
				}
				dettaglio.init(ricerca.getSelectedBean());
			} else {
				InspectEdit.setEdit(false);
				dettaglio.clear();
				dettaglio.refresh();
				dettaglio.setEnabled(false);
				groupHierRowTab.setEnabled(false);
			}	
			
			// Each flag starts true and is cleared by any matching bean; a bean with a null state
			// clears none of them. For example, two MAINTENANCE beans enable Online only, one
			// MANUAL bean disables all three state actions, and one bean in any other non-null
			// state enables Maintenance and ForceRefresh.
			boolean noManual = true;
			boolean allMaintenance = true;
			boolean noDeleting = true;
			boolean noMaintenance = true;
			for (Object object : bl) {
				HierarchyBean hb = (HierarchyBean)object;
				if ((hb.getState() != null && !hb.getState().equals(HierarchyStatus.MAINTENANCE.getCode()))) {
					allMaintenance = false;
				}
				if ((hb.getState() != null && hb.getState().equals(HierarchyStatus.MANUAL.getCode()))) {
					noManual = false;
					// A MANUAL or DELETING bean skips the later checks, since a state matches at
					// most one code.
					continue;
				} 
				if ((hb.getState() != null && hb.getState().equals(HierarchyStatus.DELETING.getCode()))) {
					noDeleting = false;
					continue;
				} 
				if ((hb.getState() != null && hb.getState().equals(HierarchyStatus.MAINTENANCE.getCode()))) {
					noMaintenance = false;
				} 
			}
			
			ricerca.enableOnline(noManual && allMaintenance);
			ricerca.enableMaintenance(noManual && noDeleting && !allMaintenance);
			ricerca.enableForceRefresh(noManual && noDeleting && noMaintenance);
			// Remove stays available for any non-empty selection regardless of state.
			ricerca.enableRemove(true);
			
		} else {
			InspectEdit.setEdit(false);
			dettaglio.clear();
			dettaglio.refresh();
			dettaglio.setEnabled(false);
			groupHierRowTab.setEnabled(false);			
			ricerca.enableOnline(false);
			ricerca.enableMaintenance(false);
			ricerca.enableForceRefresh(false);
			ricerca.enableRemove(false);
		}		
		InspectEdit.setEdit(false);
		// Re-running the active tab's command reloads details or users for the new selection.
		String eventoBottoneSelezionato = groupHierRowTab.getCurrentTabActionCommand();
		this.execute(eventoBottoneSelezionato);
	}

	/**
	 * A new search invalidates the previous selection, so all actions and the detail pane are
	 * reset.
	 */
	public void GroupScopePane_Search() {		
		ricerca.enableOnline(false);
		ricerca.enableMaintenance(false);
		ricerca.enableForceRefresh(false);
		ricerca.enableRemove(false);
		dettaglio.setEnabled(false);
		dettaglio.clear();
		dettaglio.refresh();		
		InspectEdit.setEdit(false);
	}
	
	public void GroupScopePane_Add() {		
		// The details command runs before the blank bean is loaded, because its handler
		// re-initializes the detail pane from the list selection and would otherwise overwrite the
		// new bean.
		groupHierRowTab.setActiveTabIndex(0);
		String eventoBottoneSelezionato = groupHierRowTab.getCurrentTabActionCommand();
		this.execute(eventoBottoneSelezionato);
		groupHierRowTab.setEnabled(true);
		dettaglio.clear();
		dettaglio.setEnabled(true);
		dettaglio.addBeanNew(new HierarchyBean());						
		dettaglio.refresh();				
	}
	
	public void GroupScopePane_Remove() {
		BeanList bl = ricerca.getSelectedBeans();
		if (bl == null || bl.size() == 0) {
			Util.showMessageDialog(Messages.getString("groupscope.notSelected"));
			return;
		}
		String msg = Messages.getString("groupscope.remove.confirm");
		// The confirmation uses the command name GroupScopeRemove, and its OK answer reaches
		// GroupScopeRemove_OK.
		Util.showConfirmMessage(Messages.getString("groupscope.remove.titolo"), msg, "GroupScopeRemove", this);		
	}
	
	public void GroupScopeRemove_OK() {
		// The selection is read again at confirmation time; if deleteBL fails, only the error
		// dialog appears and the list is left unrefreshed.
		BeanList bl = ricerca.getSelectedBeans();
		try {
			mdGroupScope.deleteBL(bl);
			dettaglio.clear();
			Util.showMessageDialog(Messages.getString("groupscope.build.message"));
			ricerca.refresh();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}		
	}
	
	public void DettaglioGroupScopePane_Save() {		
		HierarchyBean aB = (HierarchyBean) dettaglio.getModifiedBean();
		
		try {
			// An id that is positive means an existing hierarchy to modify; a null, zero or
			// negative id is inserted as new.
			if (aB.getId() != null && aB.getId() > 0L) {
				mdGroupScope.modify(aB);
			} else {
				mdGroupScope.insert(aB);
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		//reset del bean	
		BeanList bl = null;
		try {
			// The saved hierarchy is read back through find so the detail pane and the list
			// selection show the stored values rather than the edited copy.
			bl = mdGroupScope.find(aB, null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}		
		dettaglio.clear();
		if (bl != null) {			
			dettaglio.init((HierarchyBean) bl.get(0));
			ricerca.refresh();
			ricerca.setSelectedBeans(bl);
			InspectEdit.setEdit(false);
		}		
	}
	
	public void VIEW() {
	}
	
	public void EDIT() {
	}
	
	public void GroupsHierRowTabPane_Dettagli() {
		AbstractBean aB = ricerca.getSelectedBean();
		// The detail tab loads the selected bean only when the user holds the tab 0 permission and
		// a bean is selected.
		if (groupHierRowTab.isTabAuth(0) && aB != null) {
			HierarchyBean selected = (HierarchyBean) aB;
			if (selected.getState() != null && selected.getState().equals(HierarchyStatus.MAINTENANCE.getCode())) {
				dettaglio.setEnabled(true); //solo se sono in modifica permetto la gestione del dettaglio
			} else {
				dettaglio.setEnabled(false); //se non sono in modifica non permetto la gestione del dettaglio
			}		
			dettaglio.init(aB);
			dettaglio.refresh();
			InspectEdit.setEdit(false);			
		} else {			
			dettaglio.setEnabled(false);
		}
	}
	
	public void GroupsHierRowTabPane_Utenti() {
		AbstractBean aB = ricerca.getSelectedBean();
		// A new GestioneGroupsHier is built on every call and installs its layout at tab 1;
		// without tab 1 permission it is initialized with null, which leaves it disabled.
		GestioneGroupsHier gestUser = new GestioneGroupsHier(groupHierRowTab, 1);
		if (groupHierRowTab.isTabAuth(1)) {
			gestUser.initView((HierarchyBean)aB);
		} else {
			gestUser.initView(null);
		}
		InspectEdit.setEdit(false);		
	}
	
	public void Confirm_Msg_OK() {
		InspectEdit.setEdit(false);
		// After a confirmed message, the current tab's command runs again; a null command is
		// skipped.
		String command=groupHierRowTab.getCurrentTabActionCommand();					
		if(command!=null)
			this.execute(command);
	}
	
	public void Confirm_Msg_KO() {
		// A previous index of -1 means no earlier tab was recorded, so it falls back to tab 0 and
		// selects it.
		if (groupHierRowTab.getPreviousTabIndex() == -1) {
			groupHierRowTab.setPreviousTabIndex(0);
			groupHierRowTab.getTabSheet().setSelectedTab(groupHierRowTab.getPreviousTabIndex());			
		} else {
			groupHierRowTab.getTabSheet().setSelectedTab(groupHierRowTab.getPreviousTabIndex());
		}
	}
}
