/*
 * Shows a table of persons and filters it by first name, last name and an organization unit, with
 * an option to include the unit's sub-hierarchy. Rows are styled by their link to a role. The
 * constructor builds the buttons, the filter grid and the table columns. Every button click goes
 * through mainActionProcessor, which does one of four things: builds a new RMPersonBean filter and
 * calls start, hands the command to ctrl.execute, opens the organization unit popup, or resets the
 * unit to the hierarchy root. The chosen unit is kept in the field ou. The popup's OK and
 * setOURootName write it, and the search reads it. ricercaOU reads tree and persons, so
 * initPersons has to run before the popup button is used.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.entitlement;

import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rm.common.bean.mapbean.UserMapBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.model.MdOrgUnitPerson;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RicercaProfiliPerson extends DefaultPMPaneTable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -2807508688961953807L;
	/**
	 * Action command strings that mainActionProcessor compares against; each button is given one
	 * of them.
	 */
	private static final String EVENT_PERSON = "EVENT_PERSON";
	private static final String EVENT_UP = "EVENT_UP";
	private static final String EVENT_OU = "OU";
	private static final String EVENT_REFRESHOU = "refreshou";

	/**
	 * One model instance is kept and refilled by initOUs each time the popup opens.
	 */
	private final MdOrgUnitPerson mdOrgUnit = new MdOrgUnitPerson();

	private TabOrganizationUnit ouPane;
	/**
	 * Unit currently used as the search filter; when it is null, the search sets no organization
	 * unit criteria.
	 */
	private RMOrgUnitBean ou = null;

	private TextField selectOrgUnits;

	private CheckBox checkHierOU;

	private Button buttonLink;
	private Button buttonUp;
	/**
	 * Passed on to the popup's TabOrganizationUnit; it starts empty and keeps its previous value
	 * when a null is given.
	 */
	private String prefissoOperazione = "";

	private Grid layoutGrid;

	private TextField fieldNome;
	private TextField fieldCognome;

	private Ctrl ctrl;

	/**
	 * Current filter; it is replaced on each "ricerca" command and passed to start by both refresh
	 * and refreshForSearch.
	 */
	private RMPersonBean personRicerca = new RMPersonBean();
	/**
	 * When not null it must be an RMRoleBean, because getColumnValue casts it.
	 */
	private AbstractBean role;

	public AbstractBean getRole() {
		return role;
	}

	public void setRole(AbstractBean role) {
		this.role = role;
	}

	/**
	 * Orange marks persons listed in the role's person keys; coll is the default grey text color.
	 */
	private final String colIll = Styles.COLOR_ORANGE_STR;
	private String coll = Styles.COLOR_GREY_DARK_STR;

    @SuppressWarnings({ "unchecked", "serial" })
	public RicercaProfiliPerson(Ctrl ctrl, IModel mdPerson, Boolean[] attrVisible, String[] attrNames) {
		super(mdPerson, RMPersonBean.class);
		this.ctrl = ctrl;
		// mainActionProcessor is a field initializer, so it is already assigned when the
		// constructor body registers it on the buttons here.
		gestioneBottoni();
		setBottonRow(mainActionProcessor, 170, true);

		disabilitaAdd();
		disabilitaRemove();

		// layoutGrid exists only after createMainScreen runs, so the call order matters; each grid
		// row gets 34 units, e.g. three rows give 102.
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 34));

		List<Object> colTable = new ArrayList<Object>();
		List<String> colNames = new ArrayList<String>();
		List<Object> colType = new ArrayList<Object>();

		// colTable, colNames and colType are parallel lists; index i of each describes the same
		// column.
		colTable.add("isInRole");
		colNames.add(Messages.getString("table.header.person.isInRole"));
		colType.add("String");

		colTable.add("lastname");
		colNames.add(Messages.getString("table.header.person.surname"));
		colType.add("String");

		colTable.add("name");
		colNames.add(Messages.getString("table.header.person.name"));
		colType.add("String");

		colTable.add("code");
		colNames.add(Messages.getString("table.header.person.code"));
		colType.add("String");

		colTable.add("orgUnit_name");
		colNames.add(Messages.getString("table.header.person.orgUnit_name"));
		colType.add("String");

		// optional person attribute columns
		for (int i = 0; i < attrVisible.length; i++) {
			// Keys keep the original attribute index. For example, attrVisible {false, true} adds
			// only PERSON_ATTR1, with header attrNames[1]. attrNames must be at least as long as
			// attrVisible.
			if (attrVisible[i] == true) {

				colTable.add("PERSON_ATTR" + i);
				colNames.add(attrNames[i]);
				colType.add("String");
			}
		}

		setSuffisso("table.header.person.");

		@SuppressWarnings("rawtypes")
		IdeasTableModel tabModel = new AATableModel(colTable, colType, null, colNames);
		tabModel.setMessages(com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages.class);

		setTable(tabModel, new BasicTableCellRenderer() {

			public Set<String> craftedValueColumns() {
				Set<String> craftedColumns = new HashSet<String>();
				return craftedColumns;
			}

			public HashMap<String, Renderer> craftedValueColumnsRender() {
				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				// Keys are the upper-case column names, so the markup from getMarkup is rendered
				// as HTML in these five columns.
				craftedColumns.put("ISINROLE", new HtmlRenderer());
				craftedColumns.put("LASTNAME", new HtmlRenderer());
				craftedColumns.put("NAME", new HtmlRenderer());
				craftedColumns.put("CODE", new HtmlRenderer());
				craftedColumns.put("ORGUNIT_NAME", new HtmlRenderer());
				return craftedColumns;
			}

			@Override
			protected Object getColumnValue(AbstractBean bean, String columnName) {
				RMPersonBean currentBean = (RMPersonBean) bean;
				// Style precedence: grey by default, orange if the person is among the role's
				// persons, and red whenever isInRole is "0". A role member with isInRole "0"
				// therefore shows red.
				String style = coll;

				// Membership is tested with a UserMapBean built from the person's integer id, so
				// it depends on how that class defines equality.
				if (role != null && ((RMRoleBean) role).getRolePersonsKeys().contains(new UserMapBean(currentBean.getId().intValue()))) {
					style = colIll;
				}

				if ("0".equals(currentBean.getIsInRole())) {
					style = Styles.COLOR_RED_STR;
				}

				// Matching ignores case, so the lower-case "isInRole" key and the upper-case keys
				// both match.
				if (columnName.equalsIgnoreCase(new StringBuilder("isInRole").toString())) {
					String label = null;
					String imagePath = null;
					String tooltip = null;
					ThemeResource icon = null;
					if ("0".equals(currentBean.getIsInRole())) {
						icon = Styles.IMG_DELETE_VAADIN;
						imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DELETE_VAADIN;
						tooltip = Messages.getString("label.notInvolved");
					} else {
						imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT_VAADIN;
						tooltip = Messages.getString("label.involved");
					}
					// This column shows only an icon and a tooltip: the label is null and the
					// style is empty.
					return getMarkup(imagePath, label, "", tooltip);
				} else

				if (columnName.equalsIgnoreCase(new StringBuilder("LASTNAME").toString())) {
					String value = currentBean.getLastname();
					return getMarkup(null, value, style, value);
				} else if (columnName.equalsIgnoreCase(new StringBuilder("NAME").toString())) {
					String value = currentBean.getName();
					return getMarkup(null, value, style, value);
				} else if (columnName.equalsIgnoreCase(new StringBuilder("CODE").toString())) {
					String value = currentBean.getCode();
					return getMarkup(null, value, style, value);
				} else if (columnName.equalsIgnoreCase(new StringBuilder("ORGUNIT_NAME").toString())) {
					String value = currentBean.getOrgUnit_name();
					return getMarkup(null, value, style, value);
				}
				// Columns not handled above, including the PERSON_ATTRn columns, fall back to the
				// base cell value.
				return super.getColumnValue(currentBean, columnName);
			}

		}, null);

	}

	public void setPrefissoOperazione(String prefisso) {

		if (prefisso != null)
			prefissoOperazione = prefisso;

	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -15819532741938089L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Starting from a fresh bean drops any earlier criteria. An empty text field leaves
			// that property unset, and typed text passes through normalizedString.
			if (command.equals("ricerca")) {

				personRicerca = new RMPersonBean();

				if (!"".equals(fieldNome.getText())) {
					personRicerca.setName(normalizedString(fieldNome.getText()));
				}

				if (!"".equals(fieldCognome.getText())) {
					personRicerca.setLastname(normalizedString(fieldCognome.getText()));
				}

				if (ou != null) {
					personRicerca.setOrgUnit_id(ou.getId());
					personRicerca.setOrgUnit_name(normalizedString(selectOrgUnits.getText()));

					// The checkbox becomes the flag "1" for hierarchical search or "0" for this
					// unit only.
					if (checkHierOU.isSelected()) {
						personRicerca.setOrgUnitHierSearch("1");
					} else {
						personRicerca.setOrgUnitHierSearch("0");
					}
				}

				refreshForSearch();

			}

			// The remaining commands are handed to the controller or handled locally; a command
			// string matches at most one branch.
			if (command.equals(EVENT_PERSON)) {
				ctrl.execute("ricercaProfiliPerson_Link");

			}

			if (command.equals(EVENT_UP)) {
				ctrl.execute("ricercaProfiliPerson_Up");

			}

			if (command.equals(EVENT_OU))
				ricercaOU();

			if (command.equals(EVENT_REFRESHOU)) {
				setOURootName();
			}
		}
	};

	private Tree<OrgUnit> tree;

	private BeanList<RMPersonBean> persons;

	/**
	 * Keeps the references that ricercaOU reads to build the popup's unit tree.
	 */
	public void initPersons(Tree<OrgUnit> tree, BeanList<RMPersonBean> persons) {
		this.tree = tree;
		this.persons = persons;

	}

	/**
	 * Opens the organization unit selection popup, limited to the units of the
	 * loaded persons.
	 */
	@SuppressWarnings("serial")
	private void ricercaOU() {

		// Collects one RMOrgUnitBean per distinct unit id, taken from the first person seen in
		// that unit; persons in units 5, 5 and 7 give two entries.
		HashMap<OrgUnit, RMOrgUnitBean> ouMap = new HashMap<OrgUnit, RMOrgUnitBean>();

		// This local variable hides the field; only OK in the popup updates the field.
		RMOrgUnitBean ou = null;
		for (RMPersonBean person : persons) {
			if (!ouMap.containsKey(new OrgUnitMapBean(new Integer(person.getOrgUnit_id().intValue())))) {
				ou = new RMOrgUnitBean();
				ou.setId(person.getOrgUnit_id());
				ou.setCode(person.getOrgUnit_code());
				ou.setName(person.getOrgUnit_name());
				ouMap.put(new OrgUnitMapBean(new Integer(person.getOrgUnit_id().intValue())), ou);
			}
		}

		try {
			// The tree is cut down to the units found above. If that fails, the error is logged
			// and shown, and the popup still opens.
			mdOrgUnit.initOUs(tree.subTree(ouMap.keySet()), ouMap);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}
		mdOrgUnit.init(null);

		ouPane = new TabOrganizationUnit(ctrl, mdOrgUnit);

		// The popup is only for picking a unit, so add, remove and up are turned off.
		ouPane.removeAddButton();
		ouPane.removeRemoveButton();

		ouPane.init(null);
		ouPane.setPrefissoOperazione(prefissoOperazione);
		ouPane.enableUp(false);

		MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

			public void OK() {

				// OK with nothing selected keeps the previous filter. A selection is shown as
				// name[code], e.g. Sales[S01].
				RMOrgUnitBean orgU = (RMOrgUnitBean) ouPane.getSelectedBean();

				if (orgU != null) {
					RicercaProfiliPerson.this.ou = orgU;
					String ouS = orgU.getName() + "[" + orgU.getCode() + "]";
					selectOrgUnits.setText(ouS, true);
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
	 * ouPane is assigned only in ricercaOU, so this runs after the popup has been opened. Tab
	 * index 1 clears the search selection and disables up; any other tab refreshes the tree and
	 * enables up.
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

	public void ricercaOU_Search() {
		ouPane.enableUp(false);
	}

	/**
	 * Resets the organization unit filter to the root of the hierarchy.
	 */
	private void setOURootName() {

		// The first element of findHier is taken as the root. Any exception, such as an empty
		// list, clears the filter and shows the label for all units.
		mdOrgUnit.init(null);

		try {
			ou = mdOrgUnit.findHier().get(0);
			String ouS = ou.getName() + "[" + ou.getCode() + "]";
			selectOrgUnits.setText(ouS, true);
		} catch (Exception e) {
			ou = null;
			selectOrgUnits.setText(Messages.getString("request.dettaglio.orgunit.tutte"), true);
		}
		// Resetting the unit also turns hierarchical search back on, matching the default in
		// createMainScreen.
		checkHierOU.setSelected(true);

	}

	/**
	 * Up is added before Link, and both report to mainActionProcessor through their action
	 * commands.
	 */
	private void gestioneBottoni() {

		// *****************************************************
		// *** Bottone UP ***
		buttonUp = new Button();
		buttonUp.setText(Messages.getString("button.showtree"));
		buttonUp.setActionCommand(EVENT_UP);
		buttonUp.addActionListener(mainActionProcessor);
		buttonUp.setToolTipText(Messages.getString("button.showtree"));
		addButton(buttonUp, true);

		// *****************************************************
		// *** Bottone LINK ***
		buttonLink = new Button();
		buttonLink.setText(Messages.getString("utenti.button.link"));
		buttonLink.setActionCommand(EVENT_PERSON);
		buttonLink.addActionListener(mainActionProcessor);
		buttonLink.setToolTipText(Messages.getString("utenti.button.link.tooltip"));
		addButton(buttonLink, true);

	}

	public void setUpEnabled(boolean enabled) {
		buttonUp.setEnabled(enabled);
	}

	public void setLinkEnabled(boolean enabled) {
		buttonLink.setEnabled(enabled);
	}

	/**
	 * Only hides the button; setLinkEnabled changes its enabled state instead.
	 */
	public void disabilitaLink() {

		if (buttonLink.isVisible()) {
			buttonLink.setVisible(false);
		}
	}

	private Component createMainScreen() {

		Column col = new Column();

		// Two columns hold label and control pairs. The unit row nests a four-cell grid with the
		// unit text, the popup button, the reset button and the hierarchy checkbox.
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");

		Label nome = new Label(Messages.getString("utenti.ricerca.nome"));
		nome.setStyleName("display-label-bold");

		layoutGrid.add(nome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(124, Extent.PX));
		layoutGrid.add(fieldNome);

		Label cognome = new Label(Messages.getString("utenti.ricerca.cognome"));
		cognome.setStyleName("display-label-bold");
		layoutGrid.add(cognome);

		fieldCognome = new TextField();
		fieldCognome.setStyleName("Default.TextField");
		fieldCognome.setWidth(new Extent(124, Extent.PX));
		layoutGrid.add(fieldCognome);

		checkHierOU = new CheckBox(Messages.getString("utenti.ricerca.uo.hier"));
		checkHierOU.setStyleName("Default.Check.Bold.11");
		checkHierOU.setSelected(true); // default selected

		Label ouL = new Label(Messages.getString("utenti.ricerca.uo"));
		ouL.setStyleName("display-label-bold");
		layoutGrid.add(ouL);

		Grid rOU = new Grid(4);
		rOU.setWidth(new Extent(250, Extent.PX));

		selectOrgUnits = new TextField();
		selectOrgUnits.setStyleName("Default.TextField");
		// The unit text is read-only, so only the popup or the reset button can change it.
		selectOrgUnits.setEnabled(false);
		rOU.add(selectOrgUnits);

		Button btnPopOU = new Button();
		btnPopOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopOU.setActionCommand(EVENT_OU);
		btnPopOU.addActionListener(mainActionProcessor);
		btnPopOU.setEnabled(true);
		rOU.add(btnPopOU);

		Button ouClean = new Button();

		ouClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		ouClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		ouClean.setActionCommand(EVENT_REFRESHOU);
		ouClean.addActionListener(mainActionProcessor);
		ouClean.setEnabled(true);
		rOU.add(ouClean);

		rOU.add(checkHierOU);

		layoutGrid.add(rOU);

		col.add(layoutGrid);
		return col;

	}

	/**
	 * The fields are cleared but personRicerca is kept; the filter is rebuilt at the next
	 * "ricerca".
	 */
	public void clearFilter() {
		fieldNome.setText("");
		fieldCognome.setText("");
		setOURootName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Does nothing; rows are loaded through refresh or refreshForSearch.
	 */
	public void init(AbstractBean bean) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh() {

		String appo = "";
		if (personRicerca.getName() != null)
			appo = personRicerca.getName();
		else
			appo = "";

		if (personRicerca.getLastname() != null)
			appo = personRicerca.getLastname();
		else
			appo = "";

		// With no unit id in the filter, the unit display is reset to the root. Otherwise the
		// checkbox follows the stored flag, and a null flag counts as checked.
		if (personRicerca.getOrgUnit_id() == null || "".equals(personRicerca.getOrgUnit_id())) {
			setOURootName();
		} else {

			if (personRicerca.getOrgUnit_name() != null)
				appo = personRicerca.getOrgUnit_name();
			else
				appo = "";

			if (personRicerca.getOrgUnitHierSearch() != null) {
				if ("1".equals(personRicerca.getOrgUnitHierSearch()))
					checkHierOU.setSelected(true);
				else
					checkHierOU.setSelected(false);
			} else {
				checkHierOU.setSelected(true);
			}

		}

		// Reloads the table with the current filter after the controls are synced.
		start(personRicerca);

	}

	/*
	 * Refresh the component with the current search filter
	 */
	public void refreshForSearch() {
		// Unlike refresh, this leaves the filter controls as they are.
		start(personRicerca);
	}

	/**
	 * Row selection and page changes are handed to the controller as named commands.
	 */
	public void navigator_Select() {
		ctrl.execute("ricercaProfiliPerson_Select");
	}

	public void isPageChanged() {
		ctrl.execute("ricercaProfiliPerson_Search");
	}
}
