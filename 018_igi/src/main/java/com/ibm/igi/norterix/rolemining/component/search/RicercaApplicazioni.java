/*
 * Provides a search pane for applications: a form with a name field and, in comparison mode, a
 * flag selector, above a one-column result table. The "ricerca" command copies the form values
 * into a new criteria bean. refresh then writes that bean back into the widgets and passes it to
 * start. Add, remove, select and page-change only forward prefixed command names to the
 * controller. The criteria bean, the form widgets and the compareVisible switch are shared by the
 * listener, refresh and the row-colour renderer.
 */
package com.ibm.igi.norterix.rolemining.component.search;

import com.norterix.rolemining.common.bean.RMApplication;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Pannello di ricerca di Applicazioni
 *
 */
public class RicercaApplicazioni extends DefaultPMPaneTable {

	private static final long serialVersionUID = -5350115107564905490L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-X00\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

	// Griglia di layout del pane di ricerca
	private Grid layoutGrid;
	// Campo di input per il parametro nome nella ricerca di applicazioni
	private TextField fieldNome;
	// Oggetto che contiene le informazioni di ricerca
	private AbstractBean applicazioniRicerca = new RMApplication();

	/**
	 * Non-null only if compareVisible was true at the last addFlag call; every use below checks
	 * for null first.
	 */
	private SelectField selectFlag;

    private final String colorGreen = Styles.COLOR_GREEN_STR;
    private final String colorYellow = Styles.COLOR_YELLOW_STR;
    private final String colorRed = Styles.COLOR_BRIGHT_PINK_STR;
    
    /**
     * Read live by the row renderer on each row and by addFlag; change it through
     * setCompareVisible so the form is rebuilt to match.
     */
    boolean compareVisible = false;
    
	// Il controller applicativo
	private Ctrl ctrl;

	/**
	 * Empty by default, so commands reach the controller under their bare names.
	 */
	private String prefissoOperazione = "";

	/**
	 * Costruttore
	 *
	 * @param ctrl
	 * @param mdApplicazioni
	 */
	public RicercaApplicazioni(Ctrl ctrl, IModel mdApplicazioni) {
		super(mdApplicazioni, RMApplication.class);
		this.ctrl = ctrl;
		setBottonRow(mainActionProcessor,95,true);
		// Must follow createMainScreen, which creates layoutGrid. The height is taken here once
		// from the current row count, 15 per row; a row added later by addFlag does not recompute
		// it.
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 15));

		// Column names and column types are parallel lists matched by position; position 0 of each
		// describes the single NAME column.
		List<Object> colTable = new ArrayList<Object>();
		colTable.add("NAME");

		List<Object> colType = new ArrayList<Object>();
		colType.add("String");

		setSuffisso("table.header.applicazioni.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
		setTable(tabModel
				 , new BasicTableCellRenderer() {
						private static final long serialVersionUID = 731189201203905121L;						
						// A row gets a colour only in comparison mode, from its FLAG: 1 gives the
						// pink colour, 2 yellow and 3 green. A missing FLAG or any other value
						// returns null. For example, a row with FLAG 2 is painted yellow.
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

	/**
	 * Imposta il prefisso per i comandi dentro il controller
	 *
	 * @param prefisso
	 */
	public void setPrefissoOperazione(String prefisso) {
		// A null prefix is ignored, keeping the previous one.
		if (prefisso != null) {
			prefissoOperazione = prefisso;
		}
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -665952773396574102L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// "ricerca" must match exactly, while the other two commands are compared ignoring
			// case.
			if (command.equals("ricerca")) {

				// A fresh bean per search means filters from an earlier search never carry over.
				applicazioniRicerca = new RMApplication();
				if (!"".equals(fieldNome.getText())) {
					// An empty name adds no filter; otherwise the normalized text is stored with
					// the LIKE operator.
					applicazioniRicerca.setAttribute("NAME", normalizedString(fieldNome.getText()),
							AbstractBean.LIKE);
				}

				// The blank first entry means no flag filter. Otherwise the selected index itself
				// is stored, so choosing the third label stores FLAG 3, the value the renderer
				// paints green.
				if (selectFlag != null && !"".equals(selectFlag.getSelectedItem())) {
					applicazioniRicerca.setAttribute("FLAG", selectFlag.getSelectedIndex());
				}

				// refresh both re-syncs the widgets and runs the search.
				refresh();

			} else if (command.equalsIgnoreCase("aggiungi")) {
				// With prefix "abc_" this executes "abc_ricercaApplicazioni_Add".
				ctrl.execute(prefissoOperazione + "ricercaApplicazioni_Add");
			} else if (command.equalsIgnoreCase("cancella")) {
				ctrl.execute(prefissoOperazione + "ricercaApplicazioni_Remove");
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

		// 2 colonne perche' ho il nome del campo e il campo di input
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		// layoutGrid must already exist here, because fillLayoutGrid adds into it.
		fillLayoutGrid();
		col.add(layoutGrid);
		return col;
	}

	/**
	 * Riempie il pane di layout
	 */
	private void fillLayoutGrid() {
		// Clearing first lets addFlag call this again without duplicating the name row. The name
		// field is replaced by a new empty one, so typed text is lost until refresh restores it
		// from the criteria bean.
		layoutGrid.removeAllComponents();
		Label nome = new Label(Messages.getString("applicazioni.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);
	}
	
	/**
	 * Rebuilds the form from scratch, then adds a flag label and selector as an extra two-cell row
	 * only when compareVisible is true; otherwise selectFlag ends up null.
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
		// Positions matter: index 0 is the blank no-filter entry, and indexes 1 to 3 are the FLAG
		// values the search stores and the renderer colours.
		String[] ordType = new String[4];
		ordType[0] = ""; //$NON-NLS-1$
		ordType[1] = Messages.getString("flgpositive.less"); //$NON-NLS-1$
		ordType[2] = Messages.getString("flgpositive.shared"); //$NON-NLS-1$
		ordType[3] = Messages.getString("flgpositive.more"); //$NON-NLS-1$
		return new DefaultListModel(ordType);
	}

	/**
	 * Svuota i filtri
	 */
	public void clearFilter() {
		// Resets the widgets only; the criteria bean keeps the old filters until the next
		// "ricerca" rebuilds it.
		fieldNome.setText(""); //$NON-NLS-1$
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
	}

	@Override
	public void refresh() {
		String appo = ""; //$NON-NLS-1$
		// Shows the stored name pattern, or an empty field when the last search had no name
		// filter.
		if (applicazioniRicerca.getAttribute("NAME") != null) {
			appo = (String) applicazioniRicerca.getAttribute("NAME");
		} else {
			appo = ""; //$NON-NLS-1$
		}
		fieldNome.setText(appo);

		if(selectFlag!=null && applicazioniRicerca.getAttribute("FLAG") != null){
			// Restores the stored flag index; with no stored flag the blank entry is selected
			// instead.
			selectFlag.setSelectedIndex((Integer) applicazioniRicerca.getAttribute("FLAG"));	
		} else if(selectFlag!=null) {
			selectFlag.setSelectedItem("");			
		}	

		// Runs the search with the criteria bean after the widgets mirror it.
		start(applicazioniRicerca);
	}

	public void navigator_Select() {
		// Forwards the selection event to the controller under the prefixed command name.
		ctrl.execute(prefissoOperazione + "ricercaApplicazioni_Select");
	}


	public void isPageChanged() {
		ctrl.execute(prefissoOperazione + "ricercaApplicazioni_Search");
	}

	public void setCompareVisible(boolean compareVisible) {
		// The field must be set before addFlag, which reads it to decide whether to build the flag
		// row.
		this.compareVisible = compareVisible;
		addFlag();
	}	

}
