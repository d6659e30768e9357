/*
 * Provides a search pane for organisational units: a three-column form with a name filter, a sort
 * field and a sort direction, plus a flag selector in comparison mode, above a five-column result
 * table. The constructor adds an Up button and builds the form, then calls init to put the default
 * sort, name ascending, into the criteria bean. A "ricerca" command rebuilds that bean from the
 * widgets, and refresh writes it back into the widgets before passing it to start. The Up button
 * reaches the controller only with exactly one selected row. Page changes disable it and selection
 * enables it.
 */
package com.ibm.igi.norterix.rolemining.component.search;

import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.jaldefen.pm.entity.BeanList;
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
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Pannello di ricerca di Unita' Organizzative
 *
 */
public class RicercaOrgUnit extends DefaultPMPaneTable {

	private static final long serialVersionUID = -2618887937606434102L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-X00\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

	public static final String NAME = "name";
	public static final String CODE = "code";

	// Costante per gestione top-down
	private static final String EVENT_UP = "up";
    /**
     * Created by gestioneBottoni in the constructor; setUpEnabled and disabilitaUp rely on it
     * being non-null.
     */
    private Button buttonUp;
	
	// Griglia di layout del pane di ricerca
	private Grid layoutGrid;
	// Campo di input per il parametro nome nella ricerca di unita' organizzative
	private TextField fieldNome;
	// Lista dei campi di ordinamento
	private ArrayList<Object> hashCampi;
	// Campo su cui ordinare
	private SelectField selectOrdina;
	// Ordinamento crescente o decrescente
	private SelectField selectOrdType;
	// Oggetto che contiene le informazioni di ricerca
	private AbstractBean ouRicerca = new RMOrgUnit();

	/**
	 * Non-null only if compareVisible was true at the last addFlag call; every use below checks
	 * for null.
	 */
	private SelectField selectFlag;

    private final String colorGreen = Styles.COLOR_GREEN_STR;
    private final String colorYellow = Styles.COLOR_YELLOW_STR;
    private final String colorRed = Styles.COLOR_BRIGHT_PINK_STR;
    
    /**
     * Read live by the row renderer and by addFlag; change it through setCompareVisible so the
     * form is rebuilt.
     */
    boolean compareVisible = false;
    
	// Il controller applicativo
	private Ctrl ctrl;

	/**
	 * Costruttore
	 *
	 * @param ctrl
	 * @param mdOU
	 */
	public RicercaOrgUnit(Ctrl ctrl, IModel mdOU) {
		super(mdOU, RMOrgUnit.class);
		this.ctrl = ctrl;

		//gestione top down
		gestioneBottoni(buttonUP);
		
		// Instance field initializers have run by this point, so both buttonUP and
		// mainActionProcessor are already set when passed in.
		setBottonRow(mainActionProcessor,140,true);
		
		//disabilita il tasto aggiungi e rimuovi
		disabilitaAdd();
		disabilitaRemove();

		// createMainScreen must run first: it creates layoutGrid, whose row count sizes the area
		// at 15 per row.
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 15));
		// init reads selectOrdina, selectOrdType and hashCampi, which fillLayoutGrid creates
		// inside createMainScreen. It therefore must come after the previous line. It stores the
		// default sort, name ascending, in ouRicerca.
		init(null);

		// Column names and types are parallel lists matched by position, e.g. position 2 pairs
		// FARNESS with Double.
		List<Object> colTable = new ArrayList<Object>();
		colTable.add("CODE");
		colTable.add("NAME");
		colTable.add("FARNESS");
		colTable.add("COVERAGE");
		colTable.add("PERSON_CNT");
		
		List<Object> colType = new ArrayList<Object>();
		colType.add("String");
		colType.add("String");
		colType.add("Double");
		colType.add("Double");
		colType.add("Long");
		
		setSuffisso("table.header.ou.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null,null);
		setTable(tabModel
				 , new BasicTableCellRenderer() {
					private static final long serialVersionUID = -5140570106461448438L;
	
					@Override
					protected String getStyle(AbstractBean currentBean, String columnName) {
						String style = null;
						if(columnName.equals("FARNESS") || columnName.equals("COVERAGE") || columnName.equals("PERSON_CNT")){
							style = "integer_column";
						}
						return style;
					}

					// Same mapping as the applications pane: only in comparison mode, FLAG 1 gives
					// pink, 2 yellow and 3 green, anything else null.
					protected String getRowColor(AbstractBean currentBean) {
						if(compareVisible){
							if (currentBean.getAttribute("FLAG") != null
									&& 1 == (Integer) currentBean.getAttribute("FLAG")) {
									return colorRed;
							} else if (currentBean.getAttribute("FLAG") != null
								&& 2 == (Integer) currentBean.getAttribute("FLAG")) {
								return colorYellow;
							} else if (currentBean.getAttribute("FLAG") != null
								&& 3 == (Integer) currentBean.getAttribute("FLAG")) {
								return colorGreen;
							}							
						}

						return null;
					}
				}
				,null);
	}
	
	
	//************** top down ***************//

	private final ActionListener buttonUP = new ActionListener() {
		private static final long serialVersionUID = -7527019261995321697L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// "up" is the action command set on the button in gestioneBottoni.
			if (command.equals(EVENT_UP)) {
				BeanList<?> bl = getSelectedBeans();
				// A null or empty selection shows a message and stops, and so does a selection of
				// two or more rows. The controller runs only with exactly one selected row.
				if (bl == null || bl.isEmpty()) {
					Util.showMessageDialog(Messages.getString("ruoli.notSelected")); //$NON-NLS-1$
					return;
				}
				if (bl.size() > 1) {
					Util.showMessageDialog(Messages.getString("ruoli.selezione_singola")); //$NON-NLS-1$
					return;
				}
				// chiamata al controller
				ctrl.execute("RicercaOrgUnit_UP");
			}
		}
	};

	/**
	 * The parameter shadows the buttonUP field; the constructor passes that field in.
	 */
	private void gestioneBottoni(ActionListener buttonUP) {
		buttonUp = new Button();
		buttonUp.setText(Messages.getString("button.visualizzaalbero"));
		buttonUp.setActionCommand("up");
		buttonUp.addActionListener(buttonUP);
		buttonUp.setDescription(Messages.getString("button.visualizzaalbero"));
		addButton(buttonUp,true);
	}

	public void setUpEnabled(boolean enabled) {
		buttonUp.setEnabled(enabled);
	}
	
	public void disabilitaUp() {
		// Hides the button only if it is visible, so repeated calls are harmless.
		if (buttonUp.isVisible()) buttonUp.setVisible(false);
	}
	
	//************** top down ***************//
	

	 ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -5651246277002681204L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Only "ricerca" is handled here; other commands are ignored.
			if (command.equals("ricerca")) {

				// A fresh bean per search means earlier filters and sort never carry over.
				ouRicerca = new RMOrgUnit();
				if (!"".equals(fieldNome.getText())) {
					ouRicerca.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);
				}

				// indice 0 = decrescente
				if (selectOrdina.getSelectedItem() != null && selectOrdType.getSelectedItem() != null) {
					// Descending is stored with marker 1 and ascending with 0. ORDINAMENTO gets
					// the internal name from hashCampi at the chosen label's index, and
					// CAMPO_ORDINAMENTO gets the label itself so refresh can reselect it. For
					// example, the label at index 2 with descending stores "coverage" with marker
					// 1.
					if (selectOrdType.getSelectedIndex() == 0) {
						ouRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()), 1);
						ouRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(), 1);
					} else {
						ouRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()), 0);
						ouRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(), 0);
					}
				}
				
				// The blank first entry means no flag filter; otherwise the selected index (1 to
				// 3) is stored as FLAG.
				if (selectFlag != null && !"".equals(selectFlag.getSelectedItem())) {
					ouRicerca.setAttribute("FLAG", selectFlag.getSelectedIndex());
				}
				
				refresh();

			}
		}
	};

	/**
	 * Crea la schermata da mostrare come form
	 *
	 * @return
	 */
	private Component createMainScreen() {
		Column col = new Column();
		col.setSpacing(true);

		// 3 colonne perche' ho il nome del campo, il verso e il tipo
		layoutGrid = new Grid(3);
		layoutGrid.setStyleName("Default.LayoutGrid");
		// layoutGrid must exist before fillLayoutGrid adds into it.
		fillLayoutGrid();
		col.add(layoutGrid);
		return col;
	}

	/**
	 * Riempie il pane di layout
	 */
	private void fillLayoutGrid() {
		// With three columns, the first row is name label, name field and an empty filler. The
		// second row is sort label, sort field and direction. Clearing first lets addFlag rebuild
		// without duplicates; the widgets are replaced by new ones at their defaults.
		layoutGrid.removeAllComponents();
		Label nome = new Label(Messages.getString("ou.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);

		// The filler completes the first row so the sort label starts the second row.
		Label vuota = new Label("");
		vuota.setStyleName("display-label-bold");
		layoutGrid.add(vuota);

		Label ordina = new Label(Messages.getString("ricerca.ordina"));
		ordina.setStyleName("display-label-bold");
		layoutGrid.add(ordina);

		// getCampi also rebuilds hashCampi, keeping it aligned with these labels.
		selectOrdina = new SelectField(getCampi());
		selectOrdina.setStyleName("Default.SelectField");
		selectOrdina.setWidth(new Extent(204, Extent.PX));
		// Default sort field is index 0, name.
		selectOrdina.setSelectedIndex(0);
		layoutGrid.add(selectOrdina);

		selectOrdType = new SelectField(getOrdType());
		selectOrdType.setStyleName("Default.SelectField");
		selectOrdType.setWidth(new Extent(204, Extent.PX));
		// Default direction is index 1, ascending.
		selectOrdType.setSelectedIndex(1);
		layoutGrid.add(selectOrdType);
	}
	
	/**
	 * Rebuilds the form, resetting name and sort widgets to defaults. It then adds a flag label
	 * and selector as a third, two-cell row only when compareVisible is true; otherwise selectFlag
	 * ends up null.
	 */
	public void addFlag() {
		fillLayoutGrid();
		
		selectFlag = null;
		if(compareVisible){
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
		// Index 0 is the blank no-filter entry; indexes 1 to 3 are the FLAG values stored by the
		// search and coloured by the renderer.
		String[] ordType = new String[4];
		ordType[0] = ""; //$NON-NLS-1$
		ordType[1] = Messages.getString("flgpositive.less"); //$NON-NLS-1$
		ordType[2] = Messages.getString("flgpositive.shared"); //$NON-NLS-1$
		ordType[3] = Messages.getString("flgpositive.more"); //$NON-NLS-1$
		return new DefaultListModel(ordType);
	}	

	/**
	 * Restituisce i campi per l'ordinamento
	 *
	 * @return
	 */
	private DefaultListModel getCampi() {
		
		// hashCampi must keep the same order as campi below, because the selected label's index is
		// used to read this list. This order differs from the table's column order.
		hashCampi = new ArrayList<Object>();
		hashCampi.add("name"); //$NON-NLS-1$
		hashCampi.add("code"); //$NON-NLS-1$
		hashCampi.add("coverage"); //$NON-NLS-1$
		hashCampi.add("farness"); //$NON-NLS-1$
		hashCampi.add("person_cnt"); //$NON-NLS-1$

		String[] campi = new String[5];

		campi[0] = Messages.getString("table.header.ou.NAME");
		campi[1] = Messages.getString("table.header.ou.CODE");
		campi[2] = Messages.getString("table.header.ou.COVERAGE");
		campi[3] = Messages.getString("table.header.ou.FARNESS");
		campi[4] = Messages.getString("table.header.ou.PERSON_CNT");

		return new DefaultListModel(campi);
	}

	/**
	 * Restituisce i tipi di ordinamento
	 *
	 * @return
	 */
	private DefaultListModel getOrdType() {
		// Index 0 must stay descending: the listener, init and refresh all treat index 0 as
		// descending.
		String[] ordType = new String[2];
		ordType[0] = Messages.getString("ricerca.ordina.typeDesc"); //$NON-NLS-1$
		ordType[1] = Messages.getString("ricerca.ordina.typeAsc"); //$NON-NLS-1$
		return new DefaultListModel(ordType);
	}

	/**
	 * Svuota i filtri
	 */
	public void clearFilter() {
		// Restores the widget defaults only; ouRicerca keeps its values until the next search.
		fieldNome.setText(""); //$NON-NLS-1$
		selectOrdina.setSelectedIndex(0);
		selectOrdType.setSelectedIndex(1);
		if(selectFlag!=null)
			selectFlag.setSelectedItem(""); //$NON-NLS-1$
	}

	/**
	 * Pulisce la lista
	 */
	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Inizializza il pane di ricerca
	 *
	 */
	public void init(AbstractBean bean) {
		// Applies the same sort mapping as the search listener. It writes into the current
		// ouRicerca without replacing it, so in the constructor it seeds the default
		// name-ascending sort.
		if (selectOrdina.getSelectedItem() != null && selectOrdType.getSelectedItem() != null) {
			if (selectOrdType.getSelectedIndex() == 0) {
				ouRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()), 1);
				ouRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(), 1);
			} else {
				ouRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()), 0);
				ouRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(), 0);
			}
		}
	}

	@Override
	public void refresh() {
		String appo = ""; //$NON-NLS-1$
		if (ouRicerca.getAttribute("NAME") != null) {
			appo = (String) ouRicerca.getAttribute("NAME");
		} else {
			appo = ""; //$NON-NLS-1$
		}
		fieldNome.setText(appo);
		// The stored label is reselected; its marker then decides the direction.
		if (ouRicerca.getAttribute("CAMPO_ORDINAMENTO") != null) {
			selectOrdina.setSelectedItem(ouRicerca.getAttribute("CAMPO_ORDINAMENTO"));
			// If the stored label matches no entry and leaves nothing selected, both sort
			// selectors fall back to name ascending.
			if (selectOrdina.getSelectedItem() == null) {
				selectOrdina.setSelectedIndex(0);
				selectOrdType.setSelectedIndex(1);
			} else {
				// Marker 1 means descending, which is index 0 in the direction list.
				if (ouRicerca.getFindAttribute("CAMPO_ORDINAMENTO") == 1) {
					selectOrdType.setSelectedIndex(0);
				} else {
					selectOrdType.setSelectedIndex(1);
				}
			}
		} else {
			// No stored sort: show the defaults, name ascending.
			selectOrdina.setSelectedIndex(0);
			selectOrdType.setSelectedIndex(1);
		}
		
		// Restores the stored flag index, or the blank entry when no flag was filtered.
		if(selectFlag!=null && ouRicerca.getAttribute("FLAG") != null){
			selectFlag.setSelectedIndex((Integer) ouRicerca.getAttribute("FLAG"));	
		} else if(selectFlag!=null) {
			selectFlag.setSelectedItem("");			
		}		

		
		// Runs the search with ouRicerca once the widgets mirror it.
		start(ouRicerca);
	}

	public void isPageChanged() {
		// After a page change no row is treated as selected, so Up is disabled.
		setUpEnabled(false);
	}
	
	public void navigator_Select() {
		// A row selection re-enables Up; buttonUP still checks that exactly one row is selected.
		setUpEnabled(true);
	}

	public void setCompareVisible(boolean compareVisible) {
		// Set before addFlag, which reads it to decide whether to add the flag row.
		this.compareVisible = compareVisible;
		addFlag();
	}	

}
