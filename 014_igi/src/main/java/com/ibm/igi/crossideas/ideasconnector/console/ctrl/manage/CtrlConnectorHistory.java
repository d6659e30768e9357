/*
 * Shows the history of one connector inside a layout supplied by the caller. The history model is
 * set up from the connector bean and an optional channel status mode, and the pane reads its rows
 * from that model. The constructor replaces everything in the layout with the pane. The clear
 * methods ask the model to delete entries and then refresh the pane, so the table shows what the
 * model still holds.
 */
package com.ibm.igi.crossideas.ideasconnector.console.ctrl.manage;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.ConnectoryHistoryPane;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnectorHistory;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

public class CtrlConnectorHistory extends Ctrl {

	private static final long serialVersionUID = 3608302109583201666L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private Layout component;
	private MdConnectorHistory mdConnectorHistory;
	private ConnectoryHistoryPane cHistoryPane;

	/**
	 * Passes a null channel status mode.
	 */
	public CtrlConnectorHistory(Layout comp, ConnectorBean cBean) {
		this(comp, cBean, null);
	}

	public CtrlConnectorHistory(Layout comp, ConnectorBean cBean, String channelStatusMode) { 
		this.component = comp;

		try{
			mdConnectorHistory = new MdConnectorHistory();
			// The mode is set before init(cBean), so init runs with the mode already in place.
			mdConnectorHistory.setChannelStatusMode(channelStatusMode); 
			mdConnectorHistory.init(cBean);
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			// Returns before the pane is built, so cHistoryPane stays null and the layout keeps
			// its previous contents; clearHistory checks for that null.
			return;
		}
		cHistoryPane = new ConnectoryHistoryPane(this, mdConnectorHistory);
		// Loads rows only when a connector is given; with a null bean the pane starts empty.
		if(cBean != null) cHistoryPane.refresh();
		// Removes existing children so the layout holds only this pane.
		component.removeAllComponents();
		component.addComponent(cHistoryPane);
	}



	/**
	 * Returns the layout passed to the constructor, not the history pane itself.
	 */
	public Component getPane() {
		return component;
	}

	public void connectorHistory_ClearAll() {
		try {
			mdConnectorHistory.deleteAllByConnectorAndChannelMode();
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}
		// Refresh runs even after a failed delete, so the table shows whatever the model now
		// holds.
		cHistoryPane.refresh();
	}

	public void connectorHistory_ClearSelected() {
		// A null selection shows a prompt to pick one element and skips the delete.
		if(cHistoryPane.getSelectedBeans()==null){
			Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
			return;
		}
		try {
			mdConnectorHistory.deleteBL(cHistoryPane.getSelectedBeans());
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}
		cHistoryPane.refresh();
	}
	
	public void clearHistory() {
		if(cHistoryPane == null) return;
		cHistoryPane.clear();
		cHistoryPane.init(null);
	}
}
