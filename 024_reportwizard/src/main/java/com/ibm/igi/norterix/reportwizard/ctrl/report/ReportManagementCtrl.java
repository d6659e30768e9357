/*
 * Top-level report controller that registers tabs on a CtrlTab bound to the given pane. It always
 * registers the create and view tabs, and adds the download tab only for users who are not admins.
 * CtrlTab receives controller classes, not instances. Each tab title is looked up with the key
 * "menu.title.ctrltab.start." plus the lowercased simple class name, for example
 * "menu.title.ctrltab.start.reportviewmanagementctrl".
 */
package com.ibm.igi.norterix.reportwizard.ctrl.report;

import com.jaldefen.logger.ILogger;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.CtrlTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class ReportManagementCtrl extends Ctrl {
	public static final String COPYRIGHT;

	private static final long serialVersionUID = -4317689486941255962L;

	private Component component;

	protected DefaultTabPaneAuth configurationTabPane;

	static {
		COPYRIGHT = "Licensed Materials - Property of IBM\n" +
				"5725-T18\n" +
				"(C)Copyright IBM Corp. 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
				"\n";
	}

	public ReportManagementCtrl(ContentPane cp) {
		this.component = cp;
		CtrlTab ctrlTab = new CtrlTab(cp);

		// use the property file to get the menu item title!
		ctrlTab.addCtrl(
				ReportCreateManagementCtrl.class,
				Messages.getString("menu.title.ctrltab.start." + ReportCreateManagementCtrl.class.getSimpleName().toLowerCase()));
		ctrlTab.addCtrl(
				ReportViewManagementCtrl.class,
				Messages.getString("menu.title.ctrltab.start." + ReportViewManagementCtrl.class.getSimpleName().toLowerCase()));
		// If the security context cannot be read, an error is shown and logged; the create and
		// view tabs stay registered and the download tab is left out.
		try {
			SecurityContext ctx = Console.getApp().getAuth().getSecCtx();
			if( !ctx.isAdmin() )
				ctrlTab.addCtrl(
						ReportDownloadManagementCtrl.class,
						Messages.getString("menu.title.ctrltab.start." + ReportDownloadManagementCtrl.class.getSimpleName().toLowerCase()));
		} catch (Exception e) {
			Util.showExceptionDialog(new BackendException(Messages.getCommonString("ERROR_0")));
			logger.error("Error creating report download", e);
		}
	}

	@Deprecated
	public ReportManagementCtrl(ILogger _logger, ContentPane cp) {
		// Delegates to the main constructor; the logger argument is dropped.
		this(cp);
	}

}
