/*
 * Shows one connector's change-log sync status and lets the user edit its run schedule in a Vaadin
 * detail pane. The constructor builds a cron picker with a narrowed frequency list and lays out
 * read-only connector details above it. It also wires the shared actionListener to the run-now
 * button and to the bottom button row. init stores the bean, and refresh copies it into the
 * widgets through viewDetail; on save, actionListener hands off to ctrl, and getModifiedBean
 * writes the picker's date and frequency back into that same bean. While the bean reports its sync
 * as runnable, the whole pane is disabled and a warning is shown.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.cron.CronStringParser;
import com.jaldefen.toolkit.common.cron.CronStringPojo;
import com.jaldefen.toolkit.common.cron.FrequencyType;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.cron.CronComponent;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.RadioButtonGroup;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class ChangeLogSyncStatusDetailPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software Ltd.\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Software Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n";

	private static final long serialVersionUID = -1326274537868288479L;

	protected static final String CRON_STRING = "CRON_STRING";
	/**
	 * Command set on the run-now button; actionListener checks it first and uses it only to toggle
	 * the date field.
	 */
	protected static final String EVENT_ONEREPETITION = "EVENT_ONEREPETITION";
	public static final String SYNC = "SYNC";
	/**
	 * DOWNLOAD, RIC_SYNC and RIC_COMPARE are the keys of the map built by getValues.
	 */
	public static final String DOWNLOAD = "DOWNLOAD";
	public static final String RIC_SYNC = "RIC_SYNC";
	public static final String RIC_COMPARE = "RIC_COMPARE";
	public static final String EVENT_RADIO_SYNC = "RADIO_SYNC";
	public static final String EVENT_RADIO_SIMULATION = "EVENT_RADIO_SIMULATION";
	public static final String EVENT_RADIO_ONESHOT = "EVENT_RADIO_ONESHOT";
	public static final String EVENT_RADIO_FOREVER = "EVENT_RADIO_FOREVER";
	public static final String CONNECTOR_MODE = "CONNECTOR_MODE";
	public static final String EVENT_RADIO_CACHED_DATA = "EVENT_RADIO_CACHED_DATA";
	public static final String EVENT_RADIO_REFRESH_DATA = "EVENT_RADIO_REFRESH_DATA";

	/**
	 * Radio groups read by getValues and reset by clear; both methods check them for null before
	 * use, so the pane works without them.
	 */
	private RadioButtonGroup<String> dataSyncGroup;
	private RadioButtonGroup<String> modeSyncGroup;

	/**
	 * The bean being shown and edited; getModifiedBean mutates and returns this same instance
	 * rather than a new bean.
	 */
	private ConnectorBean connectorBean;

	protected Grid mainGrid;

	protected Label connectorName;
	protected Label connectorDescription;
	private TextArea connectorMessage;
	private Label startConnectorDate;
	private Label elapsedConnectorTime;
	private Label warningLabel;

	/**
	 * Schedule picker. Its run-now button, date field and frequency select drive both the save
	 * checks and getModifiedBean.
	 */
	private CronComponent cronComponent;

	protected Ctrl ctrl;

	private Column columnDetail;

	private String connectorMode;

	private Grid changeSettingsMainGrid;

	public ChangeLogSyncStatusDetailPane(Ctrl ctrl, String connectorMode, boolean isEditable) {
		super(isEditable);
		// Built before createMainScreen runs, because getScheduleComponent adds this instance to
		// the layout.
		cronComponent = new CronComponent(true) {
			private static final long serialVersionUID = -6919759764454063318L;

			// Offers a single run plus the frequencies from twenty seconds to four months
			@Override
			public DefaultListModel getFrequencyTypesModel() {
				// ONCE comes first, so index 0, which viewDetail and clear select, is the
				// single-run choice; the loop then keeps every type whose getValue lies in the
				// inclusive range from TWENTY_SECONDS to FOUR_MONTHS.
				DefaultListModel model = new DefaultListModel();
				model.add(FrequencyType.ONCE);
				for (int i = 0; i < FrequencyType.values().length; i++) {
					FrequencyType frequency = FrequencyType.values()[i];
					if (frequency.getValue() >= FrequencyType.TWENTY_SECONDS.getValue()
							&& frequency.getValue() <= FrequencyType.FOUR_MONTHS.getValue()) {
						model.add(FrequencyType.values()[i]);
					}
				}
				return model;
			}

		};
		// Toggling run-now sends EVENT_ONEREPETITION through actionListener, which enables or
		// disables the date field.
		cronComponent.getRunNow().addActionListener(actionListener);
		cronComponent.getRunNow().setActionCommand(EVENT_ONEREPETITION);
		this.connectorMode = connectorMode;
		this.ctrl = ctrl;
		// Runs only after ctrl and cronComponent are set, since the screen embeds the picker.
		setMainScreen(createMainScreen());
		// The bottom row shares actionListener, whose branches handle the salva, edit and annulla
		// commands.
		setBottonRow(actionListener, 30, true);
		setMargin(new MarginInfo(true, false, false, false));
	}

	protected Component createMainScreen() {
		mainGrid = new Grid(1);
		mainGrid.setWidth(99f, com.ibm.igi.toolkit.web.component.layout.Extent.PERCENT);

		columnDetail = new Column();
		columnDetail.setSpacing(true);
		columnDetail.setMargin(new MarginInfo(false, false, true, false));
		columnDetail.setWidth(100f, com.ibm.igi.toolkit.web.component.layout.Extent.PERCENT);

		mainGrid.add(columnDetail);

		// Connector details go above the schedule picker; addToColumnDetail appends anything
		// further below both.
		columnDetail.add(getConnectorDetails());
		columnDetail.add(getScheduleComponent());
		return mainGrid;
	}

	private Component getScheduleComponent() {
		Grid connectorDetailMainGrid = new Grid(1);
		connectorDetailMainGrid.setWidth(100f, com.ibm.igi.toolkit.web.component.layout.Extent.PERCENT);
		Column connectorDetailColumn = new Column();
		connectorDetailMainGrid.add(connectorDetailColumn);
		connectorDetailColumn.setSpacing(true);

		// Hidden at build time; viewDetail shows it only while the bean reports its sync as
		// runnable, which is also when the pane is disabled.
		warningLabel = new Label(Messages.getString("connector.changelog.sync.status.message.schedule.cannot.be.modified"));
		warningLabel.setStyleName("display-label-bold");
		warningLabel.addStyleName("warning-darker");
		connectorDetailColumn.add(warningLabel);
		warningLabel.setVisible(false);
		cronComponent.setSpacing(true);
		connectorDetailColumn.add(cronComponent);
		return connectorDetailMainGrid;
	}

	private Component getConnectorDetails() {
		Grid connectorDetailMainGrid = new Grid(1);
		connectorDetailMainGrid.setWidth(100f, com.ibm.igi.toolkit.web.component.layout.Extent.PERCENT);
		connectorDetailMainGrid.setMargin(new MarginInfo(false,false));

		Group connectorDetailGroup = new Group();
		connectorDetailGroup.setStyleName("DefaultGroup");
		connectorDetailGroup.setTitle(Messages.getString("connector.detail.group"));
		connectorDetailMainGrid.add(connectorDetailGroup);
		connectorDetailMainGrid.setSpacing(false);

		Grid connectorDetailFakeGrid = new Grid(1);
		connectorDetailFakeGrid.setWidth(100f, com.ibm.igi.toolkit.web.component.layout.Extent.PERCENT);
		connectorDetailFakeGrid.setSpacing(false);
		connectorDetailGroup.add(connectorDetailFakeGrid);

		Column connectorDetailColumn = new Column();
		connectorDetailFakeGrid.add(connectorDetailColumn);

		// Two columns weighted 20/80; each caption label is added right before its value, so
		// captions sit in the narrow column beside their values.
		Grid connectorDetailComponentsGrid = Grid.provideGrid(2, new float[] { 0.20f, 0.80f });
		connectorDetailComponentsGrid.setStyleName("Default.LayoutGrid");

		connectorDetailComponentsGrid.setWidth(100f, com.ibm.igi.toolkit.web.component.layout.Extent.PERCENT);
		connectorDetailColumn.add(connectorDetailComponentsGrid);
		connectorDetailColumn.setSpacing(true);

		Label connectorNameLabel = new Label(Messages.getString("table.header.column.connectorstatus.name"));
		connectorNameLabel.setStyleName("display-label-bold");
		connectorDetailComponentsGrid.add(connectorNameLabel);
		connectorName = new Label("");
		connectorName.setStyleName("display-label-bold");
		connectorName.setWidth(95f, com.ibm.igi.toolkit.web.component.layout.Extent.PERCENT);
		connectorDetailComponentsGrid.add(connectorName);

		Label connectorDescriptionLabel = new Label(Messages.getString("table.header.column.connectorstatus.description"));
		connectorDescriptionLabel.setStyleName("display-label-bold");
		connectorDetailComponentsGrid.add(connectorDescriptionLabel);

		connectorDescription = new Label("");
		connectorDescription.setStyleName("display-label-bold");
		connectorDescription.setWidth(95f, com.ibm.igi.toolkit.web.component.layout.Extent.PERCENT);
		connectorDetailComponentsGrid.add(connectorDescription);

		Label messageLabel = new Label(Messages.getString("table.header.column.connectorstatus.jobError"));
		messageLabel.setStyleName("display-label-bold");
		connectorDetailComponentsGrid.add(messageLabel);
		// Read-only, fixed-height box for the job error text; viewDetail and clear open it for
		// editing only around setText.
		connectorMessage = new TextArea();
		connectorMessage.setEditable(false);
		connectorMessage.setHeight(new Extent(105));
		connectorMessage.setWidth(95f, com.ibm.igi.toolkit.web.component.layout.Extent.PERCENT);
		connectorMessage.setStyleName("Default.TextArea");
		connectorDetailComponentsGrid.add(connectorMessage);

		Label startConnectorDateLabel = new Label(Messages.getString("table.header.column.connectorstatus.jobStartTime"));
		startConnectorDateLabel.setStyleName("display-label-bold");
		connectorDetailComponentsGrid.add(startConnectorDateLabel);
		startConnectorDate = new Label("");
		startConnectorDate.setStyleName("display-label-bold");
		startConnectorDate.setWidth(95f, com.ibm.igi.toolkit.web.component.layout.Extent.PERCENT);
		connectorDetailComponentsGrid.add(startConnectorDate);

		Label elapsedConnectorTimeLabel = new Label(Messages.getString("connectorstatus.elapsedconnectortime.label"));
		elapsedConnectorTimeLabel.setStyleName("display-label-bold");
		connectorDetailComponentsGrid.add(elapsedConnectorTimeLabel);
		elapsedConnectorTime = new Label("");
		elapsedConnectorTime.setStyleName("display-label-bold");
		elapsedConnectorTime.setWidth(95f, com.ibm.igi.toolkit.web.component.layout.Extent.PERCENT);
		connectorDetailComponentsGrid.add(elapsedConnectorTime);

		return connectorDetailMainGrid;
	}

	public void setWarningVisible(boolean enabled) {
		warningLabel.setVisible(enabled);
	}

	/**
	 * Instance initializer, so it is already assigned when the constructor body registers it with
	 * the run-now button and the bottom row. Commands that match no branch are ignored.
	 */
	protected ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_ONEREPETITION)) {
				// A selected run-now means the job runs immediately, so the fixed date field is
				// greyed out.
				if (cronComponent.getRunNow().isSelected()) {
					cronComponent.getDateFieldExtended().setEnabled(false);
				} else {
					cronComponent.getDateFieldExtended().setEnabled(true);
				}
				return;
			}
			if (command.equals("salva")) {
				// Without run-now a fixed date is required; an empty date shows a warning and
				// stops before ctrl saves anything.
				if (!cronComponent.getRunNow().isSelected()) {
					Date dateFromForm = Calendar.getInstance().getTime();
					Date dateTosave = cronComponent.getDate();
					if (dateTosave == null) {
						Util.showWarningDialog(Messages.getString("connector.date.not.valid"));
						return;
					}
				}
				ctrl.execute("ChangeLogSyncStatusDetailPane_Save");
				// Reloads the widgets from connectorBean and leaves edit mode after ctrl has run
				// the save command.
				refresh();
				return;
			}
			if (command.equals("edit")) {
				return;
			}
			if (command.equals("annulla")) {
				// Discards unsaved widget changes by redrawing from the bean, then asks ctrl to
				// run the connector selection command.
				refresh();
				ctrl.execute("Connector_Select");
				return;
			}
		}
	};

	@Override
	public void setViewMode() {
		connectorMessage.setEditable(false);
	}

	public AbstractBean getModifiedBean() {

		SelectField frequencyTypes = cronComponent.getSelectFrequencyTypes();

		// The frequency check runs before the null-bean check, so a missing frequency always gets
		// a dialog even when there is no bean. Returning null signals to the caller that nothing
		// should be saved.
		if (!cronComponent.getRunNow().isSelected() && (frequencyTypes == null || frequencyTypes.getSelectedItem() == null)) {
			Util.showExceptionDialog(Messages.getString("connector.save.frequencyType.missing"));
			return null;
		}

		Date d = cronComponent.getDateFieldExtended().getDate();

		if (connectorBean == null) {
			return null;
		}

		// Run-now stores the current time as the fixed date; otherwise the picker's date is
		// stored, or null when it is empty.
		if (cronComponent.getRunNow().isSelected()) {
			connectorBean.setJobFixedDate(new Date());
		} else {
			connectorBean.setJobFixedDate(null);
			if (d != null) {
				connectorBean.setJobFixedDate(d);
			}
		}

		// The stored cron string is built from the chosen frequency alone, with the other
		// CronStringPojo parts left null; a parse failure shows a dialog and returns null. With no
		// cron expression the respawn is cleared.
		if (cronComponent.getCronExpression() != null) {
			try {
				CronStringPojo pojo = new CronStringPojo(cronComponent.getFrequency(), null, null, null, null);
				connectorBean.setJobIBSyncCronRespawn(CronStringParser.getCronString(pojo));
			} catch (Exception e) {
				Util.showExceptionDialog(Messages.getString("connector.save.stringPojo.error"));
				return null;
			}
		} else {
			connectorBean.setJobIBSyncCronRespawn(null);
		}
		return connectorBean;
	}

	public void init(AbstractBean bean) {
		// A null bean becomes an empty ConnectorBean, so after init refresh always takes the
		// viewDetail path; clear runs only while no bean has ever been set.
		if (bean == null) {
			connectorBean = new ConnectorBean();
		} else {
			connectorBean = (ConnectorBean) bean;
		}
		refresh();
	}

	public void refresh() {
		if (connectorBean != null) {
			viewDetail();
		} else {
			clear();
		}
		// Every refresh ends outside edit mode, including after a save or cancel.
		InspectEdit.setEdit(false);
	}

	private void viewDetail() {
		clearFields();
		String connName = connectorBean.getName();
		connectorName.setText(connName);
		String description = connectorBean.getDescription();
		connectorDescription.setText(description);

		String jobError = connectorBean.getJobError();
		// The box is read-only for the user, so it is made editable only for setText and closed
		// again.
		connectorMessage.setEditable(true);
		connectorMessage.setText(jobError);
		connectorMessage.setEditable(false);

		if (connectorBean.getJobStartTime() != null) {
			// The start time is shown as day, short month name, year and 24-hour time; a null
			// start time leaves the label empty.
			SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
			String dateFormatted = fmt.format(connectorBean.getJobStartTime());
			startConnectorDate.setText(dateFormatted);
		} else {
			startConnectorDate.setText("");
		}

		if (connectorBean.getJobStartTime() != null && connectorBean.getJobEndTime() != null) {
			// Formatting in GMT makes the time pattern show the raw duration without a local
			// time-zone shift.
			java.text.SimpleDateFormat sdfT = new java.text.SimpleDateFormat("HH:mm:ss");
			sdfT.setTimeZone(TimeZone.getTimeZone("GMT"));
			long diff = connectorBean.getJobEndTime().getTime() - connectorBean.getJobStartTime().getTime();
			String elapsedTime = "";
			// Whole days are split off first. For example, diff = 90,061,000 ms gives 1 day plus
			// 3,661,000 ms, shown as "1 day, 01:01:01". Exactly 86,400,000 ms is not greater than
			// one day and its remainder is 0, so it shows "00:00:00".
			if (diff > 86400000) {
				int day = (int) (diff / 86400000);
				elapsedTime += day;
				if (day == 1) {
					elapsedTime += " " + Messages.getString("day") + ", ";
				} else {
					elapsedTime += " " + Messages.getString("days") + ", ";
				}
			}
			elapsedTime += sdfT.format(diff % 86400000);
			elapsedConnectorTime.setText(elapsedTime);
		} else {
			elapsedConnectorTime.setText("");
		}

		cronComponent.setVisible(true);
		String frequencyTypeStr = connectorBean.getJobIBSyncCronRespawn();
		// An empty, null or NEVER respawn resets the picker to its first frequency with run-now
		// cleared. doAction then replays the run-now button, whose listener in this class
		// re-enables the date field.
		if (frequencyTypeStr == null || frequencyTypeStr.equals("") || frequencyTypeStr.equals("NEVER")) {
			cronComponent.getSelectFrequencyTypes().setSelectedIndex(0);
			cronComponent.getRunNow().setSelected(false);
			cronComponent.getRunNow().doAction();
		} else {
			cronComponent.setCronExpression(frequencyTypeStr);
		}

		Date beanDate = connectorBean.getJobFixedDate();
		cronComponent.getDateFieldExtended().setDate(beanDate);
		
		// A runnable sync locks the whole pane and shows the warning; otherwise the pane is
		// enabled and the warning is hidden.
		boolean isSyncRunnable = connectorBean.isJobIBSyncRunnable();
		this.setEnabled(!isSyncRunnable);
		this.setWarningVisible(isSyncRunnable);
	}

	private void clearFields() {
	}

	public void clear() {
		connectorName.setText("");
		connectorDescription.setText("");
		connectorMessage.setEditable(true);
		connectorMessage.setText("");
		connectorMessage.setEditable(false);
		startConnectorDate.setText("");
		startConnectorDate.setText("");
		elapsedConnectorTime.setText("");
		cronComponent.getDateFieldExtended().setDate(null);
		// Unlike viewDetail, an empty pane defaults to run-now selected with the first frequency
		// and no date.
		cronComponent.getRunNow().setSelected(true);
		cronComponent.getSelectFrequencyTypes().setSelectedIndex(0);
		// These values are the defaults that getValues also assumes when a group is absent: sync
		// and refresh data.
		if (dataSyncGroup != null) {
			dataSyncGroup.setValue("radioSync");
		}
		if (modeSyncGroup != null) {
			modeSyncGroup.setValue("radioRefreshData");
		}
		warningLabel.setVisible(false);
	}

	protected void addToColumnDetail(Component comp) {
		columnDetail.add(comp);
	}

	/**
	 * DOWNLOAD is true for refresh data, RIC_SYNC for sync and RIC_COMPARE for simulation. A radio
	 * group that does not exist reads as the choice clear() resets it to: sync and refresh data.
	 */
	public HashMap<String, Boolean> getValues() {
		HashMap<String, Boolean> result = new HashMap<String, Boolean>();
		result.put(DOWNLOAD, modeSyncGroup == null || modeSyncGroup.isSelected("radioRefreshData"));
		result.put(RIC_SYNC, dataSyncGroup == null || dataSyncGroup.isSelected("radioSync"));
		result.put(RIC_COMPARE, dataSyncGroup != null && dataSyncGroup.isSelected("radioSimulation"));
		return result;
	}

	/**
	 * Always reports a local connector; isConnectorRemote always gives the opposite answer.
	 */
	public boolean isConnectorLocal() {
		return true;
	}

	public boolean isConnectorRemote() {
		return false;
	}
}
