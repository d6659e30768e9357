/*
 * Shows connectors in a table, with a name search field above it and six action buttons below.
 * Each button passes one named command to the Ctrl, and the table rows come from the superclass.
 * All six buttons start disabled, and the enableButton methods switch them on. A search copies the
 * field into the stored ConnectorBean and then calls start with it, so init must run before
 * refresh or any search. The job status and read-from cells are built as HTML markup by the
 * renderer field.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.monitoring.MdChangelogSyncHistory;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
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
import java.util.Set;

public class MonitorChangelogStatusPane extends DefaultPMPaneTable<ConnectorBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -6764696641451183820L;

	/**
	 * Action commands set on the buttons; the listener compares incoming commands against them
	 * with equals.
	 */
	private static final String EVENT_SYNCHNOW = "synchnow";
	private static final String EVENT_CANCEL = "cancel";
	private static final String EVENT_START = "start";
	private static final String EVENT_STOP = "stop";
	private static final String EVENT_RESET = "reset";
	private static final String EVENT_CANCELRESET = "cancelreset";


	/**
	 * Possible monitoringType values; only CONNECTOR is compared here, and it adds the read-from
	 * column.
	 */
	public final static String RECONCILIATION = "RECONCILIATION";
	public final static String CONNECTOR = "CONNECTOR";

	private Ctrl ctrl;

	private Button buttonSynchNow;
	private Button buttonCancel;
	private Button buttonStart;
	private Button buttonStop;
	private Button buttonReset;
	private Button buttonCancelReset;

	private TextField fieldName;

	/**
	 * Read only in the constructor, where it decides the column set.
	 */
	private String monitoringType;
	
	/**
	 * Search criteria bean; init sets it, and a search overwrites its name with the field text.
	 */
	private ConnectorBean connectorBean;
	private IdeasTableModel tabModel;


	public MonitorChangelogStatusPane(Ctrl ctrl, IModel imodel, String monitoringType, Class<? extends AbstractBean> itemType) {
		// The raw cast drops the generic bound, so a Class of any AbstractBean subtype can reach
		// the superclass constructor.
		super(imodel, (Class) itemType);

		this.ctrl = ctrl;
		this.monitoringType = monitoringType;

		buttonSynchNow = new Button(Messages.getString("connector.changelog.syncnow")); //$NON-NLS-1$
		buttonSynchNow.setStyleName("Icon-Button-TextOnly");
		buttonSynchNow.setActionCommand(EVENT_SYNCHNOW);
		// Instance field initializers run before this constructor body, so mainActionProcessor and
		// renderer are already set here.
		buttonSynchNow.addActionListener(mainActionProcessor);
		buttonSynchNow.setToolTipText(Messages.getString("connector.changelog.tooltip.syncnow"));
		// Starts disabled; the button stays off until enableButtonSyncNow(true) is called.
		enableButtonSyncNow(false);
		addButton(buttonSynchNow, false);

		buttonCancel = new Button(Messages.getString("connector.changelog.cancel")); //$NON-NLS-1$
		buttonCancel.setStyleName("Icon-Button-TextOnly");
		buttonCancel.setActionCommand(EVENT_CANCEL);
		buttonCancel.addActionListener(mainActionProcessor);
		buttonCancel.setToolTipText(Messages.getString("connector.changelog.tooltip.cancel"));
		enableButtonCancel(false);
		addButton(buttonCancel, false);

		buttonStart = new Button(Messages.getString("connector.start")); //$NON-NLS-1$
		buttonStart.setStyleName("Icon-Button-TextOnly");
		buttonStart.setActionCommand(EVENT_START);
		buttonStart.addActionListener(mainActionProcessor);
		buttonStart.setToolTipText(Messages.getString("connector.tooltip.start"));
		enableButtonStart(false);
		addButton(buttonStart, false);

		buttonStop = new Button(Messages.getString("connector.stop")); //$NON-NLS-1$
		buttonStop.setStyleName("Icon-Button-TextOnly");
		buttonStop.setActionCommand(EVENT_STOP);
		buttonStop.addActionListener(mainActionProcessor);
		buttonStop.setToolTipText(Messages.getString("connector.tooltip.stop"));
		enableButtonStop(false);
		addButton(buttonStop, false);

		buttonReset = new Button(Messages.getString("connector.changelog.reset.reset")); //$NON-NLS-1$
		buttonReset.setStyleName("Icon-Button-TextOnly");
		buttonReset.setActionCommand(EVENT_RESET);
		buttonReset.addActionListener(mainActionProcessor);
		buttonReset.setToolTipText(Messages.getString("connector.changelog.reset.tooltip.reset"));
		enableButtonReset(false);
		addButton(buttonReset, false);

		buttonCancelReset = new Button(Messages.getString("connector.changelog.reset.cancelReset")); //$NON-NLS-1$
		buttonCancelReset.setStyleName("Icon-Button-TextOnly");
		buttonCancelReset.setActionCommand(EVENT_CANCELRESET);
		buttonCancelReset.addActionListener(mainActionProcessor);
		buttonCancelReset.setToolTipText(Messages.getString("connector.changelog.reset.tooltip.cancelReset"));
		enableButtonCancelReset(false);
		addButton(buttonCancelReset, false);

		//button position
		setBottonRow(mainActionProcessor, 20, true);

		setMainScreen(createSearchScreen(), new Extent(30));

		//gestione tabella
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		// The null check comes before equals, so a null type gives the same two columns as
		// RECONCILIATION: name and jobStatus.
		if (monitoringType != null && monitoringType.equals(CONNECTOR)) {
			colTable.addColumn("rFrom", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		}
		colTable.addColumn("jobStatus", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);


		setSuffisso("table.header.column.connectorstatus."); //$NON-NLS-1$

		tabModel = new IdeasTableModel(colTable, null);
		// The renderer field supplies the HTML cells for jobStatus and rFrom; every other column
		// falls back to the superclass.
		setTable(tabModel, renderer, null);

		disabilitaAdd();
		disabilitaRemove();
	}
	private MdChangelogSyncHistory getMdChangelogSync() {
		// Throws ClassCastException if the model given to the constructor is of another type.
		return (MdChangelogSyncHistory) getModel();
	}

	//= = = SEARCH CONTROLS = = =  
	private Component createSearchScreen() {
		Column searchScreen = new Column();
		Grid connectorStatusMainGrid = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		connectorStatusMainGrid.setStyleName("Default.LayoutGrid");
		searchScreen.add(connectorStatusMainGrid);

		Label nameLabel = new Label(Messages.getString("monitoring.connector.name")); //$NON-NLS-1$
		nameLabel.setStyleName("display-label-bold");
		connectorStatusMainGrid.add(nameLabel);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(200));
		connectorStatusMainGrid.add(fieldName);

		return searchScreen;
	}
	//filters

	private HashMap<String, Object> getStatusMapping() {
		// Maps each localized status label to its code, "1" or "0". The empty key maps to the
		// empty value, for no filter. If both messages resolve to the same text, one entry
		// replaces the other.
		HashMap<String, Object> list = new HashMap<String, Object>();
		list.put("", "");
		list.put(Messages.getString("monitoring.connector.status.1"), "1"); //$NON-NLS-1$
		list.put(Messages.getString("monitoring.connector.status.0"), "0"); //$NON-NLS-1$
		return list;
	}

	private List<String> getStatusSelectedField() {
		// Gives the display order (blank, status 1, status 0), because the HashMap above keeps no
		// order.
		ArrayList<String> list = new ArrayList<>();
		list.add("");
		list.add(Messages.getString("monitoring.connector.status.1")); //$NON-NLS-1$
		list.add(Messages.getString("monitoring.connector.status.0")); //$NON-NLS-1$
		return list;
	}

	public void navigator_Select() {
		// Only passes the command on; the pane keeps no selection state of its own.
		ctrl.execute("Connector_Select");
	}

	public void navigator_Deselect(Set removed) {
		// The removed set is ignored; only the command name reaches the controller.
		ctrl.execute("Connector_Deselect");
	}

	public void refresh() {
		// Throws NullPointerException if init has not run, because connectorBean is still null.
		String tmp = null;
		if (connectorBean.getName() != null) {
			tmp = connectorBean.getName();
		} else {
			tmp = "";
		}
		// A null name becomes "" so the text field is never given null.
		fieldName.setText(tmp);
		start(connectorBean);

	}

	public void init(AbstractBean ab) {
		if (ab != null) {
			// A bean of another type throws ClassCastException here; null gives an empty bean, so
			// refresh can run without criteria.
			connectorBean = ConnectorBean.class.cast(ab);
		} else {
			connectorBean = new ConnectorBean();
		}
	}

	//called when the page changes
	@Override
	protected void isPageChanged() {
		// Start and stop are left as they are; the other four are disabled before the search
		// command runs for the new page.
		buttonSynchNow.setEnabled(false);
		buttonCancel.setEnabled(false);
		buttonReset.setEnabled(false);
		buttonCancelReset.setEnabled(false);	
		ctrl.execute("Connector_Search");
	}

	//= = = SEARCH EVENT AND BUTTON PROCESSOR = = =
	private final ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 5268348344125925697L;

		public void actionPerformed(ActionEvent action) {
			// "ricerca" is not set on any button here; it comes from the bottom row given this
			// listener. A null command throws NullPointerException, and an unknown one falls
			// through with no effect.
			String actionCommand = action.getActionCommand();

			//search events
			if (actionCommand.equals("ricerca")) {
				// The field text is stored before refresh, because refresh writes the bean's name
				// back into the field.
				connectorBean.setName(fieldName.getText());
				refresh();
				return;
			} else {
				if (actionCommand.equals(EVENT_SYNCHNOW)) {
					ctrl.execute("Connector_SyncNow");
					return;
				}	else if (actionCommand.equals(EVENT_CANCEL)) {
					ctrl.execute("Connector_Cancel");
					return;
				}	else if (actionCommand.equals(EVENT_START)) {
					ctrl.execute("Connector_Start");
					return;
				}	else if (actionCommand.equals(EVENT_STOP)) {
					ctrl.execute("Connector_Stop");
					return;
				}	else if (actionCommand.equals(EVENT_RESET)) {
					ctrl.execute("Connector_Reset");
					return;
				}	else if (actionCommand.equals(EVENT_CANCELRESET)) {
					ctrl.execute("Connector_CancelReset");
					return;
				}	
			} 
		}

	};

	private final BasicTableCellRenderer renderer = new BasicTableCellRenderer() {

		@SuppressWarnings("rawtypes")
		public HashMap<String, Renderer> craftedValueColumnsRender() {
			HashMap<String, Renderer> craftedColumns = new HashMap<>();
			// Keys are upper case while getColumnValue compares with equalsIgnoreCase, so
			// "jobStatus" and "rFrom" still get the HTML renderer.
			craftedColumns.put("JOBSTATUS", new HtmlRenderer());
			craftedColumns.put("RFROM", new HtmlRenderer());
			return craftedColumns;
		}

		protected Object getColumnValue(AbstractBean currentBean, String columnName) {

			ConnectorBean cBean = ConnectorBean.class.cast(currentBean);
			String label = null;
			String imagePath = null;
			String tooltip = null;
			String styles= "";
			if (columnName.equalsIgnoreCase("jobStatus")) {

				Label jobStatus = new Label();
				styles += "display-label-bold ";
				Long enabled = cBean.getJobStatus();
				// String concatenation turns a null state into "null", whose third char is 'l', so
				// that case reads the job status.
				String cState = cBean.getState() + "";
				char[] cChar = cState.toCharArray();
				//runnable and blocked check
				if (cChar.length > 2 ) {
					if (cChar[2] == '0' || cChar[2] == '1') {
						label = Messages.getString("job.runnable.blocked");
						tooltip = label;
					} else {
						// The key takes the job status number, e.g. status 1 gives
						// "monitoring.connector.jobstatus.1"; a null status gives the suffix
						// "null".
						label = Messages.getString("monitoring.connector.jobstatus." + enabled);
						tooltip = label;
					}
				} else {
					label = Messages.getString("job.runnable.blocked");
					tooltip = label;
				}

				// imagePath is still null in this branch, so only label, style and tooltip go to
				// getMarkup.
				return getMarkup(imagePath, label, styles, tooltip);

			} else if (columnName.equalsIgnoreCase("rFrom")) {
				styles += "display-label-bold ";

				// Throws NullPointerException if getChannelMode returns null. The four listed
				// modes are the ones with read-from, and any other mode, such as write-only, gets
				// the disabled icon.
				if (cBean.getChannelMode().longValue() == ChannelMode.READFROM.getCode() || 
						cBean.getChannelMode().longValue() == ChannelMode.READFROM_RECONCILIATION.getCode() ||
						cBean.getChannelMode().longValue() == ChannelMode.WRITETO_READFROM.getCode() ||
						cBean.getChannelMode().longValue() == ChannelMode.WRITETO_READFROM_RECONCILIATION.getCode() ) {
					// The icon path is the theme folder plus the Styles constant; label stays
					// null, so the cell is built from icon and tooltip alone.
					imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_VAADIN;
					tooltip = Messages.getString("column.connector.enabled");			
				}
				else {
					imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_DIS_VAADIN;
					tooltip = Messages.getString("column.connector.disabled");
				}
				return getMarkup(imagePath, label, styles, tooltip);
			} else {
				// Other columns, such as name, use the superclass value unchanged.
				return super.getColumnValue(currentBean, columnName);
			}

		}
	};
	//abilita il bottone buttonSynchNow
	public void enableButtonSyncNow(boolean enable) {
		// These setters are public so that code holding the pane can switch each button on or off;
		// the constructor starts all six disabled through them.
		buttonSynchNow.setEnabled(enable);
	}
	//abilita il bottone buttonCancel
	public void enableButtonCancel(boolean enable) {
		buttonCancel.setEnabled(enable);
	}
	//abilita il bottone buttonStart
	public void enableButtonStart(boolean enable) {
		buttonStart.setEnabled(enable);
	}
	//abilita il bottone buttonStop
	public void enableButtonStop(boolean enable) {
		buttonStop.setEnabled(enable);
	}
	//abilita il bottone buttonReset
	public void enableButtonReset(boolean enable) {
		buttonReset.setEnabled(enable);
	}
	//abilita il bottone buttonCancelReset
	public void enableButtonCancelReset(boolean enable) {
		buttonCancelReset.setEnabled(enable);
	}

}
