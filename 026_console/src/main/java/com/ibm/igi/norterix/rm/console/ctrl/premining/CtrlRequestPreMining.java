/*
 * Drives the pre-mining exploration request page. The constructor reads person and entitlement
 * attribute settings, then builds a request search list and an insert form that share one
 * MdRequestPreMining model and those four arrays. Adding is allowed only when the bulk load holds
 * a single completed record, and removal is enabled or disabled per selection. Showing details
 * swaps the page for an exploration view; back restores the search list, with or without its tab
 * wrapper according to showTab.
 */
package com.ibm.igi.norterix.rm.console.ctrl.premining;

import com.norterix.rm.common.bean.BulkLoadBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.enums.Status;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.norterix.rm.console.component.common.SearchRequest;
import com.ibm.igi.norterix.rm.console.component.premining.DetailDataExploration;
import com.ibm.igi.norterix.rm.console.component.premining.InsertDataExploration;
import com.ibm.igi.norterix.rm.console.component.utility.PrepareAttributes;
import com.ibm.igi.norterix.rm.console.main.RMCtrl;
import com.ibm.igi.norterix.rm.console.model.MdBulkLoad;
import com.ibm.igi.norterix.rm.console.model.MdRequest;
import com.ibm.igi.norterix.rm.console.model.MdRequestPreMining;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * The Class RequestPreMining Controller.
 *
 *         Controller of the request flow objects used by the algorithm Pre-Mining - exploration
 */
public class CtrlRequestPreMining extends RMCtrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
			"5725-T18\n" +
			"(C)Copyright Examplesoft 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

	private static final long serialVersionUID = 6326092931371769108L;

	/**
	 * These ten-slot defaults are overwritten by the constructor with values from
	 * PrepareAttributes before any component receives them.
	 */
	private Boolean person_flg_usage[] = { false, false, false, false, false,
		false, false, false, false, false };
	private String person_name[] = new String[10];
	private Boolean profile_flg_usage[] = { false, false, false, false, false,
			false, false, false, false, false };
	private String profile_name[] = new String[10];

	/* Vaadin component */
	private ContentPane mainComp;
	 
	private MdRequestPreMining mdRequest;
	private SearchRequest ricerca;
	private InsertDataExploration inserimento;
	private GenericSingleTabPane ricercaTab;
	/**
	 * Set at construction and read again by back, so the search list is restored in the same form
	 * in which it was first shown.
	 */
	private boolean showTab;

	public CtrlRequestPreMining(ContentPane comp) {
	  // By default, the search list is shown inside a tab pane.
	  this(comp, true);
	}

	public CtrlRequestPreMining(ContentPane comp, boolean showTab) {
		this.mainComp = comp;
		// The container is cleared before anything can fail, so an early return leaves it empty.
		this.mainComp.removeAll();
		this.showTab = showTab;
		try {
			person_flg_usage = PrepareAttributes.getPersonFlgUsageAttributes();
			person_name = PrepareAttributes.getPersonNamesAttributes();
			profile_flg_usage = PrepareAttributes
					.getEntitlementFlgUsageAttributes();
			profile_name = PrepareAttributes.getEntitlementNamesAttributes();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			// If the attributes cannot be read, nothing further is built, and the model, search
			// list and insert form remain null.
			return;
		}

		// gestione grafica
		// creo i vari oggetti
		mdRequest = new MdRequestPreMining();
		ricerca = new SearchRequest(this, mdRequest, person_flg_usage,
				person_name, profile_flg_usage, profile_name);
		ricerca.setRemoveEnabled(false);
		// Multiple selection lets several requests be removed at once, while details and info
		// still require exactly one.
		ricerca.setSelezioneMultipla(true);
		ricerca.refresh();

		ricercaTab = null;
		new GenericSingleTabPane(this, Messages
				.getString("request.search.title"), ricerca); //$NON-NLS-1$
		if (this.showTab){
			ricercaTab = new GenericSingleTabPane(this, Messages
					.getString("request.search.title"), ricerca); //$NON-NLS-1$
			mainComp.add(ricercaTab);
		}else{
			mainComp.add(ricerca);
		}
		inserimento = new InsertDataExploration(this, mdRequest,
				person_flg_usage, person_name, profile_flg_usage, profile_name);
		inserimento.setSaveButtonVisible(false);
		inserimento.setCancelButtonVisible(false);

		try {
			MdBulkLoad mdDS = new MdBulkLoad();
			BeanList<BulkLoadBean> list = mdDS.find(null, null);
			// Add is enabled only when the bulk-load query returns exactly one non-null record
			// whose state equals COMPLETE. For example, two records, or one record in any other
			// state, leaves Add disabled and shows the not-ready message.
			boolean completed = (list != null && list.size() == 1
					&& list.get(0) != null && Status.COMPLETE.getValue().equals(
					list.get(0).getState()));
			ricerca.setAddEnabled(completed);
			if (!completed) {
				Util.showMessageDialog(Messages
						.getString("message.request.notReady")); //$NON-NLS-1$
			}

		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}
	}

	/* Listner methods for the GUI components */
	public void ricercaRequest_Search() {
		// After a new search, removal stays disabled until rows are selected again.
		ricerca.setRemoveEnabled(false);
	}

	@SuppressWarnings("rawtypes")
	public void ricercaRequest_Select() {
		BeanList bl = ricerca.getSelectedBeans();
		
		if (bl == null || bl.isEmpty()) {
			ricerca.setRemoveEnabled(false);
			return;
		}
		// Removal starts enabled and is turned off if any selected request is in the DELETING
		// state or has an id below 100, so a single such row blocks removal of the whole
		// selection.
		ricerca.setRemoveEnabled(true); 
		for (Object object : bl) {
			RMRequestBean reqSel = (RMRequestBean) object;

			Long status = reqSel.getState();
			// non posso rimuovere quelle in cancellazione e quelle
			// come il dataset
			if (Status.DELETING.getValue().equals(status)
					|| reqSel.getId() < 100) {
				ricerca.setRemoveEnabled(false);
				break;
			}
		}

	}

	@SuppressWarnings("rawtypes")
	public void ricercaRequest_Remove_OK() {
		BeanList blDelete = ricerca.getSelectedBeans();

		if (blDelete == null || blDelete.isEmpty()) {
			Util.showMessageDialog(Messages.getString("request.notSelected")); //$NON-NLS-1$
			return;
		}

		try {
			// All selected requests are deleted in one call; on failure the error is shown and the
			// list is not refreshed.
			mdRequest.deleteBL(blDelete);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}

		ricerca.refresh();
	}

	public void ricercaRequest_Remove_KO() {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione")); //$NON-NLS-1$
		return;
	}

	public void ricercaRequest_Add() {
		// The form is reset with null before each popup, so values from an earlier entry are not
		// carried over.
		inserimento.init(null);
		// The "executeSave" string passed below matches the name of this class's executeSave
		// method, which forwards to the form.
		addPopUp(Messages.getString("request.inserimento.titolo"), //$NON-NLS-1$
		7, new String[] {
				Messages.getString("request.button.elabora"), //$NON-NLS-1$
				Messages.getCommonString("generic.cancel") }, //$NON-NLS-1$
				inserimento,
				650,
				600,
				"executeSave","",false); //$NON-NLS-1$
										

	}

	public void executeSave() {
		inserimento.executeSave();
	}

	@SuppressWarnings("rawtypes")
	public void ricercaRequest_ShowDetails() {
		RMRequestBean reqSel;
		BeanList bl = ricerca.getSelectedBeans();

		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("request.notSelected")); //$NON-NLS-1$
			return;
		}

		if (bl.size() > 1) {
			Util.showMessageDialog(Messages
					.getString("request.selezione_singola")); //$NON-NLS-1$
			return;
		}
		try {
			reqSel = (RMRequestBean) bl.get(0);
			// The list row is refilled through MdRequest, so the exploration view receives the
			// full request instead of the summary row.
			reqSel = new MdRequest().fillRequest(reqSel);
			// The new controller is not kept in a field; it receives this controller, mainComp and
			// the shared attribute arrays.
			@SuppressWarnings("unused")
			CtrlAlgorithmPreMiningOnlyExploration ctrl = new CtrlAlgorithmPreMiningOnlyExploration(
					this, mainComp, reqSel, person_flg_usage, person_name,
					profile_flg_usage, profile_name);
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage(), e);
			Util.showExceptionDialog(e);
			return;
		}
	}

	@SuppressWarnings("rawtypes")
	public void ricercaRequest_Info() {

		RMRequestBean reqSel;
		BeanList bl = ricerca.getSelectedBeans();

		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("request.notSelected")); //$NON-NLS-1$
			return;
		}

		if (bl.size() > 1) {
			Util.showMessageDialog(Messages
					.getString("request.selezione_singola")); //$NON-NLS-1$
			return;
		}
		try {
			reqSel = (RMRequestBean) bl.get(0);
			reqSel = new MdRequest().fillRequest(reqSel);

            // The info popup is built fresh on each call from the refilled request and the shared
            // attribute arrays.
            DetailDataExploration dettaglio = new DetailDataExploration(person_flg_usage, person_name, profile_flg_usage, profile_name);
            dettaglio.init(reqSel);

            addPopUp(Messages.getString("premining.button.info"), MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), null,  //$NON-NLS-1$
					dettaglio,
					1050,
					750,
				"", //$NON-NLS-1$
				"", false); //$NON-NLS-1$
		
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage(), e);
			Util.showExceptionDialog(e);
			return;
		}
	}


	public void back() {
		// Swaps the container back to the search list, using the tab wrapper only when the page
		// was created with showTab true.
		mainComp.removeAll();
		if (this.showTab){
			mainComp.add(ricercaTab);
		}else {
			mainComp.add(ricerca);
		}
			
		
	}

	public void inserimentoRequest_ricercaOrgUnit_Search() {
		// Forwards organisational-unit search and selection events to the insert form.
		inserimento.ricercaOU_Search();
	}

	public void inserimentoRequest_OrgUnitPane_sel_ou_changed() {
		inserimento.ricercaOU_Select();
	}

	public void warningRequest_OK() {
		// Confirming the warning launches the request from the insert form; declining does
		// nothing.
		inserimento.lancioRequest();
	}

	public void warningRequest_KO() {

	}

	public void inserimentoRequest_Execute() {
		// After a request runs, the list is reloaded so the new request appears.
		ricerca.refresh();
	}

	// azioni fittizie
	public void ricercaOrgUnit_Search() {
	}

	public void OrgUnitPane_sel_ou_changed() {
	}

}
