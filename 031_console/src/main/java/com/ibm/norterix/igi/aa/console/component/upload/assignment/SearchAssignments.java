/*
 * Builds the assignment search tab: a two-column form of filters above a results table with a
 * custom-rendered entitlement column. Each search creates a fresh AAAssignmentBean from the filled
 * text fields, the chosen application, the entitlement type and the organization unit, then
 * refresh() syncs the widgets from that bean and passes it to start(). The organization unit and
 * the application are picked in modal popups that store the choice in the ou and appBean fields
 * and show it in read-only text fields. The form must be built before the grid is sized and before
 * setOURootName() touches fieldOU and checkHierOU.
 */
package com.ibm.norterix.igi.aa.console.component.upload.assignment;

import com.norterix.aa.common.bean.frontendbean.upload.AAApplicationBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAAssignmentBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAOrgUnitBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.norterix.igi.aa.console.component.upload.application.SearchApplication;
import com.ibm.norterix.igi.aa.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdApplication;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdOrganizationUnit;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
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
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;
import java.util.List;

/**
 * Classe per la visualizzazione della tab principale di ricerca Assegnamenti
 */
@SuppressWarnings("serial")
public class SearchAssignments extends DefaultPMPaneTable {

	private static final long serialVersionUID = -2693651254472921004L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * These command strings are shared by the buttons built in createMainScreen and the checks in
	 * mainActionProcessor, so both sides must use the same constant.
	 */
	private static final String EVENT_POP_OU = "EVENT_POP_OU";
	private static final String EVENT_POP_CLEAN_OU = "EVENT_POP_CLEAN_OU";
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN_APPL = "EVENT_POP_CLEAN_APPL";

	/**
	 * Two columns, one label and one input per row, so its row count also sets the height of the
	 * main screen.
	 */
	private Grid layoutGrid;

	/**
	 * The same model is given to every organization unit popup and supplies the root unit used as
	 * the default filter.
	 */
	private MdOrganizationUnit mdOrgUnit = new MdOrganizationUnit();
	private TabOrganizationUnit ouPane;
	/**
	 * Holds the selected organization unit, or null when the root lookup failed; a search only
	 * filters by unit when this is not null.
	 */
	private AAOrgUnitBean ou = null;
	private TextField fieldOU;
	private CheckBox checkHierOU;

	private MdApplication mdapplication = new MdApplication();
	private SearchApplication applicationPane;
	/**
	 * When null, searches carry no application filter.
	 */
	private AAApplicationBean appBean = null;
	private TextField fieldApplicazione;

	private SelectField selectEntitlementType;

	private TextField fieldProfileNome;
	private TextField fieldPersonName;
	private TextField fieldPersonSurname;
	private TextField fieldPersonCode;

	/**
	 * Holds the filter of the last search; replaced on every "ricerca" command and handed to
	 * start() by refresh().
	 */
	private AAAssignmentBean assignmentRicerca = new AAAssignmentBean();
	private IModel model;
	private Ctrl ctrl;

	// prefisso operazione passato ai pannelli di ricerca ou/applicazioni
	private String prefissoOperazione = "";

	/**
	 * mainActionProcessor is an instance field initializer, so it already holds its listener once
	 * super() returns and can be passed to setBottonRow here.
	 */
	public SearchAssignments(final Ctrl ctrl, final IModel mdassignment) {
		super(mdassignment, AAAssignmentBean.class);
		this.ctrl = ctrl;
		this.model = mdassignment;

		setBottonRow(mainActionProcessor, 95, true);

		disabilitaAdd();
		// createMainScreen fills layoutGrid before its row count is read, and the height is 27
		// units per row; the form has seven label and input pairs, so seven rows would give 189.
		disabilitaRemove();

		// Creo la schermata
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 27));

		// Creo la tabella
		PMTableColumns colTable = new PMTableColumns();

		// Columns appear in this order, and each name is also the key matched case-insensitively
		// in getColumnValue.
		colTable.addColumn("entitlement_name");
		colTable.addColumn("application_name");

		colTable.addColumn("person_code");
		colTable.addColumn("person_lastname");
		colTable.addColumn("person_name");
		colTable.addColumn("orgUnit_code");
		colTable.addColumn("orgUnit_name");
		colTable.addColumn("lastCertification");

		// risorse
		setSuffisso("table.header.assignment.");

		// Header texts are resolved through Messages using the suffix set just above.
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);

		setTable(tabModel, new BasicTableCellRenderer() {

			private static final long serialVersionUID = -1995759655999355273L;

			// Only the entitlement name column gets an HtmlRenderer, because its value is markup
			// that combines an icon, the label and a tooltip.
			public HashMap<String, Renderer> craftedValueColumnsRender() {
				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("ENTITLEMENT_NAME", new HtmlRenderer());
				return craftedColumns;

			}

			// Returns null for any column other than entitlement_name.
			protected Object getColumnValue(AbstractBean currentBean, String columnName) {
				AAAssignmentBean ass = (AAAssignmentBean) currentBean;
				String label = null;
				String imagePath = null;
				Long type;
				String tooltip = "";

				if (columnName.equalsIgnoreCase("entitlement_name")) {
					// Determinare il tipo di Entitlement.
					label = ass.getEntitlement_name();

					// With no entitlement type the markup gets no image and an empty tooltip,
					// leaving just the label.
					Integer entitType = ass.getEntitlement_entitlementType();
					if (entitType != null) {
						type = entitType.longValue();
						EntitlementType eType = EntitlementType.get(type);
						imagePath = Styles.getEntitlementTypeImagePath(eType,
								true);
						tooltip = Messages.getCommonString(eType
								.getLocalizationCode());
					}
					return getMarkup(imagePath, label, "", tooltip);
				}

				return null;

			}
		}, null);
	}

	/**
	 * A null argument keeps the current prefix; the value is only read when a popup is opened, so
	 * it must be set before that.
	 */
	public void setPrefissoOperazione(String s) {
		if (s != null) {
			prefissoOperazione = s;

		}
	}

	/**
	 * Processore dei comandi principali.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -5473818531844037057L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			// Each command is tested on its own, and only the two application commands are tied by
			// else-if, so one event triggers at most one of them.
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {

				// A new bean keeps filters from the previous search from carrying over; a text
				// field left empty leaves its property null.
				assignmentRicerca = new AAAssignmentBean();

				if (!"".equals(fieldProfileNome.getText())) {
					assignmentRicerca.setEntitlement_name(normalizedString(fieldProfileNome.getText()));
				}

				if (!"".equals(fieldPersonName.getText())) {
					assignmentRicerca.setPerson_name(normalizedString(fieldPersonName
							.getText()));
				}

				if (!"".equals(fieldPersonSurname.getText())) {
					assignmentRicerca.setPerson_lastname(normalizedString(fieldPersonSurname
							.getText()));
				}

				if (!"".equals(fieldPersonCode.getText())) {
					assignmentRicerca.setPerson_code(normalizedString(fieldPersonCode
							.getText()));
				}

				// The application filter sets both the id and the name, and refresh() later reads
				// the name back.
				if (appBean != null) {
					assignmentRicerca.setApplication_id(appBean.getId());
					assignmentRicerca.setApplication_name(appBean.getName());
				}

				// An item with a null code adds no type filter, just like having no item selected.
				if (selectEntitlementType != null
						&& selectEntitlementType.getSelectedItem() != null) {

					EntitlementType type = (EntitlementType) selectEntitlementType
							.getSelectedItem();
					if (type.getCode() != null)
						assignmentRicerca.setEntitlement_entitlementType(type
								.getCode().intValue());

				}

				// The hierarchy flag is copied only when a unit is set; with ou null the bean
				// keeps no unit filter.
				if (ou != null) {
					assignmentRicerca.setOrgUnit_id(ou.getId());
					assignmentRicerca.setOrgUnit_name(ou.getName());

					if (checkHierOU.isSelected()) {
						assignmentRicerca.setOrgUnitHierSearch(true);
					} else {
						assignmentRicerca.setOrgUnitHierSearch(false);
					}

				}

				// refresh() re-syncs the form from the new bean and then runs the query through
				// start().
				refresh();
			}
			if (command.equals(EVENT_POP_OU)) {
				filterOU();
			}
			if (command.equals(EVENT_POP_CLEAN_OU)) {
				setOURootName();
			}
			if (command.equals(EVENT_POP_APPL)) {
				filterApplication();
			} else if (command.equals(EVENT_POP_CLEAN_APPL)) {
				// Clearing the field alone would not be enough, because the search reads appBean
				// and not the text.
				appBean = null;
				fieldApplicazione.setText("");
			}

		}
	};

	/**
	 * Funzione che gestisce la pagina di ricerca Unit Organizzativa.
	 */
	private void filterOU() {

		// A new pane is built for each popup, so no earlier search or selection is kept between
		// openings.
		ouPane = new TabOrganizationUnit(ctrl, mdOrgUnit);

		// rimuove i comandi add/remove
		ouPane.removeAddButton();
		ouPane.removeRemoveButton();

		ouPane.getSearchComponent().refresh();
		ouPane.getTreeComponent().init(null);
		ouPane.setPrefissoOperazione(prefissoOperazione);
		// disabilita il tasto up
		ouPane.enableUp(false);

		MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

			private static final long serialVersionUID = -5192535418895642351L;

			// Pressing OK with nothing selected closes the popup and keeps the previous unit.
			public void OK() {
				AAOrgUnitBean orgU = null;

				orgU = (AAOrgUnitBean) ouPane.getSelectedBean();

				if (orgU != null) {
					ou = orgU;

					// Shown as name then code in brackets, e.g. name "Sales" and code "S01" give
					// "Sales[S01]".
					String ouS = ou.getName() + "[" + ou.getCode() + "]";
					fieldOU.setText(ouS);
				}
				close();
			}

			public void KO() {
				close();
			}
		};

		md.setWidth(600);
		md.setHeight(500);
		md.setModal(true);

		md.show();

	}

	/**
	 * Implementa la modifca dei comandi in base al tipo TAB per i pulsanti
	 * select/expand/...
	 */
	public void ricercaOU_Select() {
		// ouPane must already exist, so this only works after filterOU() has opened the popup at
		// least once. Index 1 clears the search selection and disables the up command; any other
		// tab refreshes the tree and enables it.
		int tab = ouPane.getActiveTabIndex();
		if (tab == 1) {
			// ricerca
			ouPane.getSearchComponent().setSelectedBean(null);
			ouPane.enableUp(false);
		} else {
			// tree
			ouPane.getTreeComponent().refreshTree(null);
			ouPane.enableUp(true);
		}
	}

	/**
	 * Imposta l'ou radice come filtro e la visualizza
	 */
	private void setOURootName() {
		// Sets the unit field, ou and the unit filter of the current bean to the root unit.
		try {
			ou = mdOrgUnit.getRoot();
			String ouS = ou.getName() + "[" + ou.getCode() + "]";
			fieldOU.setText(ouS);
			assignmentRicerca.setOrgUnit_id(ou.getId());
			assignmentRicerca.setOrgUnit_name(ou.getName());
		} catch (Exception ex) {
			logger.error(ex);
			ou = null;
			fieldOU.setText(Messages.getString("request.dettaglio.orgunit.tutte"));
		}
		
		// Hierarchical search is switched on whether or not the root was found.
		checkHierOU.setSelected(true);
		assignmentRicerca.setOrgUnitHierSearch(true);
	}

	/**
	 * Funzione che gestisce la pagina di ricerca delle applicazioni.
	 */
	private void filterApplication() {
		// Like the unit popup, a fresh application pane is made each time, with add and remove
		// turned off so the popup only selects.
		applicationPane = new SearchApplication(ctrl, mdapplication);
		applicationPane.disabilitaAdd();
		applicationPane.disabilitaRemove();
		applicationPane.setPrefissoOperazione(prefissoOperazione);
		applicationPane.refresh();

		MD2 md = new MD2(Messages.getString("application.ricerca.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, applicationPane) {

			private static final long serialVersionUID = 5455595994105119730L;

			public void OK() {
				AAApplicationBean app = null;
				app = (AAApplicationBean) applicationPane.getSelectedBean();

				// As with the unit popup, OK with no selection keeps the current application.
				if (app != null) {
					appBean = app;
					String appS = app.getName();
					fieldApplicazione.setText(appS);
				}
				close();
			}

			public void KO() {
				close();
			}
		};

		md.setWidth(600);
		md.setHeight(500);
		md.setModal(true);

		md.show();

	}

	/**
	 * Builds label and input pairs in order into the two-column grid; the application and unit
	 * rows each hold a read-only field plus search and clear buttons wired to mainActionProcessor.
	 */
	private Component createMainScreen() {

		Column col = new Column();
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");

		// Nome profilo
		Label profileName = new Label(
				Messages.getString("assignment.ricerca.profileName"));

		profileName.setStyleName("display-label-bold");
		layoutGrid.add(profileName);

		fieldProfileNome = new TextField();
		fieldProfileNome.setWidth(260.0f, Sizeable.Unit.PIXELS);
		fieldProfileNome.setStyleName("Default.TextField");
		layoutGrid.add(fieldProfileNome);

		// Tipo Entitlement
		Label entitlementType = new Label(
				Messages.getString("request.inserimento.entitlementType"));

		entitlementType.setStyleName("display-label-bold");
		layoutGrid.add(entitlementType);

		// Index 0 preselects the first type in the list that getEntitlementTypes builds.
		selectEntitlementType = new SelectField(getEntitlementTypes());
		selectEntitlementType.setWidth(260.0f, Sizeable.Unit.PIXELS);
		selectEntitlementType.setStyleName("Default.SelectField");
		selectEntitlementType.setCellRenderer(new EntitlementTypeRender());
		selectEntitlementType.setSelectedIndex(0);
		layoutGrid.add(selectEntitlementType);

		// applicazione
		Label applicazione = new Label(
				Messages.getString("assignment.ricerca.application"));
		applicazione.setStyleName("display-label-bold");

		layoutGrid.add(applicazione);

		Row rAppl = new Row();

		fieldApplicazione = new TextField();
		fieldApplicazione.setWidth(260.0f, Sizeable.Unit.PIXELS);
		fieldApplicazione.setStyleName("Default.TextField");
		// Read-only, so only the popup or the clear button can change the application shown.
		fieldApplicazione.setEnabled(false);
		rAppl.add(fieldApplicazione);

		Row rInnerAppl = new Row();
		Button btnPopAppl = new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setEnabled(true);
		rInnerAppl.add(btnPopAppl);

		Button applClean = new Button();
		applClean.setIcon(Styles.IMG_CLEAR);
		applClean.setDisabledIcon(Styles.IMG_CLEAR_DIS);
		applClean.setActionCommand(EVENT_POP_CLEAN_APPL);
		applClean.addActionListener(mainActionProcessor);
		applClean.setEnabled(true);
		rInnerAppl.add(applClean);

		rAppl.add(rInnerAppl);

		rInnerAppl.setComponentAlignment(btnPopAppl,
				Alignment.MIDDLE_CENTER);
		rInnerAppl.setComponentAlignment(applClean, Alignment.MIDDLE_CENTER);
		layoutGrid.add(rAppl);

		// codice persona
		Label personCode = new Label(
				Messages.getString("assignment.ricerca.personCode"));

		personCode.setStyleName("display-label-bold");
		layoutGrid.add(personCode);

		fieldPersonCode = new TextField();
		fieldPersonCode.setWidth(260.0f, Sizeable.Unit.PIXELS);
		fieldPersonCode.setStyleName("Default.TextField");
		layoutGrid.add(fieldPersonCode);

		// Cognome persona
		Label personSurname = new Label(
				Messages.getString("assignment.ricerca.personLastname"));

		personSurname.setStyleName("display-label-bold");
		layoutGrid.add(personSurname);

		fieldPersonSurname = new TextField();
		fieldPersonSurname.setWidth(260.0f, Sizeable.Unit.PIXELS);
		fieldPersonSurname.setStyleName("Default.TextField");
		layoutGrid.add(fieldPersonSurname);

		// Nome persona
		Label personName = new Label(
				Messages.getString("assignment.ricerca.personName"));

		personName.setStyleName("display-label-bold");
		layoutGrid.add(personName);

		fieldPersonName = new TextField();
		fieldPersonName.setWidth(260.0f, Sizeable.Unit.PIXELS);
		fieldPersonName.setStyleName("Default.TextField");
		layoutGrid.add(fieldPersonName);

		// Unita' Organizzativa
		checkHierOU = new CheckBox(
				Messages.getString("assignment.ricerca.ou.hier"));
		// Starts checked; setOURootName() below also forces it on.
		checkHierOU.setStyleName("Default.Check.Bold.11");
		checkHierOU.setSelected(true);

		Label ouL = new Label(Messages.getString("assignment.ricerca.ou"));
		ouL.setStyleName("display-label-bold");

		layoutGrid.add(ouL);

		Row rOU = new Row();
		fieldOU = new TextField();
		fieldOU.setWidth(260.0f, Sizeable.Unit.PIXELS);
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setEnabled(false);
		// Must come after fieldOU and checkHierOU are created, since it writes to both and to
		// assignmentRicerca, which its field initializer has already set.
		setOURootName();
		rOU.add(fieldOU);

		Row rInnerOU = new Row();
		Button btnPopOU = new Button();
		btnPopOU.setIcon(Styles.IMG_SEARCH);
		btnPopOU.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		btnPopOU.setActionCommand(EVENT_POP_OU);
		btnPopOU.addActionListener(mainActionProcessor);
		btnPopOU.setEnabled(true);
		rInnerOU.add(btnPopOU);

		Button ouClean = new Button();
		ouClean.setIcon(Styles.IMG_CLEAR);
		ouClean.setDisabledIcon(Styles.IMG_CLEAR_DIS);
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

		col.add(layoutGrid);

		return col;
	}

	/**
	 * Inizializza la combo con i tipi di entitlement disponibili
	 */
	@SuppressWarnings("unchecked")
	private DefaultListModel getEntitlementTypes() {

		// GROUP is dropped from the list, so it can never be chosen as a type filter.
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());

		return lm;
	}

	/**
	 * resetta i campi di imput della schermata
	 */
	public void clearFilter() {
		// Resets the widgets and appBean; setOURootName() also writes the root unit into the
		// current filter bean, while the other filters stay in it until the next search.
		fieldApplicazione.setText("");
		appBean = null;
		selectEntitlementType.setSelectedIndex(0);
		fieldProfileNome.setText("");
		fieldPersonName.setText("");
		fieldPersonSurname.setText("");
		fieldPersonCode.setText("");

		setOURootName();
	}

	@Override
	public void clear() {

		super.clear();

	}

	public void init(AbstractBean ab) {

	}

	/**
	 * Syncs the type selector and the unit controls from assignmentRicerca, then starts the query
	 * with that bean.
	 */
	@Override
	public void refresh() {

		String appo = "";

		// applicazione
		if (assignmentRicerca.getApplication_name() != null) {
			appo = assignmentRicerca.getApplication_name();
		} else {
			appo = "";
		}

		// entitlementType
		EntitlementType eType = EntitlementType.NOOP;
		// With no type in the bean the selector shows NOOP.
		if (assignmentRicerca.getEntitlement_entitlementType() != null) {
			eType = EntitlementType.get(assignmentRicerca
					.getEntitlement_entitlementType().longValue());
		}

		selectEntitlementType.setSelectedItem(eType);

		// Profilo/nome
		if (assignmentRicerca.getEntitlement_name() != null) {
			appo = assignmentRicerca.getEntitlement_name();
		} else {
			appo = "";
		}

		// nome persona
		if (assignmentRicerca.getPerson_name() != null) {
			appo = assignmentRicerca.getPerson_name();
		} else {
			appo = "";
		}

		// cognome persona
		if (assignmentRicerca.getPerson_lastname() != null) {
			appo = assignmentRicerca.getPerson_lastname();
		} else {
			appo = "";
		}

		// codice persona
		if (assignmentRicerca.getPerson_code() != null) {
			appo = assignmentRicerca.getPerson_code();
		} else {
			appo = "";
		}

		// ou
		if (assignmentRicerca.getOrgUnit_id() != null
				&& !"".equals(assignmentRicerca.getOrgUnit_id())) {
			// A unit id that is set and not empty keeps the chosen unit; otherwise the filter is
			// reset to the root.
			if (assignmentRicerca.getOrgUnit_name() != null) {
				appo = assignmentRicerca.getOrgUnit_name();
			} else {
				appo = "";
			}

			// A null hierarchy flag is treated as true, which matches the checkbox default.
			if (assignmentRicerca.getOrgUnitHierSearch() != null) {
				if (assignmentRicerca.getOrgUnitHierSearch()) {
					checkHierOU.setSelected(true);
				} else {
					checkHierOU.setSelected(false);
				}
			} else {
				checkHierOU.setSelected(true);
			}
		} else {
			// This also writes the root unit and hierarchical search into assignmentRicerca just
			// before start() uses it.
			setOURootName();
		}

		start(assignmentRicerca);

	}

	public void isPageChanged() {

		// Hands the page-change event to the controller under this fixed command name.
		ctrl.execute("ricercaAssignmentsDiscarded_Search");

	}

	public void navigator_Select() {
		// Hands the navigator selection to the controller under this fixed command name.
		ctrl.execute("ricercaAssignmentsDiscarded_Select");
	}
}
