/*
 * Builds a tab pane with three tabs, info, history and data. Each has a localized title and its
 * own event name, is added with an AuthTab("info"), and index 0 (info) is made active.
 */
package com.ibm.norterix.igi.aa.console.component.datasnapshot;

import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TabDataSnapshot extends DefaultTabPaneAuth
{
	private static final long serialVersionUID = -5187964675603871981L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	//Tabs
	private String titoloInfo = Messages.getString("time.button.info");
	/**
	 * Field initializers run before the constructor body, so the titles and event names exist when
	 * addTab reads them.
	 */
	public final String eventoInfo = "RigaBottoniTime_Info";

	private String titoloHistory = Messages.getString("time.button.history");
	public final String eventoHistory = "RigaBottoniTime_History";

	private String titoloData = Messages.getString("time.button.data");
	public final String eventoData = "RigaBottoniTime_Data";
	
	public TabDataSnapshot(final Ctrl pCtrl)
	{
		super(pCtrl);
		setStyleName("Wizard.TabPane");

		addTab(titoloInfo, new AuthTab("info"), eventoInfo);
		addTab(titoloHistory, new AuthTab("info"), eventoHistory);
		addTab(titoloData, new AuthTab("info"), eventoData);

		setActiveTabIndex(0);
	}
}
