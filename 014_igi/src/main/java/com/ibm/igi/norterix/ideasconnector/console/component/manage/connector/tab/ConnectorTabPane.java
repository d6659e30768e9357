/*
 * Builds the tab set for a connector's detail view. The detail tab is always added. When a
 * connector bean is given, tabs for its channel mode follow, then a history tab. Each tab pairs an
 * AuthTab key with a controller command string.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.tab;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class ConnectorTabPane extends DefaultTabPaneAuth {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM" + "\n" +
					"5725-T18" + "\n" +
					"(C)Copyright IBM Corp. 2014-2016." + "\n" +
					"US Government Users Restricted Rights - Use, duplication or" + "\n" +
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";
	
	private static final long serialVersionUID = 1943741783178590989L;

	public ConnectorTabPane(Ctrl inCtrl, ConnectorBean cBean) {
		super(inCtrl);

		//Connector Detail tab*************************************************************************
		addTab(Messages.getString("connector.detail.pane.title"), new AuthTab("detailTab"), "RowButtonConnector_Details");


		// With a null bean only the detail tab is shown.
		if(cBean!=null){
			// Each combined mode code turns on several tabs, which appear in the order of the
			// tests. For example, WRITETO_READFROM_RECONCILIATION matches all three tests and adds
			// the write-to, read-from and reconciliation tabs, while READFROM alone adds only the
			// read-from tab.
			Long channelMode = cBean.getChannelMode();
			
			//ChannelWriteTo tab
			if (channelMode.equals(ChannelMode.WRITETO.getCode())
					||channelMode.equals(ChannelMode.WRITETO_READFROM.getCode())
					||channelMode.equals(ChannelMode.WRITETO_RECONCILIATION.getCode())
					||channelMode.equals(ChannelMode.WRITETO_READFROM_RECONCILIATION.getCode()))
				addTab(Messages.getString("connector.writeto.pane.title"), new AuthTab("channelWriteToTab"), "RowButtonConnector_ChannelWriteTo");

			//ChannelReadFrom tab
			if (channelMode.equals(ChannelMode.READFROM.getCode())
					||channelMode.equals(ChannelMode.WRITETO_READFROM.getCode())
					||channelMode.equals(ChannelMode.READFROM_RECONCILIATION.getCode())
					||channelMode.equals(ChannelMode.WRITETO_READFROM_RECONCILIATION.getCode()))
				addTab(Messages.getString("connector.readfrom.pane.title"), new AuthTab("channelReadFromTab"), "RowButtonConnector_ChannelReadFrom");

			//ChannelReconciliationTab tab
			if (channelMode.equals(ChannelMode.RECONCILIATION.getCode())
					||channelMode.equals(ChannelMode.WRITETO_RECONCILIATION.getCode())
					||channelMode.equals(ChannelMode.READFROM_RECONCILIATION.getCode())
					||channelMode.equals(ChannelMode.WRITETO_READFROM_RECONCILIATION.getCode()))
				addTab(Messages.getString("connector.reconciliation.pane.title"), new AuthTab("channelReconciliationTab"), "RowButtonConnector_ChannelReconciliation");

			//history tab
			addTab(Messages.getString("connector.history.pane.title"), new AuthTab("historyTab"), "RowButtonConnector_History");

		}
		
		// The detail tab, always added first, is selected at start.
		setActiveTabIndex(0);
		
	}

}
