package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.ibm.igi.crossideas.ideasconnector.console.ctrl.manage.CtrlConnectorHistory;
import com.ibm.igi.crossideas.ideasconnector.console.ctrl.manage.CtrlImport;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.ConnectorTablePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.TargetEventsQueue;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.UserEventErcQueue;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.tab.ConnectorDetailPaneNew;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.tab.ConnectorTabPane;
import com.ibm.igi.norterix.ideasconnector.console.component.utility.ButtonsChannelPane;
import com.ibm.igi.norterix.ideasconnector.console.component.utility.ConnectorDataHelper;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnector;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdUserEventErc;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.fields.MdObjectClassMapping;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoTargetEmgr;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcess;
import com.ibm.igi.jaldefen.re.utility.RulesCfg;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.backend.enumerations.FlowEventType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.ConnectorPropertyBean;
import com.norterix.ideasconnector.common.bean.MappingObjClassBean;
import com.norterix.ideasconnector.common.bean.UserEventErcBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

/**
 * Controller of the connector configuration: the connectors table on the left; on the right the
 * tabs of the selected connector (details with its properties, one tab per channel it runs,
 * history), or the details of a new connector when none is selected. Each channel tab shows the
 * channel's buttons; Mapping and Target open the attribute mapping and the target authorizations
 * of that channel below them, the rules buttons the rules editor on the connector's rule flow of
 * that step; the events queue buttons the queue of the connector's events: of the user events sent to its
 * target (write channel), of the events read from its target (read and reconciliation channels).
 */
public class CtrlConnectorDriversAdvanced extends Ctrl {

	private static final long serialVersionUID = 1L;

	private Layout component;

	private MdConnector mdConnector;

	private ConnectorTablePane connectorTablePane;

	private TwoVerticalPane twoVerticalPane;

	private ConnectorTabPane connectorTabPane;

	private ConnectorDetailPaneNew detailPane;

	private ButtonsChannelPane channelPane;

	private ChannelMode channelMode;

	private ConnectorDataHelper connectorDataHelper = new ConnectorDataHelper();

	private CtrlImport ctrlImport;

	private TargetEventsQueue targetEventsQueue;

	private ModEventoTargetEmgr modEventoTarget;

	/**
	 * The layout is emptied and then holds only the two-pane view.
	 */
	public CtrlConnectorDriversAdvanced(Layout component) {
		this.component = component;
		this.component.removeAllComponents();
		this.component.setSizeFull();
		try {
			mdConnector = new MdConnector();
		} catch (Exception e) {
			logger.error("Error during " + getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			return;
		}
		connectorTablePane = new ConnectorTablePane(this, mdConnector, ConnectorBean.class);
		GenericSingleTabPane searchTab = new GenericSingleTabPane(this, Messages.getString("menu.title.manage.connectors"), connectorTablePane);
		twoVerticalPane = new TwoVerticalPane(searchTab, new ContentPane(), BIDIUtils.isRTLLocale(component.getLocale()));
		twoVerticalPane.setWidth(100, Sizeable.Unit.PERCENTAGE);
		twoVerticalPane.setSpacing(true);
		twoVerticalPane.setSeparatorPosition(new Extent(450));
		connectorTablePane.init(null);
		connectorTablePane.refresh();
		this.component.addComponent(twoVerticalPane);
		showConnector(null);
	}

	public ConnectorTablePane getConnectorTablePane() {
		return connectorTablePane;
	}

	public ConnectorDataHelper getConnectorDataHelper() {
		return connectorDataHelper;
	}

	private ConnectorBean getSelectedConnector() {
		return (ConnectorBean) connectorTablePane.getSelectedBean();
	}

	/**
	 * Rebuilds the right side for the connector (null for a new one) and opens its details.
	 */
	private void showConnector(ConnectorBean connectorBean) {
		connectorDataHelper.clear();
		if (connectorBean != null)
			connectorDataHelper.init(connectorBean);
		connectorTabPane = new ConnectorTabPane(this, connectorBean);
		connectorTabPane.setSizeFull();
		twoVerticalPane.setRightPane(connectorTabPane);
		RowButtonConnector_Details();
	}

	private void setTabContent(Component c) {
		AuthTab tab = connectorTabPane.getCurrentAuthTabSelected();
		if (tab == null)
			return;
		tab.removeAll();
		tab.add(c);
	}

	public void Connector_Search() {
		showConnector(null);
	}

	public void Connector_Select() {
		ConnectorBean selected = getSelectedConnector();
		if (selected == null) {
			showConnector(null);
			return;
		}
		showConnector(selected);
	}

	public void Connector_Deselect() {
		showConnector(null);
	}

	/**
	 * Clears the selection, so the details open for a new connector.
	 */
	public void Connector_Add() {
		connectorTablePane.clearSelection();
		showConnector(null);
	}

	public void Connector_Remove() {
		if (getSelectedConnector() == null) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
		}
		Util.showConfirmMessage(Messages.getString("removing.connector.title"),
				Messages.getString("pane.delete.message"), "Connector_Remove", this);
	}

	public void Connector_Remove_OK() {
		try {
			mdConnector.delete(getSelectedConnector());
		} catch (ExceptionConsole e) {
			logger.error("Connector_Remove - error: ", e);
			Util.showExceptionDialog(e);
			return;
		}
		connectorTablePane.refresh();
		showConnector(null);
	}

	public void Connector_Remove_KO() {
	}

	public void Connector_Export() {
		ConnectorBean selected = getSelectedConnector();
		if (selected == null) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
		}
		try {
			mdConnector.exportConnector(selected, connectorTablePane.getDummyLabel());
		} catch (ExceptionConsole e) {
			logger.error("Connector_Export - error: ", e);
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Opens the upload of a connector file; the upload runs importOperationConnector.
	 */
	public void Connector_Import() {
		ctrlImport = new CtrlImport(twoVerticalPane, this);
	}

	public void OutOfTheBox_Connector_Import() {
		Connector_Import();
	}

	/**
	 * Imports the uploaded connector file without overwriting drivers or connectors that already
	 * exist.
	 */
	public void importOperationConnector() {
		try {
			mdConnector.importConnector(ctrlImport.getFileNamePath(), false, false, false, false);
			ctrlImport.updateProgress(1f);
		} catch (ExceptionConsole e) {
			logger.error("Connector_Import - error: ", e);
			Util.showExceptionDialog(e);
			return;
		}
		connectorTablePane.refresh();
	}

	public void RowButtonConnector_Details() {
		channelPane = null;
		detailPane = new ConnectorDetailPaneNew(true, mdConnector, this, null);
		detailPane.init(getSelectedConnector());
		// filling the form is no edit of the user's
		InspectEdit.setEdit(false);
		setTabContent(detailPane);
	}

	public void RowButtonConnector_History() {
		ContentPane historyPane = new ContentPane();
		setTabContent(historyPane);
		new CtrlConnectorHistory(historyPane, getSelectedConnector());
	}

	public void RowButtonConnector_ChannelWriteTo() {
		showChannel(ChannelMode.WRITETO);
	}

	public void RowButtonConnector_ChannelReadFrom() {
		showChannel(ChannelMode.READFROM);
	}

	public void RowButtonConnector_ChannelReconciliation() {
		showChannel(ChannelMode.RECONCILIATION);
	}

	private void showChannel(ChannelMode mode) {
		channelMode = mode;
		channelPane = new ButtonsChannelPane(this, mode);
		setTabContent(channelPane);
	}

	/**
	 * Saves the connector of the details (a new one is inserted), then the properties of its
	 * property view: new rows are added, the others updated.
	 */
	public void ConnectorDetailPane_Save() {
		ConnectorBean bean = (ConnectorBean) detailPane.getModifiedBean();
		try {
			if (bean.getId() == 0)
				bean = mdConnector.insertConnector(bean);
			else
				mdConnector.modify(bean);
			BeanList<ConnectorPropertyBean> added = new BeanList<ConnectorPropertyBean>();
			BeanList<ConnectorPropertyBean> updated = new BeanList<ConnectorPropertyBean>();
			for (Object o : detailPane.getConnectorPropertyView().getAllBeans()) {
				ConnectorPropertyBean property = (ConnectorPropertyBean) o;
				property.setConnector_id(bean.getId());
				if (property.getId() == null)
					added.add(property);
				else
					updated.add(property);
			}
			if (!added.isEmpty())
				mdConnector.addConnectorPropertyBean(added);
			if (!updated.isEmpty())
				mdConnector.updateConnectorPropertyBean(updated);
		} catch (ExceptionConsole e) {
			logger.error("ConnectorDetailPane_Save - error: ", e);
			Util.showExceptionDialog(e);
			return;
		}
		InspectEdit.setEdit(false);
		connectorTablePane.refresh();
		connectorTablePane.setSelectedBean(bean);
	}

	/**
	 * Removes the properties selected in the property view from the connector.
	 */
	public void ConnectorProp_Remove() {
		BeanList<ConnectorPropertyBean> selected = new BeanList<ConnectorPropertyBean>();
		BeanList<?> beans = detailPane.getConnectorPropertyView().getSelectedBeans();
		if (beans != null) {
			for (Object o : beans)
				selected.add((ConnectorPropertyBean) o);
		}
		if (selected.isEmpty()) {
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
		}
		try {
			mdConnector.removePropertyListToConnectorBean(selected, (ConnectorBean) detailPane.getModifiedBean());
		} catch (ExceptionConsole e) {
			logger.error("ConnectorProp_Remove - error: ", e);
			Util.showExceptionDialog(e);
			return;
		}
		detailPane.getConnectorPropertyView().refresh();
	}

	public void RowButtonWriteToChannel_Mapping() {
		showMapping();
	}

	public void RowButtonReadFromChannel_Mapping() {
		showMapping();
	}

	public void RowButtonReconciliationChannel_Mapping() {
		showMapping();
	}

	public void RowButtonWriteToChannel_Target() {
		showTarget();
	}

	public void RowButtonReadFromChannel_Target() {
		showTarget();
	}

	public void RowButtonReconciliationChannel_Target() {
		showTarget();
	}

	/**
	 * The attribute mapping of the selected connector's current channel, below the channel's
	 * buttons.
	 */
	private void showMapping() {
		ConnectorBean selected = getSelectedConnector();
		if (channelPane == null || selected == null)
			return;
		BeanList<MappingObjClassBean> mappings;
		try {
			MdObjectClassMapping mdObjectClassMapping = new MdObjectClassMapping(channelMode);
			mdObjectClassMapping.init(selected);
			mappings = mdObjectClassMapping.find(selected, new Paging(Integer.MAX_VALUE));
		} catch (ExceptionConsole e) {
			logger.error("Mapping - error: ", e);
			Util.showExceptionDialog(e);
			return;
		}
		ContentPane pane = new ContentPane();
		channelPane.setBottomPane(pane);
		new CtrlAttrMapping(pane, selected, channelMode, mappings);
	}

	/**
	 * The target authorizations of the selected connector, below the channel's buttons.
	 */
	private void showTarget() {
		ConnectorBean selected = getSelectedConnector();
		if (channelPane == null || selected == null)
			return;
		ContentPane pane = new ContentPane();
		channelPane.setBottomPane(pane);
		new CtrlTargetAuth(pane, selected);
	}

	/**
	 * The user events the selected connector sends to its target (those of its target, the
	 * connector's name), below the write channel's buttons.
	 */
	public void RowButton_UserEventErcQueue() {
		ConnectorBean selected = getSelectedConnector();
		if (channelPane == null || selected == null)
			return;
		UserEventErcBean filter = new UserEventErcBean();
		filter.setTarget(selected.getName());
		UserEventErcQueue queue = new UserEventErcQueue(this, new MdUserEventErc(filter));
		queue.init(filter);
		queue.refresh();
		channelPane.setBottomPane(queue);
	}

	/**
	 * The events read from the selected connector's target (the connector's name), below the read
	 * or reconciliation channel's buttons; the queue's search narrows them.
	 */
	public void RowButton_TargetEventsQueue() {
		ConnectorBean selected = getSelectedConnector();
		if (channelPane == null || selected == null)
			return;
		EventTargetBean filter = new EventTargetBean();
		filter.setTarget(selected.getName());
		modEventoTarget = new ModEventoTargetEmgr();
		targetEventsQueue = new TargetEventsQueue(this, modEventoTarget);
		targetEventsQueue.init(filter);
		targetEventsQueue.refresh();
		channelPane.setBottomPane(targetEventsQueue);
	}

	/**
	 * Remove of the target events queue, whose rows are not selectable: after a confirmation, the
	 * events it lists (those its search found) are deleted.
	 */
	public void GestioneEventoTarget_Remove() {
		if (targetEventsQueue.getAllBeans() == null || targetEventsQueue.getAllBeans().isEmpty()) {
			Util.showMessageDialog(Messages.getString("emanager.event.noelement.found"));
			return;
		}
		Util.showConfirmMessage(Messages.getString("emanager.eventotarget.remove.titolo"),
				Messages.getString("emanager.eventotarget.remove.confirm"), "GestioneEventoTarget_Remove", this);
	}

	public void GestioneEventoTarget_Remove_OK() {
		try {
			modEventoTarget.deleteBL(targetEventsQueue.getAllBeans());
		} catch (ExceptionConsole e) {
			logger.error("GestioneEventoTarget_Remove - error: ", e);
			Util.showExceptionDialog(e);
			return;
		}
		targetEventsQueue.refresh();
	}

	public void GestioneEventoTarget_Remove_KO() {
	}

	public void RowButtonWriteToChannel_DataTransformation() {
		showRules("DATATRANSFORMATION", "writetopane.datatransformationrules");
	}

	public void RowButtonWriteToChannel_PostMapping() {
		showRules("POSTMAPPING", "writetopane.postmappingrules");
	}

	public void RowButtonWriteToChannel_ResponseRules() {
		showRules("RESPONSERULES", "writetopane.responserules");
	}

	public void RowButtonReadFromChannel_DataTransformation() {
		showRules("DATATRANSFORMATION", "readfrompane.datatransformationrules");
	}

	public void RowButtonReadFromChannel_PostMapping() {
		showRules("POSTMAPPING", "readfrompane.postmappingrules");
	}

	public void RowButtonReconciliationChannel_DataTransformation() {
		showRules("DATATRANSFORMATION", "reconciliationpane.datatransformationrules");
	}

	public void RowButtonReconciliationChannel_PostMapping() {
		showRules("POSTMAPPING", "reconciliationpane.postmappingrules");
	}

	/**
	 * The rules editor, below the channel's buttons, on the selected connector's advanced rule flow
	 * of the step of the current channel: named "&lt;connector id&gt;_&lt;channel&gt;_&lt;step&gt;" (the rules
	 * editor reads the part after the connector id as the flow's entry in the rule flow info), made
	 * the first time it is opened. While the connector runs its rules are shown read-only.
	 */
	private void showRules(String step, String descriptionKey) {
		ConnectorBean selected = getSelectedConnector();
		if (channelPane == null || selected == null)
			return;
		FlowBean filter = new FlowBean();
		filter.setName(selected.getId() + "_" + channelMode.name() + "_" + step);
		filter.setFlowContext_id(FlowContext.ADVANCED.getValue());
		FlowBean flow;
		try {
			MdFlowProcess mdFlowProcess = new MdFlowProcess();
			BeanList<?> flows = mdFlowProcess.find(filter, null);
			if (flows.isEmpty()) {
				filter.setFlowEventType_name(FlowEventType.EMPTY.getName());
				filter.setDescription(Messages.getString(descriptionKey) + " - " + selected.getName());
				filter.setAttr1(selected.getId() + "");
				mdFlowProcess.insert(filter);
				flows = mdFlowProcess.find(filter, null);
			}
			flow = (FlowBean) flows.get(0);
		} catch (ExceptionConsole e) {
			logger.error("Rules - error: ", e);
			Util.showExceptionDialog(e);
			return;
		}
		ContentPane pane = new ContentPane();
		channelPane.setBottomPane(pane);
		new GestioneRulezAdvanced(pane, RulesCfg.ADVANCED_ONLY, flow, !isRunning(selected));
	}

	/**
	 * Running, as the attribute mapping reads it: its job runnable, or a state whose first digit is 3.
	 */
	private static boolean isRunning(ConnectorBean connector) {
		Long state = connector.getState() == null ? 0L : connector.getState();
		return Boolean.TRUE.equals(connector.isJobRunnable()) || Long.toString(state).charAt(0) == '3';
	}
}
