package com.ibm.igi.norterix.rm.console.ctrl.rolemining;

import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPermissionBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPersonBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactRemovableBean;
import com.norterix.rm.common.enums.ExportStatus;
import com.norterix.rm.common.enums.ImpactEntitlementStatus;
import com.norterix.rm.common.enums.ImpactEntitlementType;
import com.norterix.rm.common.enums.Status;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.rm.console.component.rolemining.impact.SearchImpact;
import com.ibm.igi.norterix.rm.console.component.rolemining.impact.details.ImpactDetailsTabPane;
import com.ibm.igi.norterix.rm.console.component.rolemining.impact.details.SearchImpactEntitlement;
import com.ibm.igi.norterix.rm.console.component.rolemining.impact.details.SearchImpactPermission;
import com.ibm.igi.norterix.rm.console.component.rolemining.impact.details.SearchImpactPerson;
import com.ibm.igi.norterix.rm.console.component.rolemining.impact.details.SearchImpactRemovable;
import com.ibm.igi.norterix.rm.console.component.rolemining.impact.insert.InsertImpactPane;
import com.ibm.igi.norterix.rm.console.main.RMCtrl;
import com.ibm.igi.norterix.rm.console.model.impact.MdEntitlementModifyToAdd;
import com.ibm.igi.norterix.rm.console.model.impact.MdImpact;
import com.ibm.igi.norterix.rm.console.model.impact.MdImpactEntitlement;
import com.ibm.igi.norterix.rm.console.model.impact.MdImpactPermission;
import com.ibm.igi.norterix.rm.console.model.impact.MdImpactPerson;
import com.ibm.igi.norterix.rm.console.model.impact.MdImpactRemovable;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;

import java.util.List;

/**
 * Gestore della console vaadin.
 */
@SuppressWarnings("unchecked")
public class CtrlImpactAnalysis extends RMCtrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "\n" +
			"5725-T18" + "\n" +
			"(C)Copyright Acme Corp. 2014-2016." + "\n" +
			"US Government Users Restricted Rights - Use, duplication or" + "\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Acme Corp." + "\n\n";

	private RMRoleBean roleFull;
	
	private MdImpact mdImpact;
	private SearchImpact searchImpact;
	
	private ImpactDetailsTabPane impactDetailsTabPane;
	private InsertImpactPane insertImpactPane;
	
	private MdImpactPermission mdImpPerm;
	private SearchImpactEntitlement searchImpactEnt;
	
	private MdImpactEntitlement mdImpEnt;
	private SearchImpactPermission searchImpactPerm;
	
	private MdImpactPerson mdImpPers;
	private SearchImpactPerson searchImpactPers;
	private RMImpactBean selectedImpact;
	
	private TextField nameField;
	private RMImpactBean selected;

	/**
	 * Costruttore
	 * @param comp
	 * @param roleFull
	 */
	public CtrlImpactAnalysis(ContentPane comp, RMRoleBean roleFull) {
		super();
		// The locale is set first because the right-to-left check below reads getLocale().
		setLocale(comp.getLocale());
		// The host pane is emptied so it holds only this view.
		comp.removeAllComponents();
		
		this.roleFull = roleFull;

		mdImpact = new MdImpact();
		// The model is keyed on the role before SearchImpact is built, because the refresh at the
		// end of the constructor reads that model.
		mdImpact.initCandidateRole(this.roleFull);
		//searchForm comprende il combo per il ruolo
		searchImpact = new SearchImpact(this, mdImpact);
		
		//rPane: pannello dei dettagli
		//template usato: due pannelli verticali
		TwoVerticalPane mainTabPane = new TwoVerticalPane(BIDIUtils.isRTLLocale(getLocale()));
		
		impactDetailsTabPane = new ImpactDetailsTabPane(this);
		// init() runs before the pane goes into the layout, so getCurrentTabActionCommand has a
		// tab to report.
		impactDetailsTabPane.init();
		
		//set dei sotto-pannelli
		mainTabPane.setLeftPane(searchImpact);
		mainTabPane.setRightPane(impactDetailsTabPane);
		
		//aggiungo specificamente al comp
		comp.addComponent(mainTabPane);
		//refresh iniziale
		searchImpact.refresh();
	}
	
	/*
	 * SEARCH IMPACT
	 *
	*/
	
	//EVENTI RELATIVI A SEARCH
	/**
	 * evento relativo al click su "Search".
	 * Abilita i bottoni "DefToStart" e "Add" se c'e' un ruolo, disabilita i bottoni "AddFrom", "Release", "UnRelease" e "Remove"
	 * e ripristina il tab corrente
	 * (in pratica, effettua una search e riporta la pagina alla sua configurazione originale).
	 */
	public void searchImpact_Search() {
		// Add and DefaultToStart need a role, because new analyses are keyed on roleFull.
		if (roleFull!=null) {
			searchImpact.setAddEnabled(true);
			searchImpact.enableDefaultToStart(true);
		}
		else {
			searchImpact.setAddEnabled(false);
			searchImpact.enableDefaultToStart(false);
		}
		searchImpact.enableAddFromButton(false);
		searchImpact.enableReleaseButton(false);
		searchImpact.enableUnReleaseButton(false);
		searchImpact.enableRemove(false);
		selectedImpact = null;
		// Re-runs the handler of the active details tab with no selected impact, so that tab is
		// rekeyed on null instead of showing the previous analysis.
		execute(impactDetailsTabPane.getCurrentTabActionCommand());
	}

	/**
	 * evento relativo al click su una riga.
	 * Inizializza il pulsante "AddFrom" a "true" e i pulsanti "Release" e "UnRelease" a "true" o "false" a seconda dello stato di export della selezione.
	 * Setta il "selectedImpact".
	 * Ripristina il tab corrente
	 * (il tab ripristinato all'utente potrebbe essere un altro, se precedentemente selezionato)
	 */
	public void searchImpact_Select() {
		// This is null when nothing is selected, when more than one row is selected, or when the
		// analysis is in ERROR state. In those cases the buttons and the details tab keep their
		// previous state.
		selectedImpact = (RMImpactBean)getSelectedImpact();
		if (selectedImpact == null) {
			// selezione non valida: il messaggio e' gia' stato mostrato
			return;
		}
		searchImpact.enableAddFromButton(true); // pulsante add from selected enabled su tutte le righe
		
		// Release is offered only when the export status is READY, EXPORTED or ERROR. Any other
		// status offers UnRelease instead, so exactly one of the two buttons is enabled.
		if	(selectedImpact.getExportStatus().equals(ExportStatus.READY.getValue()) || 
				selectedImpact.getExportStatus().equals(ExportStatus.EXPORTED.getValue()) ||
				selectedImpact.getExportStatus().equals(ExportStatus.ERROR.getValue())) {
			searchImpact.enableReleaseButton(true);
			searchImpact.enableUnReleaseButton(false);//"unrelease" disabled
		}
		else{
			searchImpact.enableReleaseButton(false);//"release" disabled
			searchImpact.enableUnReleaseButton(true);
		}
		searchImpact.enableRemove(true);
		
		//ripristino la tab + eventuale ultima selezione
		execute(impactDetailsTabPane.getCurrentTabActionCommand());
	}
	
	/**
	 * evento relativo al click sulla riga singola con il pulsante "Add".
	 * Lancia una insert vuota da cui far partire l'impact analysis.
	 */
	public void searchImpact_Add() {
		// The pane width matches the 1300 width given to the popup.
		insertImpactPane = new InsertImpactPane(this, roleFull, 1300);
		MDTransient pop = new MDTransient(Messages.getString("impact.insert.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), new String[] {Messages.getString("impact.button.analyze")},  insertImpactPane, 1300, 750){

			private static final long serialVersionUID = -4031356107583182043L;

			public void OK() {
				try {
					RMImpactBean bean = new RMImpactBean();
					//IMPORTANTE: SETTO CHIAVE(per estrazione detail)!
					if (roleFull!=null) {
						bean.setRMRole_requestId(roleFull.getRequestId());
						bean.setRMRole_id(roleFull.getId());
					}
					// The user id comes from the "code" auth parameter. If it is missing or empty,
					// BackendException(1) is thrown and caught below, so nothing is inserted but
					// the popup still closes and the list refreshes.
					String userId = Console.getApp().getAuth().getUserParameter("code");
					if (userId == null || userId.equals(""))
						throw new BackendException(1);
					bean.setUserId(userId);
					//il nome della nuova bean è quello inserito dall'utente nella insertImpactPane
					bean.setName(insertImpactPane.getImpactToInsert().getName());
					// The new analysis takes its name and entitlement list from the insert pane,
					// and its role keys from roleFull when a role is set.
					mdImpact.insertNewImpactAnalysis(bean, insertImpactPane.getImpactToInsert().getEntitlementList());	// inserimento nella tabella delle analisi di impatto
				}
				catch (Exception e) {
					// Any failure while building or inserting the analysis is only logged; the
					// user sees no message.
					logger.error(e);
				}

				close();
				searchImpact.refresh();		
			}
			
			public void KO() {
				close();
			}
		};
		pop.setResizable(false);
		pop.show();	
	}
	
	/**
	 * evento relativo al click sulla riga singola con il pulsante "Add from Selected".
	 * Lancia una insert da cui far partire l'impact analysis, con gli elementi già precompilati con i dati dell'impact precedentemente lanciato.
	 */
	public void searchImpact_AddFromSelected() {
		// The pane is pre-filled from the row selected in the list. This button is enabled only
		// after a row has been selected.
		insertImpactPane = new InsertImpactPane(this, (RMImpactBean)searchImpact.getSelectedBean(), roleFull, 1300);
		MDTransient pop = new MDTransient(Messages.getString("impact.insert.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), new String[] {Messages.getString("impact.button.analyze")},  insertImpactPane, 1300, 750){

			private static final long serialVersionUID = -4031356107583182043L;

			public void OK() {
				try {
					RMImpactBean bean = new RMImpactBean();
					if (roleFull!=null) {
						bean.setRMRole_requestId(roleFull.getRequestId());
						bean.setRMRole_id(roleFull.getId());
					}
					String userId = Console.getApp().getAuth().getUserParameter("code");
					if (userId == null || userId.equals(""))
						throw new BackendException(1);
					bean.setUserId(userId);
					bean.setName(insertImpactPane.getImpactToInsert().getName());
					mdImpact.insertNewImpactAnalysis(bean, insertImpactPane.getImpactToInsert().getEntitlementList());	// inserimento nella tabella delle analisi di impatto
				}
				catch (Exception e) {
					logger.error(e);
				}

				close();
				searchImpact.refresh();		
			}
			
			public void KO() {
				close();
			}
		};
		pop.setResizable(false);
		pop.show();
	}
	
	
	/**
	 * evento relativo al click su una riga con il pulsante "DefaultToStart".
	 * Lancia l'impact analysis di default per lo specifico ruolo.
	 */
	public void searchImpact_DefaultToStart() {
		RMImpactBean bean = new RMImpactBean();
		if (roleFull!=null) {
			bean.setRMRole_requestId(roleFull.getRequestId());
			bean.setRMRole_id(roleFull.getId());
		}
		try {
			mdImpact.startDefaultImpactAnalysis(bean);			// inserimento dati nella tabella delle analisi di impatto
		}
		catch (ExceptionConsole e) {
			logger.error(e);
			// The message key is "ERROR_" followed by the exception's error code, the same mapping
			// used by Remove and Release.
			String message = Messages.getString("ERROR_" + e.getErrorCode());
			Util.showWarningDialog(message);
		}
		// The list is refreshed whether or not the default analysis started.
		searchImpact.refresh();		
	}
	
	/**
	 * evento relativo al click su una riga con il pulsante "Remove".
	 * Lancia il delete sulla bean relativa alla riga.
	 */
	public void searchImpact_Remove_OK() {
		
		try {
			// The list is refreshed only when the delete succeeds.
			mdImpact.delete(searchImpact.getSelectedBean());
			searchImpact.refresh();
		}
		catch (ExceptionConsole e) {
			logger.error(e);
			/* MAPPING ERRORE */
			String message = Messages.getString("ERROR_" + e.getErrorCode());
			Util.showWarningDialog(message);
		}
	}
	
	/**
	 * evento relativo al click su una riga con il pulsante "Release".
	 * Carica il pannello con la textbox per il messaggio "impact.release.message"
	 */
	public void searchImpact_release2AGC() {
		// Kept in a field so the anonymous popup below can read and rename it.
		this.selected = (RMImpactBean)searchImpact.getSelectedBean();
		
		// creo un label per il nome
		Grid grid = new Grid(1);
		grid.setMargin(new MarginInfo(false, true, true, true));
		grid.setSpacing(true);
		grid.setWidth(100, Sizeable.Unit.PERCENTAGE);
		grid.setHeightUndefined();	
		grid.setStyleName("Default.LayoutGrid");
		Label nameLabel = new Label(Messages.getString("impact.release.message"));
		nameLabel.setStyleName("display-label-bold");
		nameField = new TextField();
		nameField.setText(selected.getName());
		nameField.setWidth(new Extent(150));
		grid.add(nameLabel);
		grid.add(nameField);
		
		MD2 pop = new MD2(Messages.getString("impact.release.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, grid) {

			private static final long serialVersionUID = -5714331265789014753L;

			public void OK() {
				// first: se il nome è vuoto, avvertimento e torno alla popup
				if (nameField.getText()==null || nameField.getText().equals("")) {
					Util.showMessageDialog(Messages.getString("impact.release.empty"));
					return;
				}
				// second: deve controllare che un ruolo con lo stesso nome non esiste già
				boolean alreadyExists = true;
				// The typed name is written into the selected bean before the existence check, so
				// both the check and modifyForExport see it. The bean keeps that name even when
				// the popup then returns on the "already exists" path.
				selected.setName(nameField.getText());
				try {
					alreadyExists = mdImpact.verifyReleaseNameExistence(selected);
				}
				catch (ExceptionConsole e) {
					logger.error(e);
				}
				// Because the flag starts as true, a failed existence check counts as a clash, and
				// the popup stays open.
				if (alreadyExists) {	// non ho potuto controllare => non esporto!
					Util.showMessageDialog(Messages.getString("impact.release.alreadyexists"));
					return;
				}
				try {
					mdImpact.modifyForExport(selected);
				}
				catch (ExceptionConsole e) {
					logger.error(e);
					/* MAPPING ERRORE */
					String message = Messages.getString("ERROR_" + e.getErrorCode());
					Util.showWarningDialog(message);				
					return;
				}
				Util.showOperazioneOKDialog();
				searchImpact.refresh();
				close();
			}
			
			public void KO() {
				close();
			}
		};
		pop.setWidth(500);
		pop.setHeight(150);
		pop.show();
	}
	
	/**
	 * evento relativo al click su una riga con il pulsante "donotRelease".
	 */
	public void searchImpact_donotrelease2AGC() {
		try {
			// Uses the same model call as Release, but with no name prompt and no existence check.
			mdImpact.modifyForExport((RMImpactBean)searchImpact.getSelectedBean());
		}
		catch (ExceptionConsole e) {
			logger.error(e);
			/* MAPPING ERRORE */
			String message = Messages.getString("ERROR_" + e.getErrorCode());
			Util.showWarningDialog(message);				
			return;
		}
		Util.showOperazioneOKDialog();
		searchImpact.refresh();
	}
	
	/*
	 * INSERT PANEL
	 *
	*/
	
	//EVENTI
	/**
	 * Evento relativo alla inclusione di un'entitlement da parte di AVAILABLE PANE
	 * @param entitlementBean
	 */
	public void entitlementAvailablePane_Include(EntitlementBean entitlementBean) {
		RMImpactEntitlementBean toAdd = convertEntitlement2RMImpactEntitlement(entitlementBean);
		if (toAdd!=null)
			try {
				insertImpactPane.getCurrentPane().getModel().insert(toAdd);
			}
			catch (ExceptionConsole e1) {	// se ritorna un'eccezione, è un errore hard?
				logger.error(e1);
				Util.showWarningDialog(Messages.getString("ERROR_" + e1.getErrorCode()));
		}
		insertImpactPane.getCurrentPane().refresh();
		// riporta in AVAILABLE le entitlements da non disabilitare (aggiorna i diritti)
		List<Long> idsToDisable = ((MdEntitlementModifyToAdd)insertImpactPane.getCurrentPane().getModel()).getAllIds();
		insertImpactPane.getAvailablePane().initEntitlementsIdsToDisable(idsToDisable);
		insertImpactPane.getAvailablePane().refresh();
	}
	
	/**
	 * Funzione richiamata in risposta all'inclusione di una entitlement tra le entitlements utilizzabili da parte di AVAILABLE PANE 
	 * @param entitlement
	 * @return
	 */
	private RMImpactEntitlementBean convertEntitlement2RMImpactEntitlement(EntitlementBean entitlement) {
		RMImpactEntitlementBean rmImpactEntitlement = new RMImpactEntitlementBean();
		rmImpactEntitlement.setName(entitlement.getName());
		// Entitlements picked from the available pane are marked FOUND and, below, of type ADD.
		rmImpactEntitlement.setAgcStatus(ImpactEntitlementStatus.FOUND);	// dall'AGC
		
		rmImpactEntitlement.setEntitlementType(entitlement.getType().intValue());
		rmImpactEntitlement.setEntitlement(entitlement.getId());
		if (roleFull!=null) {
			rmImpactEntitlement.setRequestId(new Long(roleFull.getRequestId().intValue()));
			rmImpactEntitlement.setRoleId(roleFull.getId());
		}
		rmImpactEntitlement.setType(ImpactEntitlementType.ADD.getValue());	// si tratta di una entitlement da aggiungere
		rmImpactEntitlement.setApplicationName(entitlement.getApplication_name());
		return rmImpactEntitlement;
	}
	
	/**
	 * Evento relativo all'esclusione di un'entitlement da parte di CURRENT PANE
	 * @param rmImpactEntitlementBean
	 */
	public void entitlementCurrentPane_Exclude(RMImpactEntitlementBean rmImpactEntitlementBean) {
		try {
			insertImpactPane.getCurrentPane().getModel().modify(rmImpactEntitlementBean);
		}
		catch (ExceptionConsole e1) {	// se ritorna un'eccezione, è un errore hard?
		}
		insertImpactPane.getCurrentPane().refresh();
		// riporta in AVAILABLE le entitlements da non disabilitare (aggiorna i diritti)
		List<Long> idsToDisable = ((MdEntitlementModifyToAdd)insertImpactPane.getCurrentPane().getModel()).getAllIds();
		insertImpactPane.getAvailablePane().initEntitlementsIdsToDisable(idsToDisable);
		insertImpactPane.getAvailablePane().refresh();
	}
	
	/*
	 * DETAILS PANEL
	 *
	*/
	
	//EVENTI
	public void ImpactDetailsTabPane_entitlement() {
		// The search pane and its model are created once and reused. Every activation rekeys them
		// on the current selectedImpact, which may be null.
		if (searchImpactEnt==null) {
			mdImpEnt = new MdImpactEntitlement();
			searchImpactEnt = new SearchImpactEntitlement(mdImpEnt, RMImpactEntitlementBean.class);
		}
		//chiavatura
		mdImpEnt.initImpactBean(selectedImpact);
		searchImpactEnt.refresh();
		// Tab indices are fixed: 0 entitlements, 1 permissions, 2 persons, 3 risk.
		impactDetailsTabPane.setActiveTabIndex(0);
		impactDetailsTabPane.setTabPane(searchImpactEnt, 0);
	}
	
	/**
	 * aggiunge il pannello permessi
	 * visualizza il messaggio di elaborazione in corso
	 */
	public void ImpactDetailsTabPane_permission() {
		if (searchImpactPerm==null) {
			mdImpPerm = new MdImpactPermission();
			searchImpactPerm = new SearchImpactPermission(mdImpPerm, RMImpactPermissionBean.class);
		}

		// For an analysis still IN_PROGRESS the permissions are not loaded: the table is cleared
		// and a message is shown. The entitlement tab has no such check.
		if (selectedImpact != null && Status.IN_PROGRESS.getValue().equals(selectedImpact.getState())) {
			Util.showMessageDialog(Messages.getString("message.analysis.processing"));
			searchImpactPerm.clear();
		}
		else {
			//chiavatura
			mdImpPerm.initImpactBean(selectedImpact);
			searchImpactPerm.refresh();
		}
			
		impactDetailsTabPane.setActiveTabIndex(1);
		impactDetailsTabPane.setTabPane(searchImpactPerm, 1);
	}
	
	/**
	 * aggiunge il pannello persone 
	 * visualizza il messaggio di elaborazione in corso
	 */
	public void ImpactDetailsTabPane_person() {
		if (searchImpactPers==null) {
			mdImpPers = new MdImpactPerson();
			searchImpactPers = new SearchImpactPerson(this, mdImpPers, RMImpactPersonBean.class);
		}
		
		// Same rule as the permission tab: an IN_PROGRESS analysis only gets a cleared table and a
		// message.
		if (selectedImpact != null && Status.IN_PROGRESS.getValue().equals(selectedImpact.getState())) {
			Util.showMessageDialog(Messages.getString("message.analysis.processing"));
			searchImpactPers.clear();
		}
		else {
			//chiavatura
			mdImpPers.initImpactBean(selectedImpact);
			searchImpactPers.refresh();
		}
		
		impactDetailsTabPane.setActiveTabIndex(2);
		impactDetailsTabPane.setTabPane(searchImpactPers, 2);
	}
	
	/**
	 * evento relativo ai dettagli di una "Persona" (per il tab delle "Persone").
	 * Estrae la "persSel" dalla searchImpactPers.
	 * Mostra il pannello con la descrizione dei cambiamenti che vanno effettivamente a modificare il profilo dell'entita' selezionata
	 */
	public void searchImpactPerson_Info() {
		// The person row selected in the persons tab keys the removable-changes model shown in the
		// popup.
		RMImpactPersonBean persSel = (RMImpactPersonBean)searchImpactPers.getSelectedBean();
		if (persSel == null) {
			Util.showMessageDialog(Messages.getString("person.notSelected"));
			return;
		}
		MdImpactRemovable mdImpRem = new MdImpactRemovable();
		mdImpRem.initImpactPersonBean(persSel);
		SearchImpactRemovable searchImpactRem = new SearchImpactRemovable(mdImpRem, RMImpactRemovableBean.class);
		searchImpactRem.refresh();
		
		addTransientPopUp(Messages.getString("request.button.information"), MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), null, searchImpactRem, 750, 550, "", "", false);
	}
	
	public void ImpactDetailsTabPane_riskInfo() {
		// The SoD check runs only for a selected impact with a non-empty entitlement list.
		// Otherwise tab 3 gets an empty pane.
		if (selectedImpact != null && selectedImpact.getEntitlementList() != null && !selectedImpact.getEntitlementList().isEmpty()) {
			
			RiskInfo riskInfo = null;
			try {
				riskInfo = mdImpact.checkSodByImpact(selectedImpact);
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}
			ContentPane riskPane = new ContentPane();
			// A null result and a result with zero risks both show the "no conflicts" message.
			if (riskInfo == null || riskInfo.getRiskNumber() == 0) {
				
				Column colDetails = new Column();
				Group detailGroup = new Group();
				detailGroup.setTitle(Messages.getString("impact.button.riskInfo"));
				detailGroup.setStyleName("DefaultGroup");
				
				Label sodMessage = new Label(Messages.getString("message.noconflicts"));
				sodMessage.setStyleName("Default-Label");
				sodMessage.addStyleName(Styles.COLOR_ORANGE_STR);
				detailGroup.add(sodMessage);
				colDetails.add(detailGroup);
				
				riskPane.add(colDetails);
			}
			else {
				// creo un controller provvisorio per gestire lo sod
				@SuppressWarnings("unused")
				SodRiskCtrl sodCtrl = new SodRiskCtrl(riskPane, null, riskInfo, null, null);
			}
			impactDetailsTabPane.setActiveTabIndex(3);
			impactDetailsTabPane.setTabPane(riskPane, 3);
		}
		else {
			impactDetailsTabPane.setActiveTabIndex(3);
			impactDetailsTabPane.setTabPane(new ContentPane(), 3);
		}
	}
	

	public void ImpactDetailsTabPane_stats() {
		
	}

	/*
	 * HELPER
	 *
	*/
	
	public AbstractBean getSelectedImpact() {
		BeanList<?> bl = searchImpact.getSelectedBeans();
		if (bl==null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("impact.notSelected"));
			return null;
		}
		// Only single selection is accepted.
		if (bl.size()>1) {
			Util.showMessageDialog(Messages.getString("impact.selezione_singola"));
			return null;
		}
		RMImpactBean impactSel = (RMImpactBean)bl.get(0);
		Long status = impactSel.getState();
		
		// Analyses in ERROR state cannot be selected; the user is told why.
		if (Status.ERROR.getValue().equals(status)) {
			Util.showMessageDialog(Messages.getString("impact.analysis.error"));
			return null;
		}
		return impactSel;
	}
	
	public SearchImpact getSearchImpactPane() {
		return searchImpact;
	}
	
	/**
	 * The model is rekeyed before the list refresh so that the list reflects the new role. A null
	 * role clears the list and disables Add.
	 */
	public void initRoleFull(RMRoleBean roleFull){
		this.roleFull = roleFull;
		mdImpact.initCandidateRole(this.roleFull);
		//le impacts devono essere resettate al clear del ruolo
		if(roleFull != null){
			searchImpact.refresh();
		}else{
			searchImpact.clear();
		}
		
		if (roleFull!=null) {
			searchImpact.setAddEnabled(true);		// pulsante add enabled
		}
		else {
			searchImpact.setAddEnabled(false);		// pulsante add disabled
		}
		
		// A new role invalidates the selection. The active tab is then re-run on null, as after
		// Search.
		selectedImpact = null;	// la selezione non è più valida
		execute(impactDetailsTabPane.getCurrentTabActionCommand());
	}
}
