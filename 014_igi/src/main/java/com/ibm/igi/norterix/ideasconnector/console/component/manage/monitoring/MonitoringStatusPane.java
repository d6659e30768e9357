/*
 * Shows connector beans in a paged, filterable table with a search form and Start and Stop
 * buttons, and hands every user action to the controller as a named command. The constructor
 * builds the buttons, the search form and the column set, then installs the cell renderer. One
 * anonymous listener dispatches on the action command and the renderer turns each bean into HTML
 * markup. The pane and its controller share connectorBean as the search state, and init must set
 * it before refresh or a search reads it. The monitoring type chooses the extra columns and which
 * digit of a bean's state the renderer reads.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.SelectFieldPlus;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MonitoringStatusPane extends DefaultPMPaneTable<ConnectorBean> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
            "5725-T18\n" +
            "(C)Copyright Examplesoft Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";
	private static final long serialVersionUID = -6764696641451183820L;
	/**
	 * Action commands set on the two buttons and matched by mainActionProcessor; the strings must
	 * stay identical in both places.
	 */
	private static final String EVENT_START = "start";
	private static final String EVENT_STOP = "stop";
	private final Ctrl ctrl;
	private final Button buttonStart;
	private final Button buttonStop;
	/**
	 * Not final because createSearchScreen assigns these during construction rather than the
	 * constructor body.
	 */
	private TextField fieldName;
	private SelectFieldPlus fieldActive;
	/**
	 * Null and any value other than CONNECTOR take the non-connector path in both the column set
	 * and the renderer.
	 */
	private final String monitoringType;
	/**
	 * Null until init runs; refresh and the search action dereference it directly.
	 */
	private ConnectorBean connectorBean;
	private final IdeasTableModel tabModel;

	public final static String RECONCILIATION = "RECONCILIATION";
	public final static String CONNECTOR = "CONNECTOR";

	
	/**
	 * The raw cast lets an AbstractBean subclass pass through to the super constructor typed for
	 * ConnectorBean.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public MonitoringStatusPane(Ctrl ctrl, IModel model, String monitoringType, Class<? extends AbstractBean> itemType) {
		// The field initializers for mainActionProcessor and renderer run right after this call,
		// so both are set before the constructor body uses them below.
		super(model, (Class) itemType);
		this.ctrl = ctrl;
		this.monitoringType = monitoringType;
		
		buttonStart = new Button(Messages.getString("connector.start"));

		buttonStart.setStyleName("Icon-Button-TextOnly");
		buttonStart.setActionCommand(EVENT_START);
		buttonStart.addActionListener(mainActionProcessor);
		buttonStart.setToolTipText(Messages.getString("connector.tooltip.start"));
		// Both buttons start disabled and stay so until enableButtonStart or enableButtonStop is
		// called.
		disableButtonStart();
		addButton(buttonStart, false);

		buttonStop = new Button(Messages.getString("connector.stop"));
		buttonStop.setStyleName("Icon-Button-TextOnly");
		buttonStop.setActionCommand(EVENT_STOP);
		buttonStop.addActionListener(mainActionProcessor);
		buttonStop.setToolTipText(Messages.getString("connector.tooltip.stop"));
		disableButtonStop();
		addButton(buttonStop, false);

		// The bottom row gets the same listener, so its actions arrive in the same dispatch as the
		// two buttons.
		setBottonRow(mainActionProcessor, 20, true);
		
		setMainScreen(createSearchScreen(), new Extent(30));
		
		PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("isRunnable", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("name");
		// The write and read channel columns appear only for CONNECTOR panes, although the
		// renderer can handle them for any type.
		if(null!=monitoringType && monitoringType.equals(CONNECTOR)) {
		colTable.addColumn("wTo", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("rFrom", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		}
		colTable.addColumn("jobStatus", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("jobStartTime");
		setSuffisso("table.header.column.connectorstatus.");

		tabModel = new IdeasTableModel(colTable, null);
		// The renderer passed here supplies the markup for the status and channel columns.
		setTable(tabModel, renderer, null);

		disabilitaAdd();
		disabilitaRemove();

	}
	
	
	/**
	 * Lays out label and field pairs in a two-column grid split 30/70, and assigns fieldName and
	 * fieldActive as a side effect.
	 */
	private Component createSearchScreen() {
		Column searchScreen = new Column();
		Grid connectorStatusMainGrid = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		connectorStatusMainGrid.setStyleName("Default.LayoutGrid");
		searchScreen.add(connectorStatusMainGrid);
		
		Label nameLabel = new Label(Messages.getString("monitoring.connector.name"));
		nameLabel.setStyleName("display-label-bold");
		connectorStatusMainGrid.add(nameLabel);
		
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(200));
		
		connectorStatusMainGrid.add(fieldName);
		
		Label statusLabel = new Label(Messages.getString("column.connector.active"));
		statusLabel.setStyleName("display-label-bold");
		connectorStatusMainGrid.add(statusLabel);
		
		fieldActive = new SelectFieldPlus(new Extent(200), getStatusSelectedField(), getStatusMapping());
		fieldActive.setStyleName("Default.SelectField");
		connectorStatusMainGrid.add(fieldActive);
		return searchScreen;
	}
	
	/**
	 * Maps each displayed status text to its code, "1" or "0", with the blank entry mapping to an
	 * empty string for no filter.
	 */
	private HashMap<String, Object> getStatusMapping() {
		HashMap<String, Object> list = new HashMap<>();
		list.put("", "");
		list.put(Messages.getString("monitoring.connector.status.1"), "1");
		list.put(Messages.getString("monitoring.connector.status.0"), "0");
		return list;
	}
	
	/**
	 * Entry order fixes the indexes: 0 is the blank no-filter entry that refresh falls back to,
	 * then status 1, then status 0.
	 */
	private List<String> getStatusSelectedField() {
		ArrayList<String> list = new ArrayList<>();
		list.add("");
		list.add(Messages.getString("monitoring.connector.status.1"));
		list.add(Messages.getString("monitoring.connector.status.0"));
		return list;
	}
	
	
	/**
	 * Skips the controller only while the select flag is false, then sets it back to true, so a
	 * suppressed selection is skipped exactly once.
	 */
	public void navigator_Select() {
		if(isSelectBean()) {			
			ctrl.execute("Connector_Select");
		}
		setSelectBean(true);
	}
	
	/**
	 * The removed set is not read; the controller receives only the command.
	 */
	public void navigator_Deselect(@SuppressWarnings("rawtypes") Set removed) {
		ctrl.execute("Connector_Deselect");
	}

	
	/**
	 * Restores the filter field from the bean before searching. If the stored filter matches no
	 * item, the field returns to the blank entry and the filter is cleared, so the search runs
	 * unfiltered. For example, a stored "" selects the blank entry at index 0.
	 */
	public void refresh() {
		if(connectorBean.getModeFilter() != null) {
			fieldActive.setSelectedItem(connectorBean.getModeFilter());
			if(fieldActive.getSelectedItem() == null) {
				fieldActive.setSelectedIndex(0);
				connectorBean.setModeFilter(null);
			}
		}
		else {
			fieldActive.setSelectedIndex(0);
		}
		// Inherited start runs the search with the bean, after which editing is switched off.
		start(connectorBean);
		InspectEdit.setEdit(false);
	}
	
	/**
	 * A null bean yields an empty ConnectorBean, so later searches start without criteria; a bean
	 * of another class makes the cast throw ClassCastException.
	 */
	public void init(AbstractBean bean) {
		if (bean != null) {
			connectorBean = ConnectorBean.class.cast(bean);
		}
		else {
			connectorBean = new ConnectorBean();
		}	
	}

	/**
	 * Both buttons are turned off before the search reruns, and they stay off until the enable
	 * methods are called again.
	 */
	@Override
	protected void isPageChanged() {
		buttonStart.setEnabled(false);
		buttonStop.setEnabled(false);
		ctrl.execute("Connector_Search");
	}

	private final ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 5268348344125925697L;

		@Override
		public void actionPerformed(ActionEvent action) {
			
			String actionCommand = action.getActionCommand();

			// The search command copies the form into the shared bean and then reruns the search
			// through refresh.
			if (actionCommand.equals("ricerca")) {
				connectorBean.setName(normalizedString(fieldName
						.getText()));
				int curIndex = fieldActive.getSelectedIndex();
				// Stores the displayed item text, not the "1" or "0" code from the mapping, and
				// refresh later selects by that same text.
				connectorBean.setModeFilter(fieldActive.getItem(curIndex)
						.toString());
				refresh();
			} else if (actionCommand.equals(EVENT_START)) {
				ctrl.execute("Connector_Start");
				// Editing is switched off after a start but not after a stop.
				InspectEdit.setEdit(false);
			} else if (actionCommand.equals(EVENT_STOP)) {
				ctrl.execute("Connector_Stop");
			}
		}
	};
	
	
	/**
	 * Builds each cell from the bean: status columns become labels with tooltips, channel columns
	 * become icons, and the start time becomes plain text.
	 */
	private final BasicTableCellRenderer renderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -3704030387434064400L;

		// Keys are the upper-case column names; only the columns listed here render HTML, so the
		// markup returned by getMarkup displays as markup there.
		public HashMap<String, Renderer> craftedValueColumnsRender() {
			HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
			craftedColumns.put("ISRUNNABLE", new HtmlRenderer());
			craftedColumns.put("JOBSTATUS", new HtmlRenderer());
			craftedColumns.put("WTO", new HtmlRenderer());
			craftedColumns.put("RFROM", new HtmlRenderer());
			craftedColumns.put("JOBOPERATION", new HtmlRenderer());

			return craftedColumns;
		}


		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
				String label = null;
				String imagePath = null;
				String tooltip = null;
				String styles = "";
				ConnectorBean cBean = ConnectorBean.class.cast(currentBean);

				// The state is converted to text and one digit is read. CONNECTOR reads the first
				// character and other types read the second. For example, state 23 shows local for
				// CONNECTOR and external otherwise. A one-character state outside CONNECTOR gets
				// no label, only the inactive tooltip.
				if (columnName.equalsIgnoreCase("isRunnable")) {
					styles += "display-label-bold" + " ";
					// Concatenation turns a null state into the text "null", which falls into the
					// blocked branch.
					String cState = cBean.getState() + "";
					char[] cChar = cState.toCharArray();
					if(null==monitoringType || !monitoringType.equals(CONNECTOR)) {
						if (cChar.length > 1) {
							if (cChar[1] == '2') {
								label = Messages.getString("job.runnable.local");
								tooltip = Messages.getString("column.connector.active");
								}
							else if (cChar[1] == '3') {
								label = Messages.getString("job.runnable.external");
								tooltip = Messages.getString("column.connector.active");
								}
							else {
								label = Messages.getString("job.runnable.blocked");
								tooltip = Messages.getString("column.connector.inactive");
								}
						}
						else {
							tooltip = Messages.getString("column.connector.inactive");
						}
					}
					else {
							if (cChar.length > 0) {
								if (cChar[0] == '2') {
									label = Messages.getString("job.runnable.local");
									tooltip = Messages.getString("column.connector.active");
									}
								else if (cChar[0] == '3') {
									label = Messages.getString("job.runnable.external");
									tooltip = Messages.getString("column.connector.active");
									}
								else {
									label = Messages.getString("job.runnable.blocked");
									tooltip = Messages.getString("column.connector.inactive");
									}
							}
							else {
								tooltip = Messages.getString("column.connector.inactive");
							}
						}
							
					return getMarkup(imagePath, label, styles, tooltip);
				} else if (columnName.equalsIgnoreCase("jobStatus")) {
						Label enabledLabel = new Label();
						styles += "display-label-bold" + " ";
					Long enabled = cBean.getJobStatus();
					String cState = cBean.getState() + "";
					char[] cChar = cState.toCharArray();
					// Here the same digits decide whether the job status is shown. A '0' or '1' in
					// the type's digit, or a missing digit, shows blocked. Otherwise the label comes from the job
					// status, e.g. status 2 uses key "monitoring.connector.jobstatus.2". A type
					// that is neither CONNECTOR nor RECONCILIATION leaves the label null.
					if(null!=monitoringType && monitoringType.equals(CONNECTOR)) {
						if ((cChar[0] == '0') || (cChar[0] == '1')) {
							label = Messages.getString("job.runnable.blocked");
							tooltip = Messages.getString("job.runnable.blocked");
						}
						else {
							
							// The message key ends in the job status number, and a null status
							// produces a key ending in "null".
							label = Messages.getString("monitoring.connector.jobstatus."+ enabled);
							tooltip  = label;
						}
					}
					// Kept as a separate if; CONNECTOR and RECONCILIATION exclude each other, so
					// at most one branch runs.
					if(null!=monitoringType && monitoringType.equals(RECONCILIATION)) {
						if ((cChar.length < 2) || (cChar[1] == '0') || (cChar[1] == '1')) {
							label = Messages.getString("job.runnable.blocked");
							tooltip = label;
						}
						else {
							enabledLabel.setText(Messages.getString("monitoring.connector.jobstatus."+ enabled));
							label = Messages.getString("monitoring.connector.jobstatus."+ enabled);
							tooltip = label;
						}
					}
					return getMarkup(imagePath, label, styles, tooltip);

				} else if (columnName.equalsIgnoreCase("jobOperation")) {
					styles += "display-label-bold" + " ";
					Long operation = cBean.getJobOperation();
					// The label key ends in the bean's job operation code, as with job status.
					label = Messages.getString("monitoring.connector.joboperation."+ operation);
					return getMarkup(imagePath, label, styles, tooltip);

				} else if (columnName.equalsIgnoreCase("rFrom")) {
						styles += "display-label-bold" + " ";
						// Reading is enabled for the four channel modes that include READFROM; any
						// other mode shows the disabled icon.
						if (cBean.getChannelMode() == ChannelMode.READFROM
								.getCode()
								||
								cBean.getChannelMode() == ChannelMode.READFROM_RECONCILIATION
								.getCode()
								||
								cBean.getChannelMode() == ChannelMode.WRITETO_READFROM
								.getCode() 
								||
								cBean.getChannelMode() == ChannelMode.WRITETO_READFROM_RECONCILIATION
								.getCode()
								) {
							imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_VAADIN;
							tooltip = Messages.getString("column.connector.enabled");

						} else {
							imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_DIS_VAADIN;
							tooltip = Messages.getString("column.connector.disabled");

						}
						return getMarkup(imagePath, label, styles, tooltip);

					} else if (columnName.equalsIgnoreCase("wTo")) {
						styles += "display-label-bold" + " ";
						// Writing is enabled for the four channel modes that include WRITETO,
						// mirroring the read column.
						if (cBean.getChannelMode() == ChannelMode.WRITETO
								.getCode()
								||
								cBean.getChannelMode() ==  ChannelMode.WRITETO_RECONCILIATION
								.getCode()
								||
								cBean.getChannelMode() == ChannelMode.WRITETO_READFROM
								.getCode()
								||
								cBean.getChannelMode() == ChannelMode.WRITETO_READFROM_RECONCILIATION
								.getCode()
								) {
							imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_VAADIN;
							tooltip = Messages.getString("column.connector.enabled");

						} else {
							imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_DIS_VAADIN;
							tooltip = Messages.getString("column.connector.disabled");

						}
						return getMarkup(imagePath, label, styles, tooltip);

					} else if (columnName.equalsIgnoreCase("jobStartTime")) {
						// Returns plain text, since this column has no HTML renderer; a null start
						// time gives an empty cell.
						Date jobStartDate = cBean.getJobStartTime();
						String formattedDate = "";
						if (jobStartDate != null) {
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
							formattedDate = sdf.format(jobStartDate.getTime());
						}
						return formattedDate;
					}

				// Columns without a case above, such as name, use the inherited value lookup.
				return super.getColumnValue(currentBean, columnName);
			}
		};
		
		/**
		 * Called from outside the pane; the constructor and isPageChanged are the only places here
		 * that disable the buttons again.
		 */
		public void enableButtonStart(){
			buttonStart.setEnabled(true);
		}
		
		public void disableButtonStart(){
			buttonStart.setEnabled(false);
		}
		
		public void disableButtonStop() {
			buttonStop.setEnabled(false);
		}
		
		public void enableButtonStop() {
			buttonStop.setEnabled(true);
		}

}
