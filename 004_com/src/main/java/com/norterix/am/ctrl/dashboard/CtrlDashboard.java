/*
 * Builds the dashboard screen into a given content pane and handles the actions raised from it.
 * The constructor creates the data model first, and only if that succeeds does it lay out a title
 * strip above a DashboardPane that receives both this controller and the model. Matching_execute
 * swaps the same pane to the matching view, and logout shows a warning whose answers lead back to
 * the desk.
 */
package com.norterix.am.ctrl.dashboard;

import com.norterix.am.console.component.dashboard.DashboardPane;
import com.norterix.am.console.resource.localization.Messages;
import com.norterix.am.ctrl.matching.CtrlMatching;
import com.norterix.am.model.dashboard.MdDashboard;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

public class CtrlDashboard extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -8162850653596625236L;
	private ContentPane comp;
	private TwoHorizontalPane twoHorizontalPane;
	/**
	 * Model shared with DashboardPane; being transient, it is not written when the controller is
	 * serialized.
	 */
	private transient MdDashboard mdDashboard;

	public CtrlDashboard(ContentPane c) {
		// The pane is cleared here too, so the constructor also works on a pane that still holds
		// another view.
		c.removeAllComponents();
		comp = c;
		try {
			mdDashboard = new MdDashboard();
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e); //$NON-NLS-1$
			Util.showExceptionDialog(new BackendException(0));
			// Returning leaves the cleared pane empty, because the layout below needs the model.
			return;
		}
		try {
			twoHorizontalPane = new TwoHorizontalPane(getTopPane(), getBottomPane());
			// The separator is fixed at position 80 and hidden, so title and dashboard read as one
			// fixed layout.
			twoHorizontalPane.setSeparatorPosition(80);
			twoHorizontalPane.setSeparatorVisible(false);
			BorderPane bp = new BorderPane();
			bp.setStyleName("DefaultBorder.Black");
			bp.add(twoHorizontalPane);
			twoHorizontalPane.setSizeFull();
			comp.add(bp);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Component getTopPane() {
		HorizontalLayout top = new HorizontalLayout();
		Label title = null;
		try {

			title = new Label(Messages.getString("title.pane.matching.dashboard"));
			title.setStyleName("label-matching");
			Label t = new Label("");
			t.setSizeUndefined();
			t.setCaption("");
			t.setWidth(10, Sizeable.Unit.PERCENTAGE);

			// An empty spacer label sits left of the title; with expand ratios 1 and 9 it takes
			// one tenth of the spare row width, indenting the title.
			top.addComponent(t);
			top.setComponentAlignment(t, Alignment.MIDDLE_LEFT);
			top.addComponent(title);
			top.setComponentAlignment(title, Alignment.MIDDLE_LEFT);
			top.setExpandRatio(t, 1);
			top.setExpandRatio(title, 9);
			top.setSizeFull();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return top;
	}

	private Component getBottomPane() {
		return new DashboardPane(this, mdDashboard);
	}

	public void Matching_execute(String accountName) {
		// The matching view replaces the dashboard in the same pane, then the "Matching" menu item
		// is selected through selectItemWithouAction.
		new CtrlMatching(comp, accountName);
		MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
		menu.selectItemWithouAction("Matching");
	}

	public void logout() {
		Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"),
				Messages.getString("message.no.application.inscope"), 5, "logout", 150, 250, this, false);
	}

	public void logout_KO() {
		// Both answers to the logout warning end at the desk.
		logout_OK();
	}

	public void logout_OK() {
		try {
			ChangeApplication.goToDesk();
		} catch (Exception e1) {
			logger.error("Error during switching to home ", e1);
			Util.showExceptionDialog("Error switching home");
		}
	}
}
