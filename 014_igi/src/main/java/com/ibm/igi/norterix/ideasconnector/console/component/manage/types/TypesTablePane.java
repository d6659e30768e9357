/*
 * Shows the list of driver types as a single NAME column with a name search box on top. The
 * constructor wires the base paged table in order: bottom button row, single selection, search
 * screen, edit button, column list and renderer. Every button funnels into mainActionProcessor,
 * which forwards each known command to the controller as a "TypesTablePane_*" command. Selecting a
 * row turns edit and remove on, except for empty beans and the reserved "Identity Brokerage" and
 * "Governance" types. Deselecting turns both off again.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.types;

import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.Set;

public class TypesTablePane extends DefaultPMPaneTable<AbstractBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = -1614890389195082963L;
	private static final String EVENT_TYPE_EDIT = "EVENT_TYPE_EDIT";
	private Ctrl ctrl;
	private TypesTablePaneRenderer renderer;
	private PMTableColumns colTable;

	private IdeasTableModel tableModel;

	private TextField searchFieldTypeName;
	private Label dummyLabel;
	private Button buttonEdit;
	
	/**
	 * Reserved type names that may be neither edited nor removed; they are compared
	 * case-insensitively.
	 */
	public static final String IDENTITY_BROKERAGE_TYPE = "Identity Brokerage";
	public static final String GOVERNANCE_TYPE = "Governance";
	
	public TypesTablePane(IModel model, Ctrl ctrl, Class<? extends DriverTypeBean> itemType) {

		// A raw cast lets the DriverTypeBean subclass pass where the base expects an AbstractBean
		// class.
		super(model, (Class) itemType);
		this.ctrl = ctrl;

		// mainActionProcessor is a field initializer, so it is already set by the time this
		// constructor body runs.
		setBottonRow(mainActionProcessor, 30, true);

		setSelezioneMultipla(false);

		setMainScreen(createMainScreen(), new Extent(20));

		addEditButton();

		// Remove stays disabled until navigator_Select sees a row that may be changed.
		buttonRemove.setEnabled(false);

		colTable = new PMTableColumns();
		colTable.addColumn("NAME");

		setSuffisso("manage.types.column."); 
				
		// The column list passed here must hold the same "NAME" key that TypesTablePaneRenderer
		// serves.
		tableModel = new IdeasTableModel(colTable, null);
		tableModel.setMessages(Messages.class);
		renderer = new TypesTablePaneRenderer();

		setTable(tableModel, renderer, null);

	}

	private Component createMainScreen() {
		Column searchScreen = new Column();

		// Two columns split 10% and 90%, holding the label and the input.
		Grid typeSearchGrid = Grid.provideGrid(2, new float[] { .1f,
				.9f });
		typeSearchGrid.setStyleName("Default.LayoutGrid");

		searchScreen.add(typeSearchGrid);

		// NAME
		Label profileNameLabel = new Label(Messages.getString("manage.types.search.type"));
		profileNameLabel.setStyleName("display-label-bold");
		typeSearchGrid.add(profileNameLabel);
		
		searchFieldTypeName = new TextField();
		searchFieldTypeName.setStyleName("Default.TextField");
		searchFieldTypeName.setWidth(new Extent(200));
		typeSearchGrid.add(searchFieldTypeName);
		
		
		dummyLabel = new Label("");
		typeSearchGrid.add(dummyLabel);
		
		

		return searchScreen;
	}

	/**
	 * The base button row sends the commands "aggiungi", "ricerca" and "cancella", and the edit
	 * button sends EVENT_TYPE_EDIT. Each is forwarded to its own controller command, and any other
	 * command is ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 8994995417273299781L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand(); 
			if (command.equals("aggiungi")) {
				ctrl.execute("TypesTablePane_Add");
			}
			if (command.equals("ricerca")) {
				ctrl.execute("TypesTablePane_Search");
			}
			if (command.equals(EVENT_TYPE_EDIT)) {
				ctrl.execute("TypesTablePane_Edit");
			}
			if (command.equals("cancella")) {
				ctrl.execute("TypesTablePane_Remove");
			}
		}
	};

	private void addEditButton() {
		buttonEdit = new Button();
		buttonEdit.setText(Messages.getString("manage.types.edit"));
		buttonEdit.setActionCommand(EVENT_TYPE_EDIT);
		buttonEdit.addActionListener(mainActionProcessor);
		buttonEdit.setToolTipText(Messages.getString("manage.types.edit"));
		buttonEdit.setStyleName("Icon-Button-TextOnly");
		// Edit starts disabled, matching remove, until a row is selected.
		buttonEdit.setEnabled(false);
		addButton(buttonEdit, 0, false);
	}	

	public String getSearchFieldName() {
		// The search text passes through the base class's normalizedString before the controller
		// uses it.
		return normalizedString(searchFieldTypeName.getText());
	}

	/**
	 * A null argument starts from an empty DriverTypeBean. Either way the bean is kept as
	 * initialBean, and each refresh restarts from it.
	 */
	public void init(AbstractBean ab) {
		if (ab == null) {
			initialBean = new DriverTypeBean();
		} else {
			initialBean = (DriverTypeBean) ab;
		}
		refresh();
	}

	public void refresh() {
		// Restarts the table from the stored initialBean; isPageChanged is then called but does
		// nothing here.
		start(initialBean, null);
		isPageChanged();
	}

	@Override
	protected void isPageChanged() {

	}
	
	public void navigator_Select() {
		DriverTypeBean cnb = (DriverTypeBean) getSelectedBean();
        // Both buttons stay off for no selection, an empty bean, or a reserved name in any casing,
        // such as "governance". Every other row turns both on.
        if (cnb == null || cnb.isEmpty() || cnb.getName().equalsIgnoreCase(IDENTITY_BROKERAGE_TYPE)
        		 || cnb.getName().equalsIgnoreCase(GOVERNANCE_TYPE) ) {
			buttonEdit.setEnabled(false);
			buttonRemove.setEnabled(false);
		} else {
			buttonEdit.setEnabled(true); 
			buttonRemove.setEnabled(true);
		}
		
	}
	
	/**
	 * Disables both buttons whatever set was removed, since single selection leaves nothing
	 * selected.
	 */
	public void navigator_Deselect(Set<AbstractBean> removed) {
		buttonEdit.setEnabled(false);
		buttonRemove.setEnabled(false);
	}
}
