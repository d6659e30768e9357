/*
 * Lists applications in a multi-select table and filters them through a search form with name and
 * target fields and an administrative checkbox. The constructor builds the button row, the search
 * form and a two-column table. One shared listener turns button and checkbox commands into either
 * a table query or a named controller command. appRicerca holds the last search criteria: a search
 * replaces it from the text fields, init and clear reset it, and refresh reruns it.
 */
package com.ibm.igi.norterix.certification.component.template.app;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicationTableCellRenderer;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class TemplateApplicationPane extends

DefaultPMPaneTable<ApplicationBean> {

	public static final String COPYRIGHT = 

		"Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"+

				"US Government Users Restricted Rights - Use, duplication or\n"+

			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n\n";
	private static final long serialVersionUID = 8087017163240921885L;

	/**
	 * Action command that links the checkbox to its branch in mainActionProcessor.
	 */
	private final String EVENT_CHECK_ADM = "administrative";
	
	protected static final String EVENT_ENABLE_SOD = "enableSod";

	private TextField fieldNome;

	private TextField fieldTarget;

	/**
	 * Criteria passed to start on every search or refresh. It stays null until a search, init or
	 * clear assigns it.
	 */
	private ApplicationBean appRicerca;
	private CheckBox checkAdministrative;

	/**
	 * Controller that receives the named "ApplicazioniPane_*" commands.
	 */
	private final Ctrl ctrl;

	public TemplateApplicationPane(Ctrl ct, IModel mod) {
		super(mod);
		ctrl = ct;

		// inizializzo la barra del menu
		setBottonRow(mainActionProcessor, 60, true);
		// inizializzo il pannello della ricerca
		setMainScreen(getSearchComponent(), new Extent(100));
		// inizializzo la tabella con attivata la multiselezione

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		
		colTable.addColumn("DESCRIPTION");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new ApplicationTableCellRenderer(), null);

		// Turns on multi-row selection in the table.
		setSelezioneMultipla(true);
	}

	/**
	 * Instance field initializers run right after super(mod) returns, so this listener is already
	 * set when the constructor hands it to setBottonRow and getSearchComponent registers it on the
	 * checkbox.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 52195108971921009L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			// A search starts the table query with the new criteria before telling the controller,
			// so the controller sees a query already under way.
			if (command.equals("ricerca")) {

				// assegno all'appRicerca i valori di fieldNome e fieldTarget
				appRicerca = new ApplicationBean();
				appRicerca.setName(normalizedString(fieldNome.getText()));
				appRicerca.setAttr2(normalizedString(fieldTarget.getText()));
				if (appRicerca == null)
					return;
				// avvio la ricerca
				start(appRicerca);
				// segnalo il controller che e stata richiesta una ricerca
				ctrl.execute("ApplicazioniPane_Search");
			}

			else if (command.equals("aggiungi")) {
				ctrl.execute("ApplicazioniPane_Add");
			} else if (command.equals("cancella")) {
				ctrl.execute("ApplicazioniPane_Remove");
			} else if (command.equals(EVENT_CHECK_ADM) && getModel() instanceof MdApplication)
				((MdApplication) getModel()).setisAdministrative(checkAdministrative.isSelected());

		}
	};

	private Component getSearchComponent() {
		Column col = new Column();
		// griglia per il posizionamento dei campi di ricerca
		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		layoutGrid.add(fieldNome);

		// label e campo text per il target
		Label lblTarget = new Label(
				Messages.getString("applicazione.dettaglio.target"));
		lblTarget.setStyleName("display-label-bold");

		layoutGrid.add(lblTarget);
		fieldTarget = new TextField();
		fieldTarget.setStyleName("Default.TextField");

		layoutGrid.add(fieldTarget);
		layoutGrid.add(new Label(""));
		checkAdministrative = new CheckBox(Messages.getString("applicazione.administrative"));
		checkAdministrative.setStyleName("display-label-bold");
		checkAdministrative.setActionCommand(EVENT_CHECK_ADM);
		// Same listener as the buttons, so toggles reach the EVENT_CHECK_ADM branch.
		checkAdministrative.addActionListener(mainActionProcessor);
		
		layoutGrid.add(checkAdministrative);

		return col;
	}

	@Override
	public void clear() {
		super.clear();
		// Replaces the stored filter with empty criteria before refresh, so the table reloads
		// without the previous search.
		appRicerca = new ApplicationBean();
		refresh();
	}

	/**
	 * Only sets the criteria and does not query; refresh or a search must follow. A non-null
	 * argument must be an ApplicationBean, or the cast throws ClassCastException.
	 */
	public void init(AbstractBean ab) {
		if (ab == null)
			appRicerca = new ApplicationBean();
		else
			appRicerca = (ApplicationBean) ab;
	}

	@Override
	public void refresh() {
		start(appRicerca);
	}

	public void navigator_Select() {
		ctrl.execute("ApplicazioniPane_Select");
	}

}
