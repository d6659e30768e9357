/*
 * A person-search pane: a form for name, surname, organization unit and an optional
 * inheritance-type filter sits above a table of matching person beans. The ricerca command builds
 * a fresh RMPersonBean from the form and passes it to start, which reloads the table. The other
 * commands and the navigator hooks call the controller with the operation prefix followed by a
 * fixed name such as ricercaPerson_Link. The organization unit is picked in a modal popup whose
 * tree is built from the units of the persons currently in the model. The chosen unit is kept in
 * the ou field until the clear button resets it to the hierarchy root. In the table, the inherited
 * column shows an icon with a tooltip chosen from the person's InheritanceType, and one extra
 * attribute column is added for each true flag passed to the constructor.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining;

import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rm.common.enums.InheritanceType;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.model.MdOrgUnitPerson;
import com.ibm.igi.norterix.rm.console.model.MdPerson;
import com.ibm.igi.norterix.rm.console.resource.RMStyles;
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
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The fields hold the form widgets, the current criteria bean and the popup state. The action
 * listener, the popup callbacks and the controller hooks all share this state.
 */
public class RicercaRuoliPerson extends DefaultPMPaneTable {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 4866299886528342973L;
	/**
	 * These action commands belong to the link and show-tree buttons, and mainActionProcessor
	 * compares against them to pick the controller operation.
	 */
	private static final String EVENT_PERSON = "EVENT_PERSON";
	private static final String EVENT_UP = "EVENT_UP";

	/**
	 * These are the commands of the popup button and the clear button next to the
	 * organization-unit field.
	 */
	private static final String EVENT_OU = "OU";
	private static final String EVENT_REFRESHOU = "refreshou";

	/**
	 * A single org-unit model is reused by every popup and by setOURootName, and it is
	 * re-initialised with init(null) before each use.
	 */
	private final MdOrgUnitPerson mdOrgUnit = new MdOrgUnitPerson();
	private TabOrganizationUnit ouPane;

	/**
	 * This is the organization unit currently used as a filter, and null means no unit
	 * restriction. It is set by the popup, setOURootName and refresh.
	 */
	private RMOrgUnitBean ou = null;
	private TextField selectOrgUnits;
	private CheckBox checkHierOU;

	private Button buttonLink;
	private Button buttonUp;

	/**
	 * This prefix is placed in front of every controller operation name, so the same pane can
	 * route its events under different operation names.
	 */
	private String prefissoOperazione = "";

	private Column col;

	private Grid layoutGrid;

	private Ctrl ctrl;

	private TextField fieldNome;
	private TextField fieldCognome;

	/**
	 * This is the criteria bean passed to start. Each ricerca command and each call to init
	 * replaces it.
	 */
	private RMPersonBean personRicerca = new RMPersonBean();

	/**
	 * It maps each localized label in selectType back to its InheritanceType, and the empty label
	 * maps to null. getInheritanceTypes fills it.
	 */
	private HashMap<String, InheritanceType> hashInheritanceTypes;
	private Label type;
	private SelectField selectType;

	/**
	 * It is the same model given to the superclass, kept so that ricercaOU can read the listed
	 * persons through an MdPerson cast.
	 */
	private IModel mdRequestPerson;
	/**
	 * This is the full org-unit tree, and the popup uses either the whole tree or a subtree of it.
	 */
	private Tree<OrgUnit> tree;

	/**
	 * b and s are parallel arrays, so s must be at least as long as b. For each index i where b[i]
	 * is true, a String column attr followed by i is added with header s[i]. For example, b =
	 * {false, true} adds only attr1, titled s[1].
	 */
	public RicercaRuoliPerson(Ctrl ctrl, IModel mdPerson, Tree<OrgUnit> tree, Boolean[] b, String[] s) {
		super(mdPerson, RMPersonBean.class);

		this.mdRequestPerson = mdPerson;

		this.ctrl = ctrl;
		this.tree = tree;

		this.addStyleName("CandidateRoleDetailsUsers");

		// The buttons must exist before setBottonRow lays out the button row. createMainScreen
		// must also run before layoutGrid's row count is read for the height.
		gestioneBottoni();
		setBottonRow(mainActionProcessor, 170, true);
		// The height is 23 per layout row, so a grid that reports four rows gets an extent of 92.
		setMainScreen(createMainScreen(), new Extent((layoutGrid.getRows()) * 23));

		// colTable, colNames and colType are filled in step, so index k in each list describes the
		// same column.
		PMTableColumns colTable = new PMTableColumns();
		List<String> colNames = new ArrayList<>();
		List<Object> colType = new ArrayList<>();

		colTable.addColumn("name");
		colNames.add(Messages.getString("table.header.person.name"));
		colType.add("String");

		colTable.addColumn("lastname");
		colNames.add(Messages.getString("table.header.person.surname"));
		colType.add("String");

		colTable.addColumn("code");
		colNames.add(Messages.getString("table.header.person.code"));
		colType.add("String");

		colTable.addColumn("orgUnit_name");
		colNames.add(Messages.getString("table.header.person.orgUnit_name"));
		colType.add("String");

		colTable.addColumn("inherited");
		colNames.add(Messages.getString("table.header.person.inherited"));
		colType.add("Long");

		for (int i = 0; i < b.length; i++) {
			if (b[i]) {
				colTable.addColumn("attr" + i);
				colNames.add(s[i]);
				colType.add("String");
			}
		}

		this.setSuffisso("table.header.person.");

		// Set the model and initialize the columns table
		IdeasTableModel tabModel = new AATableModel(colTable, colType, null, colNames);
		tabModel.setMessages(Messages.class);

		// This renderer turns the inherited column into an icon label, and every other column
		// falls through to the default behaviour.
		this.setTable(tabModel, new BasicTableCellRenderer() {

			// It marks INHERITED as a column whose value is built here instead of read directly
			// from the bean.
			public Set<String> craftedValueColumns() {
				Set<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("INHERITED");
				return craftedColumns;
			}

			@Override
			protected Class getColumnType(String columnName) {
				Class res = String.class;

				// The comparison ignores case, so it matches the lower-case inherited column added
				// above.
				if ("INHERITED".equalsIgnoreCase(columnName)) { //$NON-NLS-1$
					res = LabelState.class;
				} else {
					res = super.getColumnType(columnName);
				}
				return res;

			}

			@Override
			public Renderer getColumnRenderer(String columnName) {
				Renderer res = null;

				if ("INHERITED".equalsIgnoreCase(columnName)) { //$NON-NLS-1$
					res = new LabelIconRenderer();
				} else {
					res = super.getColumnRenderer(columnName);
				}

				return res;
			}

			@Override
			protected Object getColumnValue(AbstractBean bean, String columnName) {
				// A null inheritance type gives an empty LabelState with no icon or tooltip, and
				// so does any value outside the three cases handled below.
				RMPersonBean currentBean = (RMPersonBean) bean;

				if (columnName.equalsIgnoreCase("inherited")) { //$NON-NLS-1$
					LabelState label = new LabelState();

					if (currentBean.getInheritanceType() != null) {
						ThemeResource icon = null;
						String tooltip = null;

						// Each of the three handled types picks its own icon, and its tooltip is
						// the localized text looked up with the enum value as the key.
						switch (currentBean.getInheritanceType()) {
						case ALL_DIRECT:
							icon = RMStyles.IMG_OUT_OF_ROLE_VAADIN;
							tooltip = Messages.getString(InheritanceType.ALL_DIRECT.getValue());
							break;

						case ALL_INHERITED:
							icon = RMStyles.IMG_COVERED_VAADIN;
							tooltip = Messages.getString(InheritanceType.ALL_INHERITED.getValue());
							break;

						case PARTIALLY_INHERITED:
							icon = RMStyles.IMG_INVOLVED_VAADIN;
							tooltip = Messages.getString(InheritanceType.PARTIALLY_INHERITED.getValue());
							break;

						default:
							return label;
						}

						if (icon != null) {
							// The icon is stored under the key icon as a resource reference to the
							// external image path of the theme resource.
							label.resources.put("icon",
									ResourceReference.create(Styles.getExternalImage(icon), null, "icon"));
						}

						if (tooltip != null) {
							label.description = tooltip;
						}
					}
					return label;
				}

				return super.getColumnValue(currentBean, columnName);
			}

		}, null);

	}

	/**
	 * A null argument is ignored, so the previous prefix is kept, and that prefix is empty by
	 * default.
	 */
	public void setPrefissoOperazione(String string) {
		if (string != null)
			prefissoOperazione = string;
	}

	/**
	 * One listener serves all the buttons, and the command string selects the branch. Each check
	 * is independent, so an unknown command does nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -15819532741938089L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) { //$NON-NLS-1$
				// A fresh bean is created on every search so that earlier criteria do not linger.
				// An empty field leaves its property unset in the new bean.
				personRicerca = new RMPersonBean();

				if (!"".equals(fieldNome.getText())) { //$NON-NLS-1$
					personRicerca.setName(normalizedString(fieldNome.getText()));
				}
				if (!"".equals(fieldCognome.getText())) { //$NON-NLS-1$
					personRicerca.setLastname(normalizedString(fieldCognome.getText()));
				}
				// The unit criteria apply only when a unit is chosen, and the hierarchy checkbox
				// is stored as the string 1 or 0.
				if (ou != null) {
					personRicerca.setOrgUnit_id(ou.getId());
					personRicerca.setOrgUnit_name(normalizedString(selectOrgUnits.getText()));
					if (checkHierOU.isSelected())
						personRicerca.setOrgUnitHierSearch("1");
					else
						personRicerca.setOrgUnitHierSearch("0");
				}

				// The empty first entry of the select means no inheritance filter. Any other label
				// is turned back into its enum through hashInheritanceTypes.
				if (selectType != null && selectType.getSelectedItem() != null && !selectType.getSelectedItem().equals("")) {
					personRicerca.setInheritanceType(hashInheritanceTypes.get((String) selectType.getSelectedItem()));
				}

				// It runs the search with the new bean.
				refreshForSearch();
			}

			if (command.equals(EVENT_PERSON)) {
				ctrl.execute(prefissoOperazione + "ricercaPerson_Link");
			}

			if (command.equals(EVENT_UP)) {
				ctrl.execute(prefissoOperazione + "ricercaPerson_Up");
			}

			if (command.equals("aggiungi")) {
				ctrl.execute(prefissoOperazione + "ricercaPerson_Add");
			}

			if (command.equals("cancella")) {
				ctrl.execute(prefissoOperazione + "ricercaPerson_Remove");
			}

			if (command.equals(EVENT_OU)) {
				ricercaOU();
			}

			if (command.equals(EVENT_REFRESHOU)) {
				setOURootName();
			}

		}
	};

	/**
	 * It gathers the org units of the persons now in the model, each with its id, code and name,
	 * and builds the popup's tree from them. An empty model uses the whole tree, and otherwise
	 * only the subtree for those units is used. For example, persons in units 5, 5 and 7 produce
	 * two entries.
	 */
	private void ricercaOU() {

		HashMap<OrgUnit, RMOrgUnitBean> ouMap = new HashMap<OrgUnit, RMOrgUnitBean>();
		for (RMPersonBean person : ((MdPerson) mdRequestPerson).getPersons()) {
			// The check against the map is meant to add a repeated unit id only once.
			if (!ouMap.containsKey(new OrgUnitMapBean(new Integer(person.getOrgUnit_id().intValue())))) {
				RMOrgUnitBean ou = new RMOrgUnitBean();
				ou.setId(person.getOrgUnit_id());
				ou.setCode(person.getOrgUnit_code());
				ou.setName(person.getOrgUnit_name());
				ouMap.put(new OrgUnitMapBean(new Integer(person.getOrgUnit_id().intValue())), ou);
			}
		}

		// If building the unit tree fails, the error is shown in a dialog and the popup still
		// opens afterwards.
		try {

			if (ouMap.isEmpty()) {
				mdOrgUnit.initOUs(tree, ouMap);
			} else {

				mdOrgUnit.initOUs(tree.subTree(ouMap.keySet()), ouMap);
			}

		}
		catch (Exception e) {
			Util.showExceptionDialog(e);
		}

		// The popup pane is built anew on each call, without add and remove buttons and with the
		// up action disabled. It shares this pane's operation prefix.
		mdOrgUnit.init(null);
		ouPane = new TabOrganizationUnit(ctrl, mdOrgUnit);
		ouPane.removeAddButton();
		ouPane.removeRemoveButton();
		ouPane.init(null);
		ouPane.setPrefissoOperazione(prefissoOperazione);
		ouPane.enableUp(false);

		// On confirm, a selected unit becomes the filter and is shown as name[code], and with no
		// selection the earlier filter stays. Both answers close the dialog.
		MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

			private static final long serialVersionUID = 5052964025041689949L;

			public void OK() {
				RMOrgUnitBean orgU = (RMOrgUnitBean) ouPane.getSelectedBean();
				if (orgU != null) {
					ou = orgU;
					String ouS = orgU.getName() + "[" + orgU.getCode() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
					selectOrgUnits.setText(ouS);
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
	 * It needs ricercaOU to have created ouPane first. Tab index 1 clears the search tab's
	 * selection and disables up, and any other tab refreshes the tree and enables up.
	 */
	public void ricercaOU_Select() {
		if (ouPane.getActiveTabIndex() == 1) {
			ouPane.getSearchComponent().setSelectedBean(null);
			ouPane.enableUp(false);
		} else {
			ouPane.getTreeComponent().refreshTree(null);
			ouPane.enableUp(true);
		}
	}

	/**
	 * It enables the popup's up action and, like ricercaOU_Select, needs ouPane to exist.
	 */
	public void ricercaOU_Search() {
		ouPane.enableUp(true);

	}

	/**
	 * It resets the filter to the first unit returned by findHier and shows it as name[code]. If
	 * the lookup throws, for example on an empty list, the filter becomes null and the field shows
	 * the all-units text. The hierarchy box is ticked in either case.
	 */
	private void setOURootName() {
		// Set root level element
		mdOrgUnit.init(null);
		try {
			ou = mdOrgUnit.findHier().get(0);
			String ouS = ou.getName() + "[" + ou.getCode() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
			selectOrgUnits.setText(ouS);
		}
		catch (Exception e) {
			ou = null;
			selectOrgUnits.setText(Messages.getString("request.dettaglio.orgunit.tutte"));
		}
		checkHierOU.setSelected(true);
	}

	/**
	 * It adds the show-tree and link buttons to the button bar, both wired to mainActionProcessor.
	 * The enable and visibility setters below rely on these buttons existing.
	 */
	private void gestioneBottoni() {
		buttonUp = new Button();
		buttonUp.setText(Messages.getString("button.showtree"));
		buttonUp.setActionCommand(EVENT_UP);
		buttonUp.addActionListener(mainActionProcessor);
		buttonUp.setToolTipText(Messages.getString("button.showtree"));
		addButton(buttonUp, true);

		buttonLink = new Button();
		buttonLink.setText(Messages.getString("utenti.button.link"));
		buttonLink.setActionCommand(EVENT_PERSON);
		buttonLink.addActionListener(mainActionProcessor);
		buttonLink.setToolTipText(Messages.getString("utenti.button.link.tooltip"));
		addButton(buttonLink, true);
	}

	public void setUpEnabled(boolean b) {
		buttonUp.setEnabled(b);
	}

	public void setLinkEnabled(boolean b) {
		buttonLink.setEnabled(b);
	}

	/**
	 * It hides the link button, and a repeated call changes nothing.
	 */
	public void disabilitaLink() {
		if (buttonLink.isVisible())
			buttonLink.setVisible(false);
	}

	/**
	 * col is created before fillLayoutGrid runs, because that method clears col and adds the grid
	 * to it.
	 */
	private Component createMainScreen() {
		col = new Column();

		fillLayoutGrid();
		col.add(layoutGrid);
		return col;
	}

	private void fillLayoutGrid() {

		col.removeAllComponents();

		// The grid has two columns, with labels at 30% and fields at 70%. Components are added in
		// label-then-field order, so each pair shares a row.
		layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(0, 0.3f);
		layoutGrid.setColumnExpandRatio(1, 0.7f);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.removeAllComponents();

		Label nome = new Label(Messages.getString("utenti.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(124, Extent.PX));
		layoutGrid.add(fieldNome);

		// Input field lastname
		Label cognome = new Label(Messages.getString("utenti.ricerca.cognome"));
		cognome.setStyleName("display-label-bold");
		layoutGrid.add(cognome);

		fieldCognome = new TextField();
		fieldCognome.setStyleName("Default.TextField");
		fieldCognome.setWidth(new Extent(124, Extent.PX));
		layoutGrid.add(fieldCognome);

		Label ouL = new Label(Messages.getString("utenti.ricerca.uo"));
		ouL.setStyleName("display-label-bold");
		layoutGrid.add(ouL);

		Row rOU = new Row();
		selectOrgUnits = new TextField();
		selectOrgUnits.setStyleName("Default.TextField");
		// The user cannot edit this field. Its text comes from the popup, the clear button or
		// refresh.
		selectOrgUnits.setEnabled(false);
		rOU.add(selectOrgUnits);

		Row rInnerOU = new Row();

		Button btnPopOU = new Button();
		btnPopOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopOU.setActionCommand(EVENT_OU);
		btnPopOU.addActionListener(mainActionProcessor);
		btnPopOU.setEnabled(true);
		rInnerOU.add(btnPopOU);

		Button ouClean = new Button();
		ouClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		ouClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		ouClean.setActionCommand(EVENT_REFRESHOU);
		ouClean.addActionListener(mainActionProcessor);
		ouClean.setEnabled(true);
		rInnerOU.add(ouClean);

		checkHierOU = new CheckBox(Messages.getString("utenti.ricerca.uo.hier"));
		checkHierOU.setStyleName("Default.Check.Bold.11");
		checkHierOU.setSelected(true);
		rInnerOU.add(checkHierOU);

		rOU.add(rInnerOU);

		layoutGrid.add(rOU);

		type = new Label(Messages.getString("person.ricerca.inherited"));
		type.setStyleName("display-label-bold");
		layoutGrid.add(type);

		// getInheritanceTypes also rebuilds hashInheritanceTypes, so the map keys match the select
		// labels. Index 0 is the empty entry, which means no filter.
		selectType = new SelectField(getInheritanceTypes());
		selectType.setStyleName("Default.SelectField");
		selectType.setSelectedIndex(0);
		layoutGrid.add(selectType);

		// The inheritance filter stays hidden until showInheritedFilters is called.
		type.setVisible(false);
		selectType.setVisible(false);

		col.add(layoutGrid);

	}

	public void showInheritedFilters() {
		type.setVisible(true);
		selectType.setVisible(true);
		// Showing the filter also drops any inheritance criterion from the current bean.
		personRicerca.setInheritanceType(null);
	}

	/**
	 * Each label is localized with the enum value as the key, the same lookup used by the table
	 * and by refresh, so a selected label maps back to its enum. If two types localize to the same
	 * text, the later put wins in the map.
	 */
	private DefaultListModel getInheritanceTypes() {
		hashInheritanceTypes = new HashMap<String, InheritanceType>();

		String[] inheritanceType = new String[4];

		inheritanceType[0] = "";
		hashInheritanceTypes.put("", null);

		inheritanceType[1] = Messages.getString(InheritanceType.ALL_DIRECT.getValue());
		hashInheritanceTypes.put(Messages.getString(InheritanceType.ALL_DIRECT.getValue()), InheritanceType.ALL_DIRECT);

		inheritanceType[2] = Messages.getString(InheritanceType.PARTIALLY_INHERITED.getValue());
		hashInheritanceTypes.put(Messages.getString(InheritanceType.PARTIALLY_INHERITED.getValue()),
				InheritanceType.PARTIALLY_INHERITED);

		inheritanceType[3] = Messages.getString(InheritanceType.ALL_INHERITED.getValue());
		hashInheritanceTypes.put(Messages.getString(InheritanceType.ALL_INHERITED.getValue()), InheritanceType.ALL_INHERITED);

		return new DefaultListModel(inheritanceType);
	}

	/**
	 * It empties the text fields, resets the unit filter to the root and puts the inheritance
	 * select back on its empty entry. It does not rerun the search.
	 */
	public void clearFilter() {
		fieldNome.setText("");
		fieldCognome.setText("");

		mdOrgUnit.init(null);
		setOURootName();

		if (selectType != null)
			selectType.setSelectedItem("");

	}

	public void clear() {
		super.clear();
	}

	// ##############################################################################
	// Overridden Operator methods
	// ##############################################################################
	public void init(AbstractBean ab) {
		// It stores the caller's criteria, which must be an RMPersonBean, and the form shows them
		// only after refresh.
		personRicerca = (RMPersonBean) ab;
	}

	/**
	 * It copies personRicerca into the form and then runs the search. With a unit id present, a
	 * unit bean is rebuilt from the id and name without a code. The hierarchy box then follows the
	 * stored flag, and it is ticked when the flag is missing.
	 */
	public void refresh() {
		String appo = "";

		if (personRicerca.getName() != null) {
			appo = personRicerca.getName();
		} else {
			appo = "";
		}
		fieldNome.setText(appo);

		if (personRicerca.getLastname() != null) {
			appo = personRicerca.getLastname();
		} else {
			appo = "";
		}
		fieldCognome.setText(appo);

		if (personRicerca.getOrgUnit_id() == null || "".equals(personRicerca.getOrgUnit_id())) {
			setOURootName();
		} else {
			if (personRicerca.getOrgUnit_name() != null) {
				appo = personRicerca.getOrgUnit_name();
			} else {
				appo = "";
			}
			ou = new RMOrgUnitBean();
			ou.setId(personRicerca.getOrgUnit_id());
			ou.setName(personRicerca.getOrgUnit_name());
			selectOrgUnits.setText(appo);
			if (personRicerca.getOrgUnitHierSearch() != null) {
				if ("1".equals(personRicerca.getOrgUnitHierSearch()))
					checkHierOU.setSelected(true);
				else
					checkHierOU.setSelected(false);
			} else {
				checkHierOU.setSelected(true);
			}
		}

		// The enum is localized the same way as the select entries, so setSelectedItem can find
		// it, and a null type selects the empty entry.
		if (selectType != null) {
			if (personRicerca.getInheritanceType() != null) {
				appo = Messages.getString(personRicerca.getInheritanceType().getValue());
			} else {
				appo = "";
			}
			selectType.setSelectedItem(appo);
		}

		start(personRicerca);
	}

	/**
	 * It reruns the search with the current criteria without reading the form.
	 */
	public void refreshForSearch() {
		start(personRicerca);
	}

	/**
	 * These controller hooks pass the prefixed operation name when a row is selected and when the
	 * page changes.
	 */
	public void navigator_Select() {
		ctrl.execute(prefissoOperazione + "ricercaPerson_Select");
	}

	public void isPageChanged() {
		ctrl.execute(prefissoOperazione + "ricercaPerson_Search");
	}

}
