/*
 * Builds a search form and a paged result table for assignments, and changes the export status of
 * the rows a user selects. The form's fields and two modal pickers (one for the organization unit,
 * one for the application) feed a single listener. On the "ricerca" command it builds a fresh
 * RMAssignmentBean filter and starts the table with it. The same filter bean is shared by refresh,
 * refreshForSearch and exportAll. The status actions cast the model to
 * MdRequestAssignmentDiscarded, while the discarded, inherited, paging and selection actions pass
 * named commands to the Ctrl. When the inherited flag is set, the table, the form and the filter
 * each gain an inherited-from part.
 */
package com.ibm.igi.norterix.rm.console.component.upload.assignment;

import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMAssignmentBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.upload.application.SearchApplication;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.igi.norterix.rm.console.model.upload.MdApplication;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.norterix.rm.console.model.upload.MdRequestAssignmentDiscarded;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  La classe <em>SearchAssignments</em> estende la classe <em>DefaultPMPaneTable</em>
 *  permettendo la gestione degli assignment presenti.
 */

public class SearchAssignments extends DefaultPMPaneTable{
	
	private static final long serialVersionUID = -6914526440449823327L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Action commands shared by the buttons built here and by mainActionProcessor. A click is
	 * routed only by comparing these strings, so changing one side without the other silently
	 * disconnects that button.
	 */
	private static final String EVENT_POP_OU = "EVENT_POP_OU";
	private static final String EVENT_POP_CLEAN_OU = "EVENT_POP_CLEAN_OU";
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN_APPL = "EVENT_POP_CLEAN_APPL";
	
	private static final String EVENT_STATUS = "EVENT_STATUS";
	private static final String EVENT_STATUS_ALL = "EVENT_STATUS_ALL";
	private static final String EVENT_DISCARDED = "EVENT_DISCARDED";
	private static final String EVENT_INHERITED = "EVENT_INHERITED";
	
	//TABLE
	private Button buttonDiscarded;
	private Button buttonInherited;
	private Button buttonStatus;
	private Button buttonStatusAll;

	/**
	 * Kept as a field because the constructor reads its row count after createMainScreen has
	 * filled it, to size the search area.
	 */
	private Grid layoutGrid; 
	
	//ORG UNIT
	private MdOrganizationUnit mdOrgUnit = new MdOrganizationUnit();
	/**
	 * Holds the last organization-unit picker built by filterOU. ricercaOU_Select reads it, so it
	 * is null until the picker has been opened once.
	 */
	private TabOrganizationUnit ouPane;
	/**
	 * Organization unit currently used as a filter: either the one picked in the popup or the root
	 * set by setOURootName. It stays null only when the root lookup failed, and then "ricerca"
	 * adds no org-unit condition.
	 */
	private RMOrgUnitBean ou = null;
	private TextField fieldOU;
	private CheckBox checkHierOU;
	
	//APPLICATION
	private MdApplication mdapplication = new MdApplication();
	private SearchApplication applicationPane;
	/**
	 * Application picked in the popup. Null means no application filter. Only the popup's OK sets
	 * it, and the clean button and clearFilter reset it.
	 */
	private RMApplicationBean appBean = null; 
	private TextField fieldApplicazione;
	
	private SelectField selectEntitlementType;
	
	private TextField fieldProfileNome;
	private TextField fieldPersonName;
	private TextField fieldPersonSurname;
	private TextField fieldPersonCode;
	private TextField fieldInheritedFrom;
	
	/**
	 * Current search filter. Each "ricerca" replaces it, setOURootName patches its org-unit fields
	 * in place, and refresh, refreshForSearch and exportAll all run against whatever it holds at
	 * that moment.
	 */
	private RMAssignmentBean assignmentRicerca = new RMAssignmentBean();
	
	private IModel model;
	private Ctrl ctrl;
	
	/**
	 * Fixed at construction. It decides whether the table gets the inheritedFrom column, whether
	 * the form gets the inherited-from row, and the inherited flag written into every filter.
	 */
	private boolean inherited;
	
	/**
	 * Passed to both popups each time they are built. The setter ignores null, so this is never
	 * null.
	 */
	private String prefissoOperazione = "";

	/**
	 * Costruttore della classe <em>SearchAssignments</em>.
	 * E' di tipo <em>public</em>.
	 *
	 * @param ctrl un'istanza della classe <em>ctrl</em>
	 * @param mdassignment un'istanza del model <em>MdAssignment</em>
	 */
	public SearchAssignments(Ctrl ctrl, IModel mdassignment, boolean inherited) {
		
		// The order matters here. gestioneBottoni must run before setBottonRow so its buttons join
		// the bottom row. createMainScreen runs as the first argument of setMainScreen, so
		// layoutGrid is already filled when its rows are counted for the Extent.
		super(mdassignment, RMAssignmentBean.class);
		
		this.ctrl = ctrl;
		this.model = mdassignment;
		this.inherited = inherited;
	 
		gestioneBottoni();
		
		// mainActionProcessor is an instance-field initializer. It is therefore already assigned
		// when the constructor body runs after super, so passing it here and in gestioneBottoni
		// never passes null.
		this.setBottonRow(mainActionProcessor, 95, true);
		this.disabilitaAdd();
		this.disabilitaRemove();
		
		// The height is 27 per grid row. For example, 7 rows give new Extent(189), and 8 rows, as
		// when the inherited-from row is added, give 216.
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 27));
		
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("entitlement_name");
		colTable.addColumn("application_name");
		colTable.addColumn("person_code");
		colTable.addColumn("person_lastname");
		colTable.addColumn("person_name");
		colTable.addColumn("orgUnit_code");
		colTable.addColumn("orgUnit_name");
		// The extra column appears only when the pane was built for inherited assignments,
		// matching the extra form row in createMainScreen.
		if (inherited) {
			colTable.addColumn("inheritedFrom");
		}
		
		List<Object> colType = new ArrayList<Object>();
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		
		this.setSuffisso("table.header.assignment.");
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
		tabModel.setMessages(Messages.class);
		
		this.setTable(tabModel, new BasicTableCellRenderer() {
			private static final long serialVersionUID = 1023811128230458865L;

			// The two upper-case keys get Vaadin's HtmlRenderer, so the markup built in
			// getColumnValue is shown as HTML rather than as escaped text.
			public HashMap<String, Renderer> craftedValueColumnsRender() {
				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("EXPORTSTATUS", new HtmlRenderer());
				craftedColumns.put("ENTITLEMENT_NAME", new HtmlRenderer());
				return craftedColumns;
			}

			// Only exportStatus and entitlement_name are computed here, with case-insensitive
			// matching. Every other column name returns null from this method.
			@Override
			protected Object getColumnValue(AbstractBean currentBean, String columnName) {
				RMAssignmentBean ass = (RMAssignmentBean) currentBean;
				String labelText = null;
				String imagePath = null;
				String tooltip = "";
				if (columnName.equalsIgnoreCase("exportStatus")) {
					// Ass ha uno status, risolvo l'icona col path corretto
					Label label = new Label();
					// Status 0 to 4 each select an icon, and 1 and 3 share the same one. A null
					// status or any other value leaves the label without an icon, so imagePath
					// stays null and only the tooltip is produced.
					Integer status = ass.getExportStatus();
					if (status != null) {
						switch (status) {
						case 0:
							label.setIcon(Styles.IMG_DEFAULT_DIS);
							break;
						case 1:
							label.setIcon(Styles.IMG_EXCLAMATION_MARK);
							break;
						case 2:
							label.setIcon(Styles.IMG_DEFAULT);
							break;
						case 3:
							label.setIcon(Styles.IMG_EXCLAMATION_MARK);
							break;
						case 4:
							label.setIcon(Styles.IMG_EXCLAMATION_MARK_DIS);
							break;
						default:
							break;
						}
					}
					// The path is built by appending the theme resource's string form to the fixed
					// theme folder. A missing icon leaves imagePath null.
					ThemeResource img = (ThemeResource) label.getIcon();
					if (img != null) {
						imagePath = "/VAADIN/themes/igi/" + img;
					}

					// The tooltip key is always built, even without an icon. Status 2 gives
					// "role.stati.discarded.2", and a null status gives
					// "role.stati.discarded.null" through string concatenation.
					tooltip = Messages.getString("role.stati.discarded." + ass.getExportStatus());
					
					return this.getMarkup(imagePath, labelText, "", tooltip);
				} else if (columnName.equalsIgnoreCase("entitlement_name")) {
					labelText = ass.getEntitlement_name();
					
					// Without an entitlement type the cell shows only the name, with no type icon
					// and an empty tooltip.
					EntitlementType eType = ass.getEntitlement_entitlementType();
					if (eType != null) {
						imagePath = Styles.getEntitlementTypeImagePath(eType, true);
						tooltip = Messages.getCommonString(eType.getLocalizationCode());
					}

					return this.getMarkup(imagePath, labelText, "", tooltip);
				} 
				return null;
			}
		}, null);
	}

	/**
	 * Imposta il prefisso dell'operazione di ricerca
	 * @param prefix prefisso
	 */
	public void setPrefissoOperazione(String prefix) {
		// A null prefix leaves the current value untouched, which keeps the field non-null for the
		// popups.
		if (prefix != null) {
			this.prefissoOperazione = prefix;
		}
	}
	
	/**
	 * One listener serves every button on this pane. The discarded, inherited and status-error
	 * branches return early, while the other branches fall through the remaining comparisons, none
	 * of which match a different command.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -1833401998043305220L;
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// A fresh bean per search means a field the user has emptied adds no stale
				// condition from the previous search.
				assignmentRicerca = new RMAssignmentBean();
				assignmentRicerca.setInherited(inherited);
				// Empty text fields add no condition. For example, typing only a person code
				// yields a filter with just person_code, plus the inherited flag and any org unit
				// or application already picked.
				if (!"".equals(fieldProfileNome.getText())) {
					assignmentRicerca.setEntitlement_name(normalizedString(fieldProfileNome.getText()));
				}
				
				if (!"".equals(fieldPersonName.getText())) {
					assignmentRicerca.setPerson_name(normalizedString(fieldPersonName.getText()));
				}
				
				if (!"".equals(fieldPersonSurname.getText())) {
					assignmentRicerca.setPerson_lastname(normalizedString(fieldPersonSurname.getText()));
				}
				
				if (!"".equals(fieldPersonCode.getText())) {
					assignmentRicerca.setPerson_code(normalizedString(fieldPersonCode.getText()));
				}
				
				if (appBean != null) {
					assignmentRicerca.setApplication_id(appBean.getId());
					assignmentRicerca.setApplication_name(appBean.getName());
				}
				
				// A selected type is applied only if its code is non-null, so an entry without a
				// code leaves the type filter unset.
				if ((selectEntitlementType != null) && (selectEntitlementType.getSelectedItem() != null)) {
					EntitlementType type = (EntitlementType) selectEntitlementType.getSelectedItem();
					if (type.getCode() != null) {
						assignmentRicerca.setEntitlement_entitlementType(type);
					}
				}
				
				// The hierarchy flag is written only together with an org unit. When ou is null
				// the bean keeps its default for that flag.
				if (ou != null) {
					assignmentRicerca.setOrgUnit_id(ou.getId());
					assignmentRicerca.setOrgUnit_name(ou.getName());
					if (checkHierOU.isSelected()) {
						assignmentRicerca.setOrgUnitHierSearch(true);
					} else {
						assignmentRicerca.setOrgUnitHierSearch(false);
					}
				}
				
				// fieldInheritedFrom exists only when inherited is true. The short-circuit &&
				// keeps the field from being read in the other case.
				if (inherited && !"".equals(fieldInheritedFrom.getText())) {
					assignmentRicerca.setInheritedFrom(normalizedString(fieldInheritedFrom.getText()));
				}  
				
				// Starts the table with the new filter without pushing values back into the form,
				// unlike refresh.
				refreshForSearch();
			}
			// Both commands hand control to the Ctrl by name and return at once.
			if (command.equals(EVENT_DISCARDED)) {
				ctrl.execute("ricercaAssignment_Discarded");
				return;
			}
			if (command.equals(EVENT_INHERITED)) {
				ctrl.execute("ricercaAssignment_Inherited");
				return;
			}
			// This command requires the model given to the constructor to be an
			// MdRequestAssignmentDiscarded. On failure the error is logged and shown, and the
			// table is not reloaded.
			if (command.equals(EVENT_STATUS)) {
				// Rimuovo l'assignment selezionato dai discarded 
				try {
					((MdRequestAssignmentDiscarded)model).modifyStatusExport(getSelectedBeans());
				} catch (ExceptionConsole ex) {
					logger.error(ex);
					Util.showExceptionDialog(ex);
					return;
				}
				// Ricerco di nuovo
				refresh();
			}
			// Only asks for confirmation, under the id "discarded" and with the Ctrl. The bulk
			// change itself lives in exportAll, which applies to the current filter.
			if (command.equals(EVENT_STATUS_ALL)) {
				// Mostra pop up per sicurezza
				Util.showConfirmMessage(Messages.getString("message.warning.request.title"),
						Messages.getString("message.warning.discarded.massive"),
						"discarded", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), 150, 400, ctrl);
			}
			if (command.equals(EVENT_POP_OU)) {
				filterOU();
			}
			if (command.equals(EVENT_POP_CLEAN_OU)) {
				setOURootName();
			}
			if (command.equals(EVENT_POP_APPL)) {
				filterApplication();
			}
			if (command.equals(EVENT_POP_CLEAN_APPL)) {
				// Clears only the picked application. The current filter keeps its application
				// until the next "ricerca" rebuilds it.
				appBean = null;
				fieldApplicazione.setText("");
			}
		}
	};
	
	/**
	 * Permette di esportare tutti gli assignments
	 */
	public void exportAll() {
		// Confermo tutto
		try {
			((MdRequestAssignmentDiscarded)model).modifyStatusExportAll(assignmentRicerca);
		} catch (ExceptionConsole ex) {
			// exportAll applies the status change to every assignment matching assignmentRicerca,
			// the last filter built. A failure is logged and shown, and it skips the refresh.
			logger.error(ex);
			Util.showExceptionDialog(ex);
			return;
		}
		// Ricerco di nuovo
		refresh();
	}
	
	/**
	 * Opens a modal 600x500 org-unit picker without add or remove buttons. Its search list is
	 * refreshed and its tree initialized before it is shown.
	 */
	private void filterOU(){
		
		// A new pane is built on every open, which replaces ouPane, so ricercaOU_Select always
		// acts on the latest picker.
		ouPane = new TabOrganizationUnit(ctrl,mdOrgUnit);
		
		ouPane.removeAddButton();
		ouPane.removeRemoveButton();
		ouPane.getSearchComponent().refresh();
		ouPane.getTreeComponent().init(null);
		
		//Imposta prefisso
		ouPane.setPrefissoOperazione(prefissoOperazione);
		ouPane.enableUp(false);
		
		MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane){
			
			private static final long serialVersionUID = 860922608098201939L;

			// Only a picked unit replaces ou. The field shows it as name[code], for example
			// "Sales[S01]". With no selection, the previous unit and text stay.
			public void OK(){
				RMOrgUnitBean orgU = (RMOrgUnitBean)ouPane.getSelectedBean();
				if(orgU!=null){
					ou = orgU;
					String ouS = ou.getName()+"["+ou.getCode()+"]";
					fieldOU.setText(ouS);
				}
				close();
			}
			public void KO(){
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(500);
		md.setModal(true);
		md.show();	
	}	
	
	/**
	 * Needs filterOU to have run first because it reads ouPane. On tab index 1 it clears the
	 * search selection and disables the up action. On any other tab it refreshes the tree and
	 * enables the up action.
	 */
	public void ricercaOU_Select(){
		if(ouPane.getActiveTabIndex()==1){
			ouPane.getSearchComponent().setSelectedBean(null);
			ouPane.enableUp(false);
		}
		else{
			ouPane.getTreeComponent().refreshTree(null);
			ouPane.enableUp(true);
		}
	}
	
	/**
	 * Resets the org-unit filter to the root in the field, in ou and in the current filter bean,
	 * so a later refresh or exportAll already uses it.
	 */
	private void setOURootName(){
		try{
			ou = mdOrgUnit.getRoot();
			String ouS = ou.getName()+"["+ou.getCode()+"]";
			fieldOU.setText(ouS);
			assignmentRicerca.setOrgUnit_id(ou.getId());
			assignmentRicerca.setOrgUnit_name(ou.getName());
		}
		catch(Exception ex){
			// If the root cannot be read, ou becomes null and the field shows the "all units"
			// text, so "ricerca" then adds no org-unit condition.
			logger.error(ex);
			ou = null;
			fieldOU.setText(Messages.getString("request.dettaglio.orgunit.tutte"));
		}
		// Runs on both paths, so after a reset the hierarchical search is always on, in the
		// checkbox and in the filter bean alike.
		checkHierOU.setSelected(true);
		assignmentRicerca.setOrgUnitHierSearch(true);
	}
	
	/**
	 * Opens a modal 600x500 application picker without add or remove actions, built fresh each
	 * time and refreshed before it is shown.
	 */
	private void filterApplication(){
		applicationPane = new SearchApplication(ctrl, mdapplication);
		applicationPane.disabilitaAdd();
		applicationPane.disabilitaRemove();
		
		//Imposta prefisso
		applicationPane.setPrefissoOperazione(prefissoOperazione);
		
		applicationPane.refresh();
		
		MD2 md = new MD2(Messages.getString("applications.search.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, applicationPane){
			private static final long serialVersionUID = 6111990068150279967L;

			// A picked application replaces appBean and the field text, which is the name only.
			// Cancel or no selection keeps the previous choice.
			public void OK(){
				RMApplicationBean app = (RMApplicationBean)applicationPane.getSelectedBean();
				if(app!=null){
					appBean = app;
					String appS = app.getName();
					fieldApplicazione.setText(appS);
				}
				close();
			}
			public void KO(){
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(500);
		md.setModal(true);
		md.show();	
	}

	/**
	 * Permette di disegnare i bottoni
	 */
	private void gestioneBottoni() {
		
		// Both status buttons are enabled only when the first element of the "RCAdmin" auth entry
		// is true. Any exception during that check, such as a missing entry, logs the error and
		// leaves the button disabled.
		buttonStatusAll = new Button();
		buttonStatusAll.setText(Messages.getString("ruoli.button.removeAll"));
		buttonStatusAll.setActionCommand(EVENT_STATUS_ALL);
		buttonStatusAll.addActionListener(mainActionProcessor);
		buttonStatusAll.setToolTipText(Messages.getString("ruoli.button.removeAll"));
		addButton(buttonStatusAll,true);
		
		try{
			if(((boolean[])Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0]==true){
				buttonStatusAll.setEnabled(true);
			}
			else buttonStatusAll.setEnabled(false);
		}
		catch(Exception e){
			logger.error(e);
			buttonStatusAll.setEnabled(false);
		}

		buttonStatus = new Button();
		buttonStatus.setText(Messages.getString("ruoli.button.remove"));
		buttonStatus.setActionCommand(EVENT_STATUS);
		buttonStatus.addActionListener(mainActionProcessor);
		buttonStatus.setToolTipText(Messages.getString("ruoli.button.remove"));
		addButton(buttonStatus,true);
		
		try{
			if(((boolean[])Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0]==true){
				buttonStatus.setEnabled(true);
			}
			else buttonStatus.setEnabled(false);
		}
		catch(Exception e){
			logger.error(e);
			buttonStatus.setEnabled(false);
		}
		
		// The discarded and inherited buttons get no auth check. Callers can hide them with
		// disabilitaDiscarded or disabilitaInherited.
		buttonDiscarded = new Button();
		buttonDiscarded.setText(Messages.getString("button.request.discarded"));
		buttonDiscarded.setActionCommand(EVENT_DISCARDED);
		buttonDiscarded.addActionListener(mainActionProcessor);
		buttonDiscarded.setToolTipText(Messages.getString("button.request.discarded"));
		addButton(buttonDiscarded,true);
		
		buttonInherited = new Button();
		buttonInherited.setText(Messages.getString("button.request.inherited"));
		buttonInherited.setActionCommand(EVENT_INHERITED);
		buttonInherited.addActionListener(mainActionProcessor);
		buttonInherited.setToolTipText(Messages.getString("button.request.inherited"));
		addButton(buttonInherited,true);
	}
	
	/**
	 * Permette di nascondere il pulsante dei discarded
	 */
	public void disabilitaDiscarded() {
		// Hides the button rather than disabling it, and calling it again has no effect.
		if (buttonDiscarded.isVisible()) {
			buttonDiscarded.setVisible(false);
		}
	}
	
	/**
	 * Permette di nascondere il pulsante degli inherited
	 */
	public void disabilitaInherited() {
		if (buttonInherited.isVisible()) {
			buttonInherited.setVisible(false);
		}
	}
	
	/**
	 * Permette di nascondere il pulsante dello status
	 */
	public void disabilitaStatus() {
		if (buttonStatus.isVisible()) {
			buttonStatus.setVisible(false);
		}
	}
	
	/**
	 * Permette di nascondere il pulsante dello status per tutti
	 */
	public void disabilitaStatusAll() {
		if (buttonStatusAll.isVisible()) {
			buttonStatusAll.setVisible(false);
		}
	}
	
	/**
	 * Permette di impostare a abilitato o disablito il pulsante ("export/remove"
	 * @param enabled abilitato o disabilitato
	 */
	public void setStatusEnabled(boolean enabled) {
		// Unlike disabilitaStatus, this keeps the button visible and only toggles whether it can
		// be clicked, overriding the auth-based value set at construction.
		buttonStatus.setEnabled(enabled);
	}

	/**
	 * Permette di disegnare l'area ricerca
	 * @return il <em>componente grafico</em> interessato
	 */
	private Component createMainScreen(){
		
		// Builds the search area as label and field pairs, added in display order. This method
		// also seeds the filter with the root org unit.
		Column col = new Column();
		
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		
		Label profileName = new Label(Messages.getString("assignment.ricerca.profileName")); 
		profileName.setStyleName("display-label-bold");
		layoutGrid.add(profileName);
		
		fieldProfileNome = new TextField();
		fieldProfileNome.setWidth(260.0F, Sizeable.Unit.PIXELS);
		fieldProfileNome.setStyleName("Default.TextField");
		layoutGrid.add(fieldProfileNome);
		
		Label entitlementType = new Label(Messages.getString("request.inserimento.entitlementType")); 
		entitlementType.setStyleName("display-label-bold");
		layoutGrid.add(entitlementType);

		selectEntitlementType = new SelectField(getEntitlementTypes());
		selectEntitlementType.setWidth(260.0F, Sizeable.Unit.PIXELS);
		selectEntitlementType.setStyleName("Default.SelectField");
		selectEntitlementType.setCellRenderer(new EntitlementTypeRender());
		// Index 0 is the default choice, and clearFilter returns to it as well.
		selectEntitlementType.setSelectedIndex(0);
		layoutGrid.add(selectEntitlementType);
		
		Label applicazione = new Label(Messages.getString("assignment.ricerca.applicazione"));
		applicazione.setStyleName("display-label-bold");
		layoutGrid.add(applicazione);
		Row rAppl = new Row();
		fieldApplicazione = new TextField();
		fieldApplicazione.setWidth(260.0F, Sizeable.Unit.PIXELS);
		fieldApplicazione.setStyleName("Default.TextField");
		// Read-only: this text is set only by the application popup and cleared by the clean
		// button.
		fieldApplicazione.setEnabled(false);
		rAppl.add(fieldApplicazione);
		//Aggiunto Pulsante nuovo
		Row rInnerAppl = new Row();
		Button btnPopAppl = new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setEnabled(true);
		rInnerAppl.add(btnPopAppl);
		Button applClean = new Button();
		applClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		applClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		applClean.setActionCommand(EVENT_POP_CLEAN_APPL);
		applClean.addActionListener(mainActionProcessor);
		applClean.setEnabled(true);
		rInnerAppl.add(applClean);
		rAppl.add(rInnerAppl);
		rInnerAppl.setComponentAlignment(btnPopAppl, Alignment.MIDDLE_CENTER);
		rInnerAppl.setComponentAlignment(applClean, Alignment.MIDDLE_CENTER);
		layoutGrid.add(rAppl);
		
		Label personCode = new Label(Messages.getString("assignment.ricerca.personCode"));
		personCode.setStyleName("display-label-bold");
		layoutGrid.add(personCode);

		fieldPersonCode = new TextField();
		fieldPersonCode.setWidth(260.0F, Sizeable.Unit.PIXELS);
		fieldPersonCode.setStyleName("Default.TextField");
		layoutGrid.add(fieldPersonCode);
		
		Label personSurname = new Label(Messages.getString("assignment.ricerca.personLastname"));
		personSurname.setStyleName("display-label-bold");
		layoutGrid.add(personSurname);
		
		fieldPersonSurname = new TextField();
		fieldPersonSurname.setWidth(260.0F, Sizeable.Unit.PIXELS);
		fieldPersonSurname.setStyleName("Default.TextField");
		layoutGrid.add(fieldPersonSurname);

		Label personName = new Label(Messages.getString("assignment.ricerca.personName"));
		personName.setStyleName("display-label-bold");
		layoutGrid.add(personName);

		fieldPersonName = new TextField();
		fieldPersonName.setWidth(260.0F, Sizeable.Unit.PIXELS);
		fieldPersonName.setStyleName("Default.TextField");
		layoutGrid.add(fieldPersonName);
		
		// Created before the OU field because setOURootName, called below, sets this checkbox.
		checkHierOU = new CheckBox(Messages.getString("assignment.ricerca.ou.hier"));
		checkHierOU.setStyleName("Default.Check.Bold.11");
		checkHierOU.setSelected(true);
		
		Label ouL = new Label(Messages.getString("assignment.ricerca.ou"));
		ouL.setStyleName("display-label-bold");
		layoutGrid.add(ouL);
		Row rOU = new Row();
		fieldOU = new TextField();
		fieldOU.setWidth(260.0F, Sizeable.Unit.PIXELS);
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setEnabled(false);
		// Must come after fieldOU, checkHierOU and assignmentRicerca exist, since setOURootName
		// writes to all three.
		setOURootName();
		rOU.add(fieldOU);
		//Aggiunto Pulsante nuovo
		Row rInnerOU = new Row();
		Button btnPopOU = new Button();
		btnPopOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopOU.setActionCommand(EVENT_POP_OU);
		btnPopOU.addActionListener(mainActionProcessor);
		btnPopOU.setEnabled(true);
		rInnerOU.add(btnPopOU);
		Button ouClean = new Button();
		ouClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		ouClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		ouClean.setActionCommand(EVENT_POP_CLEAN_OU);
		ouClean.addActionListener(mainActionProcessor);
		ouClean.setEnabled(true);
		rInnerOU.add(ouClean);
		rInnerOU.add(checkHierOU);
		rInnerOU.setComponentAlignment(checkHierOU, Alignment.MIDDLE_CENTER);
		rInnerOU.setComponentAlignment(ouClean, Alignment.MIDDLE_CENTER);
		rInnerOU.setComponentAlignment(btnPopOU, Alignment.MIDDLE_CENTER);
		rOU.add(rInnerOU);
		layoutGrid.add(rOU);
		
		// This row is added only for inherited panes, so fieldInheritedFrom stays null otherwise
		// and every use of it is guarded by the inherited flag.
		if (inherited) {
			Label inheritedFrom = new Label(Messages.getString("assignment.inheritedfrom")); 
			inheritedFrom.setStyleName("display-label-bold");
			layoutGrid.add(inheritedFrom);

			fieldInheritedFrom = new TextField();
			fieldInheritedFrom.setWidth(260.0F, Sizeable.Unit.PIXELS);
			fieldInheritedFrom.setStyleName("Default.TextField");
			layoutGrid.add(fieldInheritedFrom);
		}
		
		col.add(layoutGrid);

		return col;
	}
	
	/**
	 * Permette di caricare in un <em>DefaultListModel</em> i tipi di <em>EntitlementType</em> disponibili
	 *
	 * @return un <em>DefaultListModel</em> con i tipi di <em>EntitlementType</em> disponibili
	 */
	private DefaultListModel getEntitlementTypes() {
		// Offers every entitlement type except GROUP in the selector.
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);
		
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}
	
	/**
	 * Permette di cancellare i valori presenti nei <em>fileds</em> di input
	 */
	public void clearFilter() {
		// Resets the form and the picked application, and returns the org unit to the root. The
		// text filters in assignmentRicerca change only at the next "ricerca", but the org-unit
		// part is reset at once by setOURootName.
		fieldApplicazione.setText("");
		appBean = null;
		
		selectEntitlementType.setSelectedIndex(0);
		
		fieldProfileNome.setText("");
		fieldPersonName.setText("");
		fieldPersonSurname.setText("");
		fieldPersonCode.setText("");
		setOURootName();
		
		if (inherited) {
			fieldInheritedFrom.setText("");
		}
	}
	
	/**
	 * Permette di ripulire il form di ricerca
	 */
	public void clear(){
		// Chiamo la clear del padre
		super.clear();
	}

	/**
	 * Intentionally empty: this pane ignores any bean passed in and builds its state from its own
	 * filter.
	 */
	public void init(AbstractBean bean) {
		//Do Nothing
	}
	
	/**
	 * Re-runs the search with the stored filter after first syncing parts of the form with it,
	 * namely the type selector and the hierarchy checkbox, or a root reset.
	 */
	public void refresh(){
		
		assignmentRicerca.setInherited(inherited);
		
		String appo = "";
		if (assignmentRicerca.getApplication_name() != null) {
			appo = assignmentRicerca.getApplication_name();
		} else {
			appo = "";
		}
		
		// A filter without a type selects EntitlementType.NOOP in the selector.
		EntitlementType eType = EntitlementType.NOOP;
		if (assignmentRicerca.getEntitlement_entitlementType() != null) {
			eType = assignmentRicerca.getEntitlement_entitlementType();
		} 
		selectEntitlementType.setSelectedItem(eType);

		if (assignmentRicerca.getEntitlement_name() != null) {
			appo = assignmentRicerca.getEntitlement_name();
		} else {
			appo = "";
		}

		if (assignmentRicerca.getPerson_name() != null) {
			appo = assignmentRicerca.getPerson_name();
		} else {
			appo = "";
		}

		if (assignmentRicerca.getPerson_lastname() != null) {
			appo = assignmentRicerca.getPerson_lastname();
		} else {
			appo = "";
		}

		if (assignmentRicerca.getPerson_code() != null) {
			appo = assignmentRicerca.getPerson_code();
		} else {
			appo = "";
		}
		
		// An org-unit id that is null or equal to "" resets to the root through setOURootName. A
		// null hierarchy flag turns the checkbox on.
		if(assignmentRicerca.getOrgUnit_id()!=null && !"".equals(assignmentRicerca.getOrgUnit_id())){
			if (assignmentRicerca.getOrgUnit_name() != null) {
				appo = assignmentRicerca.getOrgUnit_name();
			} else {
				appo = "";
			}
			if(assignmentRicerca.getOrgUnitHierSearch() != null){
				if(assignmentRicerca.getOrgUnitHierSearch()){
					checkHierOU.setSelected(true);
				}
				else{
					checkHierOU.setSelected(false);
				}
			}
			else checkHierOU.setSelected(true);
		}
		else setOURootName();
		
		if (inherited) {
			if (assignmentRicerca.getInheritedFrom() != null) {
				appo = assignmentRicerca.getInheritedFrom();
			} else {
				appo = "";
			}
		}
		
		// Starts the table with the same filter bean, now carrying the inherited flag set above.
		start(assignmentRicerca);
	}
	
	/**
	 * Permette di aggiornare la ricerca
	 */
	public void refreshForSearch(){
		// Restarts the table with the current filter without touching the form, which is the path
		// "ricerca" takes.
		start(assignmentRicerca);
	}

	/**
	 * Permette di eseguire la ricerca nella pagina
	 */
	public void isPageChanged(){
		// Paging is delegated to the Ctrl command, whichever kind of pane this is.
		ctrl.execute("ricercaAssignmentsDiscarded_Search");
	}
	
	/**
	 * Permette di gestire la selezione di più record
	 */
	public void navigator_Select(){
		// Row selection is likewise delegated to the Ctrl by command name.
		ctrl.execute("ricercaAssignmentsDiscarded_Select");
	}
}
