/*
 * Paged person search pane: a filter form (name, surname, organisational unit with a hierarchy
 * option, and an optional flag selector) sits above a result table with fixed person columns plus
 * any chosen extra attributes. The shared mainActionProcessor turns form input into the criteria
 * bean personRicerca, and refresh writes that bean back into the form before starting the search.
 * Other buttons are forwarded to the controller as operation names built from prefissoOperazione.
 * The unit filter is picked in a modal popup built from the units of the model's persons, or reset
 * to the hierarchy root. Comparison mode adds the flag filter and colours rows by FLAG.
 */
package com.ibm.igi.norterix.rolemining.component.search;

import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMPerson;
import com.norterix.rolemining.common.bean.mapbean.OrgUnitMapBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.component.tabpane.OrgUnitPopUpTabPane;
import com.ibm.igi.norterix.rolemining.component.util.Progresser;
import com.ibm.igi.norterix.rolemining.model.MdOrgUnit;
import com.ibm.igi.norterix.rolemining.model.MdPerson;
import com.ibm.igi.toolkit.model.DefaultListModel;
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
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @ModelAssociated MdPerson
 *
 */
public class RicercaRuoliPerson extends DefaultPMPaneTable {

	private static final long serialVersionUID = 1381799867419065687L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Action commands routed through mainActionProcessor; the buttons set them in gestioneBottoni
	 * and fillLayoutGrid.
	 */
	private static final String EVENT_UP = "EVENT_UP";

	private static final String EVENT_OU = "OU";

	private static final String EVENT_REFRESHOU = "refreshou";

	private MdOrgUnit mdOrgUnit;

	private OrgUnitPopUpTabPane ouPane;

	/**
	 * Org unit used as a filter; null means no unit criterion is added on search.
	 */
	private AbstractBean ou = null;

	private TextField selectOrgUnits;

	private CheckBox checkHierOU;

	private Progresser sliderSimilarity;

	private Button buttonUp;

	private String prefissoOperazione = "";

	private Grid layoutGrid;

	private Ctrl ctrl;

	private TextField fieldNome, fieldCognome;

	/**
	 * Current search criteria; replaced wholesale on each "ricerca" command, so earlier criteria
	 * never carry over.
	 */
	private AbstractBean personRicerca = new RMPerson();

	private NumberFormat nf;

	private final String colorGreen = Styles.COLOR_GREEN_STR,
			colorYellow = Styles.COLOR_YELLOW_STR,
			colorRed = Styles.COLOR_BRIGHT_PINK_STR;

	private SelectField selectFlag;

	/**
	 * When true, rows are coloured by FLAG and the flag selector is added to the form.
	 */
	private boolean compareVisible = false;

	/**
	 * Kept as IModel but cast to MdPerson in ricercaOU, so a model of another type fails there
	 * with ClassCastException.
	 */
	private IModel mdperson;

	public RicercaRuoliPerson(Ctrl ctrl, IModel mdPerson,
			MdOrgUnit mdOrgUnit, Boolean[] attrSelected, String[] attrLabels) {
		super(mdPerson, RMPerson.class);
		try {
			mdperson = mdPerson;

			this.mdOrgUnit = mdOrgUnit;

			this.ctrl = ctrl;
			this.gestioneBottoni();

			setBottonRow(mainActionProcessor, 170, true);

			Component layoutGrid = createMainScreen();
			// The height is 15 per row of the form grid, read from the field because the local
			// variable above shadows it.
			this.setMainScreen(layoutGrid,
					new Extent((this.layoutGrid.getRows() * 15)));
			List<Object> column_names_utenti = new ArrayList<Object>();
			List<String> TABLE_HEADER_utenti = new ArrayList<String>();
			List<Object> dataTypes_utenti = new ArrayList<Object>();
			column_names_utenti.add("SURNAME");
			TABLE_HEADER_utenti.add(Messages
					.getString("table.header.utenti.SURNAME"));
			dataTypes_utenti.add("String");
			column_names_utenti.add("NAME");
			TABLE_HEADER_utenti.add(Messages.getString("table.header.utenti.NAME"));
			dataTypes_utenti.add("String");
			column_names_utenti.add("CODE");
			TABLE_HEADER_utenti.add(Messages.getString("table.header.utenti.CODE"));
			dataTypes_utenti.add("String");
			column_names_utenti.add("ORG_UNIT_NAME");
			TABLE_HEADER_utenti.add(Messages
					.getString("table.header.utenti.ORG_UNIT_NAME"));
			dataTypes_utenti.add("String");
			// Extra columns keep the original index, so attrSelected {false, true} adds
			// PERSON_ATTR1 headed by attrLabels[1]; attrLabels must be at least as long as the
			// highest selected index.
			for (int i = 0; i < attrSelected.length; i++) {
				if (attrSelected[i] == true) {
					column_names_utenti.add("PERSON_ATTR" + i);
					TABLE_HEADER_utenti.add(attrLabels[i]);
					dataTypes_utenti.add("String");
				}
			}
			nf = NumberFormat.getInstance(Console.getActive().getLocale());
			// Fixed two fraction digits in the user's locale, e.g. 0.5 is formatted as "0.50".
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);

			setSuffisso("table.header.utenti.");
			IdeasTableModel tabModel = new IdeasTableModel(column_names_utenti,
					dataTypes_utenti, null) {
				private static final long serialVersionUID = 4968104539702937561L;

				// The suffix is ignored and headers are taken by position, so column_names_utenti
				// and TABLE_HEADER_utenti must stay aligned one to one.
				@Override
				public String getLocalizatedColumnName(String suffix, int column) {
					return TABLE_HEADER_utenti.get(column);
				}
			};
			setTable(tabModel, new BasicTableCellRenderer() {
				private static final long serialVersionUID = -164757380254275246L;

				@Override
				protected String getStyle(AbstractBean currentBean,
						String columnName) {

					if (columnName.equals("INHERITED"))
						return "centered_column";
					return super.getStyle(currentBean, columnName);
				}

				@Override
				public Renderer getColumnRenderer(String columnName) {

					return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer()
							: super.getColumnRenderer(columnName);
				}

				/* craftedValueColumns implementation */
				public Set<String> craftedValueColumns() {

					HashSet<String> craftedColumns = new HashSet<String>();
					craftedColumns.add("INHERITED");
					return craftedColumns;
				}

				@Override
				protected com.vaadin.ui.Component getComponent(
						AbstractBean currentBean, String columnName) {

					// INHERITED value 0 shows all direct, 2 all inherited, and any other integer
					// (e.g. 1) partially inherited; a null value leaves the label empty.
					if (columnName.equals("INHERITED")) {
						Label label = new Label();

						if (currentBean.getAttribute("INHERITED") != null) {
							if (((Integer) currentBean
									.getAttribute("INHERITED"))
									.intValue() == 0) {
								label.setDescription(Messages
										.getString("ALL_DIRECT"));
								label.setText(Messages.getString("ALL_DIRECT"));
							} else if (((Integer) currentBean
									.getAttribute("INHERITED"))
									.intValue() == 2) {
								label.setDescription(Messages
										.getString("ALL_INHERITED"));
								label.setText(Messages
										.getString("ALL_INHERITED"));
							} else {
								label.setDescription(Messages
										.getString("PARTIALLY_INHERITED"));
								label.setText(Messages
										.getString("PARTIALLY_INHERITED"));
							}

						}

						return label;
					}

					// Columns other than INHERITED get no component from this renderer.
					return null;
				}

				// Colouring applies only in comparison mode; FLAG 1 is red, 2 yellow, 3 green,
				// matching positions 1 to 3 of getFlags, and anything else keeps the default
				// colour.
				protected String getRowColor(AbstractBean currentBean) {

					if (compareVisible)
						if (currentBean.getAttribute("FLAG") != null
								&& 1 == (int) ((Integer) currentBean
										.getAttribute("FLAG"))) {
							return colorRed;
						} else if (currentBean
								.getAttribute("FLAG") != null
								&& 2 == (int) ((Integer) currentBean
										.getAttribute("FLAG"))) {
							return colorYellow;
						} else if (currentBean
								.getAttribute("FLAG") != null
								&& 3 == (int) ((Integer) currentBean
										.getAttribute("FLAG"))) {
							return colorGreen;
						}

					return null;
				}
			}, null);

		} catch (Exception e1) {
			logger.error(e1);
			Util.showExceptionDialog(e1);
		}
	}

	/**
	 * A null prefix is ignored and the previous one kept; with prefix "x" the up command runs
	 * "xricercaPerson_Up".
	 */
	public void setPrefissoOperazione(String prefisso) {
		if (prefisso != null) {
			prefissoOperazione = prefisso;
		}
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 6478997282405572914L;

		/**
		 * Operazioni
		 */
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				personRicerca = new RMPerson();
				// Empty text adds no criterion; non-empty name and surname are matched with LIKE
				// on the normalised text.
				if (!"".equals(fieldNome.getText())) {
					personRicerca.setAttribute("NAME",
							normalizedString(fieldNome.getText()),
							AbstractBean.LIKE);
				}
				if (!"".equals(fieldCognome.getText())) {
					personRicerca.setAttribute("SURNAME",
							normalizedString(fieldCognome.getText()),
							AbstractBean.LIKE);
				}

				if (ou != null) {
					// The unit name is stored alongside its ID so refresh can show it again; the
					// hierarchy choice is sent as "1" or "0".
					personRicerca.setAttribute("ID_ORG_UNIT",
							ou.getAttribute("ID"));
					personRicerca.setAttribute("ORG_UNIT_NAME",
							normalizedString(selectOrgUnits.getText()));
					if (checkHierOU.isSelected()) {
						personRicerca.setAttribute(
								"ORGANIZATIONAL_UNIT_HIER_SEARCH",
								"1", AbstractBean.EQUALS);
					} else {
						personRicerca
								.setAttribute(
										"ORGANIZATIONAL_UNIT_HIER_SEARCH",
										"0", AbstractBean.EQUALS);
					}
				}
				if (sliderSimilarity != null) {
					personRicerca.setAttribute("threshold",
							sliderSimilarity.getValue());
					personRicerca.setAttribute("threshold_int",
							sliderSimilarity.getValue());
				}
				// Position 0 is the blank entry meaning no filter; otherwise the position itself
				// becomes the FLAG value, e.g. picking the second label sends FLAG 2 and yields
				// yellow rows.
				if (selectFlag != null && !"".equals(selectFlag.getSelectedItem())) {
					personRicerca.setAttribute("FLAG",
							selectFlag.getSelectedIndex());
				}
				refresh();
			}

			// Each command is tested separately and the non-search ones are delegated to the
			// controller under the prefixed operation name.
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

	private void ricercaOU() {
		HashMap<OrgUnit, RMOrgUnit> ouMap = new HashMap<OrgUnit, RMOrgUnit>();
		// Collects each distinct unit of the listed persons, keyed by its integer ID, so the first
		// person seen for a unit supplies its code and name; a non-numeric ID throws
		// NumberFormatException here, outside the try.
		for (RMPerson person : ((MdPerson) mdperson).getPersons()) {
			if (!ouMap.containsKey(new OrgUnitMapBean(Integer.parseInt(person
					.getID_ORG_UNIT())))) {
				RMOrgUnit ou = new RMOrgUnit();
				ou.setID(person.getID_ORG_UNIT());
				ou.setCODE(person.getORG_UNIT_CODE());
				ou.setNAME(person.getORG_UNIT_NAME());
				ouMap.put(new OrgUnitMapBean(Integer.parseInt(person
						.getID_ORG_UNIT())), ou);
			}
		}
		try {
			if (ouMap.isEmpty()) {
				mdOrgUnit.initOUs(ouMap);
			} else {
				mdOrgUnit.initOUs(ouMap);
			}
		} catch (Exception e1) {
			logger.error(e1);
			Util.showExceptionDialog(e1);
		}
		mdOrgUnit.init(null);
		ouPane = new OrgUnitPopUpTabPane(ctrl, mdOrgUnit);
		// The popup is for choosing only: add, remove and up are disabled before the tree and
		// search views are built.
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.setPrefissoOperazione(prefissoOperazione);
		ouPane.setUpEnabled(false);
		ouPane.initTreeComponent();
		ouPane.refreshSearchComponent();
		MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {
			private static final long serialVersionUID = 4205187221061167430L;

			@Override
			public void OK() {
				// With no selection the previous filter is kept; otherwise the unit is shown as
				// NAME[CODE], e.g. "Sales[S01]". Both buttons close the dialog.
				AbstractBean orgU = ouPane.getSelectedBean();
				if (orgU != null) {
					ou = orgU;
					String ouS = (String) orgU.getAttribute("NAME")
							+ "["
							+ (String) orgU.getAttribute("CODE")
							+ "]";
					selectOrgUnits.setText(ouS);
				}
				close();
			}

			@Override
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
	 * Requires ricercaOU to have created ouPane first. Tab 1 clears the search selection and
	 * disables up; any other tab reloads the tree and enables up.
	 */
	public void ricercaOU_Select() {
		if (ouPane.getActiveTabIndex() == 1) {
			ouPane.getSearchComponent().setSelectedBean(null);
			ouPane.setUpEnabled(false);
		} else {
			ouPane.getTreeComponent().refreshTree(null);
			ouPane.setUpEnabled(true);
		}
	}

	// Imposta la root
	private void setOURootName() {
		mdOrgUnit.init(null);
		try {
			// The first element of the hierarchy is taken as the root; any exception, including an
			// empty list, falls back to no unit filter and the "all units" text.
			ou = (AbstractBean) ((List<? extends AbstractBean>) mdOrgUnit.findHier())
					.get(0);
			String ouS = (String) ou.getAttribute("NAME")
					+ "["
					+ (String) ou.getAttribute("CODE") + "]";
			selectOrgUnits.setText(ouS);
		} catch (Exception ex) {
			ou = null;
			selectOrgUnits.setText(Messages
					.getString("request.dettaglio.orgunit.tutte"));
		}
		// Resetting to the root always turns hierarchical search back on.
		checkHierOU.setSelected(true);
	}

	private void gestioneBottoni() {

		buttonUp = new Button();
		buttonUp.setText(Messages.getString("button.visualizzaalbero"));
		buttonUp.setActionCommand(EVENT_UP);
		buttonUp.addActionListener(mainActionProcessor);
		buttonUp.setDescription(Messages.getString("button.visualizzaalbero"));
		addButton(buttonUp, true);
	}

	public void setUpEnabled(boolean enabled) {
		buttonUp.setEnabled(enabled);
	}

	private Component createMainScreen() {
		Column col = new Column();
		col.setSpacing(true);
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		fillLayoutGrid();
		col.add(layoutGrid);
		return col;
	}

	private void fillLayoutGrid() {
		// The whole form is rebuilt, replacing every field object, so typed but unsearched values
		// are lost; refresh restores them from personRicerca.
		layoutGrid.removeAllComponents();
		// inizio nome
		Label nome = new Label(Messages.getString("utenti.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);
		// fine nome

		// inizio cognome
		Label cognome = new Label(Messages.getString("utenti.ricerca.cognome"));
		cognome.setStyleName("display-label-bold");
		layoutGrid.add(cognome);
		fieldCognome = new TextField();
		fieldCognome.setStyleName("Default.TextField");
		fieldCognome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldCognome);
		// fine cognome

		// inizio uo
		checkHierOU = new CheckBox(Messages.getString("utenti.ricerca.uo.hier"));
		checkHierOU.setStyleName("Default.Check.Bold.11");
		checkHierOU.setSelected(true);

		Label ouL = new Label(Messages.getString("utenti.ricerca.uo"));
		ouL.setStyleName("display-label-bold");
		layoutGrid.add(ouL);

		Row rOU = new Row();
		selectOrgUnits = new TextField();
		selectOrgUnits.setStyleName("Default.TextField");
		selectOrgUnits.setWidth(new Extent(190, Extent.PX));
		selectOrgUnits.setEnabled(false);
		// Inizialmmente oppure verra' riassegnato poi nel caso.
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
		// fine uo
	}

	public void addFilters(){
		fillLayoutGrid();
	}

	/**
	 * Rebuilds the base form and clears selectFlag so searches skip FLAG unless the selector is
	 * added again in comparison mode.
	 */
	public void addFlag() {

		fillLayoutGrid();

		selectFlag = null;

		if (compareVisible) {
			Label flag = new Label(Messages.getString("flgpositive.flag"));
			flag.setStyleName("display-label-bold");
			layoutGrid.add(flag);
			selectFlag = new SelectField(getFlags());
			selectFlag.setStyleName("Default.SelectField");
			selectFlag.setWidth(new Extent(204, Extent.PX));
			selectFlag.setSelectedIndex(0);
			layoutGrid.add(selectFlag);
		}
	}

	private DefaultListModel getFlags() {

		// Four entries: a blank at position 0 and three labels whose positions 1 to 3 are the FLAG
		// values.
		String[] ordType = new String[4];

		ordType[0] = "";
		ordType[1] = Messages.getString("flgpositive.less");
		ordType[2] = Messages.getString("flgpositive.shared");
		ordType[3] = Messages.getString("flgpositive.more");

		return new DefaultListModel(ordType);
	}

	/**
	 * Resets the form to its defaults without running a search; personRicerca is left unchanged.
	 */
	public void clearFilter() {
		fieldNome.setText("");
		fieldCognome.setText("");
		mdOrgUnit.init(null);
		setOURootName();
		if (sliderSimilarity != null) {
			sliderSimilarity.setValue(0);
		}
		if (selectFlag != null) {
			selectFlag.setSelectedItem("");
		}
	}

	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Only replaces the criteria; the form and table update on the next refresh.
	 */
	public void init(AbstractBean bean) {
		personRicerca = bean;
	}

	/**
	 * Copies personRicerca into the form, then starts the search with it; missing values become
	 * empty text, slider 0 and the blank flag.
	 */
	public void refresh() {
		String appo = "";
		if (personRicerca.getAttribute("NAME") != null) {
			appo = (String) personRicerca.getAttribute("NAME");
		} else {
			appo = "";
		}
		fieldNome.setText(appo);

		if (personRicerca.getAttribute("SURNAME") != null) {
			appo = (String) personRicerca.getAttribute("SURNAME");
		} else {
			appo = "";
		}
		fieldCognome.setText(appo);

		if (personRicerca.getAttribute("ID_ORG_UNIT") != null
				&& !"".equals(personRicerca
						.getAttribute("ID_ORG_UNIT"))) {
			if (personRicerca.getAttribute("ORG_UNIT_NAME") != null) {
				appo = (String) personRicerca
						.getAttribute("ORG_UNIT_NAME");
			} else {
				appo = "";
			}
			selectOrgUnits.setText(appo);
			// The rebuilt unit bean carries only the ID, which is what the search reads; a missing
			// hierarchy setting defaults to checked.
			ou = new RMOrgUnit();
			ou.setAttribute("ID", personRicerca.getAttribute("ID_ORG_UNIT"));
			if (personRicerca
					.getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH") != null) {
				if ("1".equals(personRicerca
						.getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH"))) {
					checkHierOU.setSelected(true);
				} else {
					checkHierOU.setSelected(false);
				}
			} else {
				checkHierOU.setSelected(true);
			}
		} else {
			// No unit ID in the criteria resets the filter to the hierarchy root.
			setOURootName();
		}
		if (sliderSimilarity != null) {
			if (personRicerca.getAttribute("threshold_int") != null) {
				sliderSimilarity.setValue((Integer) personRicerca
						.getAttribute("threshold_int"));
			} else {
				sliderSimilarity.setValue(0);
			}
		}
		if (selectFlag != null && personRicerca.getAttribute("FLAG") != null) {
			selectFlag.setSelectedIndex(((Integer)
					personRicerca.getAttribute("FLAG")).intValue());
		} else if (selectFlag != null) {
			selectFlag.setSelectedItem("");
		}
		start(personRicerca);
	}

	public void navigator_Select() {
		ctrl.execute(prefissoOperazione + "ricercaPerson_Select");
	}

	// Azione sul cambio di pagina
	public void isPageChanged() {
		ctrl.execute(prefissoOperazione + "ricercaPerson_Search");
	}

	/**
	 * The flag must be stored before addFlag runs, since addFlag reads it to decide whether to add
	 * the selector.
	 */
	public void setCompareVisible(boolean compareVisible) {
		this.compareVisible = compareVisible;
		addFlag();
	}
}
