package com.ibm.igi.certification.component;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.ctrl.CtrlAccessCertifier;
import com.norterix.certification.resource.localization.Messages;
import com.norterix.configuration.backend.desk.utils.HelpOnlineTag;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.jaldefen.toolkit.common.enums.IdeasLanguage;
import com.ibm.igi.desk.utils.DeskApplicationParser;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Page;
import com.vaadin.server.WrappedSession;
import com.vaadin.shared.ui.BorderStyle;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * The AccessCertifierSP class. This is the start pane of the application.
 */
public class AccessCertifierSP extends StartPane {
	/**
	 * The license agreement text.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private CtrlAccessCertifier ctrlStart;
	private String selectedItem;

	/** Method invoked at component creation */
	@Override
	public void initComponents() {
		initComponentsDefault();
	}

	/**
	 * Builds the knowledge center URL from id.properties under the help home, and returns "" when
	 * that file cannot be read.
	 */
	private String checkHelpPropertiesFile(String helpApp, String itemName, IdeasLanguage il) {
		Properties helpProperties = new Properties();
		boolean customFileLoadIssue = false;
		boolean idFileLoadIssue = false;
		FileInputStream fileInputStream = null;
		String url = "";

		// loads help execution properties
		try {
			fileInputStream = new FileInputStream(IdeasEnvironments.IDEAS_HELP_HOME.getValue() + "/id.properties");
			helpProperties.load(fileInputStream);
			fileInputStream.close();
		} catch (Exception e1) {
			logger.error(e1);
			idFileLoadIssue = true;
		}

		if (!idFileLoadIssue) {
			// The language code is lowercased with underscores turned to dashes, so a code EN_US
			// becomes en-us. helpApp must contain "NorteRix_Topics", or substring gets -1 and
			// throws.
			url = helpProperties.getProperty(IdeasEnvironments.IDEAS_HELP_KC.getName()) + "/support/knowledgecenter/"
					+ il.getCode().toLowerCase().replace('_', '-') + "/"
					// taxonomy
					+ helpProperties.getProperty(IdeasEnvironments.IDEAS_HELP_TAXONOMY.getName())
					// plugin
					+ "/com.ibm." + helpProperties.getProperty(IdeasEnvironments.IDEAS_HELP_PLUG_IN.getName())
					+ ".doc/"
					// help subfolder for the given application
					+ helpApp.substring(helpApp.indexOf("NorteRix_Topics")) + "/"
					// help page name
					+ itemName + ".html";
		}
		return url;
	}

	/** Method to init components but remaining in Default state. */
	public void initComponentsDefault() {
		// initialize menu - base class management
		super.initComponentsAC();
		// initialize menu - local management
		initMenuConsole();
		// initialize controller
		ctrlStart = new CtrlAccessCertifier(getComponentSplitDestro(), this);
		// Removes the application title from the header menu area.
		getHeaderMenuSplit().removeComponent(getApplicationTitleLabel());
		// The pane starts disabled until enableAuth runs, and setEnabled also disables the entity
		// menu item.
		setEnabled(false);
	}

	/**
	 * Adds custom actions management for this console.
	 * 
	 * @param e
	 *            The <code>ActionEvent</code> object
	 */
	@Override
	protected void actionPerformedExtension(ActionListener.ActionEvent e) {
		// open campaign monitor
		if (e.getActionCommand().equals("monitor")) {
			// Action commands are matched case-sensitively against the menu item ids and the base
			// class command names.
			ctrlStart.execute("ACStartPane_Campaign");
			return;
		}
		// logout
		if (e.getActionCommand().equals("Logout")) {
			ctrlStart.execute("ACStartPane_Logout");
			return;
		}
		// configure and display help
		if (e.getActionCommand().equals("Help")) {
			String itemName = "";
			// retrieve selected item
			MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
			ItemCI item = menu.getSelectedItem();

			// The entity item opens the help page chosen by selectEntity; every other item opens
			// the Campaign page.
			if (item.getId().equalsIgnoreCase("entity")) {
				itemName = selectedItem;
			} else {
				itemName = "Campaign";
			}
			// build help path based on the used application plugin
			// retrieve application help mapping configuration
			String application = (String) CfgContainer.getConfig().getParameterObj("APPLICATION_NAME");
			HelpOnlineTag helpTag = DeskApplicationParser.getInstance().getHelpOnlineTag();
			String helpApp = helpTag.getHelpOnlineByApplication(application);
			Locale browserLocale = Console.getApp().getLocale();
			// The locale code
			StringBuilder localeCode = new StringBuilder(browserLocale.getLanguage());
			if (browserLocale.getCountry() != null && !browserLocale.getCountry().equalsIgnoreCase("")) {
				localeCode.append("-" + browserLocale.getCountry());
			}
			// Retrieves the language
			IdeasLanguage il = IdeasLanguage.get(localeCode.toString());
			if (il.equals(IdeasLanguage.UNUSED)) {
				il = IdeasLanguage.get(browserLocale.getLanguage());
				if (il.equals(IdeasLanguage.UNUSED)) {
					// by default set the english language
					il = IdeasLanguage.ENGLISH;
				}
			}

			// Inserts the language folder before the page, for example ".../Default.htm" becomes
			// ".../en-us/Default.htm". Only the first match is replaced, and the pattern is a
			// regex.
			helpApp = helpApp.replaceFirst("/Default.htm",
					"/" + il.getCode().toLowerCase().replace('_', '-') + "/Default.htm");

			Properties customHelpProperties = new Properties();
			boolean customFileLoadIssue = false;
			FileInputStream fileInputStream = null;
			String url = "";

			try {
				fileInputStream = new FileInputStream(
						IdeasEnvironments.IDEAS_CUSTOM_HOME.getValue() + "/help/customHelp.properties");
				customHelpProperties.load(fileInputStream);
				fileInputStream.close();
			} catch (Exception e1) {
				logger.error(e1);
				customFileLoadIssue = true;
			}

			// When customHelp.properties cannot be loaded, the default knowledge center URL is
			// built.
			if (!customFileLoadIssue) {
				// Uses the custom access certifier url, else the custom service
				// center url, else builds the default knowledge center url.
				if (!"".equalsIgnoreCase(
						customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_ACCESS_CERTIFIER.getName()))
						&& (customHelpProperties
								.getProperty(IdeasEnvironments.KC_EXTERNAL_ACCESS_CERTIFIER.getName())) != null) {
					url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_ACCESS_CERTIFIER.getName());
				} else if (!"".equalsIgnoreCase(
						customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_SERVICE_CENTER.getName()))
						&& (customHelpProperties
								.getProperty(IdeasEnvironments.KC_EXTERNAL_SERVICE_CENTER.getName())) != null) {
					url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_SERVICE_CENTER.getName());
				} else {
					url = checkHelpPropertiesFile(helpApp, itemName, il);
				}
			} else {
				url = checkHelpPropertiesFile(helpApp, itemName, il);
			}

			// The fixed window name "help" makes repeated requests target the same 950x400 window.
			Page.getCurrent().open(url, "help", 950, 400, BorderStyle.DEFAULT);
		}
	}

	/** Method to initialize the console menu. */
	private void initMenuConsole() {

		// The ids "monitor" and "entity" must match the action commands handled above and the keys
		// used by enableMenu and selectEntity.
		MenuCI autorizzazioneMenu = new MenuCI("acmanager", "");
		autorizzazioneMenu.add(new ItemCI("monitor", Messages.getString("menu.title.ac.main")));
		autorizzazioneMenu.add(new ItemCI("entity", Messages.getString("menu.title.ac.entity")));
		this.menuNew.addMenu(autorizzazioneMenu);
		this.menuNew.removeStyleName("menu");
		this.menuNew.setStyleName("menuservicecenter");
	}

	/**
	 * Selects the access certifier menu and clears the menu and item session
	 * attributes.
	 */
	@Override
	public boolean setHome() {
		// The session menu and item attributes are only logged and then cleared, so each value is
		// seen once.
		MenuBarCI menuBar = (MenuBarCI) Console.getApp().getContextProperty("menu");
		WrappedSession session = Console.getActive().getSession().getSession();
		String menu = (String) session.getAttribute("menu");
		String item = (String) session.getAttribute("item");

		logger.debug("Before URL Decoding");
		logger.debug("param menu= " + menu);
		logger.debug("param item= " + item);

		menuBar.selectMenu("acmanager");

		session.setAttribute("menu", null);
		session.setAttribute("item", null);

		return true;
	}

	public void selectEntity(AttestationBean ab) {
		MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
		menu.selectItem("entity");
		Integer type = ab.getType();
		// The type must map to a known AttestationTypes value, because switching on null throws.
		// Types not listed leave selectedItem unchanged.
		AttestationTypes attType = AttestationTypes.getByValue(type);
		switch (attType) {
			case OU_ENTITLEMENT:
				selectedItem = "OuEntitlementReview";
				break;
			case PERSON_ENTITLEMENT:
				selectedItem = "UserEntitlementReview";
				break;
			case PERSON_REMEDIATION:
				selectedItem = "UserRemediationReview";
				break;
			case ENTITLEMENT:
				selectedItem = "EntitlementReview";
				break;
			case ACCOUNT:
				selectedItem = "AccountReview";
				break;
			case SUPERVISOR_OU_ENTITLEMENT:
				selectedItem = "OuEntitlementSupervisor";
				break;
			case SUPERVISOR_PERSON_ENTITLEMENT:
				selectedItem = "UserEntitlementSupervisor";
				break;
			case SUPERVISOR_PERSON_REMEDIATION:
				selectedItem = "UserRemediationSupervisor";
				break;
			case SUPERVISOR_ENTITLEMENT:
				selectedItem = "EntitlementSupervisor";
				break;
			case SUPERVISOR_ACCOUNT:
				selectedItem = "AccountSupervisor";
				break;
			default:
				break;

		}
	}

	/**
	 * Enables this panel.
	 * 
	 * @param auth
	 */
	public void enableAuth(Map auth) {
		// The auth map is not read; this only enables the pane.
		setEnabled(true);
	}

	/**
	 * Sets the enabled state and disables the entity menu item.
	 */
	@Override
	public void setEnabled(boolean flag) {
		// Whatever the flag is, the entity item ends up disabled; only an explicit
		// enableMenu(true) turns it on.
		super.setEnabled(flag);
		this.enableMenu(false);
	}

	/**
	 * Returns no header logo.
	 */
	@Override
	protected ExternalResource getConsoleHeaderLogo() {
		// A null resource means the header shows no logo.
		return null;
	}

	public void enableMenu(boolean enable) {
		HashMap<String, Boolean> stateModelNew = new HashMap<String, Boolean>();
		// Monitor is always enabled, and only the entity item follows the argument.
		stateModelNew.put("monitor", true);
		stateModelNew.put("entity", enable);
		menuNew.setStateModel(stateModelNew);
		menuNew.enableMenuItem("entity", enable);
	}
}
