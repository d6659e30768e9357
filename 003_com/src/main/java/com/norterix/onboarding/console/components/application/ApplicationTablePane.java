/*
 * Lists applications in a single-selection table with NAME and DESCRIPTION columns, whose cell
 * values come from ApplicationTablePaneRenderer. A search bean, appRicerca, holds the current
 * criteria: init replaces it, refresh passes it to start, and clear copies its NAME back into the
 * name field.
 */
package com.norterix.onboarding.console.components.application;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * 
 * Tabella principal di gestione Application Business
 * 
 * 
 */
public class ApplicationTablePane extends DefaultMinimalPMPaneTable<ApplicationBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 887454652307804898L;

	private TextField fieldNome;

	/**
	 * Starts as an empty bean, so refresh works even before init has supplied any criteria.
	 */
	private ApplicationBean appRicerca = new ApplicationBean();

	private final Ctrl ctrl;

	/**
	 * Costruttore: crea il pane e il coponente table
	 */
	public ApplicationTablePane(Ctrl ctrl, IModel mod) {
		super(mod);
		this.ctrl = ctrl;

		// creo la botton row solo con il tasto action
		setBottonRow(mainActionProcessor, 0, true);

		// The button row is set up before the table, and its action listener is already set
		// because field initializers run before the constructor body.
		setMainScreen(null, new Extent(0));

		// creo il model della lista del pane
		PMTableColumns colTable = new PMTableColumns();
		// These column keys must match the names that ApplicationTablePaneRenderer.getColumnValue
		// checks.
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");
		
		setSuffisso("table.header.applicazioni.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION, new ApplicationTablePaneRenderer(), null);

		// Only one row can be selected at a time.
		setSelezioneMultipla(false);
	}

	// action collegato al component
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 2721868332831236459L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca"))
				return;
			if (command.equals("cancella"))
				return;
			if (command.equals("aggiungi"))
				return;
		}

	};

	// clear client form search
	@Override
	public void clear() {

		// The superclass is cleared first, then the name field is refilled from the criteria. For
		// example, a NAME of "HR" shows "HR", while a missing NAME shows an empty field.
		super.clear();

		String appo = "";
		if (appRicerca.getAttribute("NAME") != null)
			appo = (String) appRicerca.getAttribute("NAME");
		else
			appo = "";
		if (fieldNome != null)
			fieldNome.setText(appo);

	}

	/**
	 * A null bean keeps the previous criteria. Class.cast throws ClassCastException if ab is not
	 * an ApplicationBean.
	 */
	public void init(AbstractBean ab) {
		if (ab != null)
			appRicerca = ApplicationBean.class.cast(ab);

	}

	/**
	 * Reloads the table using the current criteria.
	 */
	public void refresh() {
		start(appRicerca);
	}

	public void navigator_Select() {

	}

}
