/*
 * Runs the Data Snapshots screen: a snapshot search list on one side and a tab pane on the other,
 * with history, detail and per-dimension data views. The constructor first reads default
 * parameters to decide which user and entitlement attribute columns are shown and what they are
 * called, then builds the layout. The handler methods are the targets of UI events, popups and
 * `execute` calls, which name them as strings. They share the `selected` snapshot and the models,
 * and several build their components lazily on first use. `ricercaTime_Select` must set `selected`
 * before the `RigaBottoniTime_*` views can reflect a snapshot. `ricercaTime_Add` and
 * `ricercaTime_AddFile` create `cI` and `dettaglioNewTimeFiles` before `importType` and
 * `ricercaTime_AddValidate` read them.
 */
package com.ibm.norterix.igi.aa.console.ctrl;

import com.norterix.aa.common.bean.frontendbean.AADataSnapshotBean;
import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAOrgUnitBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAPersonBean;
import com.norterix.aa.common.enums.Status;
import com.norterix.aa.common.utility.AAJobTypes;
import com.norterix.aa.common.utility.Parameters;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.norterix.igi.aa.console.component.datasnapshot.DetailDataSnapshot;
import com.ibm.norterix.igi.aa.console.component.datasnapshot.DetailFilesUpload;
import com.ibm.norterix.igi.aa.console.component.datasnapshot.SearchDataSnapshot;
import com.ibm.norterix.igi.aa.console.component.datasnapshot.TabData;
import com.ibm.norterix.igi.aa.console.component.datasnapshot.TabDataSnapshot;
import com.ibm.norterix.igi.aa.console.component.riskanalysis.SearchRiskAnalysis;
import com.ibm.norterix.igi.aa.console.component.upload.application.SearchApplication;
import com.ibm.norterix.igi.aa.console.component.upload.assignment.SearchAssignments;
import com.ibm.norterix.igi.aa.console.component.upload.entitlement.SearchEntitlement;
import com.ibm.norterix.igi.aa.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.norterix.igi.aa.console.component.upload.orgunit.TreeOrganizationUnit;
import com.ibm.norterix.igi.aa.console.component.upload.person.SearchUser;
import com.ibm.norterix.igi.aa.console.component.utility.ChooseImport;
import com.ibm.norterix.igi.aa.console.main.MapCtrl;
import com.ibm.norterix.igi.aa.console.model.MdDataSnapshot;
import com.ibm.norterix.igi.aa.console.model.MdDefaultParameter;
import com.ibm.norterix.igi.aa.console.model.MdRiskAnalysis;
import com.ibm.norterix.igi.aa.console.model.dimensions.CopyOfMdEntitlement;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdApplication;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdAssignment;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdEntitlement;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdOrganizationUnit;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdUser;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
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
 * Controller Map di Data Snapshots.
 * 
 */
public class CtrlDataSnapshotAA extends MapCtrl
{
	private static final long serialVersionUID = -4988675812493717565L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	/**
	 * Model and list for the risk analysis history shown in tab slot 1; both are built in the
	 * constructor with add and remove turned off.
	 */
	private MdRiskAnalysis mdRiskAnalysis;
	private SearchRiskAnalysis searchRiskAnalysis;
	
	/**
	 * Snapshot the tab views work on; `ricercaTime_Select` sets it, and it is null when nothing or
	 * more than one snapshot is selected.
	 */
	protected AADataSnapshotBean selected;
	
	protected MdDataSnapshot model = new MdDataSnapshot();
	private TwoVerticalPane twoVertical;
	private SearchDataSnapshot search;
	protected TabDataSnapshot tab;
	private DetailDataSnapshot detail;
	private TabData tabData;
	/**
	 * Upload form created by `ricercaTime_AddFile` and read back by `ricercaTime_AddValidate`, so
	 * the form must exist before validation runs.
	 */
	private DetailFilesUpload dettaglioNewTimeFiles;

	// oggetti per la gestione del tab delle unità organizzative
	private MdOrganizationUnit mdOrgunit;
	/**
	 * Created lazily on the first `RigaBottoniTime_OU` and reused afterwards.
	 */
	private TabOrganizationUnit orgunit;
	// end

	// oggetti per la gestione del tab Utenti
	private MdUser mdPerson;
	private SearchUser person;
	
	/**
	 * All-true defaults that the constructor replaces with values read from parameters before any
	 * `SearchUser` is built.
	 */
	private Boolean[] person_flg_usage = {true,true,true,true,true,true,true,true,true, true};
	private String[] person_name = { 	Messages.getString("person.clmn.attr0"),
										Messages.getString("person.clmn.attr1"),
										Messages.getString("person.clmn.attr2"),
										Messages.getString("person.clmn.attr3"),
										Messages.getString("person.clmn.attr4"),
										Messages.getString("person.clmn.attr5"),
										Messages.getString("person.clmn.attr6"),
										Messages.getString("person.clmn.attr7"),
										Messages.getString("person.clmn.attr8"),
										Messages.getString("person.clmn.attr9")};
	//end

	// oggetti per la gestione del tab Applicazioni
	private MdApplication mdApplication;	
	private SearchApplication applications;
	// end

	// oggetti per la gestione del tab Profili
	private MdEntitlement mdProfile;
	private SearchEntitlement profiles;
	/**
	 * Created in the constructor; no method here passes it to a component.
	 */
	private CopyOfMdEntitlement mdProfileRowData;
	
	/**
	 * All-true defaults that the constructor replaces before `RigaBottoniTime_Profili` builds
	 * `SearchEntitlement` from them.
	 */
	private Boolean[] profile_flg_usage = {true,true,true,true,true,true,true,true,true, true};
	private String[] profile_name = {	Messages.getString("profile.clmn.attr0"),
										Messages.getString("profile.clmn.attr1"),
										Messages.getString("profile.clmn.attr2"),
										Messages.getString("profile.clmn.attr3"),
										Messages.getString("profile.clmn.attr4"),
										Messages.getString("profile.clmn.attr5"),
										Messages.getString("profile.clmn.attr6"),
										Messages.getString("profile.clmn.attr7"),
										Messages.getString("profile.clmn.attr8"),
										Messages.getString("profile.clmn.attr9")};
	//end

	// oggetti per la gestione del tab Assignments
	private MdAssignment mdAssignment;	
	private SearchAssignments assignments;
	// end

	private ChooseImport cI;

	public CtrlDataSnapshotAA(AbstractLayout comp)
	{
		super();
		
		// Every column starts hidden and unnamed, and stays that way unless a matching parameter
		// turns it on or names it.
		Boolean [] real_person_flg_usage = {false, false, false, false, false, false, false, false, false, false};
		String [] real_person_name = new String[10];
		
		Boolean [] real_profile_flg_usage = {false, false, false, false, false, false, false, false, false, false};
		String [] real_profile_name = new String[10];
		
		MdDefaultParameter defaultParameter = new MdDefaultParameter();
		AAParamBean paramFilter = new AAParamBean();
		BeanList<AAParamBean> bl = new BeanList<AAParamBean>();
		
		// Loads the parameters of type 5, which drive the user columns; the type 19 query further
		// down drives the entitlement columns.
		paramFilter.setType(5);
		try {
			
			bl = defaultParameter.find(paramFilter, null);
			
		} catch (Exception e) {
			
			logger.error(e);
			Util.showExceptionDialog(e);
			// If loading fails, the constructor returns before the layout is built, and every
			// field assigned below stays null.
			return;
		}
			
		for (int i=0; i<bl.size(); i++)
		{
			String  defName = bl.get(i).getName();
			String  defValue = bl.get(i).getValue();
						
			// A parameter is used only when its name equals row i of
			// `Parameters.attributesParams`, the row with the same index as its position in the
			// returned list.
			if ( defName.equals(Parameters.attributesParams[i][0]))
			{	
				// Column 1 of the row selects the kind of setting: 3 with value "1" shows a
				// column, and 2 stores the value as the header. For example, a row with kind 2 and
				// column index 4 puts `defValue` into `real_person_name[4]`.
				if ( ((Integer)Parameters.attributesParams[i][1]) == 3 && 
						"1".equals(defValue) )
				{
					// Column 8 of the row is the index of the user column to enable.
					real_person_flg_usage[((Integer)Parameters.attributesParams[i][8])] = true;
				}
				else if ( ((Integer)Parameters.attributesParams[i][1]) == 2)
				{
					real_person_name[((Integer)Parameters.attributesParams[i][8])] = defValue;
				}	
			}
		}
		
		paramFilter.setType(19);
		bl = new BeanList<AAParamBean>();
		
		try {
			
			bl = defaultParameter.find(paramFilter, null);
			
		} catch (Exception e) {
			
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
			
		for (int i=0; i<bl.size(); i++)
		{
			String  defName = bl.get(i).getName();
			String  defValue = bl.get(i).getValue();
						
			if ( defName.equals(Parameters.attributesParams[i][0]))
			{	
				if ( ((Integer)Parameters.attributesParams[i][1]) == 3 && 
						"1".equals(defValue) )
				{
					// Column 9 of the row is the index of the entitlement column; the user loop
					// above uses column 8 instead.
					real_profile_flg_usage[((Integer)Parameters.attributesParams[i][9])] = true;
				}
				else if ( ((Integer)Parameters.attributesParams[i][1]) == 2)
				{
					real_profile_name[((Integer)Parameters.attributesParams[i][9])] = defValue;
				}	
			}
		}
				
		
		// From here on the fields hold the configured flags and names, and the user and
		// entitlement searches built later read them.
		person_flg_usage = real_person_flg_usage;
		person_name = real_person_name;
		profile_flg_usage = real_profile_flg_usage;
		profile_name = real_profile_name;
		
		model = new MdDataSnapshot();

		search = new SearchDataSnapshot(this, model);
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this,
				Messages.getString("time.titolo"), search);
		// Multiple selection is turned on, so `ricercaTime_Select` must handle a result with
		// several beans.
		search.setSelezioneMultipla(true);

		tab = new TabDataSnapshot(this);

		// The second argument sets the side-by-side order for right-to-left locales.
		twoVertical = new TwoVerticalPane(ricercaTab, tab, BIDIUtils.isRTLLocale(comp.getLocale()));

		detail = new DetailDataSnapshot();
		detail.init(null);

		search.refresh();

		comp.removeAllComponents();
		comp.addComponent(twoVertical);
		
		// Re-runs the tab's current command so the open view is shown; if there is none, the first
		// tab is activated.
		if (tab.getCurrentTabActionCommand() != null) {
			this.execute(tab.getCurrentTabActionCommand());
		} else {
			tab.setActiveTabIndex(0);
		}

		tabData = new TabData(this);
		
		mdOrgunit = new MdOrganizationUnit();

		mdPerson = new MdUser();
		
		mdApplication = new MdApplication();
		
		mdProfile = new MdEntitlement();
		
		mdProfileRowData = new CopyOfMdEntitlement();
		
		mdAssignment = new MdAssignment();
		
		// Analisi dei rischi
		mdRiskAnalysis = new MdRiskAnalysis();
		searchRiskAnalysis = new SearchRiskAnalysis(this, mdRiskAnalysis);
		// The history list is view-only, so its add and remove buttons are turned off.
		searchRiskAnalysis.disabilitaRemove();
		searchRiskAnalysis.disabilitaAdd();	
		
	}

	// start Gestione > Data Snapshots > RigaBottoni > History
	public void RigaBottoniTime_History()
	{
		AARequestBean filter = new AARequestBean();
		if (selected != null) {
			filter.setDataSnapshot_id(selected.getId());
			filter.setDataSnapshot_startTime(selected.getStartTime());
			filter.setDataSnapshot(selected);
		} else {
			// With no single selection, the filter gets id 0 and a null start time.
			filter.setDataSnapshot_id(0L);
			filter.setDataSnapshot_startTime(null);
		}

		searchRiskAnalysis.initFilter(filter);

		searchRiskAnalysis.refresh();

		// The history list goes into slot 1 of the main tab pane and is brought to the front.
		tab.setTabPane(searchRiskAnalysis, 1);
		tab.setActiveTabIndex(1);
	}

	// end Gestione > Data Snapshots > RigaBottoni > History

	// start Gestione > Risk analysis > ricercaRequest > Search
	public void ricercaRequest_Search()
	{

	}

	// end Gestione > Risk analysis > ricercaRequest > Search

	// start Gestione > Risk analysis > ricercaRequest > Select
	public void ricercaRequest_Select()
	{

	}

	// end Gestione > Risk analysis > ricercaRequest > Select

	// start Riga Bottoni Type > ShowDetails
	public void ricercaRequest_ShowDetails()
	{
		BeanList<?> bl = searchRiskAnalysis.getSelectedBeans();
		
		// Exactly one request must be selected; zero or several only produce a message.
		if (bl == null || bl.isEmpty())
		{
			Util.showMessageDialog(Messages.getString("request.notSelected"));
			return;
		}

		if (bl.size() > 1)
		{
			Util.showMessageDialog(Messages.getString("request.selezione_singola"));
			return;
		}

		AARequestBean reqSel = (AARequestBean) bl.get(0);
		
		try {

			// The selected bean is replaced with the filled-in one returned by the model, and that
			// result supplies the snapshot id and blob hash below.
			reqSel = this.mdRiskAnalysis.fillRiskAnalysis(reqSel);

		} catch (Exception e2) {
			
			logger.error(e2);
			Util.showExceptionDialog(e2);
			return;
		}
		
		// Opens the role map for the snapshot and blob hash of the chosen request.
		this.showRoleMap( reqSel.getDataSnapshot_id(), reqSel.getBlobHash() );

	}

	// end Riga Bottoni Type > ShowDetails

	// start Gestione > Data Snapshots > RIcercaTime > Select
	public void ricercaTime_Select()
	{
		BeanList<?> bl = search.getSelectedBeans();

		// With several snapshots selected, `selected` is cleared, so the tab views behave as they
		// do when nothing is selected.
		if (bl != null && bl.size() > 1) {
			selected = null;
		} else if (bl != null && bl.size() == 1) {
			selected = (AADataSnapshotBean) bl.get(0);
		} else {
			Util.showMessageDialog(Messages.getString("time.notSelected"));
			return;
		}
		// Remove is enabled whenever at least one snapshot is selected.
		search.enableRemove(true);

		// Re-runs the active tab's command so the open view refreshes for the new selection.
		if (tab.getCurrentTabActionCommand() != null) {
			this.execute(tab.getCurrentTabActionCommand());
		} else {
			tab.setActiveTabIndex(0);
		}
	}

	// end Gestione > Data Snapshots > RIcercaTime > Select

	// start Gestione > Data Snapshots > RIcercaTime > Add
	public void ricercaTime_Add()
	{
		// A new snapshot can be added only when the model allows an insert; otherwise a message is
		// shown.
		if (model.insertPossible())
		{
			cI = new ChooseImport();
	
			// When the `PM_IMPORT_STATUS` setting is "1", a chooser popup offers two import kinds
			// and names `importType` as its handler; otherwise the file upload opens directly.
			if ("1".equals(CfgContainer.getConfig().getParameterObj("PM_IMPORT_STATUS")))
			{
				this.addPopUp(Messages.getString("snapshot.choose.import"), MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), null, 
															cI, 300, 250, "importType", "", true);
			}
			else
			{
				ricercaTime_AddFile();
			}
		}
		else
		{
			Util.showMessageDialog(Messages.getString("time.new.exist"));
			return;
		}
	}

	// end Gestione > Data Snapshots > RIcercaTime > Add

	// start Gestione > Data Snapshots > ChooseImport > Yes
	public void importType()
	{
		// The chooser's state selects the path: file upload when a file import was chosen,
		// otherwise `ricercaTime_AddPM`.
		if (cI.getFileSelected())
			this.ricercaTime_AddFile();
		else
			this.ricercaTime_AddPM();
	}

	// end Gestione > Data Snapshots > ChooseImport > Yes

	/*
	 * start Gestione > Data Snapshots
	 */
	public void ricercaTime_AddFile()
	{
		// A new form is built for each upload, so files from an earlier popup are not carried
		// over.
		dettaglioNewTimeFiles = new DetailFilesUpload();
		// The popup names `ricercaTime_AddFile` and `ricercaTime_AddValidate` as the handlers this
		// controller runs for its buttons.
		this.addPopUp(Messages.getString("upload.rbutton.file"), MD2.POPUP_TYPE.TYPE_YES_NO_CANCEL.getValue(),
				new String[]{Messages.getString("button.undo"),Messages.getString("button.loaddata"),Messages.getCommonString("generic.cancel")},
				dettaglioNewTimeFiles, 1000, 600, "ricercaTime_AddFile", "ricercaTime_AddValidate", true);
	}

	public void ricercaTime_AddValidate() {
		try {

			HashMap<Integer, String> fileNames = dettaglioNewTimeFiles.getFileNames();
			HashMap<Integer, ByteArrayOutputStream> streams = dettaglioNewTimeFiles.getOutputStreams();
			HashMap<Integer, String> newFileNames = new HashMap<Integer, String>();

			// The uploader keys are the operation codes; the name and stream for each key are
			// looked up separately, and either one can be missing.
			for (Integer operation: dettaglioNewTimeFiles.getFileUploaders().keySet()) {
				
				String fileName = fileNames.get(operation);
				ByteArrayOutputStream os = streams.get(operation);				
				
				// An operation is skipped unless it has a non-empty stream and a non-blank file
				// name.
				if (os != null && os.size() > 0 && fileName != null && !fileName.trim().isEmpty()) {
					
					newFileNames.put(operation, uploadFile(fileName, operation, os.size(), os));
				}
			}
			
			// The job is started with only the files that were stored; if every operation was
			// skipped, it gets an empty map.
			model.initJob(newFileNames, dettaglioNewTimeFiles.getFileSeparators(), dettaglioNewTimeFiles.getDatePattern());

		} catch (Exception e) {
			
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}

		// Runs only on success, because the catch block returns before it.
		search.refresh();
	}

	public String uploadFile(String fileName, int operation, int size, ByteArrayOutputStream os) throws Exception {
		
		// The stored name is the original name plus "_", the current milliseconds and the suffix
		// `AAJobTypes` gives for the operation. For example, "users.csv" at 1000 ms becomes
		// "users.csv_1000" followed by that suffix.
		String fileNameNew = fileName + "_" + System.currentTimeMillis() + 
				AAJobTypes.getMapOperationDir(operation);
				
		// Writes bytes 0 to `size` of the buffer; the caller passes `os.size()`, which covers the
		// whole buffer.
		model.uploadFile(operation, fileNameNew, os.toByteArray(), 0, size);
		
		return fileNameNew;
	}

	/*
	 * end Gestione > Data Snapshots
	 */

	// start Gestione > Data Snapshots > RIcercaTime > AddPM
	public void ricercaTime_AddPM()
	{
		try {
			// The model inserts the new snapshot itself; only `ExceptionConsole` is caught here.
			model.insertQuery();
		} catch (ExceptionConsole e) {
			
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}

		search.refresh();

	}

	// end Gestione > Data Snapshots > RIcercaTime > AddPM

	// start Gestione > Data Snapshots > RIcercaTime > Remove_OK
	public void ricercaTime_Remove_OK()
	{
		BeanList<?> blDelete = search.getSelectedBeans();
		// Nothing selected only produces a message and deletes nothing.
		if (blDelete == null || blDelete.isEmpty())
		{
			Util.showMessageDialog(Messages.getString("time.notSelected"));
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
		// The detail pane is cleared after the delete, since it may still show a removed snapshot.
		detail.init(null);

	}

	// end Gestione > Data Snapshots > RIcercaTime > Remove_OK

	// start Gestione > Data Snapshots > RIcercaTime > Remove_KO
	public void ricercaTime_Remove_KO()
	{
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}

	// end Gestione > Data Snapshots > RIcercaTime > Remove_KO

	// start Gestione > Data Snapshots > RigaBottoni > Info
	public void RigaBottoniTime_Info()
	{
		// Shows the selected snapshot's details in slot 0, or an empty detail when `selected` is
		// null.
		detail.init(selected);
		tab.setTabPane(detail, 0);
		tab.setActiveTabIndex(0);
	}

	// end Gestione > Data Snapshots > RigaBottoni > Info

	// start Gestione > Data Snapshots > RigaBottoni > Data
	public void RigaBottoniTime_Data()
	{
		// The data tabs open only for a single selected snapshot whose state equals
		// `Status.COMPLETE`.
		if (selected != null && Status.COMPLETE.getValue().equals(selected.getState()))
		{
			tab.setTabPane(tabData, 2);

			// Re-runs the data pane's current sub-tab command; if there is none, its first sub-tab
			// is activated.
			if (tabData.getCurrentTabActionCommand() != null) {
				this.execute(tabData.getCurrentTabActionCommand());
			} else {
				tabData.setActiveTabIndex(0);
			}
		}
		else
		{
			// Otherwise slot 2 gets an empty pane, so data from an earlier snapshot is not left
			// showing, and the detail view is shown instead.
			tab.setTabPane(new ContentPane(),2);
			detail.init(selected);
			tab.setTabPane(detail, 0);
			tab.setActiveTabIndex(0);
			// Re-runs the main tab's current command after slot 0 changes.
			this.execute(tab.getCurrentTabActionCommand());
		}
	}

	// end Gestione > Data Snapshots > RigaBottoni > Data
	
	// start Gestione > Data Snapshots > TabOrganizationUnit > Generic
	public void RigaBottoniTime_OU()
	{
		// The organisation unit tab is built once, without add or remove buttons, and reused on
		// later calls.
		if (orgunit == null)
		{
			orgunit = new TabOrganizationUnit(this, mdOrgunit);
			orgunit.removeAddButton();
			orgunit.removeRemoveButton();
		}
		
		// The search, tree and tab are reset on every visit, so each visit starts with no unit
		// selected.
		orgunit.getSearchComponent().refresh();
		orgunit.getTreeComponent().init(null);
		orgunit.init(null);
		
		orgunit.setActiveTabIndex(1);
		orgunit.enableUp(false);

		tabData.setTabPane(orgunit, 0);
		
	}
	// end Gestione > Data Snapshots > TabOrganizationUnit > Generic

	// start Gestione > Data Snapshots > RicercaOrgUnit > Search
	public void ricercaOrgUnit_Search()
	{

	}

	// end Gestione > Data Snapshots > RicercaOrgUnit > Search

	// start Gestione > Data Snapshots > ricercaOrgUnit > Select
	public void ricercaOrgUnit_Select()
	{
		// Reloads the tree from its root after a selection in the organisation unit search.
		orgunit.getTreeComponent().refreshTree(null);
	}

	// end Gestione > Data Snapshots > ricercaOrgUnit > Select

	// start Gestione > Data Snapshots > alberoOrgaUnit > Select
	public void OrgUnitPane_sel_ou_changed()
	{	
		// Choosing a tree node clears the search selection and disables Up, so only one of the two
		// panes holds a selection.
		if (orgunit.getTreeComponent().getSelectedBean() != null) 
		{
			orgunit.getSearchComponent().setSelectedBean(null);
			orgunit.getSearchComponent().setUpEnabled(false);
		}
	}
	
	// end Gestione > Data Snapshots > alberoOrgaUnit > Select 

	// start Gestione > Data Snapshots > RigaBottoni > Utenti
	public void RigaBottoniTime_Utenti()
	{
		// A new `MdUser` is created on every visit, but `person` is built only once, with the
		// model from its first visit.
		mdPerson = new MdUser();
		
		if (person == null)
		{			
			person = new SearchUser(this, mdPerson, person_flg_usage, person_name, true);
			person.disabilitaAdd();
			person.disabilitaRemove();
			person.disabilitaLink();
			// The "upload_" prefix matches the names of the `upload_ricercaPerson_*` and
			// `upload_*OrgUnit*` handlers below.
			person.setPrefissoOperazione("upload_");
		}
		
		person.refresh();
		// Up starts disabled after each refresh; `upload_ricercaPerson_Select` turns it back on.
		this.upload_ricercaPerson_Search();
		
		tabData.setTabPane(person,1);
	}
	
	//start gestione Utenti
		
		public void upload_ricercaPerson_Search()
		{
			person.setUpEnabled(false);
		}
		
		public void upload_ricercaPerson_Select()
		{	
			person.setUpEnabled(true);
		}
		
		public void upload_ricercaPerson_Up()
		{
			// Exactly one person must be selected to show their organisation unit.
			BeanList<?> bl = person.getSelectedBeans();
			
			if (bl == null || bl.isEmpty())
			{
				Util.showMessageDialog(Messages.getString("utenti.notSelected"));
				return;
			}
						
			if (bl.size() > 1)
			{
				Util.showMessageDialog(Messages.getString("utenti.selezione_singola"));
				return;
			}
			
			// A fresh model and tree are built for each popup, so nothing is kept between popups.
			MdOrganizationUnit modOrgUnit = new MdOrganizationUnit();
						
			TreeOrganizationUnit albero = new TreeOrganizationUnit(this, modOrgUnit);
			albero.disabilitaAdd();
			albero.setTitleHeight(0);
	
			AAOrgUnitBean ou = new AAOrgUnitBean();
			// The root unit is built from the org unit id, name and code held in the selected
			// person bean.
			ou.setId(((AAPersonBean)bl.get(0)).getOrgUnit_id());
			ou.setName(((AAPersonBean)bl.get(0)).getOrgUnit_name());
			ou.setCode(((AAPersonBean)bl.get(0)).getOrgUnit_code());

			modOrgUnit.initParent(ou);
			albero.init(ou);
			// The tree is disabled, so the popup only displays the unit and cannot change it.
			albero.setEnabled(false);
			albero.refresh();

			this.addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"),
					MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), null, albero, 650, 500, "", "", true);

		}
	
	public void upload_ricercaOrgUnit_Search()
	{
		
	}
	
	public void upload_ricercaOrgUnit_Select()
	{
		// Hands the org-unit search selection to the user search component.
		person.ricercaOU_Select();		 
	}
	
	public void upload_OrgUnitPane_sel_ou_changed()
	{		
		// Tree selection changes are handled the same way as search selections.
		person.ricercaOU_Select();
	}
	
	//end gestione utenti

	

	// start Gestione > Data Snapshots > RigaBottoni > Applicazioni
	public void RigaBottoniTime_Applicazioni()
	{

		if (applications == null)
		{			
			// Built once without add or remove buttons, and refreshed on every visit.
			applications = new SearchApplication(this, mdApplication);
			applications.disabilitaAdd();
			applications.disabilitaRemove();
		}

		applications.refresh();
		
		tabData.setTabPane(applications,2);

	}

	// end Gestione > Data Snapshots > RigaBottoni > Applicazioni

	// start Gestione > Data Snapshots > RigaBottoni > Profili
	public void RigaBottoniTime_Profili()
	{		
		if (profiles == null)
		{			
			// Built once from the entitlement column flags and names the constructor loaded,
			// without add, remove or link buttons.
			profiles = new SearchEntitlement(this, mdProfile, profile_flg_usage, profile_name, true);
			profiles.disabilitaAdd();
			profiles.disabilitaRemove();
			profiles.disabilitaLink();
		}

		profiles.refresh();
		
		tabData.setTabPane(profiles,3);
	}

	// end Gestione > Data Snapshots > RigaBottoni > Profili


	// start Gestione > Data Snapshots > RicercaProfili > Search
	public void ricercaProfili_Search()
	{

	}

	// end Gestione > Data Snapshots > RicercaProfili > Search
	
	// start Gestione > Data Snapshots > RicercaProfili > Select
	public void ricercaProfili_Select()
	{
		
	}

	// end Gestione > Data Snapshots > RicercaProfili > Select

	// start Gestione > Data Snapshots > alberoProfili > Select
	public void alberoProfili_Select()
	{
		
	}
	
	// end Gestione > Data Snapshots > alberoProfili > Select 

	// start Gestione > Data Snapshots > RigaBottoni > Assignments
	public void RigaBottoniTime_Assignments()
	{
		if (assignments == null)
		{			
			// Unlike the other data tabs, this one keeps its add and remove buttons; the
			// "assignment_" prefix matches the handlers below.
			assignments = new SearchAssignments(this, mdAssignment);
			assignments.setPrefissoOperazione("assignment_");
		}

		assignments.refresh();
		
		tabData.setTabPane(assignments,4);
	}	
	// end Gestione > Data Snapshots > RigaBottoni > Assignments
	
	// start Gestione > Data Snapshots > RicercaOrgUnit > Search
	public void assignment_ricercaOrgUnit_Search()
	{

	}
		// end Gestione > Data Snapshots > RicercaOrgUnit > Search
		
	// start Gestione > Data Snapshots > ricercaOrgUnit > Select
	public void assignment_ricercaOrgUnit_Select()
	{
		// Hands the org-unit selection to the assignments component.
		assignments.ricercaOU_Select();		 
	}
	// end Gestione > Data Snapshots > ricercaOrgUnit > Select
	
	// start Gestione > Data Snapshots > alberoOrgaUnit > Select
	public void assignment_OrgUnitPane_sel_ou_changed()
	{		
		assignments.ricercaOU_Select();
	}
		// end Gestione > Data Snapshots > alberoOrgaUnit > Select 
	
	public void discarded_KO()
	{
		// Shows the same cancellation message as `ricercaTime_Remove_KO`.
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}	
}
