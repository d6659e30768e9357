/*
 * Shows the changelog sync history of one connector inside a layout supplied by the caller. The
 * constructor creates the model and initialises it from the connector bean. It then wraps the
 * model in a ChangelogSyncHistoryPane, which is cleared when no bean is given and refreshed
 * otherwise. Finally it swaps that pane into the layout. If model initialisation throws, an error
 * dialog is shown and construction stops, so the layout keeps its old content and no history pane
 * exists.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.ChangelogSyncHistoryPane;
import com.ibm.igi.norterix.ideasconnector.console.model.monitoring.MdChangelogSyncHistory;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

public class CtrlChangelogSyncHistory extends Ctrl
{
	//
	// java serial version
	//
	private static final long serialVersionUID = 3489407312073816245L;

	// ------- Fields
	private Layout component;
	private MdChangelogSyncHistory mdChangelogSyncHistory;
	private ChangelogSyncHistoryPane cHistoryPane;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	public CtrlChangelogSyncHistory(Layout comp, ConnectorBean cBean)
	{
		// Delegates with a null channel status mode.
		this(comp, cBean, null);
	}

	public CtrlChangelogSyncHistory(Layout comp, ConnectorBean cBean, String channelStatusMode)
	{
		component = comp;

		try
		{
			mdChangelogSyncHistory = new MdChangelogSyncHistory();
			mdChangelogSyncHistory.init(cBean);
		}
		catch (Exception e)
		{
			logger.error("Error during " + getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			// Returning here leaves cHistoryPane null, which is why clearHistory checks for null.
			return;
		}

		cHistoryPane = new ChangelogSyncHistoryPane(this, mdChangelogSyncHistory);
		// With no connector there is nothing to load, so the pane is emptied instead of refreshed.
		if (cBean == null)
		{
			cHistoryPane.clear();
		}
		else
		{
			cHistoryPane.refresh();
		}

		// Emptying the layout first makes the history pane its only child.
		component.removeAllComponents();
		component.addComponent(cHistoryPane);
	}

	public Component getPane()
	{
		return component;
	}

	/**
	 * @return the changelogSyncHistoryPane
	 */
	public ChangelogSyncHistoryPane getChangelogSyncHistoryPane()
	{
		return cHistoryPane;
	}

	/**
	 * Clear the History.
	 */
	public void clearHistory()
	{
		if (cHistoryPane != null)
		{
			cHistoryPane.clear();
			// Resets the pane's bound data to null after clearing its display.
			cHistoryPane.init(null);
		}
	}
}
