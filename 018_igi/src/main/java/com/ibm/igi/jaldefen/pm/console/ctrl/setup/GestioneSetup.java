/*
 * Builds the setup console: a general configuration pane, a two-pane area for custom tables and an
 * internal live-events pane are placed into one tab pane, which is then added to the given layout.
 * Construction runs two permission checks. A role-based check returns one flag per tab, and a
 * single realm-settings modify right decides whether the two config panes can be edited. Tab
 * button handlers reload the matching pane. The confirm handlers either dispatch the current tab's
 * action command or switch back to the previously selected tab.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.setup;

import com.ibm.igi.jaldefen.pm.console.component.setup.SetupRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.setup.general.GeneralConfigPane;
import com.ibm.igi.jaldefen.pm.console.component.setup.liveevents.InternalLiveEventsConfigurationPane;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

public class GestioneSetup extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n"
			+ "5725-T18\n" + "(C)Copyright Acme Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final long serialVersionUID = -7086899301492957162L;

	private GeneralConfigPane genCfg;
	private InternalLiveEventsConfigurationPane internalEventPane;
	private TwoVerticalPane repositoryTwoPane;
	/**
	 * Holds the three panes at indices 0, 1 and 2, and each of its tab components also carries the
	 * permission id for that tab.
	 */
	private SetupRowTabPane setupTabPane;

	public GestioneSetup(Layout comp) {

		// Pannello Configurazione Generale
		genCfg = new GeneralConfigPane(this, new MdSetup());
		// The general pane is loaded once here, and RigaBottoniSetup_Generale loads it again each
		// time that tab's event fires.
		genCfg.init(null);

		// Pannello Tabelle Custom
		repositoryTwoPane = new TwoVerticalPane(BIDIUtils.isRTLLocale(comp
				.getLocale()));

		// Live Events Internal Server Configuration
		internalEventPane = new InternalLiveEventsConfigurationPane(this,
				new MdSetup());

		// Pannello principale LEFT/TAB/RIGHT
		setupTabPane = new SetupRowTabPane(this);

		// Impostazioni autorizzazioni
		Component[] compTab = setupTabPane.getComponents();
		// Collects one permission id per tab. Every tab component must be an AuthTab, otherwise
		// the cast throws ClassCastException.
		String[] perm = new String[compTab.length];
		for (int i = 0; i < compTab.length; i++) {
			perm[i] = ((AuthTab) compTab[i]).getMyId();
		}

		boolean[] bRigaBottoni;
		try {
			// Yields one flag per permission id in tab order, and enableAuth applies these flags
			// to the tabs. If the check throws, the error is shown and the constructor returns
			// before any pane is added to comp.
			bRigaBottoni = Console.getApp().getAuth()
					.isRBAuth("GestioneSetup", perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		setupTabPane.enableAuth(bRigaBottoni);

		boolean bAuth = false;
		try {
			// The same right is checked again inside GestioneSetupRepository for the custom-tables
			// panes.
			bAuth = Console.getApp().getAuth()
					.isProcessModifyAuth("FEATURES/MODIFY_REALM_SETTINGS");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		genCfg.setModifiable(bAuth);
		internalEventPane.setModifiable(bAuth);

		// Aggiungo tutti i pannelli alla TabSheet
		setupTabPane.setTabPane(genCfg, 0);
		setupTabPane.setTabPane(repositoryTwoPane, 1);
		setupTabPane.setTabPane(internalEventPane, 2);
		comp.addComponent(setupTabPane);

	}

	// ////////////////// Setup Tab
	// ///////////////////////////////////

	public void RigaBottoniSetup_Generale() {
		genCfg.init(null);
		InspectEdit.setEdit(false);
	}

	public void RigaBottoniSetup_CustomTable() {
		// Builds a new repository controller on every selection, and that controller replaces the
		// left and right panes of repositoryTwoPane.
		new GestioneSetupRepository(repositoryTwoPane);
	}

	public void RigaBottoniSetup_LiveEventsInternal() {
		internalEventPane.init(null);
		InspectEdit.setEdit(false);
	}

	/**
	 * Only the general pane reacts to this event, and nothing happens when genCfg is null.
	 */
	public void notify_KO() {
		if (genCfg != null) {
			genCfg.configurationOKDialog();
		}
	}

	/**
	 * Leaves edit mode, then dispatches the action command of the tab that is now selected. A null
	 * command dispatches nothing.
	 */
	public void Confirm_Msg_OK() {
		InspectEdit.setEdit(false);

		String command = setupTabPane
				.getCurrentTabActionCommand();
		if (command != null) {
			execute(command);
		}
	}

	/**
	 * Switches back to the previously selected tab. When no previous index is recorded (-1), it is
	 * first set to 0, so the first tab gets selected.
	 */
	public void Confirm_Msg_KO() {
		if (setupTabPane
				.getPreviousTabIndex() == -1) {
			setupTabPane
					.setPreviousTabIndex(0);
			setupTabPane
					.getTabSheet()
					.setSelectedTab(
							setupTabPane
									.getPreviousTabIndex());
		} else {
			setupTabPane
					.getTabSheet()
					.setSelectedTab(
							setupTabPane
									.getPreviousTabIndex());
		}
	}

}
