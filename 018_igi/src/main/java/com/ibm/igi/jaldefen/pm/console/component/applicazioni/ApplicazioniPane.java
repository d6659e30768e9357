/*
 * Shows the application management table with a filter form above it. The constructor wires the
 * button row to an action listener, builds the name field and an optional account filter field,
 * and sets up a single-selection table over four columns with a custom cell renderer. Pressing the
 * search button turns the filter text into an ApplicationBean, keeps it as the current criteria
 * and starts the query. clear, init and refresh reuse or reset that same bean, while add, remove,
 * selection and paging are passed to the controller as named events.
 */
package com.ibm.igi.jaldefen.pm.console.component.applicazioni;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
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

import java.util.Set;

/**
 * La componente PMC atta a rappresentare la tabella di gestione delle applicazioni stesse.
 */
public class ApplicazioniPane extends DefaultPMPaneTable<ApplicationBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n5725-T18\n(C)Copyright Acme Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";

	private static final long serialVersionUID = 8087017163240921885L;

	protected Grid grid;
	private TextField fieldNome;
	private TextField fieldAccount;
	/**
	 * Holds the current search criteria. It stays null until a search, init or refresh sets it,
	 * and refresh replaces null with an empty bean.
	 */
	private ApplicationBean appRicerca;
	private final Ctrl ctrl;
	boolean hideAccountFilter;

	
	/**
	 * Official constructur
	 */
	public ApplicazioniPane(Ctrl ct, IModel mod) {
		this(ct, mod,false);
	}

	/**
	 * Overloaded Constructor to hide the account filter.
	 */
	public ApplicazioniPane(Ctrl ct, IModel mod,  boolean hideAccountFilter) {
		/*
		 * Super constructor then set its abstractbean class
		 */
		super(mod,ApplicationBean.class,ct.getLocale());

		// The mainActionProcessor initializer has already run by the time this body starts,
		// because instance initializers execute right after super(...). The button row set up
		// below therefore receives a non-null listener.
		ctrl = ct;
		// This must be set before getSearchComponent runs below, because that method reads it to
		// decide whether to build the account field.
		this.hideAccountFilter=hideAccountFilter;

		/*
		 * Specifico Riga bottoni
		 */
		setBottonRow(mainActionProcessor, 0, true);

		/*
		 * Set the search (filter panel).
		 */
		setMainScreen(getSearchComponent(),new Extent(60));

		/*
		 * Setup the table model
		 */
		IdeasTableModel tabModel = new IdeasTableModel(provideTableColumns());
		setSuffisso("applicazione.table.header.column.");
		tabModel.setMessages(Messages.class);

		/*
		 * Set the renderer instance.
		 */
		setTable(tabModel,new ApplicationTableCellRenderer(),null);

		/*
		 * No multi-selection for Applicazioni Pane
		 */
		setSelezioneMultipla(false);

		
	}


    /**
     * @return set delle colonne del modello che gestiscono la grid.
     */
	protected PMTableColumns provideTableColumns()
	{
		PMTableColumns colTable = new PMTableColumns();
		// ENABLESOD is listed first, so it is the leftmost column, and
		// ApplicationTableCellRenderer gives it an icon.
		colTable.addColumn("ENABLESOD");
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");
		colTable.addColumn("PWDCFG_NAME");
		return colTable;
	}
	
	
	
	
	
	
	/**
	 * Processing degli eventi sui bottoni della specificabottoniera aggiunta
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 52195108971921009L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Each search builds a fresh bean, so a blank field never keeps an earlier value. The
			// account filter is set only when its field was created, so it stays unset when the
			// pane hides that field.
			if (command.equals("ricerca")) {
				appRicerca = new ApplicationBean();
				appRicerca.setName(normalizedString(fieldNome.getText()));
				if (fieldAccount != null)
					appRicerca.setPwdcfg_name(normalizedString(fieldAccount.getText()));
				if (appRicerca == null)
					return;

				// The bean is stored in appRicerca before the query starts, so later refresh calls
				// repeat this same search.
				start(appRicerca, null);
			} else if (command.equals("aggiungi")) {
				ctrl.execute("ApplicazioniPane_Add");
			} else if (command.equals("cancella")) {
				ctrl.execute("ApplicazioniPane_Remove");
			}
		}
	};

	private Component getSearchComponent() {
		grid = new Grid(2);
		grid.setColumnExpandRatio(0, 0f);
		grid.setColumnExpandRatio(1, 1f);
		grid.setWidth(100, Sizeable.Unit.PERCENTAGE);
		grid.setStyleName("Default.LayoutGrid");

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setWidthUndefined();

		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldNome);

		if (!hideAccountFilter) {
			Label lblAccount = new Label(Messages.getString("applicazione.account"));
			lblAccount.setStyleName("display-label-bold");
			lblAccount.setWidthUndefined();
			grid.add(lblAccount);
			fieldAccount = new TextField();
			fieldAccount.setStyleName("Default.TextField");
			fieldAccount.setWidth(new Extent(100, Extent.PERCENT));
			grid.add(fieldAccount);
		}

		return grid;
	}

	@Override
	public void clear() {
		super.clear();
		// Resets the criteria to an empty bean so that the following refresh reloads the table
		// without filters.
		appRicerca = new ApplicationBean();
		refresh();
	}

	/**
	 * Stores the criteria without running a query. A null argument becomes an empty bean, and a
	 * non-null one must be an ApplicationBean or the cast fails.
	 */
	public void init(AbstractBean ab) {
		if (ab == null)
			appRicerca = new ApplicationBean();
		else
			appRicerca = (ApplicationBean) ab;
	}

	@Override
	public void refresh() {
		if (appRicerca == null)
			appRicerca = new ApplicationBean();
		start(appRicerca, null);
	}

	public void navigator_Select() {
		ctrl.execute("ApplicazioniPane_Select");
	}

	/**
	 * Deselection raises the same event as selection and ignores the removed set, so the
	 * controller handles both cases the same way.
	 */
	public void navigator_Deselect(Set<ApplicationBean> removed) {
		ctrl.execute("ApplicazioniPane_Select");
	}
	
	public void isPageChanged() {
		ctrl.execute("ApplicazioniPane_Search");
	}

}
