/*
 * Provides a searchable table of applications filtered by name, with search, add and remove
 * actions plus row selection. The constructor builds a one-field filter grid, sizes the filter
 * area from its row count and sets up a single "name" column table. A "ricerca" action builds a
 * new filter bean from the text field and refresh passes it to start, while add, remove, select
 * and page-change events are forwarded to the controller as operation names joined to an optional
 * prefix. The filter bean is shared state, replaced on each search and reused by every later
 * refresh.
 */
package com.ibm.norterix.igi.aa.console.component.upload.application;

import com.norterix.aa.common.bean.frontendbean.upload.AAApplicationBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class SearchApplication extends DefaultPMPaneTable {

	private static final long serialVersionUID = 2244574621724074310L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private Grid layoutGrid;

	private TextField fieldNome;
	/**
	 * Current search filter; a fresh bean with no name set is used until the first search.
	 */
	private AAApplicationBean applicazioniRicerca = new AAApplicationBean();

	private Ctrl ctrl;

	// imposta le operazioni da eseguire sul ctrl con un prefisso, in caso ad
	// esempio dell'istanza del pane su popup
	private String prefissoOperazione = "";

	public SearchApplication(Ctrl ctrl, IModel mdApplicazioni) {
		super(mdApplicazioni, AAApplicationBean.class);

		this.ctrl = ctrl;

		// mainActionProcessor is already assigned here, because instance field initializers run
		// after super() and before the rest of the constructor body.
		setBottonRow(mainActionProcessor, 95, true);

		// Arguments run left to right, so createMainScreen assigns layoutGrid before getRows is
		// read; one row gives a height of 27.
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 27));

		// The table has one column, "name", of type "String", with header keys built from the
		// suffix set below.
		List<Object> colTable = new ArrayList<Object>();
		colTable.add("name");

		List<Object> colType = new ArrayList<Object>();
		colType.add("String");

		setSuffisso("table.header.applicazioni.");
		setTable(new IdeasTableModel(colTable, colType, null), null, null);

	}

	/**
	 * Method insert the operation prefix. The prefix is used in case you are using
	 * the object on a modal window
	 * 
	 * @param s Prefix
	 */
	public void setPrefissoOperazione(String s) {
		if (s != null)
			prefissoOperazione = s;
	}

	/*
	 * ---------------------------------------------------------------------------
	 * ---------- Action listeners
	 * ---------------------------------------------------------------------------
	 * ----------
	 */

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -8205960029371263374L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// "ricerca" must match exactly, while the other two commands are matched
			// case-insensitively.
			if (command.equals("ricerca")) {
				applicazioniRicerca = new AAApplicationBean();
				// Empty text leaves the name null, so the search runs with no name filter;
				// otherwise the normalized text is used.
				if (!"".equals(fieldNome.getText()))
					applicazioniRicerca.setName(normalizedString(fieldNome.getText()));
				refresh();
				return;
			}
			// Add and remove are handled by the controller; with prefix "X" the operation becomes
			// "XricercaApplicazioni_Add". Without a controller nothing happens.
			if (command.equalsIgnoreCase("aggiungi")) {
				if (ctrl != null)
					ctrl.execute(prefissoOperazione + "ricercaApplicazioni_Add");
				return;
			}
			if (command.equalsIgnoreCase("cancella")) {
				if (ctrl != null)
					ctrl.execute(prefissoOperazione + "ricercaApplicazioni_Remove");
				return;
			}
		}
	};

	/*
	 * ---------------------------------------------------------------------------
	 * ---------- Static layout methods
	 * ---------------------------------------------------------------------------
	 * ----------
	 */

	private Component createMainScreen() {
		layoutGrid = new Grid(2);
		layoutGrid.setHeight(100, Sizeable.Unit.PERCENTAGE);
		fillLayoutGrid();

		return layoutGrid;
	}

	private void fillLayoutGrid() {
		// Clearing first keeps a repeated fill from adding a second label and field; fieldNome is
		// replaced each time.
		layoutGrid.removeAllComponents();

		Label nome = new Label(Messages.getString("applicazioni.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(250, Extent.PX));
		layoutGrid.add(fieldNome);
	}

	/*
	 * ---------------------------------------------------------------------------
	 * ---------- PANE interface
	 * ---------------------------------------------------------------------------
	 * ----------
	 */
	/** *Azzeramento dei campi di filtro della maschera* */
	public void clearFilter() {
		// Only the text box is cleared; the stored filter bean keeps its name until the next
		// "ricerca".
		fieldNome.setText("");
	}

	public void init(AbstractBean ab) {
	}

	@Override
	public void refresh() {
		String appo = "";
		if (applicazioniRicerca.getName() != null)
			appo = applicazioniRicerca.getName();
		else
			appo = "";
		// Reloads the table with the current filter bean, so a refresh repeats the last search.
		start(applicazioniRicerca);
	}

	/** *action on application selection* */
	public void navigator_Select() {
		// Row selection is passed to the controller as the prefixed "ricercaApplicazioni_Select"
		// operation.
		if (ctrl != null)
			ctrl.execute(prefissoOperazione + "ricercaApplicazioni_Select");
	}

	/*
	 * ---------------------------------------------------------------------------
	 * ------ OVERRIDE METODI DEFAULTPMPANETABLE
	 * ---------------------------------------------------------------------------
	 * ------
	 */

	public void isPageChanged() {
		// Page changes trigger the prefixed search operation on the controller instead of calling
		// refresh directly.
		if (ctrl != null)
			ctrl.execute(prefissoOperazione + "ricercaApplicazioni_Search");
	}
}
