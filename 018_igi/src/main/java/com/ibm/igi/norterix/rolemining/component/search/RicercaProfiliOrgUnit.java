/*
 * Builds a search panel for org units: a name filter, a sort field and a sort direction above a
 * six-column result table, plus an Up button that hands a tree view to the controller. One bean,
 * ouRicerca, carries the filter and the sort between the controls and the search. A "ricerca"
 * action rebuilds the bean from the controls, and refresh writes it back into the controls and
 * passes it to start. Text turns red for rows whose IS_IN_ROLE is "0", and when a role is set, its
 * org units get a highlighted row. After a search the Up button stays disabled until
 * navigator_Select runs.
 */
package com.ibm.igi.norterix.rolemining.component.search;

import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMRole;
import com.norterix.rolemining.common.bean.mapbean.OrgUnitMapBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * La classe RicercaProfiliOrgUnit implementa il pannello di ricerca delle org unit
 */
public class RicercaProfiliOrgUnit extends DefaultPMPaneTable {
	private static final long serialVersionUID = 8820080719272508414L;

	/** copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Sort keys for the first two entries of hashCampi, matching the first two options of the sort
	 * select.
	 */
	public static final String NAME = "name"; //$NON-NLS-1$
	public static final String CODE = "code"; //$NON-NLS-1$

	/**
	 * Action command of buttonUp; mainActionProcessor sends it on to the controller.
	 */
	private static final String EVENT_UP = "up";

	private Button buttonUp;

	/** Layout */
	private Grid layoutGrid;
	/** TextField Nome */
	private TextField fieldNome;

	/**
	 * Sort keys filled by getCampi and read by the same index as selectOrdina: the option at index
	 * i sends hashCampi.get(i) as ORDINAMENTO. It is null until createMainScreen has run.
	 */
	private ArrayList<Object> hashCampi;

	/** SelectField Ordina */
	private SelectField selectOrdina;
	/**
	 * Sort direction select. Index 0 is stored as find flag 1 and index 1 as flag 0, both in init
	 * and in the search action, and refresh maps the flag back.
	 */
	private SelectField selectOrdType;

	/** Bean di ricerca */
	private AbstractBean ouRicerca;
	/**
	 * Controller that receives the command strings for Up, row selection and paging.
	 */
	private Ctrl ctrl;
	/**
	 * Optional role; when set, getRowColor highlights rows whose org unit is among its keys and
	 * casts it to RMRole.
	 */
	private AbstractBean role;
	/**
	 * Background returned by getRowColor for highlighted rows.
	 */
	private final String colIll = Styles.COLOR_PALE_YELLOW_STR;
	/**
	 * Text color shared with the cell renderer; getColumnValue recomputes it from IS_IN_ROLE at
	 * the start of every call, before any use.
	 */
	private String coll = Styles.COLOR_GREY_DARK_STR;

	/**
	 * @return the role
	 */
	public AbstractBean getRole() {
		return role;
	}

	/**
	 * @param role the role to set
	 */
	public void setRole(AbstractBean role) {
		this.role = role;
	}

	public RicercaProfiliOrgUnit(Ctrl ctrl, IModel mdOU) {
		super(mdOU, RMOrgUnit.class);
		ouRicerca = new RMOrgUnit();
		this.ctrl = ctrl;

		// The field initializer for mainActionProcessor has already run here, so the listener
		// added to buttonUp is not null.
		gestioneBottoni();

		setBottonRow(mainActionProcessor, 140, true);

		disabilitaAdd();
		disabilitaRemove();

		// createMainScreen is evaluated before layoutGrid.getRows(), so the grid exists when its
		// row count sets the height, at 15 per row.
		setMainScreen(this.createMainScreen(), new Extent(layoutGrid.getRows() * 15));

		// The selects now exist. With their defaults (field index 0, direction index 1), this
		// writes ORDINAMENTO "name" and the first sort label onto ouRicerca, both with flag 0.
		init(null);

		// Column names and colType match by position: IS_IN_ROLE, CODE and NAME are String,
		// FARNESS and COVERAGE are Double, PERSON_CNT is Long.
		List<Object> colTable = new ArrayList<Object>();

		colTable.add("IS_IN_ROLE");
		colTable.add("CODE");
		colTable.add("NAME");
		colTable.add("FARNESS");
		colTable.add("COVERAGE");
		colTable.add("PERSON_CNT");

		List<Object> colType = new ArrayList<Object>();

		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("Double");
		colType.add("Double");
		colType.add("Long");

		// The sort labels in getCampi use the same table.header.ou. message keys.
		setSuffisso("table.header.ou.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);

		setTable(tabModel, new BasicTableCellRenderer(){

			private static final long serialVersionUID = 6069003280820835062L;
			
			// All six columns use an HtmlRenderer, so the strings from getColumnValue are read as
			// markup.
			public HashMap<String, Renderer> craftedValueColumnsRender() {
				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("IS_IN_ROLE", new HtmlRenderer());
				craftedColumns.put("CODE", new HtmlRenderer());
				craftedColumns.put("NAME", new HtmlRenderer());
				craftedColumns.put("FARNESS", new HtmlRenderer());
				craftedColumns.put("COVERAGE", new HtmlRenderer());
				craftedColumns.put("PERSON_CNT", new HtmlRenderer());
				return craftedColumns;
			}
			
			@Override
			protected Object getColumnValue(AbstractBean currentBean, String columnName) {
				// IS_IN_ROLE is compared as a String, so any value other than the String "0" gives
				// dark grey.
				if ("0".equals(currentBean.getAttribute("IS_IN_ROLE"))) {
					coll = Styles.COLOR_RED_STR;
				} else {
					coll = Styles.COLOR_GREY_DARK_STR;
				}
				if (columnName.equals("IS_IN_ROLE")) {
					String imagePath = null;
					String tooltip = "";
					// Rows not flagged "0" get the default image and the label.involved tooltip;
					// flagged rows get no image and an empty tooltip.
					if (!("0".equals(currentBean.getAttribute("IS_IN_ROLE")))) {
						imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;
						tooltip = Messages.getString("label.involved");
					}
					return getMarkup(imagePath, null, "", tooltip);
				} if (columnName.equalsIgnoreCase("CODE")) {	
					// Concatenating with "" turns a null attribute into the text "null". CODE and
					// NAME go through escapeHtml before they enter the markup.
					String label =  escapeHtml("" + currentBean.getAttribute("CODE"));
					return getMarkup(null, label, coll, label);
				} if (columnName.equalsIgnoreCase("NAME")) {
					String label =  escapeHtml("" + currentBean.getAttribute("NAME"));
					return getMarkup(null, label, coll, label);
				} if (columnName.equalsIgnoreCase("FARNESS")) {
					// The numeric columns are concatenated as they are; for example, a Double 0.5
					// shows as "0.5".
					String label =  "" + currentBean.getAttribute("FARNESS");
					return getMarkup(null, label, coll, label);
				} if (columnName.equalsIgnoreCase("COVERAGE")) {
					String label =  "" + currentBean.getAttribute("COVERAGE");
					return getMarkup(null, label, coll, label);
				} if (columnName.equalsIgnoreCase("PERSON_CNT")) {
					String label =  "" + currentBean.getAttribute("PERSON_CNT");
					return getMarkup(null, label, coll, label);
				}
				// Any other column name yields null.
				return null;
			}
			
			protected String getRowColor(AbstractBean currentBean) {
				// The role must be an RMRole and the ID attribute a String of decimal digits,
				// otherwise the cast or parseInt throws. A row matches when the role's org-unit
				// keys contain an OrgUnitMapBean built from that id.
				if (role != null)
					if (((RMRole) role).getRoleOusKeys().contains(new OrgUnitMapBean(Integer.parseInt((String) currentBean.getAttribute("ID"))))) {
						return colIll;
					}

				// Null leaves the row with its default color.
				return null;
			}
	
		}, null);		
	}

	/**
	 * Handles the search command and EVENT_UP; it ignores any other command.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -1462662942036480334L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {

				// A fresh bean drops any earlier filter, so an empty name field searches with no
				// name condition.
				ouRicerca = new RMOrgUnit();

				// // Name
				if (!"".equals(fieldNome.getText())) {
					// The name is normalized and stored with the LIKE operator.
					ouRicerca.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);
				}

				if (selectOrdina.getSelectedItem() != null && selectOrdType.getSelectedItem() != null) {

					// Example: direction index 0 with field index 2 stores "coverage" and the
					// third label, both with flag 1.
					if (selectOrdType.getSelectedIndex() == 0) {
						ouRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()), 1);
						ouRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(), 1);
					} else {
						ouRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()), 0);
						ouRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(), 0);
					}
				}

				// Eseguo la ricerca
				refresh();
				// setto i bottoni
				setUpEnabled(false);
				// By this point refresh has shown the bean in the controls and started the search.
				// Up stays disabled until navigator_Select enables it again.
				return;
			}

			if (command.equals(EVENT_UP)) {
				ctrl.execute("RicercaProfiliOrgUnit_UP");
				return;
			}

		}
	};

	/**
	 * Replaces the five HTML-special characters with entities, e.g. "a<b & 'c'" becomes "a&lt;b
	 * &amp; &#39;c&#39;". text must not be null; callers pass "" + value.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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

	/**
	 * Called from the constructor before the main screen exists; creates buttonUp, ties it to
	 * mainActionProcessor through EVENT_UP and adds it with addButton.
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

	public void disabilitaUp() {
		// The button is hidden rather than disabled, so setUpEnabled(true) alone does not bring it
		// back.
		if (buttonUp.isVisible())
			buttonUp.setVisible(false);
	}

	/**
	 * Funzione che costruisce la screen
	 * 
	 * @return component contenente il pannello di ricerca
	 */
	private Component createMainScreen() {

		Column col = new Column();
		col.setSpacing(true);
		layoutGrid = new Grid(3);
		layoutGrid.setStyleName("Default.LayoutGrid");

		// Six cells are added in order: name label, text field, an empty filler, sort label, field
		// select and direction select.
		Label nome = new Label(Messages.getString("ou.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);

		// TextField Nome
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);

		Label vuota = new Label(""); //$NON-NLS-1$
		vuota.setStyleName("display-label-bold");
		layoutGrid.add(vuota);

		Label ordina = new Label(Messages.getString("ricerca.ordina"));
		ordina.setStyleName("display-label-bold");
		layoutGrid.add(ordina);

		selectOrdina = new SelectField(getCampi());
		selectOrdina.setStyleName("Default.SelectField");
		selectOrdina.setWidth(new Extent(204, Extent.PX));
		// The defaults here, index 0 for the field and 1 for the direction, match clearFilter and
		// the fallback in refresh.
		selectOrdina.setSelectedIndex(0);
		layoutGrid.add(selectOrdina);

		selectOrdType = new SelectField(getOrdType());
		selectOrdType.setStyleName("Default.SelectField");
		selectOrdType.setWidth(new Extent(204, Extent.PX));
		selectOrdType.setSelectedIndex(1);
		layoutGrid.add(selectOrdType);

		col.add(layoutGrid);
		return col;
	}

	private DefaultListModel getCampi() {
		// sort keys, aligned by index with the labels below
		hashCampi = new ArrayList<Object>();
		hashCampi.add(NAME);
		hashCampi.add(CODE);
		hashCampi.add("coverage");
		hashCampi.add("farness");
		hashCampi.add("person_cnt");

		// The labels at indices 0 to 4 belong to name, code, coverage, farness and person_cnt.
		String[] campi = new String[5];

		campi[0] = Messages.getString("table.header.ou.IS_IN_ROLE");
		campi[0] = Messages.getString("table.header.ou.NAME");
		campi[1] = Messages.getString("table.header.ou.CODE");
		campi[2] = Messages.getString("table.header.ou.COVERAGE");
		campi[3] = Messages.getString("table.header.ou.FARNESS");
		campi[4] = Messages.getString("table.header.ou.PERSON_CNT");

		return new DefaultListModel(campi);
	}

	private DefaultListModel getOrdType() {
		// Index 0 holds the typeDesc label and index 1 typeAsc; the search stores flag 1 for index
		// 0.
		String[] ordType = new String[2];

		ordType[0] = Messages.getString("ricerca.ordina.typeDesc");
		ordType[1] = Messages.getString("ricerca.ordina.typeAsc");

		return new DefaultListModel(ordType);
	}

	public void clearFilter() {
		// Resets only the controls; ouRicerca keeps its values until the next search rebuilds it.
		fieldNome.setText("");
		selectOrdina.setSelectedIndex(0);
		selectOrdType.setSelectedIndex(1);
	}

	public void clear() {
		super.clear();
	}

	/**
	 * Inizializza il model di ricerca utilizzando la maschera dei filtri
	 * 
	 */
	public void init(AbstractBean ouRicerca) {

		// Ordinamento
		if (selectOrdina.getSelectedItem() != null && selectOrdType.getSelectedItem() != null) {

			// The argument is not read. The sort goes onto this.ouRicerca with the same mapping as
			// the search action.
			if (selectOrdType.getSelectedIndex() == 0) {
				this.ouRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()), 1);
				this.ouRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(), 1);
			} else {
				this.ouRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()), 0);
				this.ouRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(), 0);
			}
		}

	}

	public void refresh() {

		String appo = "";

		// // NOME
		if (ouRicerca.getAttribute("NAME") != null) {
			// The field is overwritten with the name stored in the bean, which is the normalized
			// text from the search action.
			appo = (String) ouRicerca.getAttribute("NAME");
		} else
			appo = "";

		fieldNome.setText(appo);

		if (ouRicerca.getAttribute("CAMPO_ORDINAMENTO") != null) {
			// The stored label is selected again; if no option matches, both selects fall back to
			// their defaults.
			selectOrdina.setSelectedItem(ouRicerca.getAttribute("CAMPO_ORDINAMENTO"));
			if (selectOrdina.getSelectedItem() == null) {
				selectOrdina.setSelectedIndex(0);
				selectOrdType.setSelectedIndex(1);
			} else {
				// Flag 1 maps back to direction index 0, undoing the mapping in init and the
				// search action.
				if (ouRicerca.getFindAttribute("CAMPO_ORDINAMENTO") == 1) {
					selectOrdType.setSelectedIndex(0);
				} else {
					selectOrdType.setSelectedIndex(1);
				}
			}
		} else {
			selectOrdina.setSelectedIndex(0);
			selectOrdType.setSelectedIndex(1);
		}

		// start runs the search with the bean, which now matches the controls.
		this.start(this.ouRicerca);
	}

	public void navigator_Select() {
		// Up becomes usable only after a row has been chosen.
		ctrl.execute("ricercaProfiliOrgUnit_Select");
		setUpEnabled(true);
	}

	public void isPageChanged() {
		// Paging is handed to the controller command.
		ctrl.execute("ricercaProfiliOrgUnit_Search");
	}

}
