package com.ibm.igi.norterix.rm.console.ctrl;

import com.norterix.rm.common.bean.BulkLoadBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.enums.Status;
import com.norterix.rm.common.utility.RMJobTypes;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.norterix.rm.console.component.bulkload.DetailBulkLoad;
import com.ibm.igi.norterix.rm.console.component.bulkload.DetailFilesUpload;
import com.ibm.igi.norterix.rm.console.component.bulkload.SearchBulkLoad;
import com.ibm.igi.norterix.rm.console.component.bulkload.TabBulkLoad;
import com.ibm.igi.norterix.rm.console.component.bulkload.TabData;
import com.ibm.igi.norterix.rm.console.component.upload.application.SearchApplication;
import com.ibm.igi.norterix.rm.console.component.upload.assignment.SearchAssignments;
import com.ibm.igi.norterix.rm.console.component.upload.entitlement.SearchEntitlement;
import com.ibm.igi.norterix.rm.console.component.upload.entitlementhier.SearchEntitlementHier;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TreeOrganizationUnit;
import com.ibm.igi.norterix.rm.console.component.upload.person.SearchUser;
import com.ibm.igi.norterix.rm.console.component.utility.ChooseImport;
import com.ibm.igi.norterix.rm.console.main.RMCtrl;
import com.ibm.igi.norterix.rm.console.model.MdBulkLoad;
import com.ibm.igi.norterix.rm.console.model.upload.MdApplication;
import com.ibm.igi.norterix.rm.console.model.upload.MdAssignment;
import com.ibm.igi.norterix.rm.console.model.upload.MdEntitlement;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.norterix.rm.console.model.upload.MdProfileHierarchy;
import com.ibm.igi.norterix.rm.console.model.upload.MdRequestAssignmentDiscarded;
import com.ibm.igi.norterix.rm.console.model.upload.MdUser;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.AbstractLayout;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * La classe <b>CtrlBulkLoad</b> è la classe che fa da controller dei dati di Bulk Load.
 */

public class CtrlBulkLoad extends RMCtrl {

	private static final long serialVersionUID = -7626122716505580114L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	/**
	 * La variabile <b>selected</b> è il bean del Bulk Load selezionato nella lista.
	 * @see SearchBulkLoad
	 */
	protected BulkLoadBean selected;
	
	/**
	 * La variabile <b>model</b> è l'oggetto per accedere alla tabella dei job di Bulk Load.
	 */
	protected MdBulkLoad model = new MdBulkLoad();
	
	/**
	 * La variabile <b>twoVertical</b> è il componente che mostra una accordion pane con il ricerca di Bulk Load e uno tab pane col dettaglio di un Bulk Load e il download dei file.
	 * @see ContentPane
	 * @see DetailFilesUpload
	 */
	private TwoVerticalPane twoVertical;
	
	/**
	 * La variabile <b>search</b> contiene la ricerca dei Bulk Load.
	 * @see SearchBulkLoad
	 */
	private SearchBulkLoad search;
	
	/**
	 * La variabile <b>tab</b> contiene il dettaglio.
	 * @see TabBulkLoad
	 */
	protected TabBulkLoad tab;

	/**
	 * La variabile <b>detail</b> contiene il dettaglio di un Bulk Load.
	 * @see DetailBulkLoad
	 */
	private DetailBulkLoad detail;

	
	//dettagli job
	/**
	 * La variabile <b>tabData</b> è il tab pane con i dati caricati dal job.
	 */
	private TabData tabData;
	
	private DetailFilesUpload dettaglioNewTimeFiles;
	
	private MdOrganizationUnit mdOrgunit;
	
	private TabOrganizationUnit orgunit;
	
	private MdUser mdPerson;
	
	private SearchUser person;
	
	private MdApplication mdApplication;

	private SearchApplication applications;
	
	private MdEntitlement mdProfile;

	private SearchEntitlement profiles;

	private MdProfileHierarchy mdProfileHierarchy;

	private SearchEntitlementHier profilesHierarchy;
	
	private MdAssignment mdAssignment;
	
	private SearchAssignments assignments;
	
	private MdRequestAssignmentDiscarded mdAssignmentDiscarded;
	
	private SearchAssignments assignmentsDiscarded;
	
	private MdAssignment mdAssignmentInherited;
	
	private SearchAssignments assignmentsInherited;
	
	/**
	 * Componente per la scelta del tipo di import (file o PM).
	 */
	private ChooseImport cI;
	
	/**
	 * Parallel to person_name: both arrays hold ten entries and are passed together to SearchUser,
	 * so an entry added to one must be added to the other at the same index.
	 */
	private Boolean[] person_flg_usage = {true, true, true, true, true, true, true, true, true, true };
	private String[] person_name = {Messages.getString("person.bl.attr0"),  Messages.getString("person.bl.attr1"), Messages.getString("person.bl.attr2"), 
									Messages.getString("person.bl.attr3"),  Messages.getString("person.bl.attr4"), Messages.getString("person.bl.attr5"), 
									Messages.getString("person.bl.attr6"),  Messages.getString("person.bl.attr7"), Messages.getString("person.bl.attr8"), 
									Messages.getString("person.bl.attr9")};		
	
	/**
	 * Parallel to profile_name, ten entries each, passed together to SearchEntitlement; keep both
	 * arrays the same length and order.
	 */
	private Boolean[] profile_flg_usage = {true,  true, true, true,  true, true, true,  true, true, true  };
	private String[] profile_name = {Messages.getString("entitlement.bl.attr0"),  Messages.getString("entitlement.bl.attr1"), Messages.getString("entitlement.bl.attr2"), 
									 Messages.getString("entitlement.bl.attr3"),  Messages.getString("entitlement.bl.attr4"), Messages.getString("entitlement.bl.attr5"), 
									 Messages.getString("entitlement.bl.attr6"),  Messages.getString("entitlement.bl.attr7"), Messages.getString("entitlement.bl.attr8"), 
									 Messages.getString("entitlement.bl.attr9") };				
	

	/**
	 * Nuovo controller dei Bulk Load.
	 * @param comp AbstractLayout
	 */
	public CtrlBulkLoad(AbstractLayout comp) {
		this.model = new MdBulkLoad();
		
		//componente di ricerca di Bulk Load
		this.search = new SearchBulkLoad(this, this.model);
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("bulkload.titolo"), this.search);
		this.search.setSelezioneMultipla(true);
		
		//dettaglio di un Bulk Load
		this.tab = new TabBulkLoad(this);
		
		//pannello con ricerca e dettaglio
		this.twoVertical = new TwoVerticalPane(ricercaTab, this.tab, BIDIUtils.isRTLLocale(comp.getLocale()));

		//informazioni di un Bulk Load
		this.detail = new DetailBulkLoad();
		// Starts the detail pane empty; it is filled only when exactly one Bulk Load is selected.
		this.detail.init(null);

		this.search.refresh();

		//mettere in visualizzazione della ricerca
		comp.removeAllComponents();
		comp.addComponent(this.twoVertical);

		// Restores the last active detail tab, or falls back to the first one. Commands executed
		// here run before tabData and the data models below are assigned.
		if (this.tab.getCurrentTabActionCommand() != null) {
			this.execute(this.tab.getCurrentTabActionCommand());
		} else {
			this.tab.setActiveTabIndex(0);
		}


		/*
		 *  Dettaglio Time
		 */
		this.tabData = new TabData(this);
		// These models are created once per controller and handed to the data components, which
		// are themselves built lazily on first use.
		this.mdOrgunit = new MdOrganizationUnit();
		this.mdPerson = new MdUser();
		this.mdApplication = new MdApplication();
		this.mdProfile = new MdEntitlement();
		this.mdProfileHierarchy = new MdProfileHierarchy();
		this.mdAssignment = new MdAssignment();
		this.mdAssignmentDiscarded = new MdRequestAssignmentDiscarded();
		this.mdAssignmentInherited = new MdAssignment();
	}
	
	//
	//
	//     RICERCA
	//
	//
	
	/**
	 * Il controllo è avviato prima che inizi una ricerca.
	 */
	public void ricercaTime_Search() {
		// A new search drops the previous selection, so the detail is reset and removal is
		// disabled until something is selected again.
		this.selected = null;
		this.search.enableRemove(false);
		this.detail.init(null);
		this.tab.setTabPane(this.detail, 0);
		this.tab.setActiveTabIndex(0);
	}

	/**
	 * Il controllo è avviato quando viene selezionato un Bulk Load.
	 */
	public void ricercaTime_Select() {
		BeanList<?> bl = this.search.getSelectedBeans();
		// Several selected beans leave selected as null (the detail shows nothing) but still
		// enable removal, which deletes all of them. With no selection only a message is shown and
		// the remove button keeps its state.
		if (bl != null && bl.size() > 1) {
			this.selected = null;
		} else if (bl != null && bl.size() == 1) {
			this.selected = (BulkLoadBean)bl.get(0);			
		} else {
			Util.showMessageDialog(Messages.getString("time.notSelected"));
			return;
		}
		this.search.enableRemove(true);
			
		if (this.tab.getCurrentTabActionCommand() != null) {
			this.execute(this.tab.getCurrentTabActionCommand());
		} else {
			this.tab.setActiveTabIndex(0);
		}
	}
	
	/**
	 * Il controllo è avviato quando si preme il bottone
	 * di aggiunta di Bulk Load.
	 */
	public void ricercaTime_Add() {
		this.cI = new ChooseImport();
		// The import choice is offered only when PM_IMPORT_STATUS is exactly the string "1"; a
		// missing or any other value goes straight to file upload.
		if ("1".equals(CfgContainer.getConfig().getParameterObj("PM_IMPORT_STATUS"))) {
			this.addPopUp(Messages.getString("bulkLoad.choose.import"), MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), null, this.cI, 300, 250, "importType", "", true);	
		} else {
			this.ricercaTime_AddFile();
		}
	}
	
	/**
	 * Quando pressi il bottone OK nel caso sei in modalità Import File
	 * va a caricare i file everso i posti giusti altrimenti ti porta
	 * alla query del dump da PM
	 */
	public void importType() {
		// cI is assigned in ricercaTime_Add, which must have run before this command.
		if (this.cI.getFileSelected()) {
			this.ricercaTime_AddFile();
		} else {
			this.ricercaTime_AddPM();
		}
	}
	
	/**
	 * Apre il popup per il caricamento dei file di Bulk Load.
	 */
	public void ricercaTime_AddFile() {		
		this.dettaglioNewTimeFiles = new DetailFilesUpload();
		// Labels follow the yes/no/cancel order of the popup type.
		String buttons[] = new String[3];
		buttons[0] = Messages.getString("button.undo");
		buttons[1] = Messages.getString("button.loaddata");
		buttons[2] = Messages.getCommonString("generic.cancel");
		this.addPopUp(Messages.getString("upload.rbutton.file"), MD2.POPUP_TYPE.TYPE_YES_NO_CANCEL.getValue(), buttons, this.dettaglioNewTimeFiles, 1000, 600, "ricercaTime_AddFile", "ricercaTime_AddValidate", true);
	}
	
	/**
	 * Validate - AddFile.
	 */
	public void ricercaTime_AddValidate() {
		try {			
			HashMap<Integer, String> fileNames = this.dettaglioNewTimeFiles.getFileNames ();	
			HashMap<Integer, ByteArrayOutputStream> streams = this.dettaglioNewTimeFiles.getOutputStreams();
			HashMap<Integer, String> newFileNames = new HashMap<Integer, String>();		
			// Walks the uploader keys, not the file-name keys. An operation is uploaded only with
			// a non-empty stream and a non-blank name; the others are left out of newFileNames,
			// which may therefore be empty when passed to initJob.
			for (Integer operation : this.dettaglioNewTimeFiles.getFileUploaders().keySet()) {
				String fileName = fileNames.get(operation);
				ByteArrayOutputStream os = streams.get(operation);
				if (os != null && os.size() > 0 && (fileName != null && !fileName.trim().isEmpty())) {
					newFileNames.put(operation, this.uploadFile(fileName, operation, os.size(), os));
				}
			}
			this.model.initJob(newFileNames, this.dettaglioNewTimeFiles.getFileSeparators ());
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
		this.search.refresh();
	}
	
	/**
	 * Carica il contenuto del file di upload tramite il model con un nuovo nome.
	 * @param fileName String
	 * @param operation int
	 * @param size int
	 * @param os ByteArrayOutputStream
	 * @return il nuovo nome del file
	 * @throws Exception
	 */
	
	public String uploadFile(String fileName, int operation, int size, ByteArrayOutputStream os) throws Exception {
		// A null name is accepted only for operation 34, which yields no file; every other
		// operation fails with upload.files.error.
		if (fileName == null) {
			if (34 == operation) return null;
			throw new ExceptionConsole("upload.files.error");
		}
		
		// The timestamp keeps repeated uploads of the same name apart, e.g. "users.csv" at
		// 1700000000000 ms becomes "users.csv_1700000000000" followed by the value from
		// RMJobTypes.getMapOperationDir(operation).
		String fileNameNew = fileName + "_" + System.currentTimeMillis() + RMJobTypes.getMapOperationDir(operation);
		// Sends size bytes from offset 0; callers pass os.size(), so the whole buffer goes.
		this.model.uploadFile(operation, fileNameNew, os.toByteArray(), 0, size);
		return fileNameNew;
	}

	public void ricercaTime_AddPM() {
		try {
			// Only ExceptionConsole is caught here; any other exception reaches the caller.
			this.model.insertQuery();
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
		this.search.refresh();
	}

	/**
	 * Il controllo è avviato per cancellare un Bulk Load.
	 */

	public void ricercaTime_Remove_OK() {
		// Deletes every selected bean, not only the single selected field, which is null when
		// several are chosen.
		BeanList<?> blDelete = this.search.getSelectedBeans();
		if (blDelete == null || blDelete.isEmpty()) {
			Util.showMessageDialog(Messages.getString("time.notSelected"));
			return;
		}
		try {
			this.model.deleteBL(blDelete);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
		this.search.refresh();
	}
	
	/**
	 * Il controllo è avviato se si preme il bottone No quando si deve cancellare un Bulk Load.
	 */
	public void ricercaTime_Remove_KO() {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}
	

	
	//
	//
	//     DETTAGLIO
	//
	//

	//
	//     DETTAGLIO TIME_INFO
	//
	
	/**
	 * Il controllo è avviato quando serve visualizzare il pannello principale di un Bulk Load.
	 */
	public void RigaBottoniTime_Info() {
		this.detail.init(this.selected);
		this.tab.setTabPane(this.detail, 0);
		this.tab.setActiveTabIndex(0);
	}
	
	/**
	 * Il controllo è eseguito quando si seleziona il tab dei dati nella detail.
	 * Se il Bulk Load selezionato è completato mostra i dati caricati,
	 * altrimenti torna al pannello principale.
	 */
	public void RigaBottoniTime_Data() {
		// Loaded data is shown only for a Bulk Load in the COMPLETE state. Otherwise the data tab
		// is blanked, the main panel is shown again and the current tab command is re-executed.
		if (this.selected == null || !Status.COMPLETE.getValue().equals(this.selected.getState())) {
			this.tab.setTabPane(new ContentPane(), 1);
			this.detail.init(this.selected);
			this.tab.setTabPane(this.detail, 0);
			this.tab.setActiveTabIndex(0);
			this.execute(this.tab.getCurrentTabActionCommand());
			return;
		}
		this.tab.setTabPane(this.tabData, 1);
		if (this.tabData.getCurrentTabActionCommand() != null) {
			this.execute(this.tabData.getCurrentTabActionCommand());
		} else {
			this.tabData.setActiveTabIndex(0);
		}
	}

	/**
	 * Il controllo è eseguito quando si seleziona il bottone dell'albero di TBAC nella detail.
	 */
	public void RigaBottoniTime_OU() {
		// Built once and kept read-only by removing the add and remove buttons; every visit
		// refreshes the list and resets tree and detail to empty.
		if (this.orgunit == null) {			
			this.orgunit = new TabOrganizationUnit(this, this.mdOrgunit);
			this.orgunit.removeAddButton();
			this.orgunit.removeRemoveButton();
		}
		this.orgunit.getSearchComponent().refresh();
		this.orgunit.getTreeComponent().init(null);
		this.orgunit.init(null);
		this.orgunit.setActiveTabIndex(1);
		this.orgunit.enableUp(false);
		this.tabData.setTabPane(this.orgunit, 0);
	}
	
	/**
	 * - Il controllo è avviato durante la ricerca.
	 */
	public void ricercaOrgUnit_Search() {
	}
	
	/**
	 * Il controllo è avviato quando viene selezionato qualcosa.
	 */
	public void ricercaOrgUnit_Select() {
		this.orgunit.getTreeComponent().refreshTree(null);
	}
	
	/**
	 * Il controllo è avviato quando viene selezionato qualcosa nella seconda pagina di ricerca (quella ad albero).
	 */
	public void OrgUnitPane_sel_ou_changed() {
		// A tree selection clears the list selection and disables Up, so only one of the two views
		// holds a selection.
		if (this.orgunit.getTreeComponent().getSelectedBean() != null) {
			this.orgunit.getSearchComponent().setSelectedBean(null);
			this.orgunit.getSearchComponent().setUpEnabled(false);
		}
	}
	
	
	/**
	 * Il controllo è eseguito quando si seleziona il bottone per gli utenti nella detail.
	 */
	public void RigaBottoniTime_Utenti() {
		//caricare utenti
		this.mdPerson = new MdUser();
		if (this.person == null) {
			this.person = new SearchUser(this, this.mdPerson, person_flg_usage, person_name);
			this.person.disabilitaAdd();
			this.person.disabilitaRemove();
			this.person.disabilitaLink();
			// The prefix makes this component's commands arrive at the upload_ handlers below.
			this.person.setPrefissoOperazione("upload_");
		}
		this.person.refresh();
		// Called directly so Up starts disabled after each refresh until a user is selected.
		this.upload_ricercaPerson_Search();
		this.tabData.setTabPane(this.person, 1);
	}
	
	/**
	 * - Il controllo è avviato durante la ricerca di un user.
	 */
	public void upload_ricercaPerson_Search() {
		this.person.setUpEnabled(false);
	}
	
	/**
	 * Il controllo è avviato quando si seleziona un user.
	 */
	public void upload_ricercaPerson_Select() {
		this.person.setUpEnabled(true);
	}
	
	/**
	 * Il controllo è avviato quando si seleziona il bottone per il posizionamento su albero di TBAC dopo che è stato selezionato un utente.
	 */
	public void upload_ricercaPerson_Up() {
		BeanList<?> bl = this.person.getSelectedBeans();
		// Positioning on the tree needs exactly one user.
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("utenti.notSelected"));
			return;
		}
		if (bl.size() > 1) {
			Util.showMessageDialog(Messages.getString("utenti.selezione_singola"));
			return;
		}
		MdOrganizationUnit modOrgUnit = new MdOrganizationUnit();
		TreeOrganizationUnit albero = new TreeOrganizationUnit(this, modOrgUnit);
		albero.disabilitaAdd();
		albero.setTitleHeight(0);
		// The tree is rooted at an org unit built from the selected user's id, name and code, and
		// shown disabled, so it can only be browsed.
		RMOrgUnitBean ou = new RMOrgUnitBean();
		ou.setId(((RMPersonBean)bl.get(0)).getOrgUnit_id());
		ou.setName(((RMPersonBean)bl.get(0)).getOrgUnit_name());
		ou.setCode(((RMPersonBean)bl.get(0)).getOrgUnit_code());
		modOrgUnit.initParent(ou);
		albero.init(ou);
		albero.setEnabled(false);
		albero.refresh();
		this.addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), null, albero, 650, 500, "", "", true);
	}

	

	/**
	 * - Il controllo è avviato durante la ricerca.
	 */
	public void upload_ricercaOrgUnit_Search() {
	}
	
	/**
	 * Il controllo è avviato quando viene selezionato qualcosa.
	 */
	public void upload_ricercaOrgUnit_Select() {
		this.person.ricercaOU_Select();
	}
	
	/**
	 * Il controllo è avviato quando viene selezionato qualcosa nella seconda pagina di ricerca (quella ad albero).
	 */
	public void upload_OrgUnitPane_sel_ou_changed() {
		this.person.ricercaOU_Select();
	}
	
	/**
	 * - Il controllo è eseguito quando si seleziona il bottone per le applicazioni nella detail.
	 */
	public void RigaBottoniTime_Applicazioni() {
		//caricare applicazioni
		if (this.applications == null) {
			this.applications = new SearchApplication(this, this.mdApplication);
			this.applications.disabilitaAdd();
			this.applications.disabilitaRemove();
		}
		this.applications.refresh();
		// Each data handler writes its own slot of tabData: org units 0, users 1, applications 2,
		// entitlements 3, hierarchy 4, assignments 5.
		this.tabData.setTabPane(this.applications, 2);
	}
	
	/**
	 * - Il controllo è eseguito quando si seleziona il bottone per i profili nella detail.
	 */
	public void RigaBottoniTime_Profili() {
		//caricare profili
		if (this.profiles == null) {
			this.profiles = new SearchEntitlement(this, this.mdProfile, RMEntitlementBean.class, this.profile_flg_usage, this.profile_name);
			this.profiles.disabilitaAdd();
			this.profiles.disabilitaRemove();
			this.profiles.disabilitaLink();
		}
		this.profiles.refresh();
		this.tabData.setTabPane(this.profiles, 3);
	}
	
	/**
	 * - Il controllo è eseguito quando si seleziona il bottone per la gerarchia dei profili nella detail.
	 */
	public void RigaBottoniTime_ProfiliHier() {
		//caricare gerarchie tra profili
		if (this.profilesHierarchy == null) {
			this.profilesHierarchy = new SearchEntitlementHier(this, this.mdProfileHierarchy);
		}
		this.profilesHierarchy.refresh();
		this.tabData.setTabPane(this.profilesHierarchy, 4);
	}
	
	/**
	 * - Il controllo è eseguito quando si seleziona il bottone per le associazioni nella detail.
	 */
	public void RigaBottoniTime_Assignments() {
		//caricare associazioni
		if (this.assignments == null) {
			this.assignments = new SearchAssignments(this, this.mdAssignment, false);
			this.assignments.disabilitaStatus();
			this.assignments.disabilitaStatusAll();		
			// The prefix routes this list's org unit commands to the assignment_ handlers; the
			// discarded and inherited lists use their own prefixes the same way.
			this.assignments.setPrefissoOperazione("assignment_");
		}
		this.assignments.refresh();
		this.tabData.setTabPane(this.assignments, 5);
	}
	
	/**
	 * - Il controllo è avviato durante la ricerca.
	 */
	public void assignment_ricercaOrgUnit_Search() {
	}
	
	/**
	 * Il controllo è avviato quando viene selezionato qualcosa.
	 */
	public void assignment_ricercaOrgUnit_Select() {
		this.assignments.ricercaOU_Select();
	}
	
	/**
	 * Il controllo è avviato quando viene selezionato qualcosa nella seconda pagina di ricerca (quella ad albero).
	 */
	public void assignment_OrgUnitPane_sel_ou_changed() {
		this.assignments.ricercaOU_Select();
	}
	
	/**
	 * Il controllo è eseguito quando si seleziona il bottone per vedere gli assignments scartati.
	 */
	public void ricercaAssignment_Discarded() {
		//vedere assignments scartati
		if (this.assignmentsDiscarded == null) {
			// The discarded and inherited popups pass true as the third argument, the main
			// assignments list false.
			this.assignmentsDiscarded = new SearchAssignments(this, this.mdAssignmentDiscarded, true);
			this.assignmentsDiscarded.setPrefissoOperazione("discarded_");
			this.assignmentsDiscarded.disabilitaDiscarded();
			this.assignmentsDiscarded.disabilitaInherited();
			this.assignmentsDiscarded.disabilitaStatus();
			this.assignmentsDiscarded.disabilitaStatusAll();			
		}
		this.assignmentsDiscarded.refresh();
		this.addPopUp(Messages.getString("assignment.discarded.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), null, this.assignmentsDiscarded, 850, 550, "", "", true);
	}
	
	/**
	 * - Il controllo è avviato durante la ricerca.
	 */
	public void discarded_ricercaOrgUnit_Search() {
	}
	
	/**
	 * Il controllo è avviato quando viene selezionato qualcosa.
	 */
	public void discarded_ricercaOrgUnit_Select() {
		this.assignmentsDiscarded.ricercaOU_Select();
	}
	
	/**
	 * Il controllo è avviato quando viene selezionato qualcosa nella seconda pagina di ricerca (quella ad albero).
	 */
	public void discarded_OrgUnitPane_sel_ou_changed() {
		this.assignmentsDiscarded.ricercaOU_Select();
	}
	
	/**
	 * - Il controllo è avviato durante la ricerca.
	 */
	public void ricercaAssignmentsDiscarded_Search() {
		// The status button stays disabled until a discarded assignment is selected.
		this.assignmentsDiscarded .setStatusEnabled (false);
	}
	
	/**
	 * Il controllo è avviato quando viene selezionato qualcosa.
	 */
	public void ricercaAssignmentsDiscarded_Select() {
		this.assignmentsDiscarded.setStatusEnabled(true);
	}
	
	/**
	 * Il controllo è avviato se si preme il bottone Ok quando si deve esportare gli assignments.
	 */
	public void discarded_OK() {
		this.assignmentsDiscarded.exportAll();
	}
	
	/**
	 * Il controllo è avviato se si preme il bottone No quando si deve esportare gli assignments.
	 */
	public void discarded_KO() {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}
	
	
	/**
	 * Il controllo è eseguito quando si seleziona il bottone per vedere gli assignments ereditati.
	 */
	public void ricercaAssignment_Inherited() {
		//vedere assignments ereditati
		if (this.assignmentsInherited == null) {
			// Uses its own MdAssignment, separate from mdAssignment, so the popup and the main
			// list do not share a model.
			this.assignmentsInherited = new SearchAssignments(this, this.mdAssignmentInherited, true);
			this.assignmentsInherited.setPrefissoOperazione("inherited_");
			this.assignmentsInherited.disabilitaDiscarded();
			this.assignmentsInherited.disabilitaInherited();
			this.assignmentsInherited.disabilitaStatus();
			this.assignmentsInherited.disabilitaStatusAll();			
		}
		this.assignmentsInherited.refresh();
		this.addPopUp(Messages.getString("assignment.inherited.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), null, this.assignmentsInherited, 850, 550, "", "", true);
	}
	
	/**
	 * - Il controllo è avviato durante la ricerca.
	 */
	public void inherited_ricercaOrgUnit_Search() {
	}
	
	/**
	 * Il controllo è avviato quando viene selezionato qualcosa.
	 */
	public void inherited_ricercaOrgUnit_Select() {
		this.assignmentsInherited.ricercaOU_Select();
	}
	
	/**
	 * Il controllo è avviato quando viene selezionato qualcosa nella seconda pagina di ricerca (quella ad albero).
	 */
	public void inherited_OrgUnitPane_sel_ou_changed() {
		this.assignmentsInherited.ricercaOU_Select();
	}
	
}
