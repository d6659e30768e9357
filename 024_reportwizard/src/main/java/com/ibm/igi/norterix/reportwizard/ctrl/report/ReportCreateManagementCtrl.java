/*
 * Builds the report-creation tab as a split pane, with a report menu tree on the left and a right
 * side that starts empty. Admins get the admin variant of the tree. The tree is given this
 * controller. Report_Selected reads the chosen report name and entitlement back from the tree,
 * puts a new create-report pane on the right and hands that pane's content area to a
 * ReportWizardManagementCtrl. DO_TabChange runs in the constructor and sets mainPane, which
 * Report_Clear and Report_Selected both dereference.
 */
package com.ibm.igi.norterix.reportwizard.ctrl.report;

import com.jaldefen.logger.ILogger;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.reportwizard.component.report.create.CreateReportPane;
import com.ibm.igi.norterix.reportwizard.component.report.create.ReportAdminMenuTreePane;
import com.ibm.igi.norterix.reportwizard.component.report.create.ReportMenuTreePane;
import com.ibm.igi.norterix.reportwizard.ctrl.ReportWizardManagementCtrl;
import com.ibm.igi.norterix.reportwizard.model.report.MdMenuLocalization;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.VerticalLayout;

public class ReportCreateManagementCtrl extends Ctrl {
	public static final String COPYRIGHT;

	private static final long serialVersionUID = 5281051356067154372L;

	/**
	 * Split pane built by DO_TabChange and replaced on each call; it is null until the first call
	 * succeeds.
	 */
	private TwoVerticalPane mainPane;

	/**
	 * Host container that DO_TabChange empties and refills.
	 */
	private ContentPane cp;

	static {
		COPYRIGHT = "Licensed Materials - Property of IBM\n" +
				"5725-T18\n" +
				"(C)Copyright IBM Corp. 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
				"\n";
	}

	public ReportCreateManagementCtrl(
			ContentPane comp) {
		cp = comp;
		// Building the tree here means mainPane exists before any selection can reach
		// Report_Selected.
		DO_TabChange();
	}

	@Deprecated
	public ReportCreateManagementCtrl(
			ILogger _logger,
			ContentPane comp) {
		cp = comp;
		DO_TabChange();
	}


	@SuppressWarnings("deprecation")
	public void Report_Clear() {
		// Only the right side is reset; the tree and its current selection on the left are kept.
		mainPane.setRightPane(new ContentPane());
	}

	// clic sul tasto seleziona del menu. Richiama la creazione del report,
	// mandandola in esecuzione per il report selezionato
	public void Report_Selected() {
		CreateReportPane createReportPane = null;
		String nameReport = null;
		EntitlementBean role = null;
		ContentPane comp = null;

		try {
			// The casts expect the left pane to be a VerticalLayout with the tree at index 0; any
			// other layout throws into the catch below, which returns before a wizard is started.
			VerticalLayout vl = (VerticalLayout)mainPane.getLeftPane();
			ReportMenuTreePane search = ReportMenuTreePane.class.cast(vl.getComponent(0));
			nameReport = search.getReportSelected();
			role = search.getEntitlement();

			createReportPane = new CreateReportPane();
			mainPane.setRightPane(createReportPane);
			comp = (ContentPane) createReportPane.getMainPane();
		} catch (Throwable e) {
			logger.error("Error selected report", e);
			Util.showExceptionDialog(new BackendException(Messages.getCommonString("ERROR_0")));
			return;
		}

		// Pane creation and wizard start have separate try blocks so the log says which step
		// failed; if only this step fails, the empty create pane stays on the right.
		try {
			new ReportWizardManagementCtrl(
					comp,
					nameReport,
					Console.getApp().getAuth().getSecCtx(),
					role);
		} catch (Throwable e) {
			logger.error("Error creating report.", e);
			Util.showExceptionDialog(new BackendException(Messages.getCommonString("ERROR_0")));
		}
	}

	@Deprecated
	public void setLogger(ILogger logger) {
	}

	@SuppressWarnings("deprecation")
	public void DO_TabChange() {
		try {
			// Clearing first keeps repeated tab changes from stacking a second tree and split
			// pane.
			cp.removeAll();

			SecurityContext ctx = Console.getApp().getAuth().getSecCtx();
			ReportMenuTreePane searchReportPane = null;

			if (ctx.isAdmin()) {
				searchReportPane = new ReportAdminMenuTreePane(
						this,
						new MdMenuLocalization(logger),
						logger);
			} else {
				searchReportPane = new ReportMenuTreePane(
						this,
						new MdMenuLocalization(logger),
						logger);
			}

			searchReportPane.createTree();

			searchReportPane.setHeight((String)null);
			// MarginInfo takes top, right, bottom, left, so only a top margin is set.
			searchReportPane.setMargin(new MarginInfo(true, false, false, false));
			searchReportPane.setHeight("100%");

			// The last argument is true for a right-to-left locale of cp, so the split follows the
			// reading direction.
			mainPane=new TwoVerticalPane(
					searchReportPane,
					new ContentPane(),
					400,
					BIDIUtils.isRTLLocale(cp.getLocale()));
			mainPane.getLeftPane().addStyleName("reports-tree");

			cp.add(mainPane);
		} catch (Exception e) {
			Util.showExceptionDialog(new BackendException(Messages.getCommonString("ERROR_0")));
			logger.error("Error creating report menu", e);
		}
	}
}
