/*
 * Console controller for the changelog synchronization status screen: a searchable connector list
 * on one side and, on the other, a tab pane with an editable scheduling detail pane and a sync
 * history tab. Button and row actions arrive as public methods named after their action commands.
 * Each action reads the list's selected connector, checks the latest synchronization request
 * through the changelog history model, and then starts, stops, syncs, cancels or resets the
 * connector. Afterwards it reloads the list and reselects the connector. The connector's run state
 * is a decimal number whose first and third digits these methods read and rewrite.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.IBChangeLogSynchBean;
import com.norterix.ideasconnector.common.bean.UserEventErcBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.interfaces.IConnector;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.RestClientFactory;
import com.ibm.ib.interfaces.IBrokerageConfigServices;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.ChangeLogSyncStatusDetailPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.MonitorChangelogStatusPane;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnector;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.norterix.ideasconnector.console.model.monitoring.MdChangelogSyncHistory;
import com.ibm.igi.norterix.ideasconnector.console.model.monitoring.MdIBSyncChannel;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.ib.scim.client.IdentityBrokerageClientException;
import com.ibm.igi.ib.scim.client.IdentityBrokerageClientInterface;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Layout;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CtrlChangelogStatus extends Ctrl {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-T18\n" + //$NON-NLS-1$
			"(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -1041479724525915685L;

	/**
	 * Ids given to the two AuthTab instances; RowConnector_History searches the tab pane for
	 * TAB_ID_HISTORY to activate the history tab.
	 */
	private static final String TAB_ID_DETAILS = "detailTab";
	private static final String TAB_ID_HISTORY = "historyTab";

	private MonitorChangelogStatusPane monitorChangelogStatusPane;

	private Layout component;
	/**
	 * Model behind the connector list; also saves scheduling info and starts or stops the sync
	 * channel.
	 */
	private MdIBSyncChannel mdIbSyncChannel;
	/**
	 * Queried for the latest synchronization request of a connector; each use calls init with the
	 * connector before querying it.
	 */
	private MdChangelogSyncHistory mdChangelogSync;

	/**
	 * Wraps detailView and detailEdit; it is the pane that is cleared, refreshed and enabled as
	 * the selection changes.
	 */
	private DefaultViewEditPane detail;
	private ChangeLogSyncStatusDetailPane detailEdit;
	private ChangeLogSyncStatusDetailPane detailView;
	private VerticalSplitPanel splitMain;
	private TwoVerticalPane twoVerticalPane;
	
	private ContentPane historyContentPane;
	private DefaultTabPaneAuth connectorTabPane;
	/**
	 * Replaced each time the history tab is opened, and kept so that search and deselect can clear
	 * the history it shows.
	 */
	private CtrlChangelogSyncHistory ctrlConnectorHistory;

	/**
	 * The host layout is resized to full size before anything else, so it fills the screen even
	 * when model creation fails below.
	 */
	public CtrlChangelogStatus(Layout component) {
		this.component = component;
		this.component.setSizeFull();
		// If either model cannot be created, an error dialog is shown and the constructor returns
		// before any pane is built or added, leaving the layout empty.
		try {
			mdIbSyncChannel = new MdIBSyncChannel();
			mdChangelogSync = new MdChangelogSyncHistory();
		} catch (Exception e) {
			logger.error("Error during " + getClass() + " creation", e);
			Util.showExceptionDialog(
					new Exception(Messages.getCommonString("ERROR_0")));
			return;
		}
		
		// The connector list pane receives this controller, so its buttons and row actions call
		// back into the action methods below.
		monitorChangelogStatusPane = new MonitorChangelogStatusPane(this, mdIbSyncChannel, "CONNECTOR", ConnectorBean.class);
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("connector.changelog.pane.title"),monitorChangelogStatusPane );
		
		// Builds the details and history tabs; this also assigns detail, detailEdit, detailView
		// and connectorTabPane, which later actions use.
		DefaultTabPaneAuth connectorTab = initConnectorTabs();
		connectorTab.setAutoSave(true);

		// Search tab and connector tabs sit side by side; the layout direction follows the
		// locale's right-to-left setting, and the separator starts 450 units from the edge.
		twoVerticalPane = new TwoVerticalPane(ricercaTab, connectorTab,
				BIDIUtils.isRTLLocale(component.getLocale()));
		twoVerticalPane.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		twoVerticalPane.setSpacing(true);
		twoVerticalPane.setSeparatorPosition(new Extent(450));
		
		// Loads the connector list with no filter so that rows are present when the screen first
		// appears.
		monitorChangelogStatusPane.init(null);
		monitorChangelogStatusPane.refresh();
		monitorChangelogStatusPane.setSizeFull();
		this.component.addComponent(twoVerticalPane);

		// Detail stays disabled until a connector is selected; connectorSelected enables it.
		if (detail != null) {
			detail.setEnabled(false);
		}
	}
	
	/**
	 * A new search empties both the detail pane and the history tab, because the previous
	 * selection may no longer be in the results.
	 */
	public void Connector_Search() {
		detail.clear();
        // Clear history pane.
        if (ctrlConnectorHistory != null) {
            ctrlConnectorHistory.clearHistory();
        }
	}

	public void RowButtonConnector_Details() {
		
	}

	/**
	 * Connector_Stop passes the command name "Connector_Stop" to its confirmation dialog; this
	 * handler and Connector_Stop_OK carry that name with a suffix. Refusal only logs.
	 */
	public void Connector_Stop_KO() {
		logger.info("Connector_Stop option discarded");
	}
	
	/**
	 * Stops the selected connector in three steps: writes '1' as the third state digit, stops the
	 * sync channel, then persists the changed state through MdConnector. Any failure shows an
	 * error and skips reselection.
	 */
	public void Connector_Stop_OK() {
		logger.info("Connector_Stop option accepted");
		ConnectorBean connectorToStop = (ConnectorBean)monitorChangelogStatusPane.getSelectedBean();
		try {
			
			setSyncState(connectorToStop, '1');	
			
			mdIbSyncChannel.stop(connectorToStop);
			
			MdConnector mdConnector = new MdConnector();
			mdConnector.modify(connectorToStop);
			
			monitorChangelogStatusPane.refresh();

		} catch (ExceptionConsole t) {
			logger.error("Error durng sto connector " + connectorToStop , t);
			Util.showExceptionDialog(t);
			return;
		} catch (Throwable t) {
			logger.error("Unexpected Error durng sto connector " + connectorToStop , t);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
			return;
		}
		restoreSelection(connectorToStop);
	}
	
	/**
	 * Rewrites the third digit of the decimal state and keeps the first two. Examples: state 10
	 * with '1' becomes "101", 101; state 5 with '2' pads the middle with '1', "512"; state 1234
	 * with '1' keeps "12" and drops the rest, 121. If parsing fails the state is left unchanged
	 * and an error dialog appears.
	 */
	private void setSyncState(ConnectorBean bean, char syncStatusChar) {
		try {
			Long stateL = bean.getState();

			char[] stateCharArray = Long.toString(stateL).toCharArray();
			
			String stateStr = "";
			if (stateCharArray.length == 0) {
				stateStr = "11"+ syncStatusChar;
			} else if (stateCharArray.length == 1) {
				stateStr = "" + stateCharArray[0] + '1' + syncStatusChar;
			} else if (stateCharArray.length >= 2) {
				stateStr = "" + stateCharArray[0] + stateCharArray[1] + syncStatusChar;
			}

			Long newStateL = Long.parseLong(stateStr);
			bean.setState(newStateL);
		} catch (NumberFormatException e) {
			logger.error("Error durng setting sync status " + bean , e);
			Util.showExceptionDialog(e);
		}
	}
	
	/**
	 * Refuses with a message when nothing is selected; otherwise asks for confirmation and names
	 * the connector in the message.
	 */
	public void Connector_Stop() {
		
		ConnectorBean connectorToStop = (ConnectorBean) monitorChangelogStatusPane.getSelectedBean();
		if (connectorToStop == null) {
			Util.showMessageDialog(
					Messages.getString("connector.changelog.sync.history.message.selectConnector"));
			return;
		}		
		
		logger.info("Connector_Stop" + getClass());
		Util.showConfirmMessage(Messages.getString("connector.changelog.sync.status.stop"),
				Messages.
						getFormattedString("connector.changelog.sync.status.stop.message", 
								new String[] {connectorToStop.getName()}),
				"Connector_Stop", 6, this);
	}

	/**
	 * Row-selection handler; any exception from the cast or from connectorSelected is only logged.
	 */
	public void Connector_Select() {
		try {
			//get selected Connector
			ConnectorBean selectedBean = ConnectorBean.class.cast(monitorChangelogStatusPane.getSelectedBean());
			connectorSelected(selectedBean);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * Sets the buttons and detail pane for the newly selected connector. Sync, cancel and reset
	 * buttons change only when the user has EXECUTE_CONNECTOR authority. Start and stop buttons
	 * are always set from the state digits.
	 */
	public void connectorSelected(ConnectorBean selectedBean) {
		if (selectedBean == null) {
			Util.showMessageDialog(
					Messages.getString("connector.changelog.sync.history.message.selectConnector"));
			return;
		}
		
		try {
			if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/EXECUTE_CONNECTOR")) {
				mdChangelogSync.init(selectedBean);
				IBChangeLogSynchBean latestSyncBean = mdChangelogSync.findLatestSynchBean(selectedBean);
				
				// Sync now and both reset buttons are always enabled here; only Cancel depends on
				// whether a recon request is running.
				boolean enableSyncNow = true;
				boolean enableCancelButton = false;
				boolean enableReset = true;
				boolean enableCancelReset = true;
				
				Date syncStarted = null;
				Date syncCompleted = null;
				
				// Job start and end times are copied only from a recon request; any other latest
				// request type, or none, sets both times to null on the bean.
				if (latestSyncBean != null && latestSyncBean.getRequestType().equalsIgnoreCase("recon")) {
						String status = latestSyncBean.getStatus();
						if (status.equalsIgnoreCase("RUNNING"))
							enableCancelButton = true;					
					syncStarted = latestSyncBean.getStarted();
					syncCompleted = latestSyncBean.getCompleted();
				} 
				
				selectedBean.setJobStartTime(syncStarted);
				selectedBean.setJobEndTime(syncCompleted);
				
				monitorChangelogStatusPane.enableButtonSyncNow(enableSyncNow);
				monitorChangelogStatusPane.enableButtonCancel(enableCancelButton);
				monitorChangelogStatusPane.enableButtonReset(enableReset);
				monitorChangelogStatusPane.enableButtonCancelReset(enableCancelReset);
			}
		} catch (Exception e) {
			logger.error(e);
		}
		
		// Start and Stop are mutually exclusive: state 101 gives Start enabled and Stop disabled,
		// state 102 the reverse.
		boolean isSyncSchedulerStarted = isSyncSchedulerStarted(selectedBean);
		monitorChangelogStatusPane.enableButtonStart(!isSyncSchedulerStarted);
		monitorChangelogStatusPane.enableButtonStop(isSyncSchedulerStarted);

		detail.init(selectedBean);
		// Scheduling details cannot be edited while the connector's IB sync job is runnable.
		detail.setEnabled(!selectedBean.isJobIBSyncRunnable());

		// Re-runs the action command of the open tab, "RowButtonConnector_Details" or
		// "RowConnector_History", so that tab reloads for the new connector; with no current
		// command the first tab is shown.
		String tabActionCmd = connectorTabPane.getCurrentTabActionCommand();
		if (tabActionCmd != null)
			execute(tabActionCmd);
		else
			connectorTabPane.setActiveTabIndex(0);
		
		InspectEdit.setEdit(false);
	}

	/**
	 * Reports the scheduler as stopped only when the state has exactly three digits and the third
	 * is '0' or '1'. Example: 100 and 101 give false; 102, and any state of two or four digits
	 * such as 10 or 1012, give true.
	 */
	private boolean isSyncSchedulerStarted(ConnectorBean selectedBean) {
		String connectorState = Long.toString(selectedBean.getState());
		char[] connectorStateChar = connectorState.toCharArray();
		boolean started = true;
		if ((connectorStateChar.length == 3)
				&& (connectorStateChar[2] == '0' || connectorStateChar[2] == '1')) {
			started = false;
		}
		return started;
	}

	/**
	 * Disables every action button and empties the model, detail and history so that no later
	 * action applies to the previous connector.
	 */
	public void Connector_Deselect() {
		monitorChangelogStatusPane.enableButtonCancel(false);
		monitorChangelogStatusPane.enableButtonSyncNow(false);
		monitorChangelogStatusPane.enableButtonStart(false);
		monitorChangelogStatusPane.enableButtonStop(false);
		monitorChangelogStatusPane.enableButtonReset(false);
		monitorChangelogStatusPane.enableButtonCancelReset(false);
		mdChangelogSync.init(null);
		detail.clear();
        detail.setEnabled(false);

        // Clear history pane.
        if (ctrlConnectorHistory != null) {
            ctrlConnectorHistory.clearHistory();
        }
        InspectEdit.setEdit(false);

	}

	/**
	 * A new sync request is submitted only if the latest request is not a running recon; otherwise
	 * the user is asked to wait. Either way the list reloads and the connector is reselected.
	 */
	public void Connector_SyncNow() throws ExceptionConsole {
		//get selected Connector
		ConnectorBean selectedBean = ConnectorBean.class.cast(monitorChangelogStatusPane.getSelectedBean());
		if (selectedBean == null) {
			Util.showMessageDialog(
					Messages.getString("connector.changelog.sync.history.message.selectConnector"));
			return;
		}

		// Check whether an already-running recon job exists
		mdChangelogSync.init(selectedBean);
		IBChangeLogSynchBean latestSyncBean = mdChangelogSync.findLatestSynchBean(selectedBean);
		if (latestSyncBean == null || !latestSyncBean.getRequestType().equalsIgnoreCase("recon") 
				|| !latestSyncBean.getStatus().equalsIgnoreCase("running")) {
			mdChangelogSync.syncNow(selectedBean);
		} else {
			Util.showMessageDialog(
					Messages.getString("connector.changelog.sync.history.message.waitForCurrentSyncFinishes"));
		}

		monitorChangelogStatusPane.init(null);
		monitorChangelogStatusPane.refresh();
		restoreSelection(selectedBean);

	}

	/**
	 * Mirror of Connector_SyncNow: cancels only when the latest request is a running recon. After
	 * the reload it selects the stale bean object directly rather than calling restoreSelection.
	 */
	public void Connector_Cancel() throws ExceptionConsole {
		
		//get selected Connector
		ConnectorBean selectedBean = ConnectorBean.class.cast(monitorChangelogStatusPane.getSelectedBean());
		if (selectedBean == null) {
			Util.showMessageDialog(
					Messages.getString("connector.changelog.sync.history.message.selectConnector"));
			return;
		}
		
		// Check whether an already-running recon job exists
		mdChangelogSync.init(selectedBean);
		IBChangeLogSynchBean latestSyncBean = mdChangelogSync.findLatestSynchBean(selectedBean);
		if (latestSyncBean == null || !latestSyncBean.getRequestType().equalsIgnoreCase("recon") 
				|| !latestSyncBean.getStatus().equalsIgnoreCase("running")) {
			Util.showMessageDialog(
					Messages.getString("connector.changelog.sync.history.message.noRunningRequestToCancel"));
		} else {
			mdChangelogSync.cancelSynch(selectedBean);
		}
		
		monitorChangelogStatusPane.init(null);
		monitorChangelogStatusPane.refresh();
		monitorChangelogStatusPane.setSelectedBean(selectedBean);
		
	}

	/**
	 * Starting requires a read-from channel mode, a scheduling bean from the detail pane, and a
	 * destination driver whose state is not 0.
	 */
	public void Connector_Start() {
		ConnectorBean selectedBean = ConnectorBean.class.cast(monitorChangelogStatusPane.getSelectedBean());

		// Only the four channel modes that include READFROM pass; a write-only connector gets a
		// message and is not started.
		if (!isReadFromEnabled(selectedBean)) {
			Util.showMessageDialog(
					Messages.getString("connector.changelog.sync.status.message.scheduler.cannot.be.started"));
			return;
		}
		ConnectorBean schedulingInfo = (ConnectorBean) detail.getModifiedBean();
		if (schedulingInfo == null) {
			Util.showMessageDialog(
					Messages.getString("connector.changelog.sync.history.message.selectConnector"));
			return;
		}

		if (schedulingInfo != null) {
			// The destination driver is looked up by id; its state is read only when exactly one
			// match is found, and otherwise the check runs on the new bean holding just the id.
			MdDriver mdDriver = new MdDriver(false);

			if (schedulingInfo != null) {
				DriverBean dBean = new DriverBean();
				dBean.setId(schedulingInfo.getDriverDestination_id());
				BeanList<DriverBean> listBean = null;
				try {
					listBean = mdDriver.find(dBean, null);
				} catch (ExceptionConsole e) {
					logger.error(e);
					Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
				}
				if (listBean != null && listBean.size() == 1)
					dBean = listBean.get(0);
				if (dBean.getState() == 0) {
					Util.showMessageDialog(Messages.getString("driver.disabled"));
					return;
				}
			}
			
			// Third state digit '2' is what isSyncSchedulerStarted reads as started, for example
			// 10 becomes 102.
			setSyncState(schedulingInfo, '2');	
			
			// Order: save the job schedule, persist the connector with its new state, then start
			// the channel. A failure at any step shows an error and skips the reload and
			// reselection.
			try {
				mdIbSyncChannel.setConnectorJob(schedulingInfo);
				
				MdConnector mdConnector = new MdConnector();
				mdConnector.modify(schedulingInfo);
				
				mdIbSyncChannel.start(schedulingInfo);
			} catch (ExceptionConsole t) {
				logger.error("Connector_Start - error: ", t);
				Util.showExceptionDialog(t);
				return;
			} catch (Throwable t) {
				logger.error("Connector_Start - error: ", t);
				Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
				return;
			}
			
			monitorChangelogStatusPane.init(null);
			monitorChangelogStatusPane.refresh();
		}
		
		restoreSelection(selectedBean);		
		detail.setEnabled(false);
		InspectEdit.setEdit(false);

	}

	/**
	 * Compares the connector's channel mode code with four ChannelMode codes and returns true on
	 * any match.
	 */
	private boolean isReadFromEnabled(
			ConnectorBean cBean) {
		boolean readFromEnabled = false;
		
		if (cBean.getChannelMode() == ChannelMode.READFROM.getCode() ||
				cBean.getChannelMode() == ChannelMode.READFROM_RECONCILIATION.getCode() ||
				cBean.getChannelMode() == ChannelMode.WRITETO_READFROM.getCode() ||
				cBean.getChannelMode() == ChannelMode.WRITETO_READFROM_RECONCILIATION.getCode())
			readFromEnabled = true;
		
		
		return readFromEnabled;
	}

	/**
	 * Refuses edits while the IB sync job is runnable, showing the reason to the user.
	 */
	private boolean editAllowed(ConnectorBean cBean) {
		if (cBean.isJobIBSyncRunnable()) {
			Util.showMessageDialog(Messages.getString("connector.changelog.sync.status.message.cannot.modify.schedule"));
			return false;
		}
		return true;
	}
	
	/**
	 * After a list reload, selects the list's own bean whose id matches the given connector and
	 * stops at the first match; if none matches, the selection is left as it is.
	 */
	private void restoreSelection(ConnectorBean connBean) {
		//restore connector selection
		BeanList<ConnectorBean> cnBeanList = monitorChangelogStatusPane.getAllBeans();
		for (int i = 0; i < cnBeanList.size(); i++) {
			ConnectorBean curBean = cnBeanList.get(i);
			if (connBean.getId() == curBean.getId()) {
				monitorChangelogStatusPane.setSelectedBean(curBean);
				break;
			}
		}
	}

	/**
	 * Saves the schedule edited in detailEdit. A null edited bean skips saving but still resets
	 * the tabs, reselects the connector and leaves edit mode.
	 */
	public void ChangeLogSyncStatusDetailPane_Save() {
		
		ConnectorBean schedulingInfo = (ConnectorBean) detailEdit.getModifiedBean();
		ConnectorBean selectedBean = ConnectorBean.class.cast(monitorChangelogStatusPane.getSelectedBean());
		
		if (schedulingInfo != null && !editAllowed(schedulingInfo)) 
			return;
		
		if (schedulingInfo != null) {
			try {
				mdIbSyncChannel.setConnectorJob(schedulingInfo);

				monitorChangelogStatusPane.refresh();
			} catch (ExceptionConsole t) {
				logger.error("ChangeLogSyncStatusDetailPane_Save - error: ", t);
				Util.showExceptionDialog(t);
				return;
			} catch (Throwable t) {
				logger.error("ChangeLogSyncStatusDetailPane_Save - error: ", t);
				Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
				return;
			}
			// Runs only after a successful save, so the view pane shows the stored schedule.
			detail.refresh();
		}
		
		connectorTabPane.setActiveTabIndex(0);

		restoreSelection(selectedBean);
		InspectEdit.setEdit(false);
		

	}

	/**
	 * Discards edits by reloading the detail pane and reselecting the connector.
	 */
	public void ChangeLogSyncStatusDetailPane_Cancel() {
		
		ConnectorBean selectedBean = ConnectorBean.class.cast(monitorChangelogStatusPane.getSelectedBean());
		
		detail.refresh();
		restoreSelection(selectedBean);
	}

	public void VIEW() {
	}

	/**
	 * When the job is runnable, switches to the view pane and shows the warning on both panes;
	 * otherwise both warnings are hidden.
	 */
	public void EDIT() {
		ConnectorBean selected = (ConnectorBean) monitorChangelogStatusPane.getSelectedBean();
		if (selected == null) {
			Util.showMessageDialog(
					Messages.getString("connector.changelog.sync.history.message.selectConnector"));
			return;			
		}
		if (selected.isJobIBSyncRunnable()) {
			detail.setViewPaneEnabled(true);
			detailEdit.setWarningVisible(true);
			detailView.setWarningVisible(true);			
		} else {
			detailEdit.setWarningVisible(false);
			detailView.setWarningVisible(false);
		}
	}
	
	/**
	 * Details tab is added first, at index 0, which setActiveTabIndex(0) elsewhere relies on;
	 * history is added second.
	 */
	private DefaultTabPaneAuth initConnectorTabs() {
		connectorTabPane = new DefaultTabPaneAuth(this);
		connectorTabPane.setSizeFull();

		addInfoDetailPane(connectorTabPane);
		addHistoryTab(connectorTabPane);

		connectorTabPane.setActiveTabIndex(0);
		connectorTabPane.setEnabled(true);

		return connectorTabPane;
	}
	
	/**
	 * If the MODIFY_CONNECTOR authority check throws, the method returns before adding the tab, so
	 * the history tab becomes index 0. Otherwise detail is modifiable only with that authority.
	 */
	private void addInfoDetailPane(DefaultTabPaneAuth connectorTabPane) {
		AuthTab detailAuthTab;
		String titleInfo = Messages.getString("connector.changelog.status.detail.pane");

		detailEdit = new ChangeLogSyncStatusDetailPane(this, "CONNECTOR_MODE", true);
		detailView = new ChangeLogSyncStatusDetailPane(this, "CONNECTOR_MODE", false);
		detail = new DefaultViewEditPane(this, Messages.getString("connector.changelog.status.detail.pane"), detailView, detailEdit);
		detail.setEditPane();
		boolean bAuth = false;
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		detail.setModifiable(bAuth);
		detailAuthTab = new AuthTab(TAB_ID_DETAILS);
		connectorTabPane.addTab(titleInfo, detailAuthTab, "RowButtonConnector_Details");
		// Count minus one is the index of the tab just added, so the detail pane is attached to
		// that tab.
		connectorTabPane.setTabPane(detail, connectorTabPane.getComponentCount() - 1);
		detail.setEnabled(true);
	}
	
	/**
	 * Activates the tab whose AuthTab id is TAB_ID_HISTORY by scanning every tab, then builds a
	 * new history controller for the selected connector on the history pane.
	 */
	public void RowConnector_History() {
		logger.info("Connector_History " + getClass());
		
		for (int i = 0; i < connectorTabPane.getComponentCount(); ++i) {
			String testComponent = ((AuthTab) connectorTabPane.getComponent(i)).getMyId();
			if (testComponent != null && testComponent.equals(TAB_ID_HISTORY)) {
				connectorTabPane.setActiveTabIndex(i);
			}
		}
		
		ConnectorBean selectedBean = ConnectorBean.class.cast(monitorChangelogStatusPane.getSelectedBean());
		ctrlConnectorHistory = new CtrlChangelogSyncHistory(historyContentPane, selectedBean, "CONNECTOR"); 
	}

	
	private void addHistoryTab(DefaultTabPaneAuth connectorTabPane) {
		AuthTab historyAuthTab;		
		historyContentPane = new ContentPane();		
		historyAuthTab = new AuthTab(TAB_ID_HISTORY);
		connectorTabPane.addTab(Messages.getString("connector.changelog.status.history.pane"), historyAuthTab, "RowConnector_History");
		connectorTabPane.setTabPane(historyContentPane, connectorTabPane.getComponentCount() - 1);
	}
	
	/**
	 * Confirmation appears only after isOkToClearCache passes; that check shows its own messages
	 * when it fails.
	 */
	public void Connector_Reset() {
		logger.info("Connector_Reset" + getClass());
		if (isOkToClearCache()) {
			Util.showConfirmMessage(Messages.getString("connector.changelog.reset.reset"),
					Messages.getString("connector.changelog.reset.resetWarning"),
					"Connector_Reset", 6, this);
		}
	}
	
	/**
	 * Clears the broker cache for the connector's target through the SCIM client. A null target id
	 * returns silently with no dialog and no refresh.
	 */
	public void Connector_Reset_OK() {
		logger.info("Connector_Reset option accepted");

		ConnectorBean selectedBean = ConnectorBean.class.cast(monitorChangelogStatusPane.getSelectedBean());

		try {
			IdentityBrokerageClientInterface client = RestClientFactory.getIBSCIMClient();
			
			mdChangelogSync.init(selectedBean);
			String targetId = mdChangelogSync.getTargetIdFromConnector(selectedBean);
			if (targetId == null) {
				return;
			}
			
			client.clearCache(targetId);
			
			monitorChangelogStatusPane.init(null);
			monitorChangelogStatusPane.refresh();
			
		} catch (ExceptionConsole | IdentityBrokerageClientException e) {
			logger.error(e);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
		}
		
	}

	public void Connector_Reset_KO() {
		logger.info("Connector_Reset option discarded");
	}
	
	/**
	 * Offers cancellation only while a clear_cache request is submitted or running.
	 */
	public void Connector_CancelReset() {
		logger.info("Connector_CancelReset" + getClass());
		if (!isResetRunning()) {
			Util.showMessageDialog(
					Messages.getString("connector.changelog.reset.noRunningReset"));
			return;
		}
		
		Util.showConfirmMessage(Messages.getString("connector.changelog.reset.cancelReset"),
				Messages.getString("connector.changelog.reset.cancelResetWarning"),
				"Connector_CancelReset", 6, this);
		
	}

	/**
	 * The list reloads even when cancellation fails, so it shows the current request state.
	 */
	public void Connector_CancelReset_OK() {
		logger.info("Connector_CancelReset option accepted");
		
		try {
			ConnectorBean selectedBean = ConnectorBean.class.cast(monitorChangelogStatusPane.getSelectedBean());
			IBrokerageConfigServices client = 
					RestClientFactory.getIBConfigClient(IBrokerageConfigServices.class);
			mdChangelogSync.init(selectedBean);
			client.cancelClearCache(mdChangelogSync.getTargetIdFromConnector(selectedBean));
			
		} catch (BackendException | ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
		}
		monitorChangelogStatusPane.init(null);
		monitorChangelogStatusPane.refresh();
		
	}
	
	public void Connector_CancelReset_KO() {
		logger.info("Connector_CancelReset option discarded");
	}
	
	
	/**
	 * Decides whether a reset may start. Any running recon, a started scheduler, or unprocessed
	 * inbound changelog or outbound events adds a warning. All warnings appear together in one 500
	 * by 500 dialog, and any warning blocks the reset.
	 */
	public boolean isOkToClearCache() {
		ConnectorBean selectedBean = ConnectorBean.class.cast(monitorChangelogStatusPane.getSelectedBean());
		
		if (selectedBean == null) {
			Util.showMessageDialog(
					Messages.getString("connector.changelog.sync.history.message.selectConnector"));
			return false;
		}
		
		if (isResetRunning()) {
			Util.showMessageDialog(
					Messages.getString("connector.changelog.reset.runningReset"));
			return false;
		}
		
		List<String> list = new ArrayList<String>();
		
		try {
			mdChangelogSync.init(selectedBean);
			boolean unprocessedEvent = false;
			IBChangeLogSynchBean latestSyncBean = mdChangelogSync.findLatestSynchBean(selectedBean);
			if (latestSyncBean != null && latestSyncBean.getRequestType().equalsIgnoreCase("recon") 
				&& latestSyncBean.getStatus().equalsIgnoreCase("running")) {
					list.add(Messages.getString("connector.changelog.reset.syncNowRunningWarning"));
			}
			
			if (isSyncSchedulerStarted(selectedBean)) {
				list.add(Messages.getString("connector.changelog.reset.syncSchedulerStartedWarning"));
			}
			
			//read the unprocessed events
			IConnector iConnector = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
			boolean isIBChangeLogEmpty = iConnector.isIBChangeLogEmpty(selectedBean, 
	        		Console.getApp().getAuth().getToken(), 
	        		Console.getApp().getAuth().getWorkingRealm());
	        if (!isIBChangeLogEmpty)
	        	unprocessedEvent = true;
	        
	        BeanList<UserEventErcBean> unprocessedOutEvent = iConnector.findUnprocessedOutEvents(selectedBean, null, 
	        				Console.getApp().getAuth().getToken(), 
	        				Console.getApp().getAuth().getWorkingRealm());
	        
	        if ((unprocessedOutEvent != null) && !unprocessedOutEvent.isEmpty())
	        	unprocessedEvent = true;
	
	        if (unprocessedEvent) {
	        	list.add(Messages.getString("connector.changelog.reset.unprocessedEvent"));
	        }
    	
	        if (!list.isEmpty()) {
				Util.showMessageDialogNLines(list, 500, 500);
				return false;
			}        
	        
	        // With EXECUTE_CONNECTOR authority, the connector must also have first state digit '0'
	        // or '1'. Example: 101 passes and 201 shows the started warning. A null state counts
	        // as 0 and passes.
	        if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/EXECUTE_CONNECTOR")) {
	        	Long connectorState = selectedBean.getState();
	        	if (connectorState == null)
	        		connectorState = 0l;
	        	char[] connectorChar = Long.toString(connectorState.longValue()).toCharArray();
	        	if (connectorChar[0] == '0' || connectorChar[0] == '1')
	        		return true;
	        		
        		Util.showMessageDialog(
        					Messages.getString("connector.changelog.reset.connectorStartedWarning"));
	        	return false;
	        }
	        
	        return true;
			
		} catch (Exception e) {
			logger.error(e);
			return false;
		}
		
	}
	
	/**
	 * True only when the latest request is clear_cache with status running or submitted, compared
	 * without regard to case. A lookup error is logged and treated as no reset running.
	 */
	public boolean isResetRunning() {
		ConnectorBean selectedBean = ConnectorBean.class.cast(monitorChangelogStatusPane.getSelectedBean());
		boolean isResetRunning = false;
		try {
			mdChangelogSync.init(selectedBean);
			IBChangeLogSynchBean latestSyncBean = mdChangelogSync.findLatestSynchBean(selectedBean);
			if (latestSyncBean != null &&
					latestSyncBean.getRequestType().equalsIgnoreCase("clear_cache") && 
					(latestSyncBean.getStatus().equalsIgnoreCase("running") ||
					 latestSyncBean.getStatus().equalsIgnoreCase("submitted") ))
				isResetRunning = true;
		} catch (ExceptionConsole e) {
			logger.error(e);
		}
		
		return isResetRunning;
	}
}
