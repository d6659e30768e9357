/*
 * A person-search pane: a form with code, surname, name, organizational unit (plus a hierarchy
 * checkbox) and an optional coverage type fills an RMPerson criteria bean, which goes to the
 * inherited start() to fill a results table. mainActionProcessor dispatches the button commands:
 * search, go up through ctrl, open the unit picker popup, or reset the unit to the root. The
 * picker builds its unit list from the persons passed to initPersons, so initPersons must run
 * before the unit button is used. The fields ou and personRicerca are shared by the listener, the
 * popup, init and refresh, and refresh copies personRicerca back into the form before it searches
 * again.
 */
package com.ibm.igi.norterix.rolemining.component.search;

import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMPerson;
import com.norterix.rolemining.common.bean.mapbean.OrgUnitMapBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.component.tabpane.OrgUnitPopUpTabPane;
import com.ibm.igi.norterix.rolemining.model.MdOrgUnit;
import com.ibm.igi.norterix.rolemining.model.MdPerson;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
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
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RicercaPerson extends DefaultPMPaneTable {

	private static final long serialVersionUID = -5339302461833019369L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n5725-T18\n(C)Copyright Northwind Systems 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems\n\n";

	/**
	 * Action commands routed by mainActionProcessor: EVENT_UP comes from the tree button, EVENT_OU
	 * from the picker button and EVENT_REFRESHOU from the clear button.
	 */
	private static final String EVENT_UP = "EVENT_UP";
	private static final String EVENT_OU = "OU";
	private static final String EVENT_REFRESHOU = "refreshou";

	/**
	 * Currently chosen organizational unit; null means no unit filter. The search reads only its
	 * "ID" attribute. Popup OK, setOURootName, init and refresh set it.
	 */
	private AbstractBean ou = null;
	private MdOrgUnit mdOrgUnit;
	private OrgUnitPopUpTabPane ouPane;
	private TextField selectOrgUnits;
	private CheckBox checkHierOU;
	private Button buttonUp;
	/**
	 * Prepended to every command sent to ctrl.execute, so "x" gives "xricercaPerson_Up"; it never
	 * becomes null because the setter ignores null.
	 */
	private String prefissoOperazione = "";
	private Grid layoutGrid;
	private Ctrl ctrl;

	private TextField fieldCode;
	private TextField fieldNome;
	private TextField fieldCognome;
	private SelectField selectType;
	/**
	 * Criteria of the last search: rebuilt on each "ricerca", replaced by init, and read by
	 * refresh and setSelectFields.
	 */
	private AbstractBean personRicerca = new RMPerson();

	private IModel model;

	private NumberFormat nf;
	/**
	 * CSS classes worked out per row in getColumnValue and applied to the text-column labels; each
	 * call overwrites it.
	 */
	private String coll = Styles.COLOR_GREY_DARK_STR;

	private Tree<OrgUnit> tree;
	/**
	 * Source of the units offered in the picker popup; set by initPersons.
	 */
	private BeanList<RMPerson> persons;

	/**
	 * b and s are parallel arrays: b[i] true adds a column PERSON_ATTR plus i, with header s[i],
	 * so s must have an entry for each true flag.
	 */
	public RicercaPerson(Ctrl ctrl, IModel mdPerson, MdOrgUnit mdOrgUnit, Boolean[] b, String[] s) {
		super(mdPerson, RMPerson.class);
		this.ctrl = ctrl;
		this.model = mdPerson;
		this.mdOrgUnit = mdOrgUnit;
		gestioneBottoni();

		// mainActionProcessor is a field initializer, which Java runs after super(...) and before
		// this body, so it is non-null here.
		setBottonRow(mainActionProcessor, 140, true);

		disabilitaAdd();
		disabilitaRemove();
		// createMainScreen() is evaluated before the Extent argument, so layoutGrid exists when
		// getRows() is read; the height is 15 per grid row at this moment, e.g. 4 rows give 60,
		// and rows added later by addType do not change it.
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 15));

		PMTableColumns colTable = new PMTableColumns();

		// colType and colNames stay index-aligned with colTable, because getLocalizatedColumnName
		// looks headers up by column index; each addColumn needs exactly one add to each list.
		List<Object> colType = new ArrayList<Object>();
		List<String> colNames = new ArrayList<String>();

		// The coverage icon column cannot be sorted.
		colTable.addColumn("PROFILE_COVERAGE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		colNames.add(Messages.getString("table.header.utenti.PROFILE_COVERAGE"));
		colType.add("Double");

		colTable.addColumn("SURNAME");
		colNames.add(Messages.getString("table.header.utenti.SURNAME"));
		colType.add("String");

		colTable.addColumn("NAME");
		colNames.add(Messages.getString("table.header.utenti.NAME"));
		colType.add("String");

		colTable.addColumn("CODE");
		colNames.add(Messages.getString("table.header.utenti.CODE"));
		colType.add("String");

		colTable.addColumn("ORG_UNIT_NAME");
		colNames.add(Messages.getString("table.header.utenti.ORG_UNIT_NAME"));
		colType.add("String");

		// Example: b = {false, true} and s = {"A", "B"} add only PERSON_ATTR1, with header "B".
		for (int i = 0; i < b.length; i++) {
			if (b[i]) {
				colTable.addColumn("PERSON_ATTR" + i);
				colNames.add(s[i]);
				colType.add("String");
			}
		}

		// Set to exactly two fraction digits in the active console locale.
		nf = NumberFormat.getInstance(Console.getActive().getLocale());
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);

		setSuffisso("table.header.utenti.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null) {
			private static final long serialVersionUID = -2851449738260410466L;

			@Override
			public String getLocalizatedColumnName(String suffix, int column) {
				// Ignores suffix and returns the header stored in colNames for that index.
				return colNames.get(column);
			}
		};
		setTable(tabModel, new BasicTableCellRenderer() {

			private static final long serialVersionUID = -3709031598394837642L;

			// These five columns get HtmlRenderer because getColumnValue returns markup for them;
			// PERSON_ATTR columns are not in the map and get their raw string.
			public HashMap<String, Renderer> craftedValueColumnsRender() {
				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("PROFILE_COVERAGE", new HtmlRenderer());
				craftedColumns.put("SURNAME", new HtmlRenderer());
				craftedColumns.put("NAME", new HtmlRenderer());
				craftedColumns.put("CODE", new HtmlRenderer());
				craftedColumns.put("ORG_UNIT_NAME", new HtmlRenderer());
				return craftedColumns;
			}

			@Override
			protected Object getColumnValue(AbstractBean bean, String col) {

				// ret first holds an extra CSS class, and is later reused as the return value for
				// columns not handled below.
				String ret = null;

				// Three-way row class: coverage exactly 0 with PROFILE_CNT "0" gives red; coverage
				// at least 100 gives dark grey; anything else, including a null coverage, gives
				// dark grey plus "coverage-0-100".
				if (bean.getAttribute("PROFILE_COVERAGE") != null && (((Double) bean.getAttribute("PROFILE_COVERAGE")).doubleValue() == 0.0d) && (Integer.valueOf(((String) bean.getAttribute("PROFILE_CNT"))).intValue() == 0))
					coll = Styles.COLOR_RED_STR;
				else {
					if (bean.getAttribute("PROFILE_COVERAGE") != null && ((Double) bean.getAttribute("PROFILE_COVERAGE")) >= 100d)
						coll = Styles.COLOR_GREY_DARK_STR;
					else {
						coll = Styles.COLOR_GREY_DARK_STR;
						ret = "coverage-0-100";
					}
				}
				// Example: coverage 45.5 leaves coll as the dark grey class followed by "
				// coverage-0-100".
				coll = ret == null ? coll : coll + " " + ret;

				// The same three-way test picks the icon and tooltip; label stays null and
				// labelCss empty, so the cell shows only the icon.
				if (col.equals("PROFILE_COVERAGE")) {
					String icon = null;
					String label = null;
					String tooltip = "";
					String labelCss = "";
					if (bean.getAttribute("PROFILE_COVERAGE") != null && (((Double) bean.getAttribute("PROFILE_COVERAGE")).doubleValue() == 0.0d) && (Integer.valueOf(((String) bean.getAttribute("PROFILE_CNT"))).intValue() == 0)) {
						icon = "/VAADIN/themes/igi/" + PMCStyle.IMG_OUT_OF_ROLE;
						tooltip = Messages.getString("user.NOT_INVOLVED");
					} else {
						if (bean.getAttribute("PROFILE_COVERAGE") != null && ((Double) bean.getAttribute("PROFILE_COVERAGE")) >= 100d) {
							icon = "/VAADIN/themes/igi/" + PMCStyle.IMG_COVERED;
							tooltip = Messages.getString("user.COVERED");
						} else {
							icon = "/VAADIN/themes/igi/" + PMCStyle.IMG_INVOLVED;
							tooltip = Messages.getString("user.INVOLVED");
						}
					}
					return getMarkup(icon, label, labelCss, tooltip);
				} else if (col.equalsIgnoreCase("SURNAME")) {
					// "" + value turns a null attribute into the text "null"; the escaped text
					// serves both as label and tooltip, with the row's coll classes.
					String val = escapeHtml("" + bean.getAttribute("SURNAME"));
					return getMarkup(null, val, coll, val);
				} else if (col.equalsIgnoreCase("NAME")) {
					String val = escapeHtml("" + bean.getAttribute("NAME"));
					return getMarkup(null, val, coll, val);
				} else if (col.equalsIgnoreCase("CODE")) {
					String val = escapeHtml("" + bean.getAttribute("CODE"));
					return getMarkup(null, val, coll, val);
				} else if (col.equalsIgnoreCase("ORG_UNIT_NAME")) {
					String val = escapeHtml("" + bean.getAttribute("ORG_UNIT_NAME"));
					return getMarkup(null, val, coll, val);
				} 
				// Any other column, such as PERSON_ATTR columns, returns the raw attribute cast to
				// String, with no markup or escaping.
				ret = (String) bean.getAttribute(col);
				return ret;
			}

			@Override
			protected Component getComponent(AbstractBean bean, String col) {
				// Component variant of the same three-way rule; here the icon constant is used
				// without the theme path prefix.
				if (col.equals("PROFILE_COVERAGE")) {
					Label labelImg = new Label();
					if (bean.getAttribute("PROFILE_COVERAGE") != null && (((Double) bean.getAttribute("PROFILE_COVERAGE")).doubleValue() == 0.0d) && (Integer.valueOf(((String) bean.getAttribute("PROFILE_CNT"))).intValue() == 0)) {
						labelImg.setIcon(PMCStyle.IMG_OUT_OF_ROLE);
						labelImg.setDescription(Messages.getString("user.NOT_INVOLVED"));
					} else if (bean.getAttribute("PROFILE_COVERAGE") != null && ((Double) bean.getAttribute("PROFILE_COVERAGE")) >= 100d) {
						labelImg.setIcon(PMCStyle.IMG_COVERED);
						labelImg.setDescription(Messages.getString("user.COVERED"));
					} else {
						labelImg.setIcon(PMCStyle.IMG_INVOLVED);
						labelImg.setDescription(Messages.getString("user.INVOLVED"));
					}
					return labelImg;
				} 
				// Non-coverage columns become a plain Label holding the attribute text.
				Label value = new Label();
				value.setText((String) bean.getAttribute(col));
				return value;
			}
		}, null);
	}

	public void setPrefissoOperazione(String s) {
		// A null prefix is ignored and the previous one kept.
		if (s != null)
			this.prefissoOperazione = s;
	}

	/**
	 * Escapes the five HTML-special characters, because these values go into HtmlRenderer markup
	 * and tooltips. For example, "O'Brien & Co" becomes "O&#39;Brien &amp; Co". Callers pass "" +
	 * value, so s is never null here.
	 */
	private static String escapeHtml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -5994731993151759155L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// A fresh RMPerson keeps earlier criteria from carrying over; empty text fields add no
			// criterion, and non-empty ones are LIKE-matched after normalizedString.
			if (command.equals("ricerca")) {
				personRicerca = new RMPerson();
				if (!"".equals(fieldNome.getText()))
					personRicerca.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);
				if (!"".equals(fieldCognome.getText()))
					personRicerca.setAttribute("SURNAME", normalizedString(fieldCognome.getText()), AbstractBean.LIKE);
				if (!"".equals(fieldCode.getText()))
					personRicerca.setAttribute("CODE", normalizedString(fieldCode.getText()), AbstractBean.LIKE);
				// The unit criterion is added only when ou is set; the hierarchy flag is "1" when
				// the checkbox is selected and "0" otherwise, the values refresh reads back.
				if (ou != null) {
					personRicerca.setAttribute("ID_ORG_UNIT", ou.getAttribute("ID"));
					personRicerca.setAttribute("ORG_UNIT_NAME", normalizedString(selectOrgUnits.getText()));
					if (checkHierOU.isSelected()) {
						personRicerca.setAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH", "1", AbstractBean.EQUALS);
					} else {
						personRicerca.setAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH", "0", AbstractBean.EQUALS);
					}
				}
				// The coverage type is added only for a non-empty selected item, so only after
				// addType has created selectType.
				if (selectType != null && selectType.getSelectedItem() != null && !selectType.getSelectedItem().equals(""))
					personRicerca.setAttribute("COVERAGE_TYPE", selectType.getSelectedItem());
				start(personRicerca);
			} else if (command.equals(EVENT_UP)) {
				// Forwards to ctrl under the prefixed command name.
				ctrl.execute(prefissoOperazione + "ricercaPerson_Up");
			} else if (command.equals(EVENT_OU)) {
				ricercaOU();
			} else if (command.equals(EVENT_REFRESHOU)) {
				setOURootName();
			}

		}
	};
	
	/**
	 * Must be called before the EVENT_OU command, because ricercaOU iterates persons.
	 */
	public void initPersons(Tree<OrgUnit> tree, BeanList<RMPerson> persons) {
		this.tree = tree;
		this.persons = persons;
	}

	@SuppressWarnings("deprecation")
	private void ricercaOU() {

		// Deduplicates units by parsed ID, so every ID_ORG_UNIT must parse as an int; e.g. persons
		// in units "5", "5" and "7" give two entries, with the first person of each unit giving
		// its code and name. Each check builds a new key, so this relies on OrgUnitMapBean's
		// equals and hashCode.
		HashMap<OrgUnit, RMOrgUnit> ouMap = new HashMap<OrgUnit, RMOrgUnit>();
		for (RMPerson person : persons) {
			if (!ouMap.containsKey(new OrgUnitMapBean(Integer.parseInt(person.getID_ORG_UNIT())))) {
				RMOrgUnit ou = new RMOrgUnit();
				ou.setID(person.getID_ORG_UNIT());
				ou.setCODE(person.getORG_UNIT_CODE());
				ou.setNAME(person.getORG_UNIT_NAME());
				ouMap.put(new OrgUnitMapBean(Integer.parseInt(person.getID_ORG_UNIT())), ou);
			}

		}

		// A failure here is shown in a dialog, and the popup still opens.
		try {
			mdOrgUnit.initOUs(ouMap);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}

		mdOrgUnit.init(null);

		// ouPane is assigned only here, so ricercaOU_Select and ricercaOU_Search need at least one
		// popup to have been opened first.
		ouPane = new OrgUnitPopUpTabPane(ctrl, mdOrgUnit);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.setPrefissoOperazione(prefissoOperazione);
		ouPane.setUpEnabled(false);
		ouPane.initTreeComponent();
		ouPane.refreshSearchComponent();
		MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

			private static final long serialVersionUID = 6305466283479059962L;

			// Takes the selected unit as the new ou and shows it as NAME[CODE], e.g. "Sales[S01]";
			// with nothing selected ou keeps its old value. The dialog closes either way.
			public void OK() {
				AbstractBean orgU = ouPane.getSelectedBean();
				if (orgU != null) {
					ou = orgU;
					String ouS = (String) orgU.getAttribute("NAME") + "[" + (String) orgU.getAttribute("CODE") + "]";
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

	public void ricercaOU_Select() {
		// On tab index 1 the search selection is cleared and Up disabled; on any other tab the
		// tree is refreshed and Up enabled.
		if (ouPane.getActiveTabIndex() == 1) {
			ouPane.getSearchComponent().setSelectedBean(null);
			ouPane.setUpEnabled(false);
		} else {
			ouPane.getTreeComponent().refreshTree(null);
			ouPane.setUpEnabled(true);
		}
	}

	public void ricercaOU_Search() {
		ouPane.setUpEnabled(false);
	}

	private void setOURootName() {
		// Takes the first element of findHier after init(null) as the root. Any exception,
		// including an empty list, sets ou to null and shows the "all units" text, which means no
		// unit filter.
		mdOrgUnit.init(null);
		try {
			ou = (AbstractBean) mdOrgUnit.findHier().get(0);
			String ouS = (String) ou.getAttribute("NAME") + "[" + (String) ou.getAttribute("CODE") + "]";
			selectOrgUnits.setText(ouS);
		} catch (Exception ex) {
			ou = null;
			selectOrgUnits.setText(Messages.getString("request.dettaglio.orgunit.tutte"));
		}
		// The hierarchy checkbox is selected again on every reset.
		checkHierOU.setSelected(true);
	}

	/**
	 * Adds the Up button, whose EVENT_UP command makes the listener call ctrl.
	 */
	private void gestioneBottoni() {
		buttonUp = new Button();
		buttonUp.setText(Messages.getString("button.visualizzaalbero"));
		buttonUp.setActionCommand(EVENT_UP);
		buttonUp.addActionListener(mainActionProcessor);
		buttonUp.setDescription(Messages.getString("button.visualizzaalbero"));
		addButton(buttonUp, true);

	}

	public void setUpEnabled(boolean b) {
		buttonUp.setEnabled(b);
	}

	private Component createMainScreen() {
		Column col = new Column();
		col.setSpacing(true);
		// Two columns, so each row holds one label and its field.
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");

		Label code = new Label(Messages.getString("utenti.ricerca.code"));
		code.setStyleName("display-label-bold");
		layoutGrid.add(code);
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldCode);

		Label cognome = new Label(Messages.getString("utenti.ricerca.cognome"));
		cognome.setStyleName("display-label-bold");
		layoutGrid.add(cognome);
		fieldCognome = new TextField();
		fieldCognome.setStyleName("Default.TextField");
		fieldCognome.setWidth(new Extent(200, Extent.PX));

		layoutGrid.add(fieldCognome);

		Label nome = new Label(Messages.getString("utenti.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);

		this.checkHierOU = new CheckBox(Messages.getString("utenti.ricerca.uo.hier"));
		checkHierOU.setStyleName("Default.Check.Bold.11");
		checkHierOU.setSelected(true);
		Label ouL = new Label(Messages.getString("utenti.ricerca.uo"));
		ouL.setStyleName("display-label-bold");
		layoutGrid.add(ouL);
		Row rOU = new Row();
		selectOrgUnits = new TextField();
		selectOrgUnits.setStyleName("Default.TextField");
		selectOrgUnits.setWidth(new Extent(190, Extent.PX));
		// Read-only, so a unit can only be set through the popup or the reset button.
		selectOrgUnits.setEnabled(false);
		// Needs selectOrgUnits and checkHierOU, both created above.
		setOURootName();

		rOU.add(selectOrgUnits);
		Button btnPopOU = new Button();
		btnPopOU.setIcon(Styles.IMG_SEARCH);
		btnPopOU.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		btnPopOU.setActionCommand(EVENT_OU);
		btnPopOU.addActionListener(mainActionProcessor);
		btnPopOU.setEnabled(true);
		rOU.add(btnPopOU);
		Button ouClean = new Button();
		ouClean.setIcon(Styles.IMG_CLEAR);
		ouClean.setDisabledIcon(Styles.IMG_CLEAR_DIS);
		ouClean.setActionCommand(EVENT_REFRESHOU);
		ouClean.addActionListener(mainActionProcessor);
		ouClean.setEnabled(true);
		rOU.add(ouClean);
		rOU.add(checkHierOU);
		rOU.setComponentAlignment(btnPopOU, Alignment.MIDDLE_CENTER);
		rOU.setComponentAlignment(ouClean, Alignment.MIDDLE_CENTER);
		rOU.setComponentAlignment(checkHierOU, Alignment.MIDDLE_CENTER);
		layoutGrid.add(rOU);

		col.add(layoutGrid);
		return col;
	}

	/**
	 * Loads the types from the model, which must be an MdPerson, then restores the type stored in
	 * the criteria or else selects the first entry. Does nothing before addType.
	 */
	public void setSelectFields() {
		if (selectType != null) {
			selectType.setModel(((MdPerson) model).findTypes());

			if (personRicerca.getAttribute("COVERAGE_TYPE") != null)
				selectType.setSelectedItem(personRicerca.getAttribute("COVERAGE_TYPE"));
			else
				selectType.setSelectedIndex(0);
		}
	}

	/**
	 * Adds the coverage type row. It must run before setSelectFields or refresh to take effect
	 * there, because both skip a null selectType.
	 */
	public void addType() {
		Label type = new Label(Messages.getString("utenti.ricerca.type"));
		type.setStyleName("display-label-bold");
		layoutGrid.add(type);
		selectType = new SelectField();
		selectType.setStyleName("Default.SelectField");
		selectType.setWidth(new Extent(204, Extent.PX));
		layoutGrid.add(selectType);
	}

	/**
	 * Empties the text fields, resets the unit to the root and clears the type selection.
	 */
	public void clearFilter() {
		fieldCode.setText("");
		fieldNome.setText("");
		fieldCognome.setText("");
		setOURootName();
		if (selectType != null)
			selectType.setSelectedItem("");
	}

	public void clear() {
		super.clear();
	}

	public void init(AbstractBean ab) {
		// Stores the criteria for a later refresh; ID_ORG_UNIT must be a String or the cast below
		// fails.
		this.personRicerca = ab;
		// The new unit carries only the ID, which is all the search reads from ou.
		this.ou = new RMOrgUnit();
		((RMOrgUnit) this.ou).setID(((String) ab.getAttribute("ID_ORG_UNIT")));

	}

	/**
	 * Copies the stored criteria back into the fields and then reruns the search. A missing or
	 * empty ID_ORG_UNIT resets to the root, any other gives ou that ID. A missing hierarchy flag
	 * means checked.
	 */
	@SuppressWarnings("deprecation")
	public void refresh() {
		String appo = "";
		if (personRicerca.getAttribute("NAME") != null)
			appo = (String) personRicerca.getAttribute("NAME");
		else
			appo = "";
		fieldNome.setText(appo);
		if (personRicerca.getAttribute("SURNAME") != null)
			appo = (String) personRicerca.getAttribute("SURNAME");
		else
			appo = "";
		fieldCognome.setText(appo);
		if (personRicerca.getAttribute("CODE") != null)
			appo = (String) personRicerca.getAttribute("CODE");
		else
			appo = "";
		fieldCode.setText(appo);
		if (personRicerca.getAttribute("ID_ORG_UNIT") == null || "".equals(personRicerca.getAttribute("ID_ORG_UNIT"))) {
			setOURootName();
		} else {
			if (personRicerca.getAttribute("ORG_UNIT_NAME") != null)
				appo = (String) personRicerca.getAttribute("ORG_UNIT_NAME");
			else
				appo = "";
			selectOrgUnits.setText(appo);
			// As in init, only the ID is set, which is enough for the search criterion.
			ou = new RMOrgUnit();
			ou.setAttribute("ID", personRicerca.getAttribute("ID_ORG_UNIT"));
			if (personRicerca.getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH") != null) {
				if ("1".equals(personRicerca.getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH")))
					checkHierOU.setSelected(true);
				else
					checkHierOU.setSelected(false);
			} else
				checkHierOU.setSelected(true);
		}
		if (selectType != null) {
			if (personRicerca.getAttribute("COVERAGE_TYPE") != null)
				appo = (String) personRicerca.getAttribute("COVERAGE_TYPE");
			else
				appo = "";
			selectType.setSelectedItem(appo);

		}

		
		// Reruns with the stored criteria as they are, not rebuilt from the fields.
		start(personRicerca);

	}

	public void navigator_Select() {
		// Forwards selection events from the navigator to ctrl under the prefixed command.
		ctrl.execute(prefissoOperazione + "ricercaPerson_Select");
	}

	public void isPageChanged() {
		// A page change is forwarded to ctrl as a search command.
		ctrl.execute(prefissoOperazione + "ricercaPerson_Search");
	}

}
