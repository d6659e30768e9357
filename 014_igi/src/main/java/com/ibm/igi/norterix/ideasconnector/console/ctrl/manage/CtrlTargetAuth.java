/*
 * Shows a TargetAuthTable for one connector inside the given layout. The constructor initialises
 * an MdTargetAuth model with that connector, builds the table over the model, loads it with
 * refresh, then adds it to the layout wrapped in a single tab pane.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.ibm.igi.norterix.ideasconnector.console.component.utility.TargetAuthTable;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdTargetAuth;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

/**
 * Controller class to handle controller business logic. 
 */
public class CtrlTargetAuth extends Ctrl {

	/**
	 * Field created according to coding rules.
	 */
	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	        + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
	        + "US Government Users Restricted Rights - Use, duplication or\n"
	        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

	private static final long serialVersionUID = 2018212600551418739L;

	private Layout component;
	private MdTargetAuth mdTargetAuth;
	
	private TargetAuthTable targetAuthTable = null;
	
	private ConnectorBean connectorBean;
	
	public CtrlTargetAuth(Layout component, ConnectorBean connectorBean) {
		this.component = component;
		this.connectorBean = connectorBean;
		
		// Model
		try   {
			mdTargetAuth = new MdTargetAuth();
			// The model must be initialised with the connector before the table is built on it. If
			// either step throws, the error is logged, a generic message is shown and the
			// constructor returns, so nothing is added and targetAuthTable stays null.
			mdTargetAuth.init(connectorBean);
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e); 
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			return;
		}
		
		// Table
		targetAuthTable = new TargetAuthTable(this, mdTargetAuth);
		// Loads the rows before the table is wrapped and shown.
		targetAuthTable.refresh();
		
		GenericSingleTabPane targetAuthTablePane = new GenericSingleTabPane(
				this,
				Messages.getString("targetautth.title"),
				targetAuthTable
		);

		this.component.addComponent(targetAuthTablePane);
	}

	/**
	 * Selection handler; its body is empty, so no action runs here.
	 */
	public void TargetAuthSelect() {
		
	}
}
