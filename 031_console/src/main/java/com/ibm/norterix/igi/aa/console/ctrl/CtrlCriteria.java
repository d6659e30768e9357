/*
 * Runs a console screen for criteria, with a search list beside a tab pane that holds a criteria
 * detail form and a list of risk-analysis requests. Handler methods react to list and button
 * events and update the list, the detail form and the tabs. The shared field selected holds the
 * single criteria row picked in the list. Info, history, removal and invalidation all read it, and
 * it is reset to null when a search runs or several rows are picked.
 */
package com.ibm.norterix.igi.aa.console.ctrl;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.norterix.igi.aa.console.component.criteria.DetailCriteria;
import com.ibm.norterix.igi.aa.console.component.criteria.SearchCriteria;
import com.ibm.norterix.igi.aa.console.component.criteria.TabCriteria;
import com.ibm.norterix.igi.aa.console.component.riskanalysis.SearchRiskAnalysis;
import com.ibm.norterix.igi.aa.console.main.MapCtrl;
import com.ibm.norterix.igi.aa.console.model.MdCriteria;
import com.ibm.norterix.igi.aa.console.model.MdRiskAnalysis;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.AbstractLayout;

/**
 * Criteria analysis Controller class
 */
public class CtrlCriteria extends MapCtrl {
	
    public static final String COPYRIGHT="Licensed Materials - Property of IBM\n"
                                        +"5725-T18\n"
                                        +"(C)Copyright IBM Corp. 2014-2016.\n"
                                        +"US Government Users Restricted Rights - Use, duplication or\n"
                                        +"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 6091995060957551050L;
	
	
	/**
	 * Null when no row or several rows are selected, so callers reading it must handle null.
	 */
	private AACriteriaBean selected;
	
	private MdCriteria model = new MdCriteria();
	
	private TwoVerticalPane twoVertical;
	
	/**
	 * Field initializers run in textual order, so model is already built when this list receives
	 * it.
	 */
	private SearchCriteria search = new SearchCriteria(this, model);
	private TabCriteria tab;
	private DetailCriteria detail;
	private MdRiskAnalysis mdRiskAnalysis;
	private SearchRiskAnalysis searchRiskAnalysis;


	public CtrlCriteria(AbstractLayout comp) {
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("analysis.titolo"), search);
		
		//abilito la selezione multipla
		search.setSelezioneMultipla(true);

		tab = new TabCriteria(this);
		
		detail = new DetailCriteria(this, model);
		
		mdRiskAnalysis = new MdRiskAnalysis();
		searchRiskAnalysis = new SearchRiskAnalysis(this, mdRiskAnalysis);
		
		//forzo controlli stanby a no
		searchRiskAnalysis.disabilitaRemove();
		searchRiskAnalysis.disabilitaAdd();
		
		// On start the action command of the current tab is replayed if there is one; otherwise
		// the first tab is shown.
		if (tab.getCurrentTabActionCommand() != null)
			execute(tab.getCurrentTabActionCommand());
		else
			tab.setActiveTabIndex(0);

		search.refresh();

		// The pane is mirrored when the container's locale reads right to left.
		twoVertical = new TwoVerticalPane(ricercaTab, tab, BIDIUtils.isRTLLocale(comp.getLocale()));

		// Whatever the container held before is replaced by this screen.
		comp.removeAllComponents();
		comp.addComponent(twoVertical);
	}
	
	
	
	/**
	 * Execute search on Criteria table
	 */
	public void ricercaAnalysis_Search() {
		search.enableRemove(false);
		selected = null;
		
		detail.init(null);
		//cambio tab
		tab.setActiveTabIndex(0);

		InspectEdit.setEdit(false);
	}

	/**
	 * User select one or several rows of Criteria table
	 */
	public void ricercaAnalysis_Select() {
		// With several rows selected, selected becomes null. For example, with three rows picked,
		// selected is null, remove is still enabled and the tab command is replayed. With no rows,
		// a message is shown and the method returns before remove is enabled.
		BeanList<?> bl = search.getSelectedBeans();
		if (bl != null && bl.size()>1 ) {
			InspectEdit.setEdit(false);
			selected = null;
		} else {
			if (bl != null && bl.size() == 1) {
				AACriteriaBean cb = (AACriteriaBean) bl.get(0);
				selected = cb;
			} else {
				Util.showMessageDialog(Messages.getString("analysis.notSelected"));
				return;
			}
		}
		search.enableRemove(true);
		
		if (tab.getCurrentTabActionCommand() != null)
			execute(tab.getCurrentTabActionCommand());
		else
			tab.setActiveTabIndex(0);

		InspectEdit.setEdit(false);
	}


	/**
	 * User press 'Add Criteria' button 
	 */
	public void ricercaAnalysis_Add() {
		// The list selection is cleared and the search reset is reused, which empties the detail
		// form and goes to tab 0 before the blank form is placed there.
		search.setSelectedBean(null);
		ricercaAnalysis_Search();
		detail.init(null);
		tab.setTabPane(detail, 0);
		InspectEdit.setEdit(false);
	}
	
	/**
	 * User press 'Remove Criteria' button
	 */
	public void ricercaAnalysis_Remove() {
		try {
			// Only the single selected bean is deleted. On failure the error is logged and shown,
			// and the method returns before the success dialog and the refresh.
			model.delete(selected);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}

		Util.showOperazioneOKDialog();
		search.refresh();
	}
	
	/**
	 * User Confirm deleting several criteria
	 */
	public void ricercaAnalysis_Remove_OK() {
		// Every selected row is deleted together. Unlike the single removal, no success dialog is
		// shown.
		BeanList<?> blDelete = search.getSelectedBeans();
		if (blDelete == null || blDelete.isEmpty()) {
			Util.showMessageDialog(Messages.getString("analysis.notSelected"));
			return;
		}
		try {
			model.deleteBL(blDelete);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
		search.refresh();		
	}	
	/**
	 * Cancelling the removal leaves the list and the selection unchanged.
	 */
	public void ricercaAnalysis_Remove_KO() {
	}

	/**
	 * User press info on detail Criteria
	 */
	public void RigaBottoniAnalysis_Info() {
		detail.init(selected);
		tab.setTabPane(detail, 0);
		tab.setActiveTabIndex(0);
		InspectEdit.setEdit(false);
		
	}
	
	/**
	 * User press save on detail Criteria
	 */
	public void DettaglioAnalysis_Save() {
		// The list is reloaded first, then the rows the detail form reports as modified are
		// selected again, so they stay highlighted after the reload.
		search.refresh();
		InspectEdit.setEdit(false);
		
		//Se ho selezionato altra riga, riselezionare tutto
		search.setSelectedBeans(detail.getModifiedList());
	}

	/**
	 * User press ok on warning Modificare Analysis
	 */
	public void warningAnalysis_OK() {
		
		try {
			// The risk analyses of the selected criteria must be invalidated before the detail
			// form may modify it, and a failure here stops the modification.
			mdRiskAnalysis.invalidateCriteria(selected);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
		
		detail.lancioModify();
		
	}
	
	/**
	 * User press ko on warning Modificare Analysis
	 */
	public void warningAnalysis_KO() {
		// The detail form is reloaded, so unsaved edits are discarded.
		detail.refresh();
		return;
	}


	public void RigaBottoniAnalysis_History() {
	
		// With no selection the filter uses criteria id 0L. The history list then fills tab slot
		// 1.
		AARequestBean filter = new AARequestBean();
		if (selected != null)
			filter.setCriteria_id(selected.getId());
		else 
			filter.setCriteria_id(0L);
		
		searchRiskAnalysis.initFilter(filter);
		searchRiskAnalysis.refresh();
		
		tab.setTabPane(searchRiskAnalysis, 1);
		tab.setActiveTabIndex(1);				
	}	


	public void ricercaRequest_Select() {
	}

	public void ricercaRequest_Search() {
	}
	
public void ricercaRequest_ShowDetails() {
		
		// Exactly one request must be selected: none shows request.notSelected and more than one
		// shows selezione_singola.
		BeanList<?> bl = searchRiskAnalysis.getSelectedBeans();
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("request.notSelected"));
			return;
		}

		if(bl.size() > 1)
		{
			Util.showMessageDialog(Messages.getString("request.selezione_singola"));
			return;
		}

		AARequestBean reqSel = (AARequestBean) bl.get(0);
		
		try {
			// The request is completed first, so the snapshot id and blob hash passed to
			// showRoleMap are filled in.
			reqSel = mdRiskAnalysis.fillRiskAnalysis(reqSel);
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}

		showRoleMap(reqSel.getDataSnapshot_id(), reqSel.getBlobHash());
	}
	
	
	/**
	 * Operazione confermata
	 */
	public void Confirm_Msg_OK() {
		InspectEdit.setEdit(false);
		
		// Once the user confirms, the action of the tab now selected is carried out.
		String command = tab.getCurrentTabActionCommand();
		if (command != null)
			execute(command);
	}
	
	/**
	 * Operazione non confermata, riselezionare vecchio tab
	 */
	public void Confirm_Msg_KO() {
		
		// -1 means no earlier tab is recorded, so index 0 is stored and selected. For example,
		// cancelling on the first switch returns to tab 0.
		if (tab.getPreviousTabIndex() == -1) {
			tab.setPreviousTabIndex(0);
			tab.getTabSheet().setSelectedTab(tab.getPreviousTabIndex());
		} else {
			tab.getTabSheet().setSelectedTab(tab.getPreviousTabIndex());
		}	
	}
}
