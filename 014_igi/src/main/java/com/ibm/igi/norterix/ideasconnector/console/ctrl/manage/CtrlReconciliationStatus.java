/*
 * Drives the reconciliation monitoring screen: a MonitoringStatusPane listing connectors on the
 * left, and on the right a tab pane holding a view/edit detail pane and a history tab. The handler
 * methods (Connector_Select, Connector_Start, Connector_Stop with its _OK/_KO pair,
 * ConnectorStatusDetailPane_Save and RowConnector_History) read the bean selected in the monitor
 * pane. They change it through MdReconciliationChannel and MdConnector, then refresh the monitor
 * and clear or disable the detail. A connector's Long state is handled as decimal digits. Its
 * second digit carries the reconciliation status, which setReconState writes and which selection
 * and start read to switch buttons and lock the detail. The constructor must finish building the
 * model and panes before any handler runs, because the handlers use those fields directly.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.ibm.igi.crossideas.ideasconnector.console.ctrl.manage.CtrlConnectorHistory;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.ConnectorStatusDetailPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.MonitoringStatusPane;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnector;
import com.ibm.igi.norterix.ideasconnector.console.model.monitoring.MdReconciliationChannel;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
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

/**
 * Controller class for creating the reconciliation status view.
 */
public class CtrlReconciliationStatus extends Ctrl {

	/**
	 * field created according to company coding guidelines
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	private static final long serialVersionUID = 7399781898858916547L;

	public static final String SYNC = "SYNC";
	public static final String CRON_STRING = "CRON_STRING";
	public static final String FOREVER = "FOREVER";
	public static final String DOWNLOAD = "DOWNLOAD";
	public static final String SYNC_SYNC = "SYNC_SYNC";
	public static final String SYNC_COMPARE = "SYNC_COMPARE";
	
	// Monitoring status pane (left)
	private MonitoringStatusPane monitorReconciliationStatusPane;
	
	// Application frame main body components (centre)
	private Layout component;
	/**
	 * Model that feeds the monitor pane and applies setConnectorJob, start and stop to a
	 * connector.
	 */
	private MdReconciliationChannel mdReconciliationChannel;
	/**
	 * View/edit wrapper around detailView and detailEdit. It is enabled only while a connector is
	 * selected and not locked by updatePanelState.
	 */
	private DefaultViewEditPane detail;

	private ConnectorStatusDetailPane detailEdit;

	private ConnectorStatusDetailPane detailView;

	private TwoVerticalPane twoVerticalPane;
	private ContentPane historyContentPane;
	private DefaultTabPaneAuth connectorTabPane;
	/**
	 * Null until the history tab is first opened. RowConnector_History rebuilds it for the current
	 * selection on each call.
	 */
	private CtrlConnectorHistory ctrlConnectorHistory;

	public CtrlReconciliationStatus(Layout component) {
		this.component = component;
		
		// Model
		try   {
			mdReconciliationChannel = new MdReconciliationChannel();
		} catch (Exception e) {
			// On failure nothing is added to the layout and the constructor returns, so the panes
			// and the tab pane stay null.
			logger.error("Error during " + this.getClass() + " creation", e); 
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			return;
		}
		
		// Controller
		monitorReconciliationStatusPane = new MonitoringStatusPane(this,
				mdReconciliationChannel, "RECONCILIATION", ConnectorBean.class);

		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(
				this,
				Messages.getString("menu.title.monitor.reconciliationstatus"),
				monitorReconciliationStatusPane
		);
		
		// Detail view
		detailView = new ConnectorStatusDetailPane(this, "RECONCILIATION_MODE", false);
		detailEdit = new ConnectorStatusDetailPane(this, "RECONCILIATION_MODE", true);
		detail = new DefaultViewEditPane(this, Messages.getString("reconciliation.detail.pane"), detailView, detailEdit);
		// initConnectorTabs calls addInfoDetailPane, which creates new detail panes and reassigns
		// detail, detailView and detailEdit. The objects placed in the tab are the ones the later
		// handlers use.
		connectorTabPane = initConnectorTabs();	
		connectorTabPane.setAutoSave(true);

		twoVerticalPane = new TwoVerticalPane(
				ricercaTab, 
				connectorTabPane, 
				BIDIUtils.isRTLLocale(component.getLocale())
		);
		twoVerticalPane.setWidth(100, Sizeable.Unit.PERCENTAGE);
		twoVerticalPane.setSpacing(true);
		twoVerticalPane.setSeparatorPosition(new Extent(450));
		
		// Operation to refresh monitor view tree content
		monitorReconciliationStatusPane.init(null);
		monitorReconciliationStatusPane.refresh();
		
		// Refresh main body 
		this.component.addComponent(twoVerticalPane);
		if (detail != null) detail.setEnabled(false);
	}

	/**
	 * Clears the detail and any history on display, so nothing of the previous selection remains
	 * after a search. The null check covers searches made before the history tab was ever opened.
	 */
	public void Connector_Search() {
		detail.clear();
		if (ctrlConnectorHistory != null) {
			ctrlConnectorHistory.clearHistory();
		}
	}

	/**
	 * Action command of the detail tab. Connector_Select re-executes the active tab's command, and
	 * for this tab that call does nothing.
	 */
	public void RowButtonConnector_Details() {
	}
	
	public void Connector_Stop_KO() {
		logger.info("Connector_Stop option discarded");
	}
	
	/**
	 * Sets the second state digit to '1', stops the job, persists the bean and refreshes the
	 * monitor. If stop or modify throws, the bean already holds the new digit in memory and the
	 * detail is left as it was. A null state fails on unboxing inside setReconState, and that
	 * error lands in the Throwable branch here.
	 */
	public void Connector_Stop_OK() {
		logger.info("Connector_Stop option accepted");
		ConnectorBean connectorToStop = (ConnectorBean) monitorReconciliationStatusPane.getSelectedBean();
		try {
			// Set reconciliation state
			setReconState(connectorToStop, '1');
			// Stop job
			mdReconciliationChannel.stop(connectorToStop);
			// Persist on DB
			MdConnector mdConnector = new MdConnector();
			mdConnector.modify(connectorToStop);
			// Refresh the table
			monitorReconciliationStatusPane.refresh();	
		} catch (ExceptionConsole t) {
			logger.error("Error durng sto connector " + connectorToStop, t);
			Util.showExceptionDialog(t);
			return;
		} catch (Throwable t) {
			logger.error("Unexpected Error durng sto connector " + connectorToStop, t);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
			return;
		}
		detail.clear();
		detail.setEnabled(false);
	}

	/**
	 * Asks for confirmation before stopping. The dialog receives this controller and the action
	 * name "Connector_Stop"; the accept and discard handlers above carry that name with _OK and
	 * _KO.
	 */
	public void Connector_Stop() {
		ConnectorBean connectorToStop = (ConnectorBean) monitorReconciliationStatusPane.getSelectedBean();
		if (connectorToStop == null) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
		} else {
			logger.info("Connector_Stop" + this.getClass());
			Util.showConfirmMessage(
					Messages.getString("connector.stop"), 
					Messages.getFormattedString("pane.connector.stop.message", new String[]{connectorToStop.getName()}), 
					"Connector_Stop", 
					this
			);
		}
	}
	
	/**
	 * Acts only for users with EXECUTE_CONNECTOR auth; for others the detail keeps whatever state
	 * the caller set. It locks the detail and shows warnings while the job is runnable or the
	 * second digit is '3', the value Connector_Start writes for a remote connector. For example,
	 * state 231 locks, while 221 locks only if the job is runnable. Errors are only logged.
	 */
	private void updatePanelState(ConnectorBean cBean) {
		if (cBean == null) {
			return;
		}
		try{
			if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/EXECUTE_CONNECTOR")){
				Long connectorState = cBean.getState();
				if (connectorState == null) {
					connectorState = 0L;
				}
				char connectorChar[] = Long.toString(connectorState).toCharArray();
				if (cBean.isJobReconciliationRunnable() || (connectorChar.length > 1 && connectorChar[1] == '3')) {
					detail.setEnabled(false);
					detailEdit.setWarningVisible(true);
					detailView.setWarningVisible(true);
				} else {
					detail.setEnabled(true);
					detailEdit.setWarningVisible(false);
					detailView.setWarningVisible(false);
				}
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}
	
	public void Connector_Select() {
		try {
			// Enabled before the null check, so a missing selection leaves the detail enabled and
			// also skips InspectEdit.setEdit.
			detail.setEnabled(true);

			ConnectorBean selectedBean = ConnectorBean.class.cast(monitorReconciliationStatusPane.getSelectedBean());
			
			if (selectedBean == null) {
				Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
				return;
			} else {
				// Switch buttons according to reconciliation state
				Long connectorState = selectedBean.getState();
				if (connectorState == null) {
					connectorState = 0L;
				}
				if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/EXECUTE_CONNECTOR")) {
					char connectorChar[] = Long.toString(connectorState).toCharArray();
					// Stop is offered when the state has at least two digits, the first is not '0'
					// and the second is not '1'. So 221 or 231 enable Stop, while 211 (as written
					// by Connector_Stop_OK) or any single-digit state enables Start.
					if (connectorChar.length > 1 && connectorChar[0] != '0' && connectorChar[1] != '1') {
						monitorReconciliationStatusPane.disableButtonStart();
						monitorReconciliationStatusPane.enableButtonStop();	
					} else {
						monitorReconciliationStatusPane.enableButtonStart();
						monitorReconciliationStatusPane.disableButtonStop();
					}
				}

				detail.init(selectedBean);
				
				// Re-running the active tab's command refreshes that tab for the new selection;
				// for example, RowConnector_History rebuilds the history. With no active command,
				// the detail tab is shown instead.
				if (connectorTabPane.getCurrentTabActionCommand() != null) {
					this.execute(connectorTabPane.getCurrentTabActionCommand());
				} else {
					connectorTabPane.setActiveTabIndex(0);
				}
				updatePanelState(selectedBean);
			}
			InspectEdit.setEdit(false);			
		} catch (Exception e) {
			logger.error(e);
		}
	}

	public void Connector_Deselect() {
		detail.clear();
		detail.setEnabled(false);
		InspectEdit.setEdit(false);
	}

	
	/**
	 * Uses the bean edited in the detail pane. With two or more state digits, the second becomes
	 * '2' for a local connector or '3' for a remote one, or else stays as it is; for example, 211
	 * started locally becomes 221. A null or single-digit state skips this step. The configuration
	 * is set and persisted before the channel starts. Any failure returns early with the detail
	 * still open, while success or a null bean clears and disables it.
	 */
	public void Connector_Start() {
		ConnectorBean schedulingInfo = (ConnectorBean) detail.getModifiedBean();
		if (schedulingInfo != null) {
			// Set channel state according to type of start
			String connectorState = "" + (schedulingInfo.getState() == null ? 0L : schedulingInfo.getState());
			char connectorChar[] = connectorState.toCharArray();
			if (connectorChar.length > 1) {
				char reconStatus = connectorChar[1];
				if (detailEdit.isConnectorLocal()) {
					reconStatus = '2';
				} else if (detailEdit.isConnectorRemote()) {
					reconStatus = '3';
				}
				setReconState(schedulingInfo, reconStatus);
			}
			try {
				// Set configuration
				mdReconciliationChannel.setConnectorJob(schedulingInfo, detailEdit.getValues());
				// Persist configuration
				MdConnector mdConnector = new MdConnector();
				mdConnector.modify(schedulingInfo);
				// Start channel
				mdReconciliationChannel.start(schedulingInfo, detailEdit.getValues());
			} catch (ExceptionConsole t) {
	        	logger.error("Reconciliation_Start - error: ", t);
	         	Util.showExceptionDialog(t.getMessage());
	        	return;
	    	} catch (Throwable t) {
	        	logger.error("Reconciliation_Start - error: ", t);
	         	Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
	        	return;
	    	}
			monitorReconciliationStatusPane.init(null);
			monitorReconciliationStatusPane.refresh();
		}	
		detail.clear();
		detail.setEnabled(false);
	}

	/**
	 * Set the reconciliation state of a connector.
	 * @param bean: connector to set.
	 * @param reconStatusChar: reconciliation state to set.
	 */
	private void setReconState(ConnectorBean bean, char reconStatusChar) {
		// Rebuilds the state as three digits: the first is kept, the second replaced, and the
		// third kept or defaulted to '1'. For example, 5 with '2' gives 521, 23 with '3' gives
		// 231, and 201 with '1' gives 211. Four or more digits leave stateStr empty, so parseLong
		// throws and the state stays unchanged after the error dialog. A null state throws
		// NullPointerException to the caller.
		try {
			Long stateL = bean.getState();
			char[] stateCharArray = Long.toString(stateL).toCharArray();
			String stateStr = "";
			if (stateCharArray.length == 0) {
				stateStr = "1" + reconStatusChar + "1";
			} else if (stateCharArray.length == 1) {
				stateStr = "" + stateCharArray[0] + reconStatusChar + "1";
			} else if (stateCharArray.length == 2) {
				stateStr = "" + stateCharArray[0] + reconStatusChar + "1";
			} else if (stateCharArray.length == 3) {
				stateStr = "" + stateCharArray[0] + reconStatusChar + stateCharArray[2];
			}
			Long newStateL = Long.parseLong(stateStr);
			bean.setState(newStateL);				
		} catch (NumberFormatException e) {
			logger.error("Error durng setting connector status " + bean, e);
			Util.showExceptionDialog(e);
		}
	}
	
	/**
	 * Re-applies a selection captured before a refresh.
	 */
	private void restoreSelection(ConnectorBean connBean) {
		monitorReconciliationStatusPane.setSelectedBean(connBean);
	}
	
	/**
	 * Captures the monitor selection first and re-applies it at the end, so the same connector
	 * stays selected after the refresh; an error returns before that step. Unlike Connector_Start,
	 * this only sets the job and calls neither MdConnector.modify nor start.
	 */
	public void ConnectorStatusDetailPane_Save() {
		ConnectorBean schedulingInfo = ConnectorBean.class.cast(detailEdit.getModifiedBean());
		ConnectorBean selectedBean = ConnectorBean.class.cast(monitorReconciliationStatusPane.getSelectedBean());
		if (schedulingInfo != null) {
			try {
				mdReconciliationChannel.setConnectorJob(schedulingInfo, detailEdit.getValues());
				monitorReconciliationStatusPane.refresh();
			} catch (ExceptionConsole t) {
	        	logger.error("ConnectorStatusDetailPane_Save - error: ", t);
	         	Util.showExceptionDialog(t);
	        	return;
	    	} catch (Throwable t) {
	        	logger.error("ConnectorStatusDetailPane_Save - error: ", t);
	         	Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
	        	return;
	    	}
			detail.refresh();
		}
		restoreSelection(selectedBean);
	}
	
	public void VIEW() {
	}
	public void EDIT() {
	}
	
	private DefaultTabPaneAuth initConnectorTabs() {
		// Assigns the field as well, so the helpers below and the constructor refer to the same
		// pane.
		connectorTabPane = new DefaultTabPaneAuth(this);
		addInfoDetailPane(connectorTabPane);
		addHistoryTab(connectorTabPane, (ConnectorBean) monitorReconciliationStatusPane.getSelectedBean());	
		connectorTabPane.setActiveTabIndex(0);
		connectorTabPane.setEnabled(true);
		return connectorTabPane;
	}
	
	/**
	 * If the MODIFY_CONNECTOR check throws, the method returns before the detail tab is added,
	 * leaving only the history tab. Otherwise the detail is modifiable only for users with that
	 * auth.
	 */
	private void addInfoDetailPane(DefaultTabPaneAuth connectorTabPane) {
		String titleInfo = Messages.getString("reconciliation.detail.pane");
		detailView = new ConnectorStatusDetailPane(this, "RECONCILIATION_MODE", false);
		detailEdit = new ConnectorStatusDetailPane(this, "RECONCILIATION_MODE", true);
		detail = new DefaultViewEditPane(this, Messages.getString("reconciliation.detail.pane"), detailView, detailEdit);
		
		boolean bAuth = false;
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		detail.setModifiable(bAuth);

		AuthTab detailAuthTab = new AuthTab("detailTab");
		connectorTabPane.addTab(titleInfo, detailAuthTab, "RowButtonConnector_Details");
		// Binds detail to the tab just appended, at the last component index.
		connectorTabPane.setTabPane(detail, connectorTabPane.getComponentCount() - 1);
	}
	
	/**
	 * Activates the tab whose AuthTab id is "historyTab", as set in addHistoryTab; every tab
	 * component is cast to AuthTab for this check. A new CtrlConnectorHistory then fills
	 * historyContentPane for the current selection and is kept so Connector_Search can clear it.
	 */
	public void RowConnector_History() {
		logger.info("Connector_History " + this.getClass());
		// Activate history tab
		for (int i = 0; i < connectorTabPane.getComponentCount(); i++) {
			String testComponent = ((AuthTab) connectorTabPane.getComponent(i)).getMyId();
			if (testComponent != null && testComponent.equals("historyTab")) {
				connectorTabPane.setActiveTabIndex(i);
			}
		}
		// Display operations applied to the selected row
		ConnectorBean selectedBean = (ConnectorBean) monitorReconciliationStatusPane.getSelectedBean();
		ctrlConnectorHistory = new CtrlConnectorHistory(historyContentPane, selectedBean, "RECONCILIATION");
	}
	
	/**
	 * Creates only the empty container, which RowConnector_History fills later.
	 */
	private void addHistoryTab(DefaultTabPaneAuth connectorTabPane, ConnectorBean selectedBean) {
		historyContentPane = new ContentPane();
		AuthTab historyAuthTab = new AuthTab("historyTab");
		connectorTabPane.addTab(Messages.getString("connector.history.pane.title"), historyAuthTab, "RowConnector_History");
		connectorTabPane.setTabPane(historyContentPane, connectorTabPane.getComponentCount() - 1);
	}
}
