/*
 * Drives the dataset console screen: a search list of datasets beside a tabbed detail area, where
 * the user adds, removes and auto-generates datasets, views a dataset's request history and edits
 * its black and white lists of OUs, user attributes, applications and profile attributes. Public
 * methods whose names pair a pane's operation prefix with an action (for example
 * whiteOUs_ricercaAttributes_Remove for the pane given prefix "whiteOUs_") handle that pane's
 * events, and tab command strings equal handler names here that execute is asked to run. The
 * selected dataset bean, the shared modAttributes model and the pending fields bw, paneType,
 * command, selectedList and rmtbwList carry one add or remove from a button press, through an
 * optional confirmation dialog, to its _OK handler. When the dataset already has complete
 * requests, any change first asks for confirmation and calls invalidateDataset before applying it;
 * afterwards the matching counter in the dataset's parameters is updated.
 */
package com.ibm.norterix.igi.aa.console.ctrl;

import com.norterix.aa.common.bean.frontendbean.AADataSnapshotBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetBlackWhiteBean;
import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAApplicationBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAOrgUnitBean;
import com.norterix.aa.common.enums.Status;
import com.norterix.aa.common.utility.Parameters;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.norterix.igi.aa.console.component.dataset.DetailDataset;
import com.ibm.norterix.igi.aa.console.component.dataset.InsertDatasetAutomatic;
import com.ibm.norterix.igi.aa.console.component.dataset.SearchAttributes;
import com.ibm.norterix.igi.aa.console.component.dataset.SearchDataset;
import com.ibm.norterix.igi.aa.console.component.dataset.TabBlackWhite;
import com.ibm.norterix.igi.aa.console.component.dataset.TabDataset;
import com.ibm.norterix.igi.aa.console.component.dataset.TabDatasetFilters;
import com.ibm.norterix.igi.aa.console.component.riskanalysis.SearchRiskAnalysis;
import com.ibm.norterix.igi.aa.console.component.upload.application.SearchApplication;
import com.ibm.norterix.igi.aa.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.norterix.igi.aa.console.component.upload.orgunit.TreeOrganizationUnit;
import com.ibm.norterix.igi.aa.console.component.utility.PrepareAttributes;
import com.ibm.norterix.igi.aa.console.main.MapCtrl;
import com.ibm.norterix.igi.aa.console.model.MdDataSnapshot;
import com.ibm.norterix.igi.aa.console.model.MdDataset;
import com.ibm.norterix.igi.aa.console.model.MdDatasetBlackWhite;
import com.ibm.norterix.igi.aa.console.model.MdRiskAnalysis;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdApplication;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdOrganizationUnit;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.AbstractLayout;

import java.util.Date;
import java.util.HashMap;

/**
 * Template design controller
 */
public class CtrlDataset extends MapCtrl {

	private static final long serialVersionUID = -7070173333473584239L;

	/// COPYRIGHT
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Ten usage flags for person attributes; the constructor replaces this default with the values
	 * from PrepareAttributes, and the flags and names are passed to every MdDatasetBlackWhite
	 * created in this class.
	 */
	private Boolean[]				person_flg_usage	= { false, false, false, false, false, false, false, false, false, false };
	private String[]				person_name			= new String[10];
	/**
	 * Entitlement (profile) counterpart of the person flags and names above, loaded and passed
	 * along the same way.
	 */
	private Boolean[]				profile_flg_usage	= { false, false, false, false, false, false, false, false, false, false };
	private String[]				profile_name		= new String[10];

	// Master
	private AADatasetBean			selected;																		// bean
	/**
	 * Dataset model shared by the search and detail panes; this controller also uses it to delete
	 * datasets and to ask findCompleteRequests before any black/white change.
	 */
	private MdDataset				model				= new MdDataset();		// model

	// Layout
	private TwoVerticalPane			twoVertical;
	private SearchDataset			search;
	private TabDataset				tab;
	private DetailDataset			detail;
	/**
	 * Filter tab that hosts the four black/white editors: OUs at index 0, user attributes at 1,
	 * applications at 2 and profile attributes at 3.
	 */
	private TabDatasetFilters		templateTab;

	// Dettail
	private Integer					bw;
	/**
	 * Pending-operation state: paneType picks the list family (0 OUs, 1 user attributes, 2
	 * applications, 3 profile attributes) for lancio_Attributes_Add, lancio_Attributes_Remove and
	 * count_Attributes, while bw holds 1 for white and 0 for black. These fields must be set
	 * before a confirmation dialog opens, because the _OK handler reads them later.
	 */
	private Integer					paneType;
	/**
	 * Name of the handler that reloads the pane just changed; the lancio_ methods pass it to
	 * execute after applying an add or remove.
	 */
	private String					command;
	/**
	 * Beans picked in an "all" pane for adding; the add handlers set it and lancio_Attributes_Add
	 * reads it, possibly after a confirmation round trip.
	 */
	private BeanList<?>				selectedList;
	/**
	 * Black/white entries picked for removal, held the same way until lancio_Attributes_Remove
	 * runs.
	 */
	private BeanList<?>				rmtbwList;

	// Black White
	private MdRiskAnalysis			mdRiskAnalysis;
	private SearchRiskAnalysis		searchRiskAnalysis;
	/**
	 * One model shared by all eight white and black panes. Each RigaBottoni..._White or _Black
	 * handler reloads it for the selected dataset and the relevant type codes just before
	 * refreshing its pane, so its contents match whichever pane was refreshed last.
	 */
	private MdDatasetBlackWhite		modAttributes;
	/**
	 * Source lists for the "all" panes; initAllPerson and initAllEntitlement fill them once in the
	 * constructor, and they are not reloaded afterwards.
	 */
	private MdDatasetBlackWhite		modPersonAttributesAll;
	private MdDatasetBlackWhite		modEntitlementAttributesAll;

	// OUs
	private TabBlackWhite			rbOUsBW;
	private SearchAttributes		whitePaneOUs;
	private SearchAttributes		blackPaneOUs;
	/**
	 * The remaining OU, user attribute, application and profile attribute panes stay null until
	 * their filter tab is first opened and are then reused.
	 */
	private TabOrganizationUnit		allOUs;
	private MdOrganizationUnit		modOUs;
	private TwoVerticalPane			twoVerticalOUs;

	// User Attrs
	private TabBlackWhite			rbUserAttrsBW;
	private SearchAttributes		whitePaneUserAttrs;
	private SearchAttributes		blackPaneUserAttrs;
	private SearchAttributes		allUserAttrs;
	private TwoVerticalPane			twoVerticalUserAttrs;

	// Application
	private TabBlackWhite			rbApplicationBW;
	private SearchAttributes		whitePaneApplication;
	private SearchAttributes		blackPaneApplication;
	private SearchApplication		allApplication;
	private MdApplication			modApplication;
	private TwoVerticalPane			twoVerticalApplication;

	// Profile Attrs
	private TabBlackWhite			rbProfileAttrsBW;
	private SearchAttributes		whitePaneProfileAttrs;
	private SearchAttributes		blackPaneProfileAttrs;
	private SearchAttributes		allProfileAttrs;
	private TwoVerticalPane			twoVerticalProfileAttrs;

	// Automatic
	private MdDatasetBlackWhite		mdAutomatic;
	/**
	 * Kept in a field so that inserimento_Execute, run from the popup's confirm button, can reach
	 * the component the popup shows.
	 */
	private InsertDatasetAutomatic	inserimento;

	/**
	 * Builds the whole screen in a fixed order: attribute metadata first, since every black/white
	 * model needs it, then the panes, then the layout, and last the check that enables adding. Any
	 * failure in the first two steps shows an error dialog and returns before comp is filled.
	 */
	public CtrlDataset(AbstractLayout comp) {
		super();

		/* Rimuove il flag <<EDIT>> */
		InspectEdit.setEdit(false);

		try {
			/* Recupero la lingua */
			setLocale(comp.getLocale());

			// A failure here stops construction before the two "all" models are created.
			person_flg_usage = PrepareAttributes.getPersonFlgUsageAttributes();
			person_name = PrepareAttributes.getPersonNamesAttributes();

			profile_flg_usage = PrepareAttributes.getEntitlementFlgUsageAttributes();
			profile_name = PrepareAttributes.getEntitlementNamesAttributes();
		}
		catch (ExceptionConsole e) {
			logger.error(e.getMessage(), e);
			Util.showExceptionDialog(e);
			return;
		}

		// Inizializzo modPersonAttributesAll e modEntitlementAttributesAll
		this.modPersonAttributesAll = new MdDatasetBlackWhite(person_flg_usage, person_name, profile_flg_usage, profile_name);
		this.modEntitlementAttributesAll = new MdDatasetBlackWhite(person_flg_usage, person_name, profile_flg_usage, profile_name);
		// Loads the complete person and entitlement attribute lists shown in the right-hand "all"
		// panes of the user and profile filter tabs.
		try {
			this.modPersonAttributesAll.initAllPerson();
			this.modEntitlementAttributesAll.initAllEntitlement();
		}
		catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}

		/* Creo l'oggetto per prepara la ricerca */
		search = new SearchDataset(this, model);
		// Wraps the search pane in a titled single-tab pane that becomes the left side of the main
		// layout.
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("template.titolo"), search);
		search.setSelezioneMultipla(true);

		/* Creo l'oggetto per visualizzare il dettaglio del template */
		tab = new TabDataset(this);

		// Shared by the history pane, for its request list, and by the _OK handlers, which call
		// invalidateDataset on the selected dataset.
		mdRiskAnalysis = new MdRiskAnalysis();

		/* Creo l'oggetto per visualizzare i filtri del template */
		templateTab = new TabDatasetFilters(this);

		/* Creo l'oggetto per visualizzare il dettaglio del template */
		detail = new DetailDataset(this, model);

		/* Creo l'oggetto per visualizzare i blackwhite */
		modAttributes = new MdDatasetBlackWhite(person_flg_usage, person_name, profile_flg_usage, profile_name);

		// Replays the filter tab's current command if it has one; otherwise the first filter tab
		// is made active.
		if (templateTab.getCurrentTabActionCommand() != null) {
			execute(templateTab.getCurrentTabActionCommand());
		}
		else {
			templateTab.setActiveTabIndex(0);
		}

		/* Effettuo una ricerca */
		search.refresh();

		/* Inizializzo il layout */
		this.twoVertical = new TwoVerticalPane(ricercaTab, tab, BIDIUtils.isRTLLocale(getLocale()));
		// Replaces whatever comp already contained with the search/detail split, placed
		// right-to-left when the locale requires it.
		comp.removeAllComponents();
		comp.addComponent(this.twoVertical);

		// Restores the main tab's current view by running its command, or falls back to the first
		// tab.
		if (tab.getCurrentTabActionCommand() != null) {
			execute(tab.getCurrentTabActionCommand());
		}
		else {
			tab.setActiveTabIndex(0);
		}

		/* Se è disponibile una DataSnapshot Completed ... */
		try {
			// Adding is allowed only when the snapshot search for the COMPLETE state returns
			// exactly one bean: zero or two results both disable Add and Add Automatic and show
			// the not-ready message.
			MdDataSnapshot mdDS = new MdDataSnapshot();
			AADataSnapshotBean dsBean = new AADataSnapshotBean();
			dsBean.setState(Status.COMPLETE.getValue());
			boolean completed = mdDS.find(dsBean, null).size() == 1;

			// ... possiamo inserire un nuovo Dataset
			search.enableAdd(completed);
			search.enableAddAutomatic(completed);
			if (!completed)
				Util.showMessageDialog(Messages.getString("message.request.notReady"));
		}
		catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}

	}

	/**
	 * Resets after a new search: nothing is selected, the detail pane is shown empty at tab 0 with
	 * its buttons and the Remove button disabled, and the edit flag is cleared.
	 */
	public void ricercaTemplate_Search() {
		detail.enableButtons(false);
		search.enableRemove(false);
		selected = null;
		detail.init(selected);
		tab.setTabPane(detail, 0);
		tab.setActiveTabIndex(0);
		InspectEdit.setEdit(false);
	}

	/**
	 * Handles a selection change. Several rows give no current dataset and disabled detail
	 * buttons, but Remove stays enabled so that all of them can be deleted together. One row
	 * becomes selected. An empty or null selection only shows a message and leaves the buttons as
	 * they were.
	 */
	public void ricercaTemplate_Select() {
		BeanList<?> bl = search.getSelectedBeans();
		if ((bl != null) && (bl.size() > 1)) {
			InspectEdit.setEdit(false);
			detail.enableButtons(false);
			selected = null;
		}
		else if ((bl != null) && (bl.size() == 1)) {
			detail.enableButtons(true);
			selected = (AADatasetBean) bl.get(0);
		}
		else {
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			return;
		}
		search.enableRemove(true);

		// Re-runs the active tab's command so that the open tab (detail, history or filters)
		// reloads for the new selection.
		if (tab.getCurrentTabActionCommand() != null) {
			execute(tab.getCurrentTabActionCommand());
		}
		else {
			tab.setActiveTabIndex(0);
		}
		InspectEdit.setEdit(false);
	}

	/**
	 * Clears the search selection and reuses the search reset, then re-enables the detail buttons
	 * for a new bean stamped with the current date and the logged-in user's CODE parameter. If
	 * that lookup throws, the creation user is left null and the add goes on.
	 */
	public void ricercaTemplate_Add() {
		search.setSelectedBean(null);
		ricercaTemplate_Search();
		detail.enableButtons(true);

		AADatasetBean toAdd = new AADatasetBean();
		toAdd.setCreationDate(new Date());
		try {
			toAdd.setCreationUser(Console.getApp().getAuth().getUserParameter("CODE"));
		}
		catch (Exception e) {
			logger.error(e);
			toAdd.setCreationUser(null);
		}
		detail.init(toAdd);
		tab.setActiveTabIndex(0);
		InspectEdit.setEdit(false);
	}

	/**
	 * Confirmation handler for deletion: every selected dataset is passed to deleteBL in one call,
	 * and the list is refreshed only when that call succeeds.
	 */
	public void ricercaTemplate_Remove_OK() {
		BeanList<?> blDelete = search.getSelectedBeans();

		if ((blDelete == null) || blDelete.isEmpty()) {
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			return;
		}

		try {
			model.deleteBL(blDelete);
		}
		catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
		search.refresh();
	}

	public void ricercaTemplate_Remove_KO() {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}

	/**
	 * Builds a fresh model for every automatic insert so that no data from a previous popup
	 * carries over. The 950 width is given both to the component and to the popup; the popup's
	 * first button triggers inserimento_Execute.
	 */
	public void ricercaTemplate_Automatic() {
		int pane_size = 950;
		mdAutomatic = new MdDatasetBlackWhite(person_flg_usage, person_name, profile_flg_usage, profile_name);
		try {
			mdAutomatic.initAll();
		}
		catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
		inserimento = new InsertDatasetAutomatic(mdAutomatic, pane_size);
		this.addPopUp(Messages.getString("template.inserimento.automatic.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(),
				new String[] { Messages.getString("request.button.elabora"), Messages.getCommonString("generic.cancel") }, inserimento,
				pane_size, 650, "inserimento_Execute", "", false);
	}

	/**
	 * Starts the request through the popup component, then refreshes the search list.
	 */
	public void inserimento_Execute() {
		inserimento.lancioRequest();
		search.refresh();
	}

	/**
	 * Shows the detail of the current selection, which may be null after a multiple selection, at
	 * tab index 0.
	 */
	public void RigaBottoniTemplate_Info() {
		detail.init(selected);
		tab.setTabPane(detail, 0);
		tab.setActiveTabIndex(0);
		InspectEdit.setEdit(false);
	}

	/**
	 * After a save the search list is reloaded and the saved bean is selected again, so it stays
	 * current in the list.
	 */
	public void DettaglioTemplate_Save() {
		search.refresh();
		InspectEdit.setEdit(false);
		search.setSelectedBean(detail.getDatasetBean());
	}

	/**
	 * Shows the request history of the selected dataset at tab index 1. Without a selection the
	 * filter uses dataset id 0L. The history pane is created once with Add and Remove disabled,
	 * and only its filter is replaced on later calls.
	 */
	public void RigaBottoniTemplate_History() {
		// Filtro le request del Dataset
		AARequestBean filter = new AARequestBean();
		if (selected != null)
			filter.setDataset_id(selected.getId());
		else
			filter.setDataset_id(0L);

		if (searchRiskAnalysis == null) {
			// Creo l'aggetto per la lista
			searchRiskAnalysis = new SearchRiskAnalysis(this, mdRiskAnalysis);
			searchRiskAnalysis.disabilitaRemove();
			searchRiskAnalysis.disabilitaAdd();
		}

		searchRiskAnalysis.initFilter(filter);
		searchRiskAnalysis.refresh();

		this.tab.setTabPane(searchRiskAnalysis, 1);
		this.tab.setActiveTabIndex(1);
	}

	/**
	 * Selecting or searching in the history list needs no action here.
	 */
	public void ricercaRequest_Select() {}

	public void ricercaRequest_Search() {}

	/**
	 * Requires exactly one selected request: none and several each show their own message. The
	 * request is enriched by fillRiskAnalysis before its snapshot id and blob hash are passed to
	 * showRoleMap.
	 */
	public void ricercaRequest_ShowDetails() {
		BeanList<?> bl = searchRiskAnalysis.getSelectedBeans();
		if ((bl == null) || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("request.notSelected"));
			return;
		}

		if (bl.size() > 1) {
			Util.showMessageDialog(Messages.getString("request.selezione_singola"));
			return;
		}

		// Master
		AARequestBean reqSel = (AARequestBean) bl.get(0);

		// Fill details
		try {
			reqSel = mdRiskAnalysis.fillRiskAnalysis(reqSel);
		}
		catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}

		// Show details
		this.showRoleMap(reqSel.getDataSnapshot_id(), reqSel.getBlobHash());
	}

	/**
	 * Places the filter tab at index 2 of the main tab and replays its own current sub-tab
	 * command, or opens its first sub-tab.
	 */
	public void RigaBottoniTemplate_Filters() {
		tab.setTabPane(templateTab, 2);

		if (templateTab.getCurrentTabActionCommand() != null) {
			execute(templateTab.getCurrentTabActionCommand());
		}
		else {
			templateTab.setActiveTabIndex(0);
		}
	}

	/**
	 * On first use, builds the OU editor: a white/black sub-tab on one side and the full OU tab on
	 * the other, with Add disabled on the list panes so that entries arrive only from the OU tab.
	 * On every call the OU tab's Add state is synced with its selection, its search is refreshed,
	 * and the sub-tab's current command is replayed.
	 */
	public void RigaBottoniTemplate_OU() {
		if (this.rbOUsBW == null) {
			// Creo il TabBlackWhite
			this.rbOUsBW = new TabBlackWhite(this, "OUs");

			// Creo il pane white
			this.whitePaneOUs = new SearchAttributes(this, modAttributes, true, true);
			this.whitePaneOUs.setPrefissoOperazione("whiteOUs_");
			this.whitePaneOUs.disabilitaAdd();
			whitePaneOUs.setSelezioneMultipla(true);

			// Creo il pane black
			this.blackPaneOUs = new SearchAttributes(this, modAttributes, true, true);
			this.blackPaneOUs.setPrefissoOperazione("blackOUs_");
			this.blackPaneOUs.disabilitaAdd();
			blackPaneOUs.setSelezioneMultipla(true);

			// Creo il pane con tutte le OU
			this.modOUs = new MdOrganizationUnit();
			this.allOUs = new TabOrganizationUnit(this, modOUs);
			this.allOUs.setPrefissoOperazione("allOUs_");
			this.allOUs.removeRemoveButton();
			this.allOUs.init(null);
			allOUs.getSearchComponent().setSelezioneMultipla(true);

			// Setto il white come current del SubTabBlackWhite
			this.rbOUsBW.setTabPane(whitePaneOUs, 0);

			// Creo TwoVertical con il SubTabBlacWhite e il pane di tutte le OU
			this.twoVerticalOUs = new TwoVerticalPane(this.rbOUsBW, this.allOUs, BIDIUtils.isRTLLocale(getLocale()));
		}

		allOUs_OrgUnitPane_sel_ou_changed();
		allOUs.getSearchComponent().refresh();

		// Setto l'elemento OU TwoLevel
		templateTab.setTabPane(this.twoVerticalOUs, 0);
		if (rbOUsBW.getCurrentTabActionCommand() != null)
			execute(rbOUsBW.getCurrentTabActionCommand());
		else
			rbOUsBW.setActiveTabIndex(0);
	}

	/**
	 * Loads the selected dataset's white entries with type code 101, the code that OU entries are
	 * stored under by lancio_Attributes_Add, into the shared model and shows them. The pane is
	 * rebuilt if it is still null.
	 */
	public void RigaBottoniOUsBlackWhite_White() {
		if (this.whitePaneOUs == null) {
			this.whitePaneOUs = new SearchAttributes(this, modAttributes, true, true);
			this.whitePaneOUs.setPrefissoOperazione("whiteOUs_");
			this.whitePaneOUs.disabilitaAdd();
			whitePaneOUs.setSelezioneMultipla(true);
		}
		this.modAttributes.initTemplateWhite(this.selected, new int[] { 101 });
		this.whitePaneOUs.refresh();
		this.rbOUsBW.setTabPane(whitePaneOUs, 0);
	}

	/**
	 * Black counterpart of the handler above, using the same 101 type code and shown at sub-tab
	 * index 1.
	 */
	public void RigaBottoniOUsBlackWhite_Black() {
		this.modAttributes.initTemplateBlack(this.selected, new int[] { 101 });
		this.blackPaneOUs.refresh();
		this.rbOUsBW.setTabPane(blackPaneOUs, 1);
	}

	/**
	 * A new search clears the selection, so Remove and Up start disabled.
	 */
	public void whiteOUs_ricercaAttributes_Search() {
		whitePaneOUs.enableRemove(false);
		whitePaneOUs.setUpEnabled(false);
	}

	/**
	 * Remove is enabled for any selection, but Up only for exactly one row, because the tree popup
	 * opens a single OU.
	 */
	public void whiteOUs_ricercaAttributes_Select() {
		whitePaneOUs.enableRemove(true);
		BeanList<?> bl = whitePaneOUs.getSelectedBeans();
		if ((bl == null) || bl.isEmpty() || bl.size() > 1) {
			whitePaneOUs.setUpEnabled(false);
			return;
		}
		whitePaneOUs.setUpEnabled(true);
	}

	public void whiteOUs_ricercaAttributes_Add() {}

	/**
	 * Removes the selected entries from the white list (bw 1) of the OU family (pane type 0) and
	 * then reloads the white pane.
	 */
	public void whiteOUs_ricercaAttributes_Remove() {
		this.attributes_Remove(1, this.whitePaneOUs.getSelectedBeans(), 0, "RigaBottoniOUsBlackWhite_White");
	}

	/**
	 * Opens a disabled tree popup centred on the single selected OU entry. The entry must have
	 * state 1; entries whose state differs are rejected with a message. The root bean is rebuilt
	 * from the entry: ouId becomes the id, ouName the name and the stored value the code.
	 */
	public void whiteOUs_ricercaAttributes_Up() {
		// Tree
		AAOrgUnitBean ou;
		BeanList<?> bl = whitePaneOUs.getSelectedBeans();
		if ((bl == null) || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("ou.notSelected"));
			return;
		}

		if (bl.size() > 1) {
			Util.showMessageDialog(Messages.getString("ou.selezione_singola"));
			return;
		}

		AADatasetBlackWhiteBean ouAttr = (AADatasetBlackWhiteBean) bl.get(0);
		if (1 != ouAttr.getState().longValue()) {
			Util.showMessageDialog(Messages.getString("ou.notValid"));
			return;
		}

		MdOrganizationUnit modOrgUnit = new MdOrganizationUnit();
		TreeOrganizationUnit albero = new TreeOrganizationUnit(this, modOrgUnit);
		albero.disabilitaAdd();
		albero.setTitleHeight(0);

		ou = new AAOrgUnitBean();
		ou.setId(Long.valueOf(ouAttr.getOuId()));
		ou.setName(ouAttr.getOuName());
		ou.setCode(ouAttr.getValue());
		albero.init(ou);
		albero.setEnabled(false);
		albero.refresh();
		this.addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), null, albero, 650, 500, null,
				null, true);
	}

	/**
	 * Same reset as the white OU pane, applied to the black pane.
	 */
	public void blackOUs_ricercaAttributes_Search() {
		blackPaneOUs.enableRemove(false);
		blackPaneOUs.setUpEnabled(false);
	}

	/**
	 * Same rule as the white OU pane: Up is enabled only for exactly one selected entry.
	 */
	public void blackOUs_ricercaAttributes_Select() {
		blackPaneOUs.enableRemove(true);
		BeanList<?> bl = blackPaneOUs.getSelectedBeans();
		if ((bl == null) || bl.isEmpty() || bl.size() > 1) {
			blackPaneOUs.setUpEnabled(false);
			return;
		}
		blackPaneOUs.setUpEnabled(true);
	}

	public void blackOUs_ricercaAttributes_Add() {}

	public void blackOUs_ricercaAttributes_Remove() {
		// Removes the selected entries from the black list (bw 0) of the OU family and reloads the
		// black pane.
		this.attributes_Remove(0, this.blackPaneOUs.getSelectedBeans(), 0, "RigaBottoniOUsBlackWhite_Black");
	}

	/**
	 * Black-list counterpart of the white OU tree popup, with the same single-selection and
	 * state-1 checks.
	 */
	public void blackOUs_ricercaAttributes_Up() {
		// Tree
		AAOrgUnitBean ou;
		BeanList<?> bl = blackPaneOUs.getSelectedBeans();
		if ((bl == null) || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("ou.notSelected"));
			return;
		}

		if (bl.size() > 1) {
			Util.showMessageDialog(Messages.getString("ou.selezione_singola"));
			return;
		}

		AADatasetBlackWhiteBean ouAttr = (AADatasetBlackWhiteBean) bl.get(0);
		if (1 != ouAttr.getState().longValue()) {
			Util.showMessageDialog(Messages.getString("ou.notValid"));
			return;
		}

		MdOrganizationUnit modOrgUnit = new MdOrganizationUnit();
		TreeOrganizationUnit albero = new TreeOrganizationUnit(this, modOrgUnit);
		albero.disabilitaAdd();
		albero.setTitleHeight(0);

		ou = new AAOrgUnitBean();
		ou.setId(Long.valueOf(ouAttr.getOuId()));
		ou.setName(ouAttr.getOuName());
		ou.setCode(ouAttr.getValue());
		albero.init(ou);
		albero.setEnabled(false);
		albero.refresh();
		this.addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), null, albero, 650, 500, null,
				null, true);
	}

	public void allOUs_ricercaOrgUnit_Search() {
		allOUs.enableAdd(false);
	}

	public void allOUs_ricercaOrgUnit_Select() {
		allOUs.enableAdd(true);
	}

	/**
	 * Enables Add only while the OU tab has a selected bean; RigaBottoniTemplate_OU also calls
	 * this on every visit to keep the button state in step.
	 */
	public void allOUs_OrgUnitPane_sel_ou_changed() {
		if (allOUs.getSelectedBean() != null) {
			allOUs.enableAdd(true);
		}
		else {
			allOUs.enableAdd(false);
		}
	}

	/**
	 * Records the pending add and checks whether a confirmation is needed. Each selected OU is
	 * checked against the current list. The first OU not yet present, while the dataset has
	 * complete requests, opens the confirmation dialog whose OK runs warningTemplateAdd_OK, and
	 * the method returns. For example, with OUs A (present) and B (absent) the dialog opens at B.
	 * If every OU is already present, lancio_Attributes_Add runs at once and skips them as
	 * duplicates.
	 */
	public void allOUs_ricercaOrgUnit_Add() {
		AAOrgUnitBean selectedOU;
		selectedList = this.allOUs.getSelectedBeans();
		paneType = 0;
		// The sub-tab's current command tells whether the add targets the white or the black list.
		if (rbOUsBW.eventoWhite.equals(rbOUsBW.getCurrentTabActionCommand())) {
			bw = 1;
			command = "RigaBottoniOUsBlackWhite_White";

			for (Object object : selectedList) {
				selectedOU = (AAOrgUnitBean) object;
				// OU entries are keyed by type 101, the OU code as value, and the numeric id and
				// name as strings.
				boolean exists = this.existsAttribute(101, selectedOU.getCode(), String.valueOf(selectedOU.getId()), selectedOU.getName());
				if (!exists && model.findCompleteRequests(selected)) {
					Util.showConfirmMessage(Messages.getString("message.warning.template.ivalidate"),
							Messages.getString("message.warning.template.ivalidate.message"), "warningTemplateAdd", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(),
							150, 400, this);
					return;
				}
			}
		}
		else if (rbOUsBW.eventoBlack.equals(rbOUsBW.getCurrentTabActionCommand())) {
			bw = 0;
			command = "RigaBottoniOUsBlackWhite_Black";

			for (Object object : selectedList) {
				selectedOU = (AAOrgUnitBean) object;
				boolean exists = this.existsAttribute(101, selectedOU.getCode(), String.valueOf(selectedOU.getId()), selectedOU.getName());
				if (!exists && model.findCompleteRequests(selected)) {
					Util.showConfirmMessage(Messages.getString("message.warning.template.ivalidate"),
							Messages.getString("message.warning.template.ivalidate.message"), "warningTemplateAdd", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(),
							150, 400, this);
					return;
				}
			}
		}
		lancio_Attributes_Add();
	}

	public void allOUs_ricercaOrgUnit_Remove() {}

	/**
	 * Same lazy build as the OU editor, but for user attributes: Up is disabled on both list
	 * panes, and the right side lists every person attribute from modPersonAttributesAll. The
	 * editor is placed at filter index 1.
	 */
	public void RigaBottoniTemplate_Utenti() {
		if (this.rbUserAttrsBW == null) {
			// Creo il TabBlackWhite
			this.rbUserAttrsBW = new TabBlackWhite(this, "UserAttrs");

			// Creo il pane white
			this.whitePaneUserAttrs = new SearchAttributes(this, modAttributes, false, true);
			this.whitePaneUserAttrs.setPrefissoOperazione("whiteUserAttrs_");
			this.whitePaneUserAttrs.disabilitaAdd();
			this.whitePaneUserAttrs.disabilitaUp();
			whitePaneUserAttrs.setSelezioneMultipla(true);

			// Creo il pane black
			this.blackPaneUserAttrs = new SearchAttributes(this, modAttributes, false, true);
			this.blackPaneUserAttrs.setPrefissoOperazione("blackUserAttrs_");
			this.blackPaneUserAttrs.disabilitaAdd();
			this.blackPaneUserAttrs.disabilitaUp();
			blackPaneUserAttrs.setSelezioneMultipla(true);

			// Creo il pane con tutti gli attributi utente
			this.allUserAttrs = new SearchAttributes(this, modPersonAttributesAll, false, false);
			this.allUserAttrs.setPrefissoOperazione("allUserAttrs_");
			this.allUserAttrs.disabilitaRemove();
			this.allUserAttrs.disabilitaUp();
			this.allUserAttrs.refresh();
			allUserAttrs.setSelezioneMultipla(true);

			// Setto il white come current del SubTabBlackWhite
			this.rbUserAttrsBW.setTabPane(this.whitePaneUserAttrs, 0);

			// Creo TwoVertical con il SubTabBlacWhite e il pane di tutti gli attributi utente
			this.twoVerticalUserAttrs = new TwoVerticalPane(this.rbUserAttrsBW, this.allUserAttrs, BIDIUtils.isRTLLocale(getLocale()));
		}

		// Setto l'elemento User Attrs TwoLevel
		templateTab.setTabPane(this.twoVerticalUserAttrs, 1);
		if (rbUserAttrsBW.getCurrentTabActionCommand() != null)
			execute(rbUserAttrsBW.getCurrentTabActionCommand());
		else
			rbUserAttrsBW.setActiveTabIndex(0);
	}

	public void RigaBottoniUserAttrsBlackWhite_White() {
		// Parameters.userAttrsTemplate supplies every type code that belongs to the user attribute
		// family.
		this.modAttributes.initTemplateWhite(this.selected, Parameters.userAttrsTemplate);
		this.whitePaneUserAttrs.refresh();
		this.rbUserAttrsBW.setTabPane(whitePaneUserAttrs, 0);
	}

	public void RigaBottoniUserAttrsBlackWhite_Black() {
		this.modAttributes.initTemplateBlack(this.selected, Parameters.userAttrsTemplate);
		this.blackPaneUserAttrs.refresh();
		this.rbUserAttrsBW.setTabPane(blackPaneUserAttrs, 1);
	}

	/**
	 * Remove is disabled after a search and enabled on any selection in this pane; the black pane
	 * and the application and profile panes below follow the same pattern.
	 */
	public void whiteUserAttrs_ricercaAttributes_Search() {
		whitePaneUserAttrs.enableRemove(false);
	}

	public void whiteUserAttrs_ricercaAttributes_Select() {
		whitePaneUserAttrs.enableRemove(true);
	}

	public void whiteUserAttrs_ricercaAttributes_Add() {}

	public void whiteUserAttrs_ricercaAttributes_Remove() {
		// Removes the selected entries from the white user attribute list (bw 1, pane type 1).
		this.attributes_Remove(1, this.whitePaneUserAttrs.getSelectedBeans(), 1, "RigaBottoniUserAttrsBlackWhite_White");
	}

	public void blackUserAttrs_ricercaAttributes_Search() {
		blackPaneUserAttrs.enableRemove(false);
	}

	public void blackUserAttrs_ricercaAttributes_Select() {
		blackPaneUserAttrs.enableRemove(true);
	}

	public void blackUserAttrs_ricercaAttributes_Add() {}

	public void blackUserAttrs_ricercaAttributes_Remove() {
		// Removes the selected entries from the black user attribute list (bw 0, pane type 1).
		this.attributes_Remove(0, this.blackPaneUserAttrs.getSelectedBeans(), 1, "RigaBottoniUserAttrsBlackWhite_Black");
	}

	/**
	 * In the "all" panes Add follows the selection in the same way that Remove does in the list
	 * panes.
	 */
	public void allUserAttrs_ricercaAttributes_Search() {
		allUserAttrs.enableAdd(false);
	}

	public void allUserAttrs_ricercaAttributes_Select() {
		allUserAttrs.enableAdd(true);
	}

	/**
	 * Same flow as the OU add, but each candidate is already a black/white bean, so its own type
	 * and value are used, with no OU id or name.
	 */
	public void allUserAttrs_ricercaAttributes_Add() {
		AADatasetBlackWhiteBean selectedBW;
		selectedList = this.allUserAttrs.getSelectedBeans();
		paneType = 1;
		if (rbUserAttrsBW.eventoWhite.equals(rbUserAttrsBW.getCurrentTabActionCommand())) {
			bw = 1;
			command = "RigaBottoniUserAttrsBlackWhite_White";

			for (Object object : selectedList) {
				selectedBW = (AADatasetBlackWhiteBean) object;
				boolean exists = this.existsAttribute(selectedBW.getType(), selectedBW.getValue(), null, null);
				if (!exists && model.findCompleteRequests(selected)) {
					Util.showConfirmMessage(Messages.getString("message.warning.template.ivalidate"),
							Messages.getString("message.warning.template.ivalidate.message"), "warningTemplateAdd", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(),
							150, 400, this);
					return;
				}
			}
		}
		else if (rbUserAttrsBW.eventoBlack.equals(rbUserAttrsBW.getCurrentTabActionCommand())) {
			bw = 0;
			command = "RigaBottoniUserAttrsBlackWhite_Black";

			for (Object object : selectedList) {
				selectedBW = (AADatasetBlackWhiteBean) object;
				boolean exists = this.existsAttribute(selectedBW.getType(), selectedBW.getValue(), null, null);
				if (!exists && model.findCompleteRequests(selected)) {
					Util.showConfirmMessage(Messages.getString("message.warning.template.ivalidate"),
							Messages.getString("message.warning.template.ivalidate.message"), "warningTemplateAdd", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(),
							150, 400, this);
					return;
				}
			}
		}
		lancio_Attributes_Add();
	}

	public void allUserAttrs_ricercaAttributes_Remove() {}

	/**
	 * Application editor built lazily in the same layout, with the full application search on the
	 * right; it is placed at filter index 2.
	 */
	public void RigaBottoniTemplate_Applicazioni() {
		if (this.rbApplicationBW == null) {
			// Creo il TabBlackWhite
			this.rbApplicationBW = new TabBlackWhite(this, "Application");

			// Creo il pane white
			this.whitePaneApplication = new SearchAttributes(this, modAttributes, false, true);
			this.whitePaneApplication.setPrefissoOperazione("whiteApplications_");
			this.whitePaneApplication.disabilitaAdd();
			this.whitePaneApplication.disabilitaUp();
			whitePaneApplication.setSelezioneMultipla(true);

			// Creo il pane black
			this.blackPaneApplication = new SearchAttributes(this, modAttributes, false, true);
			this.blackPaneApplication.setPrefissoOperazione("blackApplications_");
			this.blackPaneApplication.disabilitaAdd();
			this.blackPaneApplication.disabilitaUp();
			blackPaneApplication.setSelezioneMultipla(true);

			// Creo il pane con tutti gli applicativi
			this.modApplication = new MdApplication();
			this.allApplication = new SearchApplication(this, modApplication);
			this.allApplication.setPrefissoOperazione("allApplications_");
			this.allApplication.disabilitaRemove();
			this.allApplication.refresh();
			allApplication.setSelezioneMultipla(true);

			// Setto il white come current del SubTabBlackWhite
			this.rbApplicationBW.setTabPane(this.whitePaneApplication, 0);

			// Creo TwoVertical con il SubTabBlacWhite e il pane di tutti gli applicativi
			this.twoVerticalApplication = new TwoVerticalPane(this.rbApplicationBW, this.allApplication, BIDIUtils.isRTLLocale(getLocale()));
		}

		// Setto l'elemento Application TwoLevel
		templateTab.setTabPane(this.twoVerticalApplication, 2);
		if (rbApplicationBW.getCurrentTabActionCommand() != null)
			execute(rbApplicationBW.getCurrentTabActionCommand());
		else
			rbApplicationBW.setActiveTabIndex(0);
	}

	public void RigaBottoniApplicationBlackWhite_White() {
		// Application entries use type code 103, the same code lancio_Attributes_Add stores
		// application names under.
		this.modAttributes.initTemplateWhite(this.selected, new int[] { 103 });
		this.whitePaneApplication.refresh();

		this.rbApplicationBW.setTabPane(whitePaneApplication, 0);
	}

	public void RigaBottoniApplicationBlackWhite_Black() {
		this.modAttributes.initTemplateBlack(this.selected, new int[] { 103 });
		this.blackPaneApplication.refresh();
		this.rbApplicationBW.setTabPane(blackPaneApplication, 1);
	}

	public void whiteApplications_ricercaAttributes_Search() {
		whitePaneApplication.enableRemove(false);
	}

	public void whiteApplications_ricercaAttributes_Select() {
		whitePaneApplication.enableRemove(true);
	}

	public void whiteApplications_ricercaAttributes_Add() {}

	public void whiteApplications_ricercaAttributes_Remove() {
		// Removes the selected entries from the white application list (bw 1, pane type 2).
		this.attributes_Remove(1, this.whitePaneApplication.getSelectedBeans(), 2, "RigaBottoniApplicationBlackWhite_White");
	}

	public void blackApplications_ricercaAttributes_Search() {
		blackPaneApplication.enableRemove(false);
	}

	public void blackApplications_ricercaAttributes_Select() {
		blackPaneApplication.enableRemove(true);
	}

	public void blackApplications_ricercaAttributes_Add() {}

	public void blackApplications_ricercaAttributes_Remove() {
		// Removes the selected entries from the black application list (bw 0, pane type 2).
		this.attributes_Remove(0, this.blackPaneApplication.getSelectedBeans(), 2, "RigaBottoniApplicationBlackWhite_Black");
	}

	public void allApplications_ricercaApplicazioni_Search() {
		allApplication.enableAdd(false);
	}

	public void allApplications_ricercaApplicazioni_Select() {
		allApplication.enableAdd(true);
	}

	/**
	 * Same flow as the OU add; each application is stored under type 103 with its name as the
	 * value.
	 */
	public void allApplications_ricercaApplicazioni_Add() {
		AAApplicationBean selectedApplication;
		selectedList = this.allApplication.getSelectedBeans();
		paneType = 2;
		if (rbApplicationBW.eventoWhite.equals(rbApplicationBW.getCurrentTabActionCommand())) {
			bw = 1;
			command = "RigaBottoniApplicationBlackWhite_White";

			for (Object object : selectedList) {
				selectedApplication = (AAApplicationBean) object;
				boolean exists = this.existsAttribute(103, selectedApplication.getName(), null, null);
				if (!exists && model.findCompleteRequests(selected)) {
					Util.showConfirmMessage(Messages.getString("message.warning.template.ivalidate"),
							Messages.getString("message.warning.template.ivalidate.message"), "warningTemplateAdd", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(),
							150, 400, this);
					return;
				}
			}
		}
		else if (rbApplicationBW.eventoBlack.equals(rbApplicationBW.getCurrentTabActionCommand())) {
			bw = 0;
			command = "RigaBottoniApplicationBlackWhite_Black";

			for (Object object : selectedList) {
				selectedApplication = (AAApplicationBean) object;
				boolean exists = this.existsAttribute(103, selectedApplication.getName(), null, null);
				if (!exists && model.findCompleteRequests(selected)) {
					Util.showConfirmMessage(Messages.getString("message.warning.template.ivalidate"),
							Messages.getString("message.warning.template.ivalidate.message"), "warningTemplateAdd", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(),
							150, 400, this);
					return;
				}
			}
		}
		lancio_Attributes_Add();
	}

	public void allApplications_ricercaApplicazioni_Remove() {}

	/**
	 * Profile attribute editor built lazily in the same layout from modEntitlementAttributesAll,
	 * placed at filter index 3.
	 */
	public void RigaBottoniTemplate_Profili() {
		if (this.rbProfileAttrsBW == null) {
			// Creo il TabBlackWhite
			this.rbProfileAttrsBW = new TabBlackWhite(this, "ProfileAttrs");

			// Creo il pane white
			this.whitePaneProfileAttrs = new SearchAttributes(this, modAttributes, false, true);
			this.whitePaneProfileAttrs.setPrefissoOperazione("whiteProfileAttrs_");
			this.whitePaneProfileAttrs.disabilitaAdd();
			this.whitePaneProfileAttrs.disabilitaUp();
			whitePaneProfileAttrs.setSelezioneMultipla(true);

			// Creo il pane black
			this.blackPaneProfileAttrs = new SearchAttributes(this, modAttributes, false, true);
			this.blackPaneProfileAttrs.setPrefissoOperazione("blackProfileAttrs_");
			this.blackPaneProfileAttrs.disabilitaAdd();
			this.blackPaneProfileAttrs.disabilitaUp();
			blackPaneProfileAttrs.setSelezioneMultipla(true);

			// Creo il pane con tutti gli attributi dei profili
			this.allProfileAttrs = new SearchAttributes(this, modEntitlementAttributesAll, false, false);
			this.allProfileAttrs.setPrefissoOperazione("allProfileAttrs_");
			this.allProfileAttrs.disabilitaRemove();
			this.allProfileAttrs.disabilitaUp();
			this.allProfileAttrs.refresh();
			allProfileAttrs.setSelezioneMultipla(true);

			// Setto il white come current del SubTabBlackWhite
			this.rbProfileAttrsBW.setTabPane(this.whitePaneProfileAttrs, 0);

			// Creo TwoVertical con il SubTabBlacWhite e il pane di tutti gli attributi dei profili
			this.twoVerticalProfileAttrs = new TwoVerticalPane(this.rbProfileAttrsBW, this.allProfileAttrs, BIDIUtils.isRTLLocale(getLocale()));
		}

		// Setto l'elemento Profile Attrs TwoLevel
		templateTab.setTabPane(this.twoVerticalProfileAttrs, 3);
		if (rbProfileAttrsBW.getCurrentTabActionCommand() != null)
			execute(rbProfileAttrsBW.getCurrentTabActionCommand());
		else
			rbProfileAttrsBW.setActiveTabIndex(0);
	}

	public void RigaBottoniProfileAttrsBlackWhite_White() {
		// Parameters.entitlementAttrsTemplate supplies every type code in the profile attribute
		// family.
		this.modAttributes.initTemplateWhite(this.selected, Parameters.entitlementAttrsTemplate);
		this.whitePaneProfileAttrs.refresh();

		this.rbProfileAttrsBW.setTabPane(whitePaneProfileAttrs, 0);
	}

	public void RigaBottoniProfileAttrsBlackWhite_Black() {
		this.modAttributes.initTemplateBlack(this.selected, Parameters.entitlementAttrsTemplate);
		this.blackPaneProfileAttrs.refresh();

		this.rbProfileAttrsBW.setTabPane(blackPaneProfileAttrs, 1);
	}

	public void whiteProfileAttrs_ricercaAttributes_Search() {
		whitePaneProfileAttrs.enableRemove(false);
	}

	public void whiteProfileAttrs_ricercaAttributes_Select() {
		whitePaneProfileAttrs.enableRemove(true);
	}

	public void whiteProfileAttrs_ricercaAttributes_Add() {}

	public void whiteProfileAttrs_ricercaAttributes_Remove() {
		// Removes the selected entries from the white profile attribute list (bw 1, pane type 3).
		this.attributes_Remove(1, this.whitePaneProfileAttrs.getSelectedBeans(), 3, "RigaBottoniProfileAttrsBlackWhite_White");
	}

	public void blackProfileAttrs_ricercaAttributes_Search() {
		blackPaneProfileAttrs.enableRemove(false);
	}

	public void blackProfileAttrs_ricercaAttributes_Select() {
		blackPaneProfileAttrs.enableRemove(true);
	}

	public void blackProfileAttrs_ricercaAttributes_Add() {}

	public void blackProfileAttrs_ricercaAttributes_Remove() {
		// Removes the selected entries from the black profile attribute list (bw 0, pane type 3).
		this.attributes_Remove(0, this.blackPaneProfileAttrs.getSelectedBeans(), 3, "RigaBottoniProfileAttrsBlackWhite_Black");
	}

	public void allProfileAttrs_ricercaAttributes_Search() {
		allProfileAttrs.enableAdd(false);
	}

	public void allProfileAttrs_ricercaAttributes_Select() {
		allProfileAttrs.enableAdd(true);
	}

	/**
	 * Same flow as the user attribute add, with the pending pane type set to 3.
	 */
	public void allProfileAttrs_ricercaAttributes_Add() {
		AADatasetBlackWhiteBean selectedBW;
		selectedList = this.allProfileAttrs.getSelectedBeans();
		paneType = 3;
		if (rbProfileAttrsBW.eventoWhite.equals(rbProfileAttrsBW.getCurrentTabActionCommand())) {
			bw = 1;
			command = "RigaBottoniProfileAttrsBlackWhite_White";

			for (Object object : selectedList) {
				selectedBW = (AADatasetBlackWhiteBean) object;
				boolean exists = this.existsAttribute(selectedBW.getType(), selectedBW.getValue(), null, null);
				if (!exists && model.findCompleteRequests(selected)) {
					Util.showConfirmMessage(Messages.getString("message.warning.template.ivalidate"),
							Messages.getString("message.warning.template.ivalidate.message"), "warningTemplateAdd", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(),
							150, 400, this);
					return;
				}
			}
		}
		else if (rbProfileAttrsBW.eventoBlack.equals(rbProfileAttrsBW.getCurrentTabActionCommand())) {
			bw = 0;
			command = "RigaBottoniProfileAttrsBlackWhite_Black";

			for (Object object : selectedList) {
				selectedBW = (AADatasetBlackWhiteBean) object;
				boolean exists = this.existsAttribute(selectedBW.getType(), selectedBW.getValue(), null, null);
				if (!exists && model.findCompleteRequests(selected)) {
					Util.showConfirmMessage(Messages.getString("message.warning.template.ivalidate"),
							Messages.getString("message.warning.template.ivalidate.message"), "warningTemplateAdd", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(),
							150, 400, this);
					return;
				}
			}
		}
		lancio_Attributes_Add();
	}

	public void allProfileAttrs_ricercaAttributes_Remove() {}

	/**
	 * The user accepted the add: invalidateDataset is called on the selected dataset first, and if
	 * it throws, the pending add is dropped.
	 */
	public void warningTemplateAdd_OK() {
		try {
			mdRiskAnalysis.invalidateDataset(selected);
		}
		catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}

		lancio_Attributes_Add();
	}

	/**
	 * Applies the pending add by turning each bean in selectedList into a (type, value, OU id, OU
	 * name) tuple for the pending pane type, then runs the stored command to reload the pane.
	 * Entries that already exist are skipped inside attributes_Add.
	 */
	public void lancio_Attributes_Add() {
		switch (paneType) {
			case 0:
				AAOrgUnitBean selectedOU;
				for (Object object : selectedList) {
					selectedOU = (AAOrgUnitBean) object;
					this.attributes_Add(101, selectedOU.getCode(), String.valueOf(selectedOU.getId()), selectedOU.getName());
				}
				break;
			case 1:
				AADatasetBlackWhiteBean selectedBW;
				for (Object object : selectedList) {
					selectedBW = (AADatasetBlackWhiteBean) object;
					this.attributes_Add(selectedBW.getType(), selectedBW.getValue(), null, null);
				}
				break;
			case 2:
				AAApplicationBean selectedApplication;
				for (Object object : selectedList) {
					selectedApplication = (AAApplicationBean) object;
					this.attributes_Add(103, selectedApplication.getName(), null, null);
				}
				break;
			case 3:
				AADatasetBlackWhiteBean selectedPBW;
				for (Object object : selectedList) {
					selectedPBW = (AADatasetBlackWhiteBean) object;
					this.attributes_Add(selectedPBW.getType(), selectedPBW.getValue(), null, null);
				}
				break;
		}
		execute(command);
	}

	public void warningTemplateAdd_KO() {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}

	/**
	 * Adds one entry to the pending list (bw 0 black, otherwise white) of the selected dataset.
	 * The entry is written through modAttributes only when existsAttribute reports it absent. Only
	 * after a successful insert is it appended to the dataset's in-memory map and the counter
	 * recomputed, so a failed insert leaves both unchanged. The map must already hold a list for
	 * this type.
	 */
	public void attributes_Add(Integer type, String value, String id_ou, String name_ou) {
		HashMap<Integer, BeanList<AADatasetBlackWhiteBean>> typeMap = ((bw == 0) ? selected.getBlackMap() : selected.getWhiteMap());

		AADatasetBlackWhiteBean rmtbw = new AADatasetBlackWhiteBean();
		rmtbw.setDataset(selected.getId());
		rmtbw.setBlackWhite(bw);
		rmtbw.setType(type);
		rmtbw.setValue(value);
		rmtbw.setState(Status.COMPLETE.getValue());
		rmtbw.setOuId(id_ou);
		rmtbw.setOuName(name_ou);

		boolean exists = true;
		try {
			exists = existsAttribute(type, value, id_ou, name_ou);
			if (!exists)
				modAttributes.insert(rmtbw);
		}
		catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}

		if (!exists) {
			typeMap.get(rmtbw.getType()).add(rmtbw);
			count_Attributes(typeMap);
		}
	}

	/**
	 * Builds the same entry that attributes_Add would insert and asks the model whether it is
	 * already stored. Any exception is logged and reported as true, so a failed check never
	 * inserts and never asks for confirmation.
	 */
	public boolean existsAttribute(Integer type, String value, String id_ou, String name_ou) {
		AADatasetBlackWhiteBean rmtbw;
		try {
			rmtbw = new AADatasetBlackWhiteBean();
			rmtbw.setDataset(selected.getId());
			rmtbw.setBlackWhite(bw);
			rmtbw.setType(type);
			rmtbw.setValue(value);
			rmtbw.setState(Status.COMPLETE.getValue());
			rmtbw.setOuId(id_ou);
			rmtbw.setOuName(name_ou);
			return modAttributes.exists(rmtbw);
		}
		catch (Exception e) {
			logger.error(e);
			return true;
		}
	}

	/**
	 * The parameters have the same names as the pending fields and are copied into them, so that
	 * warningTemplateRemove_OK can finish the removal after the dialog. Without complete requests,
	 * the removal runs at once.
	 */
	public void attributes_Remove(Integer bw, BeanList<?> rmtbwList, Integer paneType, String command) {
		this.bw = bw;
		this.rmtbwList = rmtbwList;
		this.paneType = paneType;
		this.command = command;

		if (model.findCompleteRequests(selected)) {
			Util.showConfirmMessage(Messages.getString("message.warning.template.ivalidate"),
					Messages.getString("message.warning.template.ivalidate.message"), "warningTemplateRemove", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(),
					150, 400, this);
			return;
		}

		lancio_Attributes_Remove();
	}

	/**
	 * Calls invalidateDataset on the selected dataset before removing; a failure shows the error
	 * and cancels the removal.
	 */
	public void warningTemplateRemove_OK() {
		try {
			mdRiskAnalysis.invalidateDataset(selected);
		}
		catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}

		lancio_Attributes_Remove();
	}

	/**
	 * Deletes each pending entry in turn, then drops it from the in-memory map and recomputes the
	 * counter. The first delete that throws stops the loop, so later entries stay and the reload
	 * command is not run.
	 */
	public void lancio_Attributes_Remove() {
		AADatasetBlackWhiteBean rmtbw;
		for (Object o : rmtbwList) {
			rmtbw = (AADatasetBlackWhiteBean) o;
			HashMap<Integer, BeanList<AADatasetBlackWhiteBean>> typeMap = (bw == 0 ? selected.getBlackMap() : selected.getWhiteMap());
			try {
				modAttributes.delete(rmtbw);
			}
			catch (Exception ex) {
				logger.error(ex);
				Util.showExceptionDialog(ex);
				return;
			}
			typeMap.get(rmtbw.getType()).remove(rmtbw);
			count_Attributes(typeMap);
		}
		execute(command);
	}

	public void warningTemplateRemove_KO() {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}

	/**
	 * Writes the size of the pending list family into the matching parameter of the dataset's
	 * group under key 44; the name depends on pane type and bw. OUs and applications count one
	 * type list (101 or 103), and a missing list counts as 0. User and profile attributes sum over
	 * all their type codes: lists of 3 and 2 entries with one type missing give "5". Only the
	 * first parameter with the matching name is updated.
	 */
	public void count_Attributes(HashMap<Integer, BeanList<AADatasetBlackWhiteBean>> typeMap) {
		switch (paneType) {
			case 0:

				// Aggiorno OUs
				for (AAParamBean paramBean : selected.getHashParam().get(44))
					if ((bw == 0) ? "TMP_250_OUS_BLA".equals(paramBean.getName()) : "TMP_200_OUS_WHI".equals(paramBean.getName())) {
						paramBean.setValue(typeMap.get(101) == null ? "" + 0 : "" + typeMap.get(101).size());
						break;
					}
				break;
			case 1:

				// Aggiorno User Attrs
				int userBlackSize = 0;
				for (Integer typeKey : Parameters.userAttrsTemplate)
					userBlackSize += typeMap.get(typeKey) == null ? 0 : typeMap.get(typeKey).size();

				for (AAParamBean paramBean : selected.getHashParam().get(44))
					if ((bw == 0) ? "TMP_350_USR_BLA".equals(paramBean.getName()) : "TMP_300_USR_WHI".equals(paramBean.getName())) {
						paramBean.setValue("" + userBlackSize);
						break;
					}
				break;
			case 2:

				// Aggiorno Applications
				for (AAParamBean paramBean : selected.getHashParam().get(44))
					if ((bw == 0) ? "TMP_450_APP_BLA".equals(paramBean.getName()) : "TMP_400_APP_WHI".equals(paramBean.getName())) {
						paramBean.setValue(typeMap.get(103) == null ? "" + 0 : "" + typeMap.get(103).size());
						break;
					}
				break;
			case 3:

				// Aggiorno Profiles Attrs
				int entBlackSize = 0;
				for (Integer typeKey : Parameters.entitlementAttrsTemplate)
					entBlackSize += typeMap.get(typeKey) == null ? 0 : typeMap.get(typeKey).size();

				for (AAParamBean paramBean : selected.getHashParam().get(44))
					if ((bw == 0) ? "TMP_550_ENT_BLA".equals(paramBean.getName()) : "TMP_500_ENT_WHI".equals(paramBean.getName())) {
						paramBean.setValue("" + entBlackSize);
						break;
					}
				break;
		}
	}

	/**
	 * Clears the edit flag and re-runs the active main tab's command so that its pane is rebuilt.
	 */
	public void Confirm_Msg_OK() {
		/* Rimuove l'indicazione di modifica */
		InspectEdit.setEdit(false);
		// Lancia il command relativo al tab cliccato
		String command = tab.getCurrentTabActionCommand();
		if (command != null)
			execute(command);
	}

	/**
	 * Returns the tab sheet to the previous tab; a previous index of -1 is replaced by 0 before it
	 * is used.
	 */
	public void Confirm_Msg_KO() {
		if (tab.getPreviousTabIndex() == -1) {
			tab.setPreviousTabIndex(0);
			tab.getTabSheet().setSelectedTab(tab.getPreviousTabIndex());
		}
		else {
			tab.getTabSheet().setSelectedTab(tab.getPreviousTabIndex());
		}
	}
}
