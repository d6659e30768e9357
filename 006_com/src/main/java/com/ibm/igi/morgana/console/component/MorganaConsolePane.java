/*
 * Builds the report console start pane: initComponents sets up the base service-center layout and
 * a Report menu with a single Reports item, then disables the pane until enableAuth supplies
 * permissions. setEnabled turns those permissions into the menu's state model, which setHome reads
 * to preselect the menu. Each menu action clears the right-hand content pane and hands it to the
 * matching report controller.
 */
package com.ibm.igi.morgana.console.component;

import com.norterix.morgana.ApplicationLogger;
import com.norterix.morgana.console.resource.localization.Messages;
import com.ibm.igi.norterix.reportwizard.ctrl.report.ReportCreateManagementCtrl;
import com.ibm.igi.norterix.reportwizard.ctrl.report.ReportManagementCtrl;
import com.ibm.igi.norterix.reportwizard.ctrl.report.ReportViewManagementCtrl;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.wizardlib.component.WizardPane;
import com.vaadin.server.ExternalResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Report management application layout
 * 
 */
public class MorganaConsolePane extends StartPane {

	public static final String COPYRIGHT = "" +
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
		"\n";

	private static final long serialVersionUID = -1574381397980772956L;

	private static WizardPane wizardPane;

	/**
	 * Constructor
	 */
	public MorganaConsolePane() {
		// Nothing to do
	}

	/**
	 * Init component
	 */
	public void initComponents() {
		super.initComponentsServiceCenter();
		initMenu();
		this.initMenuConsole();
		this.getHeaderMenuSplit().removeComponent(getApplicationTitleLabel());
		// Starts disabled; with false the permission map is never read, so this works before
		// enableAuth has stored one.
		this.setEnabled(false);
	}

	/**
	 * Init menu.
	 */
	private void initMenu() {
	}

	/**
	 * Init menu console.
	 */
	private void initMenuConsole() {
		MenuCI fileMenuCI = new MenuCI("Report", "");
		// The item id Reports is the same string checked in actionPerformedExtension and used as a
		// state-model key.
		fileMenuCI.add(new ItemCI("Reports", Messages.getString("morgana.menu.item.title.report")));
		this.menuNew.addMenu(fileMenuCI);
		this.menuNew.removeStyleName("menu");
		this.menuNew.setStyleName("menuservicecenter");
	}

	/**
	 * setEnabled(true) expects ReportCreate and ReportView to each map to a boolean array whose
	 * first element is the grant.
	 */
	private Map authPM;

	/**
	 * Enable authorization
	 * 
	 * @param auth
	 */
	public void enableAuth(Map auth) {
		// Stored before setEnabled because setEnabled(true) reads it.
		authPM = auth;
		setEnabled(true);
	}

	HashMap<String, Boolean> stateModel = new HashMap<String, Boolean>();

	@Override
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);

		// The && short-circuits, so with flag false both entries become false without touching
		// authPM.
		stateModel.put("ReportCreate", flag && ((boolean[]) authPM.get("ReportCreate"))[0]);
		stateModel.put("ReportView", flag && ((boolean[]) authPM.get("ReportView"))[0]);
		// Reports needs both rights: create true and view false gives Reports false.
		stateModel.put("Reports", (stateModel.get("ReportCreate")) && (stateModel.get("ReportView")));

		menuNew.setStateModel(stateModel);
	}

	/**
	 * Set home
	 */
	@Override
	public boolean setHome() {
		ContentPane cp = this.getComponentSplitDestro();
		cp.removeAllComponents();

		// Relies on setEnabled having filled the map, as initComponents does; otherwise get
		// returns null and unboxing throws.
		if (stateModel.get("Reports")) {

			menuNew.selectMenu("Report");

		}

		return super.setHome();
	}

	/**
	 * Get wizard pane
	 * 
	 * @return
	 */
	public static WizardPane getWizardPane() {
		return wizardPane;
	}

	/**
	 * Manipulate action-performed event
	 * 
	 * @param e
	 *            Action-performed event
	 */
	protected void actionPerformedExtension(ActionListener.ActionEvent e) {
		// Serve le componenti delle split pane
		ContentPane cp = this.getComponentSplitDestro();

		// Cleared first so the new controller fills an empty pane; an unrecognized command leaves
		// it empty.
		cp.removeAllComponents();

		if (e.getActionCommand().equals("ReportCreate")) {
			new ReportCreateManagementCtrl(ApplicationLogger.getLogger(), cp);
		}

		else if (e.getActionCommand().equals("ReportView")) {
			new ReportViewManagementCtrl(ApplicationLogger.getLogger(), cp);
		}

		else if (e.getActionCommand().equals("Reports")) {
			new ReportManagementCtrl(ApplicationLogger.getLogger(), cp);
		}
	}

	/**
	 * Get Morgana console logo
	 */
	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}

}
