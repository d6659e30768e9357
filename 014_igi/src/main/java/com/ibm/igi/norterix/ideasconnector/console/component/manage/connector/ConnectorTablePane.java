/*
 * Builds the connector search pane: a filter form with a name field and an enabled selector, a
 * table of connectors drawn by ConnectorTablePaneRender, and import and export buttons that appear
 * only when the user holds the matching permissions. Every button and bottom-row action goes to
 * the single mainActionProcessor listener. A search copies the filters into initialBean, which
 * holds the current search criteria, and reruns start() through refresh(). Every other command is
 * passed on as a named command string to the shared Ctrl. init() replaces the criteria bean, and
 * each new search disables export and re-enables import.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.connector;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.SelectFieldPlus;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ConnectorTablePane extends DefaultPMPaneTable<AbstractBean> {

	public static final String	COPYRIGHT	= "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long				serialVersionUID				= -1958903657731886478L;

	private final Ctrl						ctrl;

	private TextField						fieldName;
	private Button							btnExport						= null;
	private Button							btnImport						= null;
	private Button							btnImportNew					= null;

	private SelectFieldPlus					fieldEnabled;

	protected static final String	EVENT_CONNECTOR_EXPORT			= "EVENT_CONNECTOR_EXPORT";
	private static final String				EVENT_CONNECTOR_IMPORT			= "EVENT_CONNECTOR_IMPORT";
	private static final String				EVENT_CHECK_ENABLED				= "EVENT_CHECK_ENABLED";
	private static final String				EVENT_OUT_OF_THE_BOX_CONNECTOR_IMPORT			= "EVENT_OUT_OF_THE_BOX_CONNECTOR_IMPORT";


	private Label							dummyLabel;

	public Label getDummyLabel() {
		return dummyLabel;
	}

	public void setDummyLabel(Label dummyLabel) {
		this.dummyLabel = dummyLabel;
	}

	@SuppressWarnings("unchecked")
	public ConnectorTablePane(Ctrl ctrl, IModel imodel, Class<? extends AbstractBean> itemType) {
		super(imodel, (Class<AbstractBean>) itemType);

		this.ctrl = ctrl;

		// Instance field initializers run after super(...) returns, so mainActionProcessor is
		// already set when it is handed to the bottom row here.
		setBottonRow(mainActionProcessor, 20, true);
		// createMainScreen assigns fieldName and fieldEnabled, which the search branch of
		// mainActionProcessor reads, so the main screen must exist before any search runs.
		setMainScreen(createMainScreen(), new Extent(30));


		try {
			// The MODIFY permission adds both import buttons and enables Add. If the check throws,
			// a dialog is shown and construction goes on, leaving btnImport and btnImportNew null.
			if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR")) {
				addImportButtonConnector();
				enableAdd(true);
			}
			else {
				enableAdd(false);
			}
		}
		catch (Exception e) {
			Util.showExceptionDialog(e);
		}

		try {
			// Either FIND or MODIFY is enough for export. Because of the short-circuit, MODIFY is
			// only checked when FIND is false.
			if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/FIND_CONNECTOR") || Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR")) {
				addExportButtonConnector();
			}
		}
		catch (Exception e) {
			Util.showExceptionDialog(e);
		}

		// Only the first two columns can be sorted. The renderer matches these keys ignoring case.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("state");
		colTable.addColumn("name");
		colTable.addColumn("wTo", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("rFrom", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("isReconciliationRunnable", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("hasSynch", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		this.setSuffisso("table.header.column.connector.");
		// Starts with empty criteria, so refresh() works even before init() is called.
		this.initialBean = new ConnectorBean();

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new ConnectorTablePaneRender(), null);

		this.enableRemove(false);

	}

	private Component createMainScreen() {
		Column searchScreen = new Column();

		// The two cells per row are sized 30% and 70%, so labels and fields alternate: name label
		// and field fill row one, state label and selector fill row two, and dummyLabel takes the
		// first cell of row three.
		Grid connectorSearchGrid = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		connectorSearchGrid.setStyleName("Default.LayoutGrid");
		searchScreen.add(connectorSearchGrid);

		// name filter
		Label nameLabel = new Label(Messages.getString("connectortablepane.name"));
		nameLabel.setStyleName("display-label-bold");
		connectorSearchGrid.add(nameLabel);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(200));
		connectorSearchGrid.add(fieldName);

		// state combobox 
		Label statusLabel = new Label(Messages.getString("connector.detail.enabled"));
		statusLabel.setStyleName("display-label-bold");
		connectorSearchGrid.add(statusLabel);
		// The selector gets both the display list and the display-to-Long mapping, but the search
		// branch below compares the displayed text itself.
		this.fieldEnabled = new SelectFieldPlus(new Extent(200), getEnabledSelectedField(), getEnabledMapping());
		this.fieldEnabled.setStyleName("Default.SelectField");
		connectorSearchGrid.add(this.fieldEnabled);

		dummyLabel = new Label("");
		connectorSearchGrid.add(dummyLabel);

		return searchScreen;
	}

	/**
	 * getSelectedBean is called before the controller is told about the selection; its return
	 * value is not used here.
	 */
	public void navigator_Select() {
		getSelectedBean();

		this.ctrl.execute("Connector_Select");
	}

	public void navigator_Deselect(Set<AbstractBean> removed) {
		this.ctrl.execute("Connector_Deselect");
	}

	/**
	 * Page changes are routed through the controller's Connector_Search command rather than
	 * calling start directly.
	 */
	@Override
	protected void isPageChanged() {
		this.ctrl.execute("Connector_Search");
	}

	public void refresh() {
		this.start(this.initialBean);
	}

	/**
	 * A null argument resets the criteria to an empty bean. A non-null bean of any other type
	 * makes Class.cast throw ClassCastException.
	 */
	public void init(AbstractBean Ab) {

		if (Ab!=null) {

			this.initialBean = ConnectorBean.class.cast(Ab);

		} else {
			this.initialBean = new ConnectorBean();
		}
	}

	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -2884164033669951899L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			// Commands are checked in order and each matched branch returns; a command that
			// matches none does nothing.
			if (command.equals("ricerca")) {
				// set fieldname on the initial bean
				((ConnectorBean) ConnectorTablePane.this.initialBean).setName(normalizedString(fieldName.getText()));

				// The selected display text is compared with the localized messages. Picking the
				// enabled.1 text stores 1L and enabled.0 stores 0L; text that matches none of the
				// three messages keeps the starting 0L.
				String enableCheck = ConnectorTablePane.this.fieldEnabled.getSelectedItem().toString();
				Long enableCheckLong = 0L;
				if (enableCheck.equals(Messages.getString("connector.detail.pane.enabled.2"))) {
					//set to null
					enableCheckLong = null;
				}else if (enableCheck.equals(Messages.getString("connector.detail.pane.enabled.1"))) {
					enableCheckLong = 1L;
				}else if (enableCheck.equals(Messages.getString("connector.detail.pane.enabled.0"))) {
					enableCheckLong = 0L;
				}
				((ConnectorBean) ConnectorTablePane.this.initialBean).setState(enableCheckLong);


				// Button states are reset before the table reloads.
				enableExportButton(false);
				enableImportButton(true);				

				refresh();

				return;
			}

			if (command.equals("aggiungi")) {
				ConnectorTablePane.this.ctrl.execute("Connector_Add");
				return;
			}

			if (command.equals("cancella")) {
				ConnectorTablePane.this.ctrl.execute("Connector_Remove");
				return;
			}

			if (command.equals(EVENT_CONNECTOR_EXPORT)) {
				ConnectorTablePane.this.ctrl.execute("Connector_Export");
				return;
			}

			if (command.equals(EVENT_CONNECTOR_IMPORT)) {
				ConnectorTablePane.this.ctrl.execute("Connector_Import");
				return;
			}

			if (command.equals(EVENT_OUT_OF_THE_BOX_CONNECTOR_IMPORT)) {
				ConnectorTablePane.this.ctrl.execute("OutOfTheBox_Connector_Import");
				return;
			}

		}
	};

	public void enableExportButton(boolean enable) {
		// the button only exists when the user may find or modify connectors
		if (btnExport != null) {
			btnExport.setEnabled(enable);
		}
	}

	public void enableImportButton(boolean enable) {
		// the buttons only exist when the user may modify connectors
		if (btnImport != null) {
			btnImport.setEnabled(enable);
		}
		if (btnImportNew != null) {
			btnImportNew.setEnabled(enable);
		}
	}

	/**
	 * Export is created disabled and stays so until a caller enables it through
	 * enableExportButton.
	 */
	private void addExportButtonConnector() {
		btnExport = new Button(Messages.getString("button.export.connector"));
		btnExport.setStyleName("Icon-Button-TextOnly");
		btnExport.setActionCommand(EVENT_CONNECTOR_EXPORT);
		btnExport.setToolTipText(Messages.getString("button.tooltip.export.connector"));
		btnExport.addActionListener(mainActionProcessor);
		btnExport.setVisible(true);
		btnExport.setEnabled(false);		
		addButton(btnExport, true);
	}

	/**
	 * Both import buttons share mainActionProcessor and differ only in their action command, which
	 * selects Connector_Import or OutOfTheBox_Connector_Import.
	 */
	private void addImportButtonConnector() {
		btnImport = new Button(Messages.getString("button.import.connector"));
		btnImport.setStyleName("Icon-Button-TextOnly");
		btnImport.addActionListener(mainActionProcessor);
		btnImport.setActionCommand(EVENT_CONNECTOR_IMPORT);
		btnImport.setToolTipText(Messages.getString("button.tooltip.import.connector"));
		btnImport.setVisible(true);
		btnImport.setEnabled(true);
		addButton(btnImport, true);

		btnImportNew = new Button(Messages.getString("button.import.connector.outofthebox"));
		btnImportNew.setStyleName("Icon-Button-TextOnly");
		btnImportNew.addActionListener(mainActionProcessor);
		btnImportNew.setActionCommand(EVENT_OUT_OF_THE_BOX_CONNECTOR_IMPORT);
		btnImportNew.setToolTipText(Messages.getString("button.import.connector.outofthebox"));
		btnImportNew.setVisible(true);
		btnImportNew.setEnabled(true);
		addButton(btnImportNew, true);

	}

	/**
	 * List order sets the dropdown order, with the blank choice first.
	 */
	private List<String> getEnabledSelectedField()
	{
		ArrayList<String> list = new ArrayList<String>();

		list.add("");
		list.add(Messages.getString("connector.detail.pane.enabled.1"));
		list.add(Messages.getString("connector.detail.pane.enabled.0"));

		return list;
	}
	/**
	 * Keys match the entries of getEnabledSelectedField exactly: blank maps to null, enabled.1 to
	 * 1L, enabled.0 to 0L.
	 */
	private HashMap<String, Object> getEnabledMapping()
	{
		HashMap<String, Object> list = new HashMap<String, Object>();

		list.put("", null);
		list.put(Messages.getString("connector.detail.pane.enabled.1"), 1L);
		list.put(Messages.getString("connector.detail.pane.enabled.0"), 0L);

		return list;
	}
}
