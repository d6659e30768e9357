/*
 * Search screen for repositories. A form with name, type and an enabled check box sits above a
 * results table with ENABLE, NAME and TYPE columns. The bottom row's actions run through
 * mainActionProcessor. It either builds criteria from the form and loads the table with start, or
 * hands add and remove to the controller as named events. The criteria bean lives in repository,
 * so refresh reuses the last search or a bean supplied through init.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class RepositoryPane extends DefaultPMPaneTable<RepositoryBean>{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
			"5725-T18\n" +
			"(C)Copyright Example Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 6436983247842509256L;


	private final Ctrl ctrl;
	private TextField fieldNome;
	private SelectField fieldTipo;
	private CheckBox checkAbilitato;
	/**
	 * The current criteria. A search or init replaces it, and refresh reloads the table from it.
	 */
	private RepositoryBean repository = new RepositoryBean();

	public RepositoryPane(Ctrl ct, IModel model) {
		super(model, ct.getLocale());

		this.ctrl = ct;

		setBottonRow(this.mainActionProcessor, 50,true);
		setMainScreen(createMainScreen(), new Extent(100));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("ENABLE");
		colTable.addColumn("NAME");
		colTable.addColumn("TYPE");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new RepositoryCellRenderer(), null);

	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 1047433958583396889L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Each search starts from a fresh bean, so criteria from earlier searches or from init
			// never carry over.
			if (command.equals("ricerca")) {
				repository = new RepositoryBean();
				repository.setName(normalizedString(fieldNome.getText()));
				// The type code is the selected index. getTipo offers only the database entry, so
				// the index is 0, which the cell renderer shows as the database type.
				repository.setType(new Integer(fieldTipo.getSelectedIndex()));
				// The enable flag is set only when the box is checked. With the box unchecked, the
				// criteria leave the flag unset rather than 0.
				if(checkAbilitato.isSelected()){
					repository.setEnable(checkAbilitato.isSelected() ? 1L: 0L);
				}
				start(repository);
				return;
			}

			// Add and remove are not handled in this pane; the controller receives the named event
			// and does the work.
			if (command.equals("aggiungi")) {
				ctrl.execute("RepositoryPane_Add");
				return;
			}

			if (command.equals("cancella")) {
				ctrl.execute("RepositoryPane_Remove");
				return;
			}

		}
	};

	private Component createMainScreen() {

		Grid grid = new Grid();

		grid.setStyleName("Default.LayoutGrid");

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		grid.add(fieldNome);

		Label lblTipo = new Label(Messages.getString("tipo"));
		lblTipo.setStyleName("display-label-bold");
		grid.add(lblTipo);

		fieldTipo = new SelectField(getTipo());
		fieldTipo.setStyleName("Default.SelectField");
		fieldTipo.setWidth(new Extent(200, Extent.PX));
		fieldTipo.setSelectedIndex(0);
		grid.add(fieldTipo);

		checkAbilitato = new CheckBox(Messages.getString("setup.customtable.repository.able_disable"));
		checkAbilitato.setStyleName("display-label-bold");
		grid.add(checkAbilitato);

		return grid;
	}

	private DefaultListModel getTipo() {
		String[] tipo = { Messages.getString("repository.type.db") };
		return new DefaultListModel(tipo);
	}

	public void navigator_Select(){
		ctrl.execute("RepositoryPane_Select");
	}

	public void init(AbstractBean ab) {
		repository = (RepositoryBean)ab;
	}

	@Override
	public void refresh() {
		// Reloads with whatever repository currently holds: the last search's criteria or the bean
		// passed to init.
		start(repository);
	}

	/**
	 * Page changes are routed to the controller's search event instead of calling start directly.
	 */
	protected void isPageChanged() {
		ctrl.execute("RepositoryPane_Search");
	}

}
