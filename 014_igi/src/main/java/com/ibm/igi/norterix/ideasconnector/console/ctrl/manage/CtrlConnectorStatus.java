/*
 * Drives a connector monitoring screen: a list of connectors on one side and, on the other, tabs
 * for the selected connector's details, history and failures. Public methods named after action
 * command strings handle UI events; these strings are registered with tabs and with the stop
 * confirmation dialog. Connector_Select loads the detail pane and, for users allowed to execute
 * connectors, chooses whether Start or Stop is enabled from the first decimal digit of the
 * connector's numeric state. Starting and stopping rewrite that leading digit, push the job
 * through the connector channel, persist the bean through MdConnector and refresh the list. A
 * start goes ahead only if the destination driver is enabled and every checked channel mode has
 * the required object-class and attribute mappings.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.ibm.igi.crossideas.ideasconnector.console.ctrl.manage.CtrlConnectorHistory;
import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.bean.MappingObjClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.enums.EntityType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.ConnectorStatusDetailPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.MonitoringStatusPane;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnector;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.fields.MdMappingSourceField;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.fields.MdObjectClassMapping;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.norterix.ideasconnector.console.model.mapping.MdObjectClassField;
import com.ibm.igi.norterix.ideasconnector.console.model.monitoring.MdConnectorChannel;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The fields below are built once by the constructor and then shared by every handler.
 */
public class CtrlConnectorStatus extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = 7399781898858916547L;

	/**
	 * List pane of connectors; its selected bean is the connector that most handlers act on.
	 */
	private MonitoringStatusPane monitorConnectorStatusPane;
	private Layout component;
	/**
	 * Channel model that sets up the scheduling job and starts and stops connectors.
	 */
	private MdConnectorChannel mdConnectorChannel;
	/**
	 * Wraps detailView and detailEdit and switches between them; handlers clear it and toggle its
	 * enabled state as the selection and run state change.
	 */
	private DefaultViewEditPane detail;

	private ConnectorStatusDetailPane detailEdit;
	private ConnectorStatusDetailPane detailView;
	private TwoVerticalPane twoVerticalPane;
	private ContentPane historyContentPane;
	private ContentPane failureContentPane;

	/**
	 * Tabs are added in the order info, history, failure, each with a Row... action command.
	 */
	private DefaultTabPaneAuth connectorTabPane;
	/**
	 * Created again each time the history tab is opened and null until then, which is why
	 * Connector_Search checks it.
	 */
	private CtrlConnectorHistory ctrlConnectorHistory;
	private CtrlConnectorFailure ctrlConnectorFailure;
	/**
	 * Hidden by default and shown only when the selected connector's driver has an IB profile.
	 */
	private AuthTab failureAuthTab;

	@SuppressWarnings("unchecked")
	public CtrlConnectorStatus(Layout component) {

		this.component = component;
		this.component.setSizeFull();

		try {
			// If the channel model cannot be built, the constructor stops here: no panes are
			// created and nothing is added to the layout.
			mdConnectorChannel = new MdConnectorChannel();
		} catch (Exception e) {
			logger.error("Error during " + getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			return;
		}
		
		monitorConnectorStatusPane = new MonitoringStatusPane(this, mdConnectorChannel, "CONNECTOR", ConnectorBean.class);

		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this,
				Messages.getString("menu.title.monitor.connectorstatus"),
				monitorConnectorStatusPane);

		@SuppressWarnings("rawtypes")
		DefaultTabPaneAuth connectorTab = initConnectorTabs();

		// The third argument tells the split pane whether the layout's locale reads right to left.
		twoVerticalPane = new TwoVerticalPane(ricercaTab, connectorTab, BIDIUtils.isRTLLocale(component.getLocale()));

		twoVerticalPane.setWidth(100, Sizeable.Unit.PERCENTAGE);
		twoVerticalPane.setSpacing(true);
		twoVerticalPane.setSeparatorPosition(new Extent(450));

		// Initialises the list pane with a null argument and then loads its rows.
		monitorConnectorStatusPane.init(null);
		monitorConnectorStatusPane.refresh();

		monitorConnectorStatusPane.setSizeFull();
		this.component.addComponent(twoVerticalPane);

		// addInfoDetailPane left the detail pane enabled; it stays disabled here until a selection
		// lets updatePanelState enable it.
		if (detail != null)
			detail.setEnabled(false);
	}

	/**
	 * A new search clears the detail pane and any history that has been loaded.
	 */
	public void Connector_Search() {
		detail.clear();
		if (ctrlConnectorHistory != null)
			ctrlConnectorHistory.clearHistory();
	}

	/**
	 * Action command of the info tab. Connector_Select re-executes the current tab's command, and
	 * for this tab no extra work is done because detail.init has already loaded the bean.
	 */
	public void RowButtonConnector_Details() {

	}

	/**
	 * Cancel handler of the stop confirmation; it only leaves edit mode.
	 */
	public void Connector_Stop_KO() {
		logger.info("Connector_Stop option discarded");
		InspectEdit.setEdit(false);
	}

	/**
	 * Runs once the stop is confirmed. Any failure shows a dialog and returns before the detail
	 * pane is cleared.
	 */
	public void Connector_Stop_OK() {
		logger.info("Connector_Stop option accepted");

		ConnectorBean connectorToStop = (ConnectorBean) monitorConnectorStatusPane
				.getSelectedBean();

		try {
			// Leading digit '1' is one of the two digits ('0' and '1') that Connector_Select
			// treats as stopped, which enables Start; for example, state 211 becomes 111.
			setConnectorState(connectorToStop, '1');
			mdConnectorChannel.stop(connectorToStop);

			// The new state is persisted only after stop returns; if stop throws, the bean has
			// changed in memory but modify is never reached.
			MdConnector mdConnector = new MdConnector();
			mdConnector.modify(connectorToStop);

			monitorConnectorStatusPane.refresh();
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
		InspectEdit.setEdit(false);
	}

	/**
	 * Asks for confirmation, passing 'Connector_Stop' as the dialog's command name, which matches
	 * the Connector_Stop_OK and Connector_Stop_KO handlers.
	 */
	public void Connector_Stop() {

		ConnectorBean connectorToStop = (ConnectorBean) monitorConnectorStatusPane
				.getSelectedBean();

		if (connectorToStop == null) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
		}

		logger.info("Connector_Stop" + getClass());
		Util.showConfirmMessage(Messages.getString("connector.stop.title"),
				Messages.getFormattedString("pane.connector.stop.message",
						new String[] { connectorToStop.getName() }), "Connector_Stop", // OK
				// Method
				6, // Button
				this);

	}

	/**
	 * With EXECUTE_CONNECTOR rights, the detail pane is enabled and its warnings hidden only when
	 * the job is not runnable and the leading state digit is not '3'; otherwise the pane is
	 * disabled and both panes show the warning. Without that right the pane is left as it was.
	 */
	private void updatePanelState(ConnectorBean cBean) {
		if (cBean == null)
			return;
		try {

			if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/EXECUTE_CONNECTOR")) {
				Long connectorState = cBean.getState();
				// A null state is read as 0, so its leading digit is '0'.
				if (connectorState == null)
					connectorState = 0L;
				char[] connectorChar = Long.toString(connectorState).toCharArray();

				if (!cBean.isJobRunnable()
						&& connectorChar[0] != '3')
				{
					detail.setEnabled(true);
					detailEdit.setWarningVisible(false);
					detailView.setWarningVisible(false);
				}
				else
				{					
					detail.setEnabled(false);
					detailEdit.setWarningVisible(true);
					detailView.setWarningVisible(true);
				}
			}

		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * Handler for a row selection. It sets the Start and Stop buttons, loads the bean into the
	 * detail pane, reloads the open tab, shows the failure tab only for IB connectors and finally
	 * sets the detail pane's enabled state. Exceptions are only logged.
	 */
	public void Connector_Select() {
		try {
			ConnectorBean selectedBean = ConnectorBean.class.cast(monitorConnectorStatusPane.getSelectedBean());

			if (selectedBean == null) {
				Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
				return;
			}

			if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/EXECUTE_CONNECTOR")) {
				Long connectorState = selectedBean.getState();
				if (connectorState == null)
					connectorState = 0L;
				char[] connectorChar = Long.toString(connectorState.longValue()).toCharArray();

				// A leading digit of '0' or '1' counts as stopped: state 111 enables Start and
				// disables Stop, while 211 or 311 does the opposite.
				if (connectorChar[0] == '0'
						|| connectorChar[0] == '1') {
					monitorConnectorStatusPane.enableButtonStart();
					monitorConnectorStatusPane.disableButtonStop();
				} else {
					monitorConnectorStatusPane.disableButtonStart();
					monitorConnectorStatusPane.enableButtonStop();
				}
			}

			detail.init(selectedBean);
			
			// Passing the current tab's action command to execute lets that tab's handler reload
			// for the newly selected bean; with no current command, the info tab is opened.
			if (connectorTabPane.getCurrentTabActionCommand() != null) {
				execute(connectorTabPane.getCurrentTabActionCommand());
			} else {
				connectorTabPane.setActiveTabIndex(0);
			}
			
			if (isIBConnector(selectedBean))
				failureAuthTab.setVisible(true);
			else
				failureAuthTab.setVisible(false);
			
			updatePanelState(selectedBean);

		} catch (Exception e) {
			logger.error(e);
		}

	}

	/**
	 * Resets everything tied to the previous selection, including hiding the failure tab.
	 */
	public void Connector_Deselect() {
		detail.clear();
		detail.setEnabled(false);
		InspectEdit.setEdit(false);
		if (ctrlConnectorFailure != null) {
			ctrlConnectorFailure.clear();
		}
		failureAuthTab.setVisible(false);
	}

	/**
	 * Starts the connector held in the detail pane. It checks the destination driver, learns
	 * whether the driver's class name is an IB profile, validates mappings and writes the new
	 * leading state digit. It then saves the job and bean and starts the connector through the
	 * channel.
	 */
	public void Connector_Start() {

		// Get the connector from the inspectedit
		ConnectorBean schedulingInfo = (ConnectorBean) detail.getModifiedBean();
		boolean isIBProfile = false;
		if (schedulingInfo == null) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
		}

		if (schedulingInfo != null) {

			MdDriver mdDriver = new MdDriver(false);
			MdClassName mdProfile = new MdClassName();
			
			if (schedulingInfo != null) {
				DriverBean dBean = new DriverBean();
				// Only the id is set, so this bean serves as the search key for MdDriver.find.
				dBean.setId(schedulingInfo.getDriverDestination_id());
				
				BeanList<DriverBean> listBean = null;
				
				try {
					listBean = mdDriver.find(dBean, null);
					
				} catch (ExceptionConsole e) {
					// A failed lookup is shown but does not stop the start; dBean then remains the
					// id-only search key.
					logger.error(e);
					Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
				}				
				
				// The loaded driver replaces the search key only when exactly one match comes
				// back.
				if (listBean != null && listBean.size() == 1) 
					dBean = listBean.get(0);
				
				// A driver state of 0 shows the driver-disabled message and aborts the start.
				if (dBean.getState() == 0L) {
					Util.showMessageDialog(Messages.getString("driver.disabled"));
					return;
				} else {
					ClassNameBean cnBean = new ClassNameBean();
					cnBean.setId(dBean.getClassNameRef_id());
					BeanList<ClassNameBean> cnList = null;
					try {
						cnList = mdProfile.find(cnBean, null);

						if (cnList != null && cnList.size() == 1) {
							cnBean = cnList.get(0);
							// Kept for the scheduling reminder that is shown after a successful
							// start.
							isIBProfile = cnBean.isIBProfile();
						}
						
					} catch (ExceptionConsole e) {
						logger.error(e);
						Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
					}

				}

			}
			
			// Returns here when the mapping check fails; hasRequiredMappings has already shown the
			// reason.
			if (!hasRequiredMappings(schedulingInfo)) {
				return;
			}
			
			// Concatenation gives the state's decimal digits. A single-digit state is left
			// untouched; otherwise the leading digit becomes '2' for a local connector, '3' for a
			// remote one, or stays as it is. For example, 111 with a local connector becomes 211.
			String connectorState = "" + schedulingInfo.getState();
			char[] connectorChar = connectorState.toCharArray();
			if (connectorChar.length > 1) {
				char statusChar = connectorChar[0];
				if (detailEdit.isConnectorLocal())
					statusChar = '2';
				else if (detailEdit.isConnectorRemote())
					statusChar = '3';
				setConnectorState(schedulingInfo, statusChar);
			}
			try {
				// The job and the updated state are saved before start is called; a failure in any
				// of the three calls shows a dialog and returns without refreshing the list.
				mdConnectorChannel.setConnectorJob(schedulingInfo);
				MdConnector mdConnector = new MdConnector();
				mdConnector.modify(schedulingInfo);

				mdConnectorChannel.start(schedulingInfo);

			} catch (ExceptionConsole t) {
				logger.error("Connector_Start - error: ", t);
				Util.showExceptionDialog(t);
				return;
			} catch (Throwable t) {
				logger.error("Connector_Start - error: ", t);
				Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
				return;
			}
			
			// An IB-profile connector started without a job start time gets a four-line reminder
			// to set up a schedule.
			if (schedulingInfo.getJobStartTime() == null  && isIBProfile ) {
				List<String> list = new ArrayList<String>();
				list.add(Messages.getString("connector.changelog.sync.status.message.schedule.should.be.setup1"));
				list.add(Messages.getString("connector.changelog.sync.status.message.schedule.should.be.setup2"));
				list.add(Messages.getString("connector.changelog.sync.status.message.schedule.should.be.setup3"));
				list.add(Messages.getString("connector.changelog.sync.status.message.schedule.should.be.setup4"));
				Util.showMessageDialogNLines(list, 300,400);
			}

			// Reloads the list so that the connector's new state appears.
			monitorConnectorStatusPane.init(null);
			monitorConnectorStatusPane.refresh();
		}

		detail.clear();
		detail.setEnabled(false);
	}

	/**
	 * Replaces the first decimal digit of the state with the given digit c and pads the result to
	 * three digits with '1': 5 becomes c11, 20 becomes c01 and 211 becomes c11. A state of four or
	 * more digits leaves stateStr empty, so parseLong throws, and the catch logs and shows the
	 * error without changing the bean.
	 */
	private void setConnectorState(ConnectorBean bean, char connectorStatusChar) {
		try {

			Long stateL = bean.getState();
			char[] stateCharArray = Long.toString(stateL).toCharArray();

			String stateStr = "";
			if (stateCharArray.length == 0 || stateCharArray.length == 1)
				stateStr = connectorStatusChar + "11";
			else if (stateCharArray.length == 2)
				stateStr = "" + connectorStatusChar + stateCharArray[1] + "1";
			else if (stateCharArray.length == 3)
				stateStr = "" + connectorStatusChar + stateCharArray[1]
						+ stateCharArray[2];

			Long newStateL = Long.parseLong(stateStr);
			bean.setState(newStateL);

		} catch (NumberFormatException e) {
			logger.error("Error durng setting connector status " + bean, e);
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Refuses edits with a message while the connector's job is runnable; otherwise allows them.
	 */
	private boolean editAllowed(ConnectorBean cBean) {

		String connectorState = Long.toString(cBean.getState());

		if (cBean.isJobRunnable()) {
			Util.showMessageDialog(Messages.getString("connector.active.modify.message"));
			return false;
		}

		return true;
	}

	/**
	 * Selects the first row whose id equals the given connector's, so the same connector stays
	 * selected after the list is refreshed; if no row matches, nothing is selected.
	 */
	private void restoreSelection(ConnectorBean connBean) {
		BeanList<ConnectorBean> cnBeanList = monitorConnectorStatusPane
				.getAllBeans();

		for (int i = 0; i < cnBeanList.size(); i++) {
			ConnectorBean curBean = cnBeanList.get(i);
			if (connBean.getId() == curBean.getId()) {
				monitorConnectorStatusPane.setSelectedBean(curBean);
				break;
			}
		}
	}

	/**
	 * Saves the edited scheduling. It refuses while the job is runnable, updates the job through
	 * the channel and refreshes the list, then returns to the info tab and reselects the
	 * connector. On a channel error it returns before the tab and the selection are restored.
	 */
	public void ConnectorStatusDetailPane_Save() {
		ConnectorBean schedulingInfo = (ConnectorBean) detailEdit.getModifiedBean();
		// Read before the refresh so that restoreSelection can find the same connector among the
		// reloaded rows.
		ConnectorBean selectedBean = ConnectorBean.class
				.cast(monitorConnectorStatusPane.getSelectedBean());

		if (schedulingInfo != null && !editAllowed(schedulingInfo))
			return;

		if (schedulingInfo != null) {

			try {
				mdConnectorChannel.setConnectorJob(schedulingInfo);

				monitorConnectorStatusPane.refresh();
				InspectEdit.setEdit(false);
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
			InspectEdit.setEdit(false);
		}

		connectorTabPane.setActiveTabIndex(0);
		restoreSelection(selectedBean);
		InspectEdit.setEdit(false);
	}

	/**
	 * Discards edits by reloading the detail pane and reselecting the same connector.
	 */
	public void ConnectorStatusDetailPane_Cancel() {

		ConnectorBean selectedBean = ConnectorBean.class
				.cast(monitorConnectorStatusPane.getSelectedBean());
		detail.refresh();
		restoreSelection(selectedBean);
		InspectEdit.setEdit(false);
	}

	public void VIEW() {
	}

	/**
	 * When the job is runnable or the leading state digit is '3', the view pane is enabled and
	 * both panes show the warning; otherwise the warnings are hidden.
	 */
	public void EDIT() {
		ConnectorBean selected = (ConnectorBean) monitorConnectorStatusPane
				.getSelectedBean();

		if (selected == null) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
		}

		String connectorState = Long.toString(selected.getState());
		char[] connectorStateChar = connectorState.toCharArray();
		if (!selected.isJobRunnable()
				&& connectorStateChar[0] != '3') {
			detailEdit.setWarningVisible(false);
			detailView.setWarningVisible(false);
		} else {
			detail.setViewPaneEnabled(true);
			detailEdit.setWarningVisible(true);
			detailView.setWarningVisible(true);
		}

	}

	/**
	 * The add order fixes the tab indexes at info 0, history 1 and failure 2, so
	 * setActiveTabIndex(0) opens the info tab.
	 */
	private DefaultTabPaneAuth initConnectorTabs() {
		connectorTabPane = new DefaultTabPaneAuth(this);
		connectorTabPane.setSizeFull();

		this.addInfoDetailPane(connectorTabPane);
		this.addHistoryTab(connectorTabPane);
		this.addFailureTabPane(connectorTabPane);

		// go to info tab
		connectorTabPane.setActiveTabIndex(0);
		// enable the tab pane
		connectorTabPane.setEnabled(true);

		return connectorTabPane;
	}

	/**
	 * Builds the view and edit detail panes inside a DefaultViewEditPane and adds it as the info
	 * tab, which is modifiable only for users with MODIFY_CONNECTOR rights.
	 */
	private void addInfoDetailPane(DefaultTabPaneAuth connectorTabPane) {
		String titleInfo = (Messages.getString("connectorstatus.detail.pane"));

		detailEdit = new ConnectorStatusDetailPane(this, "CONNECTOR_MODE", true);
		detailView = new ConnectorStatusDetailPane(this, "CONNECTOR_MODE", false);

		detail = new DefaultViewEditPane(this,
				Messages.getString("connectorstatus.detail.pane"), detailView,
				detailEdit);

		detail.setEditPane();

		// AUTHORIZATION
		boolean bAuth = false;
		// If the authorization check throws, the method returns before adding the tab, so the tab
		// pane then starts with the history tab.
		try {
			bAuth = Console.getApp().getAuth()
					.isProcessModifyAuth("Connectors/MODIFY_CONNECTOR");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		detail.setModifiable(bAuth);

		AuthTab detailAuthTab = new AuthTab("detailTab");
		connectorTabPane.addTab(titleInfo, detailAuthTab,
				"RowButtonConnector_Details");

		// The last component is the tab just added, so the detail pane is attached to that tab;
		// the other tabs follow the same pattern.
		connectorTabPane.setTabPane(detail, connectorTabPane.getComponentCount() - 1);

		detail.setEnabled(true);

	}

	/**
	 * Action command of the history tab: it activates the tab with id 'historyTab' and builds a
	 * history controller for the selected connector in historyContentPane.
	 */
	public void RowConnector_History() {
		logger.info("Connector_History " + getClass());
		// Finds the tab by its AuthTab id rather than by its index; tabs with a null id are
		// skipped.
		for (int i = 0; i < connectorTabPane.getComponentCount(); i++) {
			String testComponent = ((AuthTab) connectorTabPane.getComponent(i))
					.getMyId();
			if (testComponent != null && testComponent.equals("historyTab"))
				connectorTabPane.setActiveTabIndex(i);
		}

		ConnectorBean selectedBean = (ConnectorBean) monitorConnectorStatusPane
				.getSelectedBean();

		// A new controller is created on every call and replaces the one that Connector_Search
		// clears.
		ctrlConnectorHistory = new CtrlConnectorHistory(historyContentPane,
				selectedBean, "CONNECTOR");

	}

	private void addHistoryTab(
			DefaultTabPaneAuth connectorTabPane) {
		historyContentPane = new ContentPane();

		AuthTab historyAuthTab = new AuthTab("historyTab");
		connectorTabPane.addTab(Messages.getString("connector.history.pane.title"),
				historyAuthTab, "RowConnector_History");

		connectorTabPane.setTabPane(historyContentPane,
				connectorTabPane.getComponentCount() - 1);

	}
	
	/**
	 * Action command of the failure tab; it works like RowConnector_History, using the
	 * 'failureTab' id and a CtrlConnectorFailure.
	 */
	public void RowConnector_Failure() {
		for (int i = 0; i < connectorTabPane.getComponentCount(); i++) {
			String testComponent = ((AuthTab) connectorTabPane.getComponent(i))
					.getMyId();
			if (testComponent != null && testComponent.equals("failureTab"))
				connectorTabPane.setActiveTabIndex(i);
		}

		ConnectorBean selectedBean = (ConnectorBean) monitorConnectorStatusPane
				.getSelectedBean();

		ctrlConnectorFailure = new CtrlConnectorFailure(failureContentPane,
				selectedBean);
	}

	/**
	 * Adds the failure tab hidden; Connector_Select shows it only for IB connectors, and
	 * Connector_Deselect hides it again.
	 */
	private void addFailureTabPane(
			DefaultTabPaneAuth connectorTabPane) {

		failureContentPane = new ContentPane();

		failureAuthTab = new AuthTab("failureTab");
		connectorTabPane.addTab(Messages.getString("connector.failure.pane.title"), failureAuthTab,
				"RowConnector_Failure");

		connectorTabPane.setTabPane(failureContentPane, connectorTabPane.getComponentCount() - 1);

		failureAuthTab.setVisible(false);
	}
	
	/**
	 * For each channel mode contained in the connector's mode, checks that object-class mappings
	 * exist and that 'eruid' and 'CODE' are mapped wherever a destination object class defines
	 * them. It shows an error dialog and returns false when either kind of gap is found; a driver
	 * source id of 1 skips all checks.
	 */
	private boolean hasRequiredMappings(ConnectorBean selectedConnectorBean) {
        
		if (selectedConnectorBean.getDriverSource_id() == 1)
        			return true; 
        			
        ArrayList<ChannelMode> channelModesToCheck = new ArrayList<ChannelMode>(); 
        ArrayList<String> listMissingMappingObjClass = new ArrayList<String>();
        HashMap<String, ArrayList<String>> mapRequiredMappings = new HashMap<String, ArrayList<String>>();
        
        final ArrayList<String> listRequiredAttrs = new ArrayList<String>();
        listRequiredAttrs.add("eruid");
        listRequiredAttrs.add("CODE");
        
        ChannelMode cm;
		try {
			// A channel mode that cannot be resolved aborts the start with a message.
			cm = ChannelMode.get(selectedConnectorBean.getChannelMode());
		} catch (BackendException ex) {
			Util.showExceptionDialog(Messages.getString("connector.start.error.channelmode"));
			return false;
		}
		
        // Modes are matched by name containment, so a mode whose name contains several of these
        // names is checked for each of them.
        if (cm.name().contains(ChannelMode.READFROM.name()))
        		channelModesToCheck.add(ChannelMode.READFROM);
        if (cm.name().contains(ChannelMode.WRITETO.name()))
			channelModesToCheck.add(ChannelMode.WRITETO);
        if (cm.name().contains(ChannelMode.RECONCILIATION.name()))
			channelModesToCheck.add(ChannelMode.RECONCILIATION);
        
        // One field bean is reused as the search key for every object class and attribute; its
        // object class id and name are overwritten before each find.
        ObjectClassFieldBean ocfb = new ObjectClassFieldBean();
		MdMappingSourceField mdMappingSourceField = new MdMappingSourceField();
		mdMappingSourceField.init(selectedConnectorBean);
		Boolean isIB = isIBConnector(selectedConnectorBean);

	    Iterator<ChannelMode> it = channelModesToCheck.iterator();
        while (it.hasNext()) {
	        	ChannelMode currentCM = it.next();      
			MdObjectClassMapping mdObjectClassMapping = new MdObjectClassMapping(currentCM);
			mdObjectClassMapping.init(selectedConnectorBean);
			BeanList<MappingObjClassBean> blMappingObjClassBean = new BeanList<MappingObjClassBean>();
			try {
				// If find throws, the list stays empty and the mode is reported as having no
				// object-class mapping.
				blMappingObjClassBean = mdObjectClassMapping.find(selectedConnectorBean, null);
			} catch (ExceptionConsole ex) {
				Util.showExceptionDialog(ex);
			}
			if (blMappingObjClassBean.isEmpty()) {
                    listMissingMappingObjClass.add(currentCM.name());
                    continue;
            }
			 
			ArrayList<ObjectClassBean> listObjectClassBean = new ArrayList<ObjectClassBean>();
			ArrayList<Long> listObjectClassBeanId = new ArrayList<Long>();
            // Collects distinct destination object classes by id. For an IB connector in READFROM
            // mode with entity type ACCOUNT, only object classes named ACCOUNT are kept.
            for (MappingObjClassBean mocb : blMappingObjClassBean) {
                ObjectClassBean ocb = mocb.getDestObjClassBean();
                if (isIB && currentCM.name().equals(ChannelMode.READFROM.name())) {
                		if (selectedConnectorBean.getEntityType().name().equals(EntityType.ACCOUNT.name()) && !ocb.getName().equals(EntityType.ACCOUNT.name()))
                				continue;
                }
                if (!listObjectClassBeanId.contains(ocb.getId())) {
                		listObjectClassBeanId.add(ocb.getId());
                		listObjectClassBean.add(ocb);
                }
            }
            
            ArrayList<String> listMissingAttrMapping = new ArrayList<String>();
            for (ObjectClassBean ocb : listObjectClassBean) {
            		MdObjectClassField mdObjectClassField = new MdObjectClassField(selectedConnectorBean, currentCM);
    			mdObjectClassField.init(ocb);
    			ocfb.setObjectClass_id(ocb.getId());
    			
        		// A required attribute counts as missing only when the object class defines a
        		// field of that name and no source mapping targets it. A failed field lookup is
        		// treated as no field, while a failed mapping lookup counts as missing. An
        		// attribute missing from several object classes is listed once per class.
        		for (String requiredAttr : listRequiredAttrs) {
        			ocfb.setName(requiredAttr);
        			BeanList<ObjectClassFieldBean> blOcfb = new BeanList<ObjectClassFieldBean>();
        			try {
        				blOcfb = (BeanList<ObjectClassFieldBean>)mdObjectClassField.find(ocfb, null);
        			} catch (ExceptionConsole ex) {
        				Util.showExceptionDialog(ex);
        			}
        			BeanList<MappingBean> blMappingBean = new BeanList<MappingBean>();
        			if (!blOcfb.isEmpty()) {
        				mdMappingSourceField.setChannelMode(currentCM);
            			MappingBean mappingBean = new MappingBean();
            			mappingBean.setDestinationBean(ocfb);
    					try {
    						blMappingBean = (BeanList<MappingBean>) mdMappingSourceField.find(mappingBean, null);
    					} catch (ExceptionConsole ex) {
    						Util.showExceptionDialog(ex);
    					}
    					if (blMappingBean.isEmpty()) {
    						listMissingAttrMapping.add(requiredAttr);
    					}
        			}
        		}
            }
            
            if (!listMissingAttrMapping.isEmpty()) {
            		mapRequiredMappings.put(currentCM.name(), listMissingAttrMapping);
            }
        }
        
        // Missing object-class mappings are reported first, one mode per line; in that case,
        // missing attributes are not reported.
        if (!listMissingMappingObjClass.isEmpty()) {
            String checkMappingObjClassChannels = "";
            for (String channel : listMissingMappingObjClass) {
                checkMappingObjClassChannels = checkMappingObjClassChannels + channel;
                checkMappingObjClassChannels = checkMappingObjClassChannels + "\n";
            }
            String errorMsg = Messages.getFormattedString("connector.start.error.mappingobjclass",
            		new String[] {String.valueOf(checkMappingObjClassChannels)} );
           
            Util.showExceptionDialog(
                    Arrays.asList(errorMsg.split("\\n")), 500, 300);
            return false;
        }
        
        // Builds one line per mode, for example 'READFROM: eruid, CODE', with modes in HashMap
        // order; the formatted message is then split on newlines into dialog lines.
        if (!mapRequiredMappings.isEmpty()) {
	    		String checkChannelsAndAttrs = "";
	    		for (String channel : mapRequiredMappings.keySet()) {
	    			checkChannelsAndAttrs = checkChannelsAndAttrs + channel;
	    			checkChannelsAndAttrs = checkChannelsAndAttrs + ": ";
	    			for (int i = 0; i < mapRequiredMappings.get(channel).size(); i++) {
	    				if (i > 0 && i < mapRequiredMappings.get(channel).size())
	    					checkChannelsAndAttrs = checkChannelsAndAttrs + ", ";
	    				checkChannelsAndAttrs = checkChannelsAndAttrs + mapRequiredMappings.get(channel).get(i);
	    			}
	    			checkChannelsAndAttrs = checkChannelsAndAttrs + "\n";
	    		}
	    		String errorMsg = Messages.getFormattedString("connector.start.error.mapping.required",
	    				new String[] {String.valueOf(checkChannelsAndAttrs)} );
	    		
	    		Util.showExceptionDialog(
	                        Arrays.asList(errorMsg.split("\\n")), 500, 300);
	    		return false;
        }
		
		return true;
	}
	
	/**
	 * Follows the connector to its destination driver and then to the driver's class name, and
	 * returns that class name's IB-profile flag. Each lookup failure is shown in a dialog, and if
	 * the class-name lookup fails the result stays false.
	 */
	private boolean isIBConnector(ConnectorBean selectedConnectorBean) {
		MdDriver mdDriver = new MdDriver(false);
        DriverBean dBean = new DriverBean();
        dBean.setId(selectedConnectorBean.getDriverDestination_id());
        MdClassName mdClassName = new MdClassName();
        ClassNameBean cBean = new ClassNameBean();
        Boolean isIBConnector = false;
        try {
        		cBean.setId(mdDriver.find(dBean, null).get(0).getClassNameRef_id());
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}
        
		try {
			isIBConnector = mdClassName.find(cBean, null).get(0).isIBProfile();
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}
		return isIBConnector;
	}
}
