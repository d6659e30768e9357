/*
 * Builds and runs the main frame of a Vaadin console: a banner with launchers, user info, help and
 * logout, a menu bar, a central content pane and a footer, plus popups for switching application
 * and for self-service actions. Most buttons and menu items send an action command to one shared
 * listener, which dispatches to logout, application switch, online help, realm change and
 * delegation, asking for confirmation first when InspectEdit reports unsaved edits. A subclass
 * lays out the frame with one of the initComponents variants, fills the launcher popups through
 * setEnabled or setEnableDesk, and calls start with the authenticated Auth to set title, footer
 * time zone, home view, user label and navigation. Help addresses come from properties files on
 * disk, with the language taken from the browser locale.
 */
package com.ibm.igi.toolkit.web.component;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.norterix.configuration.backend.desk.utils.HelpOnlineTag;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.HelpOperation;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.jaldefen.toolkit.common.enums.IdeasLanguage;
import com.jaldefen.toolkit.common.enums.RequestCenterLayout;
import com.ibm.identity.DeviceBackend.common.DeviceBackendValidation;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.desk.utils.DeskApplicationParser;
import com.ibm.igi.desk.utils.DeskMenuItem;
import com.ibm.igi.navigator.Callback;
import com.ibm.igi.navigator.NavigationStateException;
import com.ibm.igi.navigator.VNavigator;
import com.ibm.igi.navigator.View;
import com.ibm.igi.navigator.ViewName;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.utils.AccessibilityUtils;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.MouseOverArea;
import com.ibm.igi.toolkit.web.component.vaadin.server.AccessibilityExtensions;
import com.ibm.igi.toolkit.web.delegation.CtrlDelegation;
import com.ibm.igi.toolkit.web.delegation.DelegationBean;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.HelpManager;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.gestione.start.loginctrl.ALoginCtrl;
import com.ibm.igi.toolkit.web.gestione.userinfo.CtrlUserInfo;
import com.ibm.igi.toolkit.web.messages.CustomMessages;
import com.ibm.igi.toolkit.web.messages.DeskBarTransient;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.SelfServiceMenuTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.addon.charts.ChartOptions;
import com.vaadin.addon.charts.model.Lang;
import com.vaadin.event.LayoutEvents;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Page;
import com.vaadin.server.Resource;
import com.vaadin.server.Responsive;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.BorderStyle;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Layout;
import com.vaadin.ui.VerticalLayout;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Implements View so a VNavigator can route to it: canConsume compares a key with the ViewName
 * annotation of the concrete subclass, and render continues the callback at once. Subclasses must
 * supply enableAuth and may override the hooks that here return null or false.
 */
public abstract class StartPane extends ContentPane implements View {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft Ltd.\n" + "5725-T18\n" + "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd."
			+ "\n\n";

	/**
	 * Marked transient so the logger is left out of the component's serialized state.
	 */
	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * Action command strings that commandMenuActionListener compares with equals to pick a branch;
	 * the buttons built here set them through setActionCommand.
	 */
	public static final String EVENT_DESK_SHOW = "EVENT_DESK_SHOW";
	public static final String EVENT_SELF_SERVICE_SHOW = "EVENT_SELF_SERVICE_SHOW";
	public static final String EVENT_DESK = "EVENT_DESK";
	public static final String EVENT_DESK_LOGOUT = "EVENT_DESK_LOGOUT";
	public static final String EVENT_DESK_APP = "EVENT_DESK_APP";
	public static final String EVENT_SWITCH_PROFILE = "EVENT_SWITCH_PROFILE";
	/**
	 * Unlike its neighbours, the value is the literal Help, the same text the listener tests for
	 * its online help branch, so changing one means changing the other.
	 */
	public static final String EVENT_HELP_ONLINE = "Help";
	private static final long serialVersionUID = 1936932707727861364L;

	/**
	 * Menu bar built in the constructor around the shared listener; each init variant stores it as
	 * the menu context property, which the help branch reads back to find the selected item.
	 */
	protected MenuBarCI menuNew;
	private VerticalLayout upSplit = new VerticalLayout();
	private ContentPane mainPane;
	private final Label username;
	/**
	 * Written by setUser: false for the ADMIN login realm, true for any other realm.
	 */
	private boolean isSC;
	/**
	 * Title labels set by the setTitolo3 and setTitolo4 families; titolo4 starts out holding a
	 * single space.
	 */
	private Label titolo3 = new Label();
	private Label titolo4 = new Label(" ");
	private Label timeZoneLbl;
	protected Label applicationTitle;
	protected Label metaData;
	protected Row certificationName;
	/**
	 * Button drawn with the selected style; every action resets it to Start.Button before
	 * dispatching, and setCurrentSelected marks a new one.
	 */
	private Button currentSelected;
	/**
	 * Created by provideSecondaryMenuSection; setDelegation and delegation_Stop swap which of the
	 * two is visible, so both must exist before those run.
	 */
	private Button delegationItem;
	private Button delegatedInfo;
	/**
	 * Name line of the self-service panel; refreshSelfServiceIcon also uses its text as the
	 * tooltip of the self-service launcher.
	 */
	private Label usernameServiceCenter = new Label();
	/**
	 * Package-private and replaced by initComponentsRequestCenter; start adds switchButton to
	 * whichever instance the field holds when the request layout is TASK.
	 */
	HorizontalLayout labelButtonLayout = new HorizontalLayout();

	/**
	 * Lower half of the frame (main pane plus footer); setCustomHeader reattaches it under a new
	 * header.
	 */
	private VerticalLayout downSplit;
	protected HorizontalLayout metaHorizontal;
	/**
	 * When true, the help branch uses the forgot-password item in the self-care application
	 * instead of the selected menu item, and no logout button is added to the header or the
	 * self-service panel.
	 */
	private boolean isForgotPassword = false;
	protected boolean isSwitch = false;
	protected Button help;
	protected Button logout;

	/**
	 * commandMenuActionListener is an instance field with an initializer, so it is already set
	 * when this body passes it to the menu bar.
	 */
	public StartPane() {
		isSwitch = false;
		menuNew = new MenuBarCI(commandMenuActionListener);
		username = new Label();
		// Starts with the edit flag cleared, so the first switch away from a view does not raise
		// the unsaved-changes warning.
		InspectEdit.setEdit(false);
	}

	public Row getCertificationName() {
		return certificationName;
	}

	/**
	 * Hook for the request center layout configuration; returning null here makes start treat the
	 * layout as not TASK and call setHome(true).
	 */
	public BeanList getRCLayout() {
		return null;
	}

	public HorizontalLayout getMetaHorizontal() {
		return metaHorizontal;
	}

	/**
	 * Always clears the row first, so passing null just removes the current name; otherwise a
	 * separator label and the button are appended. The row is created in createTopPane, which must
	 * have run.
	 */
	public void setCertificationName(Button certName) {
		certificationName.removeAllComponents();
		if (certName != null) {
			Label separator = new Label(" / ");
			separator.setStyleName("label_campaign_name");
			certificationName.add(separator);
			certificationName.add(certName);
		}

	}

	public Label getApplicationTitleLabel() {
		return applicationTitle;
	}

	public void setForgotPassword(boolean isEnable) {
		isForgotPassword = isEnable;
	}

	public boolean isForgotPassword() {
		return isForgotPassword;
	}

	/**
	 * Created by initMenu; changeRealm builds the desk bar first while this is still null.
	 */
	private NavigatorMenuCtrl leftMenuCtrl = null;
	/**
	 * Desk bar popup; initDeskBarTransient builds a new instance on every opening, and several
	 * listener branches close it when it exists.
	 */
	private DeskBarTransient mdTransient;
	/**
	 * Self-service popup, rebuilt on every opening by initDeskBarTransientSelfService.
	 */
	private SelfServiceMenuTransient mdTransientselfservice;

	/**
	 * Exposes the shared dispatcher at package level; provideSecondaryMenuSection also attaches it
	 * to its buttons.
	 */
	ActionListener getActionListener() {
		return commandMenuActionListener;
	}

	/**
	 * Last self-service entry chosen: 1 change password, 2 my requests, 3 password recovery, 4
	 * manage devices, 0 none yet. Being static, it holds one value for every StartPane loaded by
	 * the same class loader; getModuleHelp and setSelfCareContainerItems read it.
	 */
	protected static int tab = 0;

	/**
	 * Builds the URL of the online help from the id.properties file in the help home. When the locale code is not supported
	 * the browser language is used, then English. Returns an empty string if the file cannot be read.
	 * 
	 * @param helpApp
	 *            Which is picked from online help xml file based on application
	 * @param browserLocale
	 *            Browser Locale
	 * @param localeCode
	 *            Locale code as per IdeasLanguage.java
	 * @param eventMenu
	 *            Identifying the ChildName where help operation is performed
	 * @return URL of the online help
	 * 
	 */
	private String checkHelpPropertiesFile(String helpApp, Locale browserLocale, String localeCode, String eventMenu) {

		// Remaps the code nb to no before the IdeasLanguage lookup.
		if (localeCode != null && localeCode.equals("nb"))
			localeCode = "no";
		// Determine the language tag
		IdeasLanguage il = IdeasLanguage.get(localeCode.toString());
		// Fall back to the browser language, then to English
		if (il.equals(IdeasLanguage.UNUSED)) {
			// The second try uses only the browser language, without the country part that
			// localeCode may carry; for example a code fr-CA that is not known as such falls back
			// to fr, and to English if fr is unknown too.
			il = IdeasLanguage.get(browserLocale.getLanguage());
			if (il.equals(IdeasLanguage.UNUSED)) {
				il = IdeasLanguage.ENGLISH;
			}
		}

		// Read properties file to create href to Online Help home page
		Properties helpProperties = new Properties();
		FileInputStream fileInputStream = null;
		boolean idFileLoadIssue = false;
		// Stays empty when id.properties cannot be read, so the caller then opens a help window
		// with an empty address.
		String url = "";
		String langCode = il.getCode();
		
		// The language code IW is replaced by HE before it goes into the URL path; the comparison
		// ignores case.
		if("IW".equalsIgnoreCase(langCode)) {
			langCode = "HE";
		}

		try {
			// id.properties is read from the IDEAS_HELP_HOME directory on every help request;
			// nothing is cached.
			fileInputStream = new FileInputStream(IdeasEnvironments.IDEAS_HELP_HOME.getValue() + "/id.properties");
			helpProperties.load(fileInputStream);
			// Closed here on success and in the catch block on failure, because the stream is not
			// opened with try-with-resources.
			fileInputStream.close();
		} catch (Exception e1) {
			logger.error(e1);
			idFileLoadIssue = true;
			// A failure while closing during cleanup is only logged, so the load error alone
			// decides the empty result.
			if (fileInputStream != null)
				try { fileInputStream.close(); } catch (Exception e2) { logger.error(e2); }
		}

		if (!idFileLoadIssue) {

			// URL shape:
			// <kc>/support/knowledgecenter/<lang>/<taxonomy>/com.ibm.<plugin>.doc/<topics>/<eventMenu>.html.
			// <lang> is lowercased with '_' turned into '-', so a code PT_BR gives pt-br. <topics>
			// is helpApp from "NorteRix_Topics" onward, so helpApp must contain that text,
			// otherwise substring(-1) throws.
			url = helpProperties.getProperty(IdeasEnvironments.IDEAS_HELP_KC.getName()) + "/support/knowledgecenter/"
					+ langCode.toLowerCase().replace('_', '-') + "/"
					+ helpProperties.getProperty(IdeasEnvironments.IDEAS_HELP_TAXONOMY.getName()) + "/com.ibm."
					+ helpProperties.getProperty(IdeasEnvironments.IDEAS_HELP_PLUG_IN.getName()) + ".doc/"
					+ helpApp.substring(helpApp.indexOf("NorteRix_Topics")) + "/" + eventMenu + ".html";

		}
		// A key missing from id.properties puts the text null into its path segment, since
		// getProperty returns null and string concatenation prints it.
		return url;
	}

	/**
	 * This method checks if the help should be launched from externally hosted Knowledge Center. If there are URLs in customHelp.properties for available IDEAS applications in IDEAS i.e. Service Center, Reports, Request
	 * Center etc, the URL of the external help is returned, otherwise null.
	 * 
	 * @param application
	 *            Which specifies the name of the application where help is invoked
	 * @param customHelpProperties
	 *            Properties set by the customer for external Help
	 * @return URL of the online help
	 * 
	 */
	private String getModuleHelp(String application, Properties customHelpProperties) {
		// Compares the application name, ignoring case, with one IdeasApplications name per branch
		// and reads the matching KC_EXTERNAL key; an absent or empty value leaves url null. An
		// application with no branch also returns null, which the IDEAS realm branch of the help
		// handler takes as the cue to try the service-center key.
		String property = null;
		String url = null;

		if (application.equalsIgnoreCase(IdeasApplications.ACCESSREQUESTS.getName())) {
			property = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_ACCESS_REQUESTS.getName());
			if (property != null && !property.equalsIgnoreCase("")) {
				url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_ACCESS_REQUESTS.getName());
			}

		} else if (application.equalsIgnoreCase(IdeasApplications.REPORTS.getName())) {
			property = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_REPORTS.getName());
			if (property != null && !property.equalsIgnoreCase("")) {
				url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_REPORTS.getName());
			}

		} else if (application.equalsIgnoreCase(IdeasApplications.ACCOUNTMATCHING.getName())) {
			property = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_ACCOUNTMATCHING.getName());
			if (property != null && !property.equalsIgnoreCase("")) {
				url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_ACCOUNTMATCHING.getName());
			}

		} else if (application.equalsIgnoreCase(IdeasApplications.EASYONBOARDING.getName())) {
			property = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_EASYONBOARDING.getName());
			if (property != null && !property.equalsIgnoreCase("")) {
				url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_EASYONBOARDING.getName());
			}

		} else if (application.equalsIgnoreCase(IdeasApplications.SELFCARE.getName())) {
			// Self care has one key per entry, chosen by the static tab; with tab 0 or any value
			// outside 1 to 4 no case runs and null is returned.
			switch (tab) {
			case 1:
				property = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_SELFCARE_CHANGE_PASSWORD.getName());
				if (property != null && !property.equalsIgnoreCase("")) {
					url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_SELFCARE_CHANGE_PASSWORD.getName());
				}
				break;

			case 2:
				property = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_SELFCARE_VIEW_REQUESTS.getName());
				if (property != null && !property.equalsIgnoreCase("")) {
					url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_SELFCARE_VIEW_REQUESTS.getName());
				}
				break;

			case 3:
				property = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_SELFCARE_PASSWORD_RECOVERY.getName());
				if (property != null && !property.equalsIgnoreCase("")) {
					url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_SELFCARE_PASSWORD_RECOVERY.getName());
				}
				break;

			case 4:
				property = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_SELFCARE_MANAGE_DEVICES.getName());
				if (property != null && !property.equalsIgnoreCase("")) {
					url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_SELFCARE_MANAGE_DEVICES.getName());
				}
				break;
			}
		} else if (application.equalsIgnoreCase(IdeasApplications.IDEAS_DESK.getName())) {
			property = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_DESK.getName());
			if (property != null && !property.equalsIgnoreCase("")) {
				url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_DESK.getName());
			}
		}
		return url;
	}

	/**
	 * Handles the action commands of the menu items and of the header buttons.
	 */
	private final ActionListener commandMenuActionListener = new ActionListener() {
		private static final long serialVersionUID = -3780971085846220191L;

		// Tests the command in a fixed order; the first equal string wins and anything unmatched
		// goes to actionPerformedExtension. Branches that leave the current view share one
		// pattern: when InspectEdit.checkEdit reports unsaved edits, a 300 by 200 yes/no dialog
		// appears and the action runs only from OK, which then clears the edit flag; KO closes the
		// dialog and, when present, the desk bar.
		public void actionPerformed(ActionEvent e) {
			// Runs before the command is examined, so even commands that only open a popup or
			// reach the extension hook clear the application's tasks first.
			Console.getApp().removeAllTask();
			// Resets the highlighted button for every command; a subclass marks the new one
			// through setCurrentSelected.
			if (currentSelected != null)
				currentSelected.setStyleName("Start.Button");

			if (e.getActionCommand().equals("test_switch")) {
				actionPerformedExtension(e);
				return;
			}
			// When no subclass overrides setHome to return true, an empty content pane replaces
			// the main area.
			if (e.getActionCommand().equals("Home")) {
				if (!setHome()) {
					setPanel_1(new ContentPane());
				}
				return;
			}
			// Login failures are only logged; no dialog is shown here.
			if (e.getActionCommand().equals("LoginWindow")) {
				try {
					loginCtrl.execute();
				} catch (Exception e1) {
					logger.error("Error in login execute", e1);
				}

				return;
			} else if (e.getActionCommand().equals("CambioReame")) {
				loginCtrl.changeRealm();
				return;
			} else if (e.getActionCommand().equals("Exit") || e.getActionCommand().equals(StartPane.EVENT_DESK_LOGOUT)) {
				// Exit and EVENT_DESK_LOGOUT share this path.
				if (InspectEdit.checkEdit()) {
					Label l = new Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {

						@Override
						public void OK() {
							try {
								ChangeApplication.goLogout();
							} catch (Exception e1) {
								logger.error("Error during switching to logout ", e1);
								Util.showExceptionDialog("Error logout");
							}
							// The flag is cleared even when goLogout failed, after the error
							// dialog has been shown.
							InspectEdit.setEdit(false);
							close();
						}

						@Override
						public void KO() {
							close();
							if (mdTransient != null)
								mdTransient.close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				} else {
					// With no pending edits the desk bar is closed first and logout starts at
					// once.
					if (mdTransient != null)
						mdTransient.close();
					try {
						ChangeApplication.goLogout();
					} catch (Exception e1) {
						logger.error("Error during switching to logout ", e1);
						Util.showExceptionDialog("Error logout");
					}
					return;
				}
			} else if ((e.getActionCommand().equals("UserInfo"))) {
				// The user info controller is created and left to show itself; no reference to it
				// is kept here.
				new CtrlUserInfo();
				return;
			} else if ((e.getActionCommand().equals(StartPane.EVENT_DESK))) {
				if (InspectEdit.checkEdit()) {
					Label l = new Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {

						@Override
						public void OK() {
							if (mdTransient != null)
								mdTransient.close();
							try {
								// No switch happens when the current application already equals
								// EVENT_DESK, though the desk bar is still closed.
								if (!StartPane.EVENT_DESK.equals(ChangeApplication.getCurrentApplication())) {
									ChangeApplication.goToDesk();
								}
							} catch (Exception e1) {
								logger.error("Error during switching to home ", e1);
								Util.showExceptionDialog("Error switching to home");
							}
							InspectEdit.setEdit(false);
							close();
						}

						@Override
						public void KO() {
							close();
							if (mdTransient != null)
								mdTransient.close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				} else {
					if (mdTransient != null)
						mdTransient.close();
					try {
						if (!StartPane.EVENT_DESK.equals(ChangeApplication.getCurrentApplication())) {
							ChangeApplication.goToDesk();
						}
					} catch (Exception e1) {
						logger.error("Error during switching to home ", e1);
						Util.showExceptionDialog("Error switching to home");
					}
					return;
				}
			} else if ((e.getActionCommand().equals(StartPane.EVENT_DESK_APP))) {
				// The clicked button's id is the key into hmAppTag filled by
				// setDeskRowApplication; the tag found there names the target application.
				if (InspectEdit.checkEdit()) {
					Label l = new Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {

						@Override
						public void OK() {
							// The source button is read inside OK, after the user confirms,
							// through the effectively final event parameter.
							Button btn = ((Button) e.getSource());
							String key = btn.getId();
							ApplicationTag aT = hmAppTag.get(key);
							// Redirects only to a different application; Throwable is caught as
							// well as Exception, so even an Error from redirect ends in the error
							// dialog.
							if (!aT.getName().equals(ChangeApplication.getCurrentApplication())) {
								try {
									ChangeApplication.redirect(aT, false);
								} catch (Exception e1) {
									logger.error("Error during switching to application " + aT, e1);
									Util.showExceptionDialog("Error switching application");
								} catch (Throwable e1) {
									logger.error("Error during switching to application " + aT, e1);
									Util.showExceptionDialog("Error switching application");
								}
							}
							InspectEdit.setEdit(false);
							close();
						}

						@Override
						public void KO() {
							close();
							if (mdTransient != null)
								mdTransient.close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				} else {
					if (mdTransient != null)
						mdTransient.close();
					Button btn = ((Button) e.getSource());
					String key = btn.getId();
					ApplicationTag aT = hmAppTag.get(key);
					// The self-service buttons keep the id given in setSelfCareContainerItems
					// unless setDeskRowApplication finds a SELFCARE tag for the realm and
					// reassigns it. When the id leads to a tag other than SELFCARE, each of these
					// four checks shows a permission message instead of redirecting. Captions are
					// compared, so the checks rely on the four localized texts staying distinct.
					if ((btn.getCaption().equalsIgnoreCase(IdeasMessages.getCommonString("common.change.password")) && !aT.getName().equalsIgnoreCase("SELFCARE"))) {
						Label l = new Label(IdeasMessages.getCommonString("selfcare.permission.changepassword"));
						MD2 md = new MD2(IdeasMessages.getCommonString("selfcare.permission.title"), MD2.POPUP_TYPE.TYPE_OK, null, l) {

							@Override
							public void OK() {
								close();
							}

							@Override
							public void KO() {
								close();
							}
						};
						md.setWidth(300);
						md.setHeight(200);
						md.show();
						return;
					} else if (((btn.getCaption().equalsIgnoreCase(IdeasMessages.getCommonString("common.view.my.request"))) && (!aT.getName().equalsIgnoreCase("SELFCARE")))) {
						Label l = new Label(IdeasMessages.getCommonString("selfcare.permission.viewrequests"));
						MD2 md = new MD2(IdeasMessages.getCommonString("selfcare.permission.title"), MD2.POPUP_TYPE.TYPE_OK, null, l) {

							@Override
							public void OK() {
								close();
							}

							@Override
							public void KO() {
								close();
							}
						};
						md.setWidth(300);
						md.setHeight(200);
						md.show();
						return;
					} else if (((btn.getCaption().equalsIgnoreCase(IdeasMessages.getCommonString("common.password.recovery"))) && (!aT.getName().equalsIgnoreCase("SELFCARE")))) {
						Label l = new Label(IdeasMessages.getCommonString("selfcare.permission.passwordrecovery"));
						MD2 md = new MD2(IdeasMessages.getCommonString("selfcare.permission.title"), MD2.POPUP_TYPE.TYPE_OK, null, l) {

							@Override
							public void OK() {
								close();
							}

							@Override
							public void KO() {
								close();
							}
						};
						md.setWidth(300);
						md.setHeight(200);
						md.show();
						return;
					} else if (((btn.getCaption().equalsIgnoreCase(IdeasMessages.getCommonString("common.manage.devices"))) && (!aT.getName().equalsIgnoreCase("SELFCARE")))) {
						Label l = new Label(IdeasMessages.getCommonString("selfcare.permission.managedevices"));
						MD2 md = new MD2(IdeasMessages.getCommonString("selfcare.permission.title"), MD2.POPUP_TYPE.TYPE_OK, null, l) {

							@Override
							public void OK() {
								close();
							}

							@Override
							public void KO() {
								close();
							}
						};
						md.setWidth(300);
						md.setHeight(200);
						md.show();
						return;
					} else if ((!aT.getName().equals(ChangeApplication.getCurrentApplication())) || ((aT.getName().equalsIgnoreCase("SELFCARE")) && (ChangeApplication.getCurrentApplication().equalsIgnoreCase("SELFCARE")))) {
						try {
							ChangeApplication.redirect(aT, false);
						} catch (Exception e1) {
							logger.error("Error during switching to application " + aT, e1);
							Util.showExceptionDialog("Error switching application");
						} catch (Throwable e1) {
							logger.error("Error during switching to application " + aT, e1);
							Util.showExceptionDialog("Error switching application");
						}
					}
					// remember the selected self service tab
					if (btn.getCaption().equalsIgnoreCase(IdeasMessages.getCommonString("common.change.password"))) {
						// Recorded after the redirect call, and only for the four self-service
						// captions; any other application leaves tab unchanged.
						tab = 1;
					}
					if (btn.getCaption().equalsIgnoreCase(IdeasMessages.getCommonString("common.view.my.request"))) {
						tab = 2;
					}
					if (btn.getCaption().equalsIgnoreCase(IdeasMessages.getCommonString("common.password.recovery"))) {
						tab = 3;
					}
					if (btn.getCaption().equalsIgnoreCase(IdeasMessages.getCommonString("common.manage.devices"))) {
						tab = 4;
					}
					return;
				}
			} else if ((e.getActionCommand().equals(StartPane.EVENT_DESK_SHOW))) {
				// The two popups exclude each other: opening the desk bar first closes a visible
				// self-service popup.
				if (mdTransientselfservice != null && mdTransientselfservice.isVisible()) {
					mdTransientselfservice.close();
				}
				// A second click on the launcher closes the open desk bar, so the launcher acts as
				// a toggle.
				if (mdTransient != null && mdTransient.isOpen()) {
					mdTransient.close();
					// Removes only the first registered layout click listener, the one
					// initDeskBarTransient added to close the bar on a click elsewhere.
					Iterator iter = StartPane.this.getListeners(LayoutEvents.LayoutClickEvent.class).iterator();
					if (iter.hasNext()) {
						LayoutEvents.LayoutClickListener listener = (LayoutEvents.LayoutClickListener) iter.next();
						if (listener != null)
							removeLayoutClickListener(listener);
					}
					return;
				} else {
					// Builds a fresh popup and menu on every opening, so the content follows the
					// current realm and applications.
					initDeskBarTransient();

					// show is deferred into an access call on the active console instead of being
					// called directly.
					Console.getActive().access(new Runnable() {
						@Override
						public void run() {
							mdTransient.show();
						}
					});
					return;
				}
			} else if ((e.getActionCommand().equals(StartPane.EVENT_SELF_SERVICE_SHOW))) {
				if (mdTransient != null && mdTransient.isVisible()) {
					mdTransient.close();
				}
				if (mdTransientselfservice != null && mdTransientselfservice.isOpen()) {
					mdTransientselfservice.close();
					Iterator iter = StartPane.this.getListeners(LayoutEvents.LayoutClickEvent.class).iterator();
					if (iter.hasNext()) {
						LayoutEvents.LayoutClickListener listener = (LayoutEvents.LayoutClickListener) iter.next();
						if (listener != null)
							removeLayoutClickListener(listener);
					}
					return;
				} else {
					// Rebuilt on each opening so the visible entries follow the current SelfCare
					// functionalities; unlike the desk bar, it is shown directly.
					initDeskBarTransientSelfService();
					mdTransientselfservice.show();
					return;
				}
			} else if (e.getActionCommand().equals("Help")) {
				String url = "";
				// REDIRECT_HELP opens a fixed address from HelpManager, DO_HELP computes one
				// below, and HIDE_HELP or any other value returns without opening a window.
				HelpOperation helpOperation = HelpManager.getHelpOperation();
				switch (helpOperation) {
				case REDIRECT_HELP:
					url = HelpManager.getHelpRedirect();
					break;
				case DO_HELP:
					// The application name comes from configuration, and the selected item from
					// the menu stored as a context property by the init variants.
					String application = (String) CfgContainer.getConfig().getParameterObj("APPLICATION_NAME");
					MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
					ItemCI item = menu.getSelectedItem();
					String eventMenu = null;
					String login = Console.getApp().getAuth().getLoginRealm();
					// In forgot-password mode the selected item is ignored: a synthetic item with
					// id forgotpassword and the SELFCARE application are used instead.
					if (isForgotPassword()) {
						item = getForgotPasswordMenuItem();
						application = IdeasApplications.SELFCARE.getName();
					}
					// With no selected item, only the desk has a default topic; any other
					// application logs a warning and opens nothing.
					if (item == null) {
						if (IdeasApplications.IDEAS_DESK.getName().equals(application)) {
							// come back to Deskbar
							eventMenu = DeskMenuItem.HELP.getKey();
						} else {
							logger.warn("Menu Selected Item null, maybe it is disabled, cannot open the help page");
							return;
						}
					} else {
						eventMenu = item.getId();
					}

					// A null application or AccessCertifier in any case goes to
					// actionPerformedExtension, so a subclass supplies its own help there.
					if (application != null && !application.equalsIgnoreCase("AccessCertifier")) {
						if (application.equalsIgnoreCase(IdeasApplications.ACCESSREQUESTS.getName())) {
							/*
							 * the default value of the config parameter APPLICATION_NAME is ACCESSREQUESTS, so we need a way to decide if the
							 * user is really in Request Center (when the application name is ACCESSREQUESTS) and to compute the right eventMenu
							 * variable: it will be "operation_childname"
							 */
							int chiocciola = eventMenu.indexOf("@");
							// Takes the text between the first @ and the first slash. With no @,
							// indexOf gives -1 and the substring starts at 0; a slash before the @
							// or no slash at all makes substring throw.
							int first = eventMenu.indexOf("/");
							String appo = eventMenu.substring(chiocciola + 1, first);
							// Picks GEN, AUTH or EXE, in that order, by regex; each \b needs a
							// word character beside the slashes, so abc/GEN/def matches while a
							// string ending in /GEN/ does not. No match gives an empty operation.
							String oper = eventMenu.matches(".*\\b/GEN/\\b.*") ? "GEN" : (eventMenu.matches(".*\\b/AUTH/\\b.*") ? "AUTH" : (eventMenu.matches(".*\\b/EXE/\\b.*") ? "EXE" : ""));
							// Example: x@Child/AUTH/step gives appo Child and oper AUTH, so
							// eventMenu becomes Child_AUTH; with no operation match it becomes
							// Child_.
							eventMenu = appo + "_" + oper;

						}

						HelpOnlineTag helpTag = DeskApplicationParser.getInstance().getHelpOnlineTag();
						String helpApp = helpTag.getHelpOnlineByApplication(application);

						Locale browserLocale = Console.getApp().getLocale();
						// Language plus optional country, for example fr-CA, as the key for
						// IdeasLanguage; checkHelpPropertiesFile receives this same string and
						// repeats the lookup.
						StringBuilder localeCode = new StringBuilder(browserLocale.getLanguage());
						if (browserLocale.getCountry() != null && !browserLocale.getCountry().equalsIgnoreCase(""))
							localeCode.append("-" + browserLocale.getCountry());

						IdeasLanguage il = IdeasLanguage.get(localeCode.toString());
						// Fall back to the browser language, then to English
						if (il.equals(IdeasLanguage.UNUSED)) {
							il = IdeasLanguage.get(browserLocale.getLanguage());
							if (il.equals(IdeasLanguage.UNUSED)) {
								il = IdeasLanguage.ENGLISH;
							}
						}
						// Inserts the chosen language folder before Default.htm, so a help path
						// ending in /help/Default.htm becomes /help/fr/Default.htm. replaceFirst
						// takes a regular expression, so the dot matches any character, and only
						// the first occurrence changes.
						helpApp = helpApp.replaceFirst("/Default.htm", "/" + il.getCode().toLowerCase().replace('_', '-') + "/Default.htm");
						Properties customHelpProperties = new Properties();
						FileInputStream fileInputStream = null;
						boolean customFileLoadIssue = false;

						try {
							// A missing customHelp.properties is logged as an error and handled as
							// having no custom entries.
							fileInputStream = new FileInputStream(IdeasEnvironments.IDEAS_CUSTOM_HOME.getValue() + "/help/customHelp.properties");
							customHelpProperties.load(fileInputStream);
							fileInputStream.close();
						} catch (Exception e1) {
							logger.error(e1);
							customFileLoadIssue = true;
							if (fileInputStream != null)
								try { fileInputStream.close(); } catch (Exception e2) { logger.error(e2); }
						}

						// ADMIN uses the admin-console key; IDEAS uses the module key, then the
						// service-center key. Both fall back to the id.properties URL, also when
						// customHelp.properties cannot be read. Any other login realm leaves url
						// empty.
						if (!customFileLoadIssue) {
							if ("ADMIN".equalsIgnoreCase(login)) {

								// launch external help based on entries in the customHelp.properties or launch LocalHost based InfoCenter based
								// online help documentation
								String property = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_ADMIN_CONSOLE.getName());
								if (property != null && !property.equalsIgnoreCase("")) {
									url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_ADMIN_CONSOLE.getName());
								} else {
									url = checkHelpPropertiesFile(helpApp, browserLocale, localeCode.toString(), eventMenu);
								}
							} else if ("IDEAS".equalsIgnoreCase(login)) {

								String property = null;
								// getModuleHelp returns null both for a missing key and for an
								// application without a branch; either case moves on to the
								// service-center key.
								url = getModuleHelp(application, customHelpProperties);

								if (url == null) {
									property = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_SERVICE_CENTER.getName());

									if (property != null && !property.equalsIgnoreCase("")) {
										url = customHelpProperties.getProperty(IdeasEnvironments.KC_EXTERNAL_SERVICE_CENTER.getName());
									} else {
										url = checkHelpPropertiesFile(helpApp, browserLocale, localeCode.toString(), eventMenu);
									}

								}

							}
						} else if ("ADMIN".equalsIgnoreCase(login) || "IDEAS".equalsIgnoreCase(login)) {
							url = checkHelpPropertiesFile(helpApp, browserLocale, localeCode.toString(), eventMenu);
						}
					} else {
						actionPerformedExtension(e);
						return;
					}
					break;
				case HIDE_HELP:
					return;
				default:
					return;
				}

				// Opens the computed address in a browser window named help, 950 by 400 pixels; a
				// fixed window name lets the browser reuse one window for later help requests.
				Page.getCurrent().open(url, "help", 950, 400, BorderStyle.DEFAULT);

			} else if (e.getActionCommand().equals(DeskMenuItem.DELEGATION.getKey())) {
				try{
					// The chooser opens only when the user is not already working for someone and
					// at least one represented user exists.
					if (!Console.getApp().getAuth().getSecCtx().isRepresentedWorking() && !Console.getApp().getAuth().getSecCtx().getRepresenteds().isEmpty()) {
						setDelegationUser();
					}
				}catch(Exception exc){
					logger.error("Error during delegation menu action", exc);
					// Any failure is reported through a generic BackendException with code 0; the
					// original exception is only logged.
					Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));
				}
			
				
				return;
			} else if (e.getActionCommand().equals(DeskMenuItem.STOP_DELEGATION.getKey())) {
				// Ends delegation only when the user is working for someone; see stopDelegation.
				stopDelegation();
				return;
			} else if (e.getActionCommand().equals(DeskMenuItem.CHANGE_REALM.getKey())) {
				if (InspectEdit.checkEdit()) {
					Label l = new Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {

						@Override
						public void OK() {
							// The target realm is stored on the clicked button under the key
							// REALM.
							Button b = (Button) e.getSource();
							String selectedRealm = (String) b.get("REALM");
							changeRealm(selectedRealm);
							try {
								// After the realm change the user returns to the desk, unless the
								// current application is unknown or already the desk.
								if (Console.getCurrentIdeasApplications() != null && !Console.getCurrentIdeasApplications().equals(IdeasApplications.IDEAS_DESK)) {
									ChangeApplication.goToDesk();
								}
							} catch (Exception e1) {
								logger.error("Error during switching to realm ", e1);
								Util.showExceptionDialog("Error switching to realm");
							}
							InspectEdit.setEdit(false);
							close();
						}

						@Override
						public void KO() {
							close();
							if (mdTransient != null)
								mdTransient.close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				} else {
					Button b = (Button) e.getSource();
					String selectedRealm = (String) b.get("REALM");
					changeRealm(selectedRealm);
					try {
						if (Console.getCurrentIdeasApplications() != null && !Console.getCurrentIdeasApplications().equals(IdeasApplications.IDEAS_DESK)) {
							ChangeApplication.goToDesk();
						}
					} catch (Exception e1) {
						logger.error("Error during switching to realm ", e1);
						Util.showExceptionDialog("Error switching to realm");
					}
				}
			} else {
				// Commands not handled above reach the extension hook, which does nothing unless a
				// subclass overrides it.
				actionPerformedExtension(e);
			}

		}

	};

	/**
	 * Help button of the self-service header; createTopPane replaces this instance and setUser
	 * hides it in the ADMIN realm.
	 */
	Button helpforServiceCenter = new Button();

	/**
	 * Wraps rowDesk, which setDeskRowApplication fills, in a new popup and builds the navigator
	 * menu into it. The layout click listener closes the bar on a click anywhere in this pane and
	 * then unregisters itself, so each opening adds exactly one listener.
	 */
	private void initDeskBarTransient() {
		mdTransient = new DeskBarTransient(null, (MD2.POPUP_TYPE.TYPE_NO_BUTTON).getValue(), rowDesk);
		initMenu(mdTransient);
		addLayoutClickListener(new LayoutEvents.LayoutClickListener() {
			public void layoutClick(LayoutEvents.LayoutClickEvent event) {
				mdTransient.close();
				removeLayoutClickListener(this);
			}
		});
	}

	/**
	 * Results of the last SelfCare functionality check; each one controls the visibility of one
	 * self-service button.
	 */
	boolean changePasswordFlag = false;
	boolean myRequestFlag = false;
	boolean recoveryFlag = false;
	boolean manageDevicesFlag = false;

	/**
	 * Created at the end of each init variant; start calls next on it, so an init variant must
	 * have completed first.
	 */
	private VNavigator navigator;

	/**
	 * Needs the four self-service buttons from setSelfCareContainerItems, since it sets their
	 * visibility without null checks.
	 */
	private void initDeskBarTransientSelfService() {

		String currentApplication = "";
		try {

			// Switches the security context to SelfCare only to read its functionalities, and
			// restores the saved name through setCurrentApplication at the end; if reading the
			// name fails, the empty default is restored instead.
			currentApplication = Console.getApp().getAuth().getSecCtx().getCurrentApplicationName();
			Console.getApp().getAuth().getSecCtx().setApplication("SelfCare");

			SecurityContext sc = Console.getApp().getAuth().getSecCtx();
			ArrayList<String> arr = sc.getFunctionalities("SelfCare");
			// The three flags are cleared before the scan; an exception before this point keeps
			// the values from the previous opening, and manageDevicesFlag also keeps its old value
			// if anything before its assignment throws.
			changePasswordFlag = false;
			myRequestFlag = false;
			recoveryFlag = false;
			if (arr != null) {
				for (int i = 0; i < arr.size(); i++) {
					String str = arr.get(i);

					// Comparisons ignore case, so the upper-case SELFCARE prefix of the recovery
					// entry matches as well.
					if (str.equalsIgnoreCase("SelfCare/MODIFY_PASSWORD"))
						changePasswordFlag = true;
					if (str.equalsIgnoreCase("SelfCare/FIND_REQUESTS"))
						myRequestFlag = true;
					if (str.equalsIgnoreCase("SELFCARE/MODIFY_QUESTIONS"))
						recoveryFlag = true;

				}
			}
			// Device management follows a global feature switch, not a SelfCare functionality.
			manageDevicesFlag = DeviceBackendValidation.isFeatureEnabled();
		} catch (Exception e1) {
			e1.printStackTrace();

		}

		if (changePasswordFlag)
			changePassword.setVisible(true);
		else
			changePassword.setVisible(false);

		if (myRequestFlag)
			myRequests.setVisible(true);
		else
			myRequests.setVisible(false);

		if (manageDevicesFlag)
			manageDevices.setVisible(true);
		else
			manageDevices.setVisible(false);

		if (recoveryFlag)
			recovery.setVisible(true);
		else
			recovery.setVisible(false);

		// As a delegate the panel is put into its delegated state; setDelegation needs the buttons
		// that provideSecondaryMenuSection adds when the user is delegating.
		try {
			if (Console.getApp().getAuth().getSecCtx().isRepresentedWorking()) {
				DelegationBean user = new DelegationBean();
				user.setName(Console.getApp().getAuth().getSecCtx().getRepresentedWorkingParameter("NAME"));
				user.setSurname(Console.getApp().getAuth().getSecCtx().getRepresentedWorkingParameter("SURNAME"));
				String delegation = user.getName() + " " + user.getSurname();
				setDelegation(delegation);

			}
		} catch (Exception e) {
			logger.error("Error during create menu", e);
		}

		// The popup shows selfServiceContainer as filled by setSelfCareContainerItems.
		mdTransientselfservice = new SelfServiceMenuTransient(null, (MD2.POPUP_TYPE.TYPE_NO_BUTTON).getValue(), selfServiceContainer);
		try {
			Console.getApp().getAuth().getSecCtx().setCurrentApplication(currentApplication);
		} catch (SecurityFWException e) {
			logger.error(e);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * Needs leftMenuCtrl, so the desk bar and its menu are built on first use; the user label is
	 * refreshed after the realm switch.
	 */
	public void changeRealm(String selectedRealm) {
		if (leftMenuCtrl == null)
			initDeskBarTransient();
		leftMenuCtrl.executeParams("Realm_Selection", selectedRealm, mdTransient);
		setUser();
	}

	/**
	 * A null argument only clears the record; a button gets the selected style until the next
	 * action resets it.
	 */
	protected void setCurrentSelected(Button currentSelected) {
		this.currentSelected = currentSelected;
		if (currentSelected != null) {
			currentSelected.setStyleName("Start.Button.Selected");
		}
	}

	/**
	 * Receives test_switch, unmatched commands, and help requests for AccessCertifier or a null
	 * application; empty here.
	 */
	protected void actionPerformedExtension(ActionListener.ActionEvent e) {
	}

	/**
	 * Called by start right after the content area is cleared; empty here.
	 */
	public void isReameChanged() {
	}

	/**
	 * Returns whether a home view was shown; false here makes the Home command display an empty
	 * pane.
	 */
	public boolean setHome() {
		return false;
	}

	/**
	 * Variant start calls for a request center layout that is not TASK.
	 */
	public boolean setHome(boolean isOld) { // NOSONAR
		return false;
	}

	/**
	 * Menu placed under the header by every init variant; a subclass may return another component.
	 */
	protected Component initBarraMenu() {
		return menuNew;
	}

	/**
	 * Also assigns the help and logout fields, which setUser relies on; a hidden help button is
	 * left out of the row.
	 */
	private Component buildGridUseridReame() {

		Row total = new Row();
		total.setSpacing(true);
		username.setStyleName("large");
		help = getHelpBtn();
		logout = getLogoutButton();
		total.addComponent(username);
		if (help.isVisible())
			total.addComponent(help);
		if (!isForgotPassword())
			total.addComponent(logout);
		return total;
	}

	/**
	 * Requires help and logout from createTopPane. The ADMIN realm hides the self-service
	 * launcher, home and self-service help; any other realm hides header help, logout and the
	 * username and shows launcher and home. Errors while reading user data are only logged.
	 */
	protected void setUser() {
		try {
			Auth auth = Console.getApp().getAuth();
			String code = auth.getUserParameter("CODE");

			// When working as a delegate, show the code of the represented user
			Hashtable<String, String> ht = auth.getRepresentedWorkingCode();
			// A non-null represented code means the user works as a delegate; that code replaces
			// the user's own and the label turns red.
			if (ht != null) {
				code = ht.get("CODE");
			}

			if (auth.getLoginRealm().equalsIgnoreCase("ADMIN")) {
				isSC = false;
				selfServiceAction.setVisible(false);
				homeButton.setVisible(false);
				helpforServiceCenter.setVisible(false);
			} else {
				isSC = true;
				help.setVisible(false);
				logout.setVisible(false);
				selfServiceAction.setVisible(true);
				homeButton.setVisible(true);
				username.setVisible(false);
			}
			// Formats working realm and code into one label text through common.menu.realm.user.
			String realmAndUser = IdeasMessages.getCommonFormattedString("common.menu.realm.user", new String[] { auth.getWorkingRealm(), code });

			username.setValue(realmAndUser);
			if (ht != null)
				username.addStyleName(Styles.COLOR_RED_STR);
			else
				username.removeStyleName(Styles.COLOR_RED_STR);
		} catch (Exception e) {
			logger.error("Error getting username", e);
		}

	}

	/**
	 * Sets the chart library's reset-zoom button text and tooltip to one localized string for this
	 * application.
	 */
	protected void setupChartOptions() {
		Lang lang = new Lang();

		String text = IdeasMessages.getCommonString("common.chart.title.resetzoom");
		lang.setResetZoom(text);
		lang.setResetZoomTitle(text);

		final ChartOptions co = ChartOptions.get(Console.getApp());
		co.setLang(lang);
	}

	/**
	 * Header column holding banner, optional title band and menu; initComponents uses this initial
	 * instance while the other variants replace it.
	 */
	VerticalLayout headerMenuSplit = new VerticalLayout();

	/**
	 * Wired to the listener only by the service center and request center variants; start places
	 * it only for a TASK request layout.
	 */
	protected Button switchButton = new Button();

	public VerticalLayout getHeaderMenuSplit() {
		return headerMenuSplit;
	}

	/**
	 * Standard layout: banner with the title inline, menu, then content and footer. Any Throwable
	 * is caught and logged, so an error before the last steps leaves a partial frame with
	 * navigator unset.
	 */
	public void initComponents() {
		setSizeFull();
		// Stored as a context property so the help branch can read the selected item.
		Console.getApp().setContextProperty("menu", menuNew);
		try {
			setupChartOptions();
			// Creates the rowDesk container that the desk bar popup and setDeskRowApplication use.
			createDeskBar();
			upSplit = new VerticalLayout();
			upSplit.setMargin(false);
			upSplit.setSizeFull();
			upSplit.setSpacing(false);
			upSplit.setStyleName("Up.Split");

			headerMenuSplit.setMargin(false);
			headerMenuSplit.setSpacing(false);
			headerMenuSplit.setStyleName("Top.Split");
			topHeader = new ContentPane();
			topHeader.setStyleName("igi_header");
			Responsive.makeResponsive(topHeader);
			topHeader.add(createTopPane(false));
			headerMenuSplit.addComponent(topHeader);

			headerMenuSplit.addComponent(initBarraMenu());

			// Inserisco il pannello destro/contenuto
			mainPane = new ContentPane();
			// MarginInfo order is top, right, bottom, left; here all four sides are padded.
			mainPane.setMargin(new MarginInfo(true, true, true, true));
			// Gives the content pane the ARIA role main for assistive technology.
			AccessibilityExtensions helper = new AccessibilityExtensions();
			helper.setRole("main");
			helper.extend(mainPane);
			mainPane.setSizeFull();

			// Inserisco lo split dei comando principali
			downSplit = new VerticalLayout();
			// Margins on the right and left sides only.
			downSplit.setMargin(new MarginInfo(false, true, false, true));
			downSplit.setSizeFull();
			downSplit.setStyleName("central-split");
			HorizontalLayout footer = createFooterPane();

			downSplit.addComponent(mainPane);
			downSplit.addComponent(footer);
			// Ratio 1 lets the content pane take all height the footer leaves free.
			downSplit.setExpandRatio(mainPane, 1.0f);

			// Inserisco lo split verticale
			upSplit.addComponent(headerMenuSplit);
			upSplit.addComponent(downSplit);
			// The header keeps its natural height with ratio 0, and the lower split takes all
			// remaining height.
			upSplit.setExpandRatio(headerMenuSplit, 0.0f);
			upSplit.setExpandRatio(downSplit, 1.0f);

			// Inserisco i componenti nella console.
			addComponent(upSplit);
			// Created last, after the frame is attached, with this pane as its view.
			navigator = new VNavigator(this);
			Styles.addExternalStyles(logger);
		} catch (Throwable t) {
			logger.error("Error durong init operation", t);
		}

	}

	/**
	 * Service center layout: banner without the inline title, a full-width band holding
	 * applicationTitle, then menu, content and footer.
	 */
	public void initComponentsServiceCenter() {
		setSizeFull();

		Console.getApp().setContextProperty("menu", menuNew);
		try {
			setupChartOptions();
			createDeskBar();
			upSplit = new VerticalLayout();
			upSplit.setMargin(false);
			upSplit.setSizeFull();
			upSplit.setSpacing(false);
			upSplit.setStyleName("Up.Split");

			headerMenuSplit = new VerticalLayout();
			headerMenuSplit.setWidth(100, Extent.PERCENT);
			headerMenuSplit.setMargin(false);
			headerMenuSplit.setSpacing(false);
			headerMenuSplit.setStyleName("Top.Split");
			topHeader = new ContentPane();
			topHeader.setStyleName("igi_header");
			Responsive.makeResponsive(topHeader);
			// createTopPane creates applicationTitle, so it must run before the title band adds
			// that label.
			topHeader.add(createTopPane(true));
			HorizontalLayout appTitleLayout = new HorizontalLayout();
			appTitleLayout.setWidth(100, Extent.PERCENT);
			appTitleLayout.setHeight(100, Extent.PERCENT);
			appTitleLayout.setMargin(new MarginInfo(false, true, false, true));
			appTitleLayout.addComponent(applicationTitle);
			appTitleLayout.addStyleName("service-center-header-background");
			appTitleLayout.addStyleName("white");

			switchButton.addActionListener(commandMenuActionListener);
			switchButton.setActionCommand(EVENT_SWITCH_PROFILE);
			switchButton.setStyleName("Icon-Button-TextOnly");
			switchButton.addStyleName("security-primary-color-contrast");

			headerMenuSplit.addComponent(topHeader);

			headerMenuSplit.addComponent(appTitleLayout);
			headerMenuSplit.addComponent(initBarraMenu());

			// Inserisco il pannello destro/contenuto
			mainPane = new ContentPane();
			mainPane.setMargin(new MarginInfo(true, true, true, true));
			AccessibilityExtensions helper = new AccessibilityExtensions();
			helper.setRole("main");
			helper.extend(mainPane);
			mainPane.setSizeFull();

			// Inserisco lo split dei comando principali
			downSplit = new VerticalLayout();
			downSplit.setMargin(new MarginInfo(false, true, false, true));

			downSplit.setSizeFull();
			downSplit.setStyleName("central-split");
			HorizontalLayout footer = createFooterPane();

			downSplit.addComponent(mainPane);
			downSplit.addComponent(footer);
			downSplit.setExpandRatio(mainPane, 1.0f);

			// Inserisco lo split verticale
			upSplit.addComponent(headerMenuSplit);
			upSplit.addComponent(downSplit);
			upSplit.setExpandRatio(headerMenuSplit, 0.0f);
			upSplit.setExpandRatio(downSplit, 1.0f);

			// Inserisco i componenti nella console.
			addComponent(upSplit);
			navigator = new VNavigator(this);
			Styles.addExternalStyles(logger);
		} catch (Throwable t) {
			logger.error("Error durong init operation", t);
		}

	}

	/**
	 * Request center layout: like the service center one, but its title band is labelButtonLayout,
	 * where start may add switchButton.
	 */
	public void initComponentsRequestCenter() {
		setSizeFull();

		Console.getApp().setContextProperty("menu", menuNew);
		try {
			setupChartOptions();
			createDeskBar();
			upSplit = new VerticalLayout();
			upSplit.setMargin(false);
			upSplit.setSizeFull();
			upSplit.setSpacing(false);
			upSplit.setStyleName("Up.Split");

			headerMenuSplit = new VerticalLayout();
			headerMenuSplit.setMargin(false);
			headerMenuSplit.setSpacing(false);
			headerMenuSplit.setStyleName("Top.Split");
			topHeader = new ContentPane();
			topHeader.setStyleName("igi_header");
			Responsive.makeResponsive(topHeader);
			topHeader.add(createTopPane(true));
			switchButton.addActionListener(commandMenuActionListener);
			switchButton.setActionCommand(EVENT_SWITCH_PROFILE);
			switchButton.setStyleName("Icon-Button-TextOnly");
			switchButton.addStyleName("security-primary-color-contrast");

			headerMenuSplit.addComponent(topHeader);

			// Replaces the package field so that start reaches the band that is actually in the
			// header.
			labelButtonLayout = new HorizontalLayout();
			labelButtonLayout.setWidth(100, Extent.PERCENT);
			labelButtonLayout.setHeight(100, Extent.PERCENT);
			labelButtonLayout.setMargin(new MarginInfo(false, true, false, true));
			labelButtonLayout.addComponent(applicationTitle);

			labelButtonLayout.addStyleName("service-center-header-background");
			labelButtonLayout.addStyleName("white");
			headerMenuSplit.addComponent(labelButtonLayout);

			headerMenuSplit.addComponent(initBarraMenu());

			// Inserisco il pannello destro/contenuto
			mainPane = new ContentPane();
			mainPane.setMargin(new MarginInfo(true, true, true, true));
			AccessibilityExtensions helper = new AccessibilityExtensions();
			helper.setRole("main");
			helper.extend(mainPane);
			mainPane.setSizeFull();

			// Inserisco lo split dei comando principali
			downSplit = new VerticalLayout();
			downSplit.setMargin(new MarginInfo(false, true, false, true));
			downSplit.setSizeFull();
			downSplit.setStyleName("central-split");
			HorizontalLayout footer = createFooterPane();

			downSplit.addComponent(mainPane);
			downSplit.addComponent(footer);
			downSplit.setExpandRatio(mainPane, 1.0f);

			// Inserisco lo split verticale
			upSplit.addComponent(headerMenuSplit);
			upSplit.addComponent(downSplit);
			upSplit.setExpandRatio(headerMenuSplit, 0.0f);
			upSplit.setExpandRatio(downSplit, 1.0f);

			// Inserisco i componenti nella console.
			addComponent(upSplit);
			navigator = new VNavigator(this);
			Styles.addExternalStyles(logger);
		} catch (Throwable t) {
			logger.error("Error durong init operation", t);
		}

	}

	public HorizontalLayout getLabelHeaderAC() {
		return labelHeaderAC;
	}

	public void setLabelHeaderAC(HorizontalLayout labelHeaderAC) {
		this.labelHeaderAC = labelHeaderAC;
	}

	/**
	 * Title band of the AC layout, created by initComponentsAC; the setter only swaps the field
	 * and does not place the new layout.
	 */
	private HorizontalLayout labelHeaderAC;

	/* AC */
	public void initComponentsAC() {
		// AC layout: banner, a band with the AC title and the certification name row, a
		// metaHorizontal row for subclass content, then menu, content and footer. Errors here are
		// printed to standard error instead of logged.
		setSizeFull();
		Console.getApp().setContextProperty("menu", menuNew);
		try {
			setupChartOptions();
			createDeskBar();
			upSplit = new VerticalLayout();
			upSplit.setMargin(false);
			upSplit.setSizeFull();
			upSplit.setSpacing(false);
			upSplit.setStyleName("Up.Split");

			headerMenuSplit = new VerticalLayout();
			headerMenuSplit.setMargin(false);
			headerMenuSplit.setSpacing(false);
			headerMenuSplit.setStyleName("Top.Split");
			topHeader = new ContentPane();
			topHeader.setStyleName("igi_header");
			Responsive.makeResponsive(topHeader);
			topHeader.add(createTopPane(true));

			headerMenuSplit.addComponent(topHeader);

			labelHeaderAC = new HorizontalLayout();
			labelHeaderAC.setWidth(100, Extent.PERCENT);

			// Two columns: the AC title, then certificationName, which setCertificationName fills.
			Grid acGrid = new Grid(2); // 2 col

			acGrid.setHeight(100, Extent.PERCENT);
			Label acTitle = new Label(IdeasMessages.getCommonString("common.main.menu.ac"));
			acTitle.setStyleName("label_header_placement");
			acTitle.setSizeUndefined();
			acGrid.add(acTitle);

			// Column 1, the second one counting from zero, takes the spare width, so the title
			// keeps its own size.
			acGrid.setColumnExpandRatio(1, 1.0f);
			acGrid.add(certificationName);
			labelHeaderAC.addComponent(acGrid);
			labelHeaderAC.addStyleName("service-center-header-background");
			labelHeaderAC.addStyleName("white");
			headerMenuSplit.addComponent(labelHeaderAC);
			// Empty row exposed by getMetaHorizontal for subclasses to fill.
			metaHorizontal = new HorizontalLayout();
			metaHorizontal.addStyleName("header-padding");
			headerMenuSplit.addComponent(metaHorizontal);
			headerMenuSplit.addComponent(initBarraMenu());

			// Inserisco il pannello destro/contenuto
			mainPane = new ContentPane();
			mainPane.setMargin(new MarginInfo(true, true, true, true));
			AccessibilityExtensions helper = new AccessibilityExtensions();
			helper.setRole("main");
			helper.extend(mainPane);
			mainPane.setSizeFull();

			// Inserisco lo split dei comando principali
			downSplit = new VerticalLayout();
			downSplit.setMargin(new MarginInfo(false, true, false, true));
			downSplit.setSizeFull();
			downSplit.setStyleName("central-split");
			HorizontalLayout footer = createFooterPane();

			downSplit.addComponent(mainPane);
			downSplit.addComponent(footer);
			downSplit.setExpandRatio(mainPane, 1.0f);

			// Inserisco lo split verticale
			upSplit.addComponent(headerMenuSplit);
			upSplit.addComponent(downSplit);
			upSplit.setExpandRatio(headerMenuSplit, 0.0f);
			upSplit.setExpandRatio(downSplit, 1.0f);

			// Inserisco i componenti nella console.
			addComponent(upSplit);
			navigator = new VNavigator(this);
			Styles.addExternalStyles(logger);
		} catch (Exception eee) {
			eee.printStackTrace();
		}
	}

	/**
	 * Initial launcher placeholders; createTopPane replaces both, and setUser and
	 * refreshSelfServiceIcon act on the replacements.
	 */
	private MouseOverArea deskAction = new MouseOverArea();
	private MouseOverArea selfServiceAction = new MouseOverArea();
	private Button homeButton;

	private ContentPane topHeader;

	/**
	 * The year is read once, when the pane is constructed, and used only when CustomMessages has
	 * no leftfooter text.
	 */
	private String copyrightText = "Copyright Examplesoft Ltd. 2014 - " + GregorianCalendar.getInstance().get(Calendar.YEAR);
	private MouseOverArea ibmLogo;

	/**
	 * Reads the title from the deprecated message key titolo; subclasses may override.
	 */
	@SuppressWarnings("deprecation")
	protected String getApplicationName() {
		return IdeasMessages.getString("titolo");
	}

	/**
	 * Builds the header area for the standard top pane.
	 * 
	 * @return component for the top pane
	 */
	@SuppressWarnings("deprecation")
	private Layout createTopPane(boolean isServiceCenter) {
		// Builds one banner row: desk launcher, product name, inline title in the standard layout
		// only, user info with links, self-service help, home, self-service launcher and logo. It
		// also creates applicationTitle, certificationName and metaData, which later methods use.
		Label productName = new Label();
		productName.addStyleName("large");
		productName.addStyleName("app-name");

		deskAction = new MouseOverArea();
		deskAction.addStyleName("icon-only");
		deskAction.addStyleName("igi-MenuBar");
		deskAction.setActionCommand(EVENT_DESK_SHOW);
		// Enabled state comes from enableDesk at build time; setEnableDesk updates it later.
		deskAction.setEnabled(enableDesk);
		deskAction.setToolTipText(IdeasMessages.getCommonString("desk.changeapp"));
		deskAction.addActionListener(commandMenuActionListener);

		selfServiceAction = new MouseOverArea();
		selfServiceAction.setActionCommand(EVENT_SELF_SERVICE_SHOW);
		selfServiceAction.setEnabled(true);
		selfServiceAction.addActionListener(commandMenuActionListener);

		homeButton = new Button();
		homeButton.setIcon(Styles.IMG_SELFSERVICE_HOME);
		homeButton.setEnabled(true);
		homeButton.setActionCommand(EVENT_DESK);
		homeButton.addActionListener(commandMenuActionListener);

		// Icon-only help button; HIDE_HELP makes it invisible.
		helpforServiceCenter = getHelpBtnforSelfService();
		helpforServiceCenter.setIcon(Styles.IMG_DESK_HELP);

		// Creates the help and logout fields as a side effect, which setUser depends on.
		Component sessionInfoDisplay = buildGridUseridReame();
		Row alignRightRow = new Row();
		alignRightRow.add(sessionInfoDisplay);
		alignRightRow.setDefaultComponentAlignment(Alignment.MIDDLE_RIGHT);
		// The service center, request center and AC layouts place this label elsewhere, so only
		// the standard layout adds it to the banner.
		applicationTitle = new Label(IdeasMessages.getString("titolo"));
		if (isServiceCenter) {
			applicationTitle.addStyleName("label_header_placement");
		} else {
			applicationTitle.addStyleName("huge");

		}
		certificationName = new Row();
		metaData = new Label();
		ibmLogo = new MouseOverArea();
		ibmLogo.addStyleName("igi-productlogo");
		ibmLogo.setEnabled(false);
		ibmLogo.setIcon(Styles.getApplicationLogo(null));

		// Obtained from an overridable method, so a subclass can change the bar's size or role.
		HorizontalLayout r = getToolbarGrid();

		r.addComponent(deskAction);

		r.addComponent(productName);
		r.setComponentAlignment(productName, Alignment.MIDDLE_LEFT);
		if (!isServiceCenter)
			r.addComponent(applicationTitle);
		r.addComponent(alignRightRow);
		r.setComponentAlignment(alignRightRow, Alignment.MIDDLE_RIGHT);
		r.addComponent(helpforServiceCenter);
		r.setComponentAlignment(helpforServiceCenter, Alignment.MIDDLE_LEFT);

		r.addComponent(homeButton);
		r.setComponentAlignment(homeButton, Alignment.MIDDLE_RIGHT);

		r.addComponent(selfServiceAction);
		r.addComponent(ibmLogo);

		r.setComponentAlignment(deskAction, Alignment.MIDDLE_LEFT);

		// With ratio 1 each, productName and the inline title share the spare width equally; in
		// the other layouts productName alone takes it, pushing the later items to the right.
		r.setExpandRatio(productName, 1f);
		if (!isServiceCenter) {
			r.setExpandRatio(applicationTitle, 1f);
			r.setComponentAlignment(applicationTitle, Alignment.MIDDLE_CENTER);
		}

		r.setComponentAlignment(ibmLogo, Alignment.MIDDLE_RIGHT);

		return r;
	}

	/**
	 * 48 pixels high and full width, centring children by default, with the ARIA role banner.
	 */
	protected HorizontalLayout getToolbarGrid() {
		HorizontalLayout r = new HorizontalLayout();
		r.setHeight("48px");
		r.setWidth("100%");
		r.setSpacing(true);
		r.setDefaultComponentAlignment(Alignment.MIDDLE_CENTER);
		AccessibilityUtils.setRole(r, "banner");
		return r;
	}

	/**
	 * Returns the footer pane
	 * 
	 * @return footer pane
	 */
	private HorizontalLayout createFooterPane() {
		HorizontalLayout splitBottomLeft = new HorizontalLayout();
		splitBottomLeft.setSizeFull();
		splitBottomLeft.setHeight(18, Sizeable.Unit.PIXELS);
		splitBottomLeft.setStyleName("Bottom-left-SplitPane");

		HorizontalLayout splitBottomRigth = new HorizontalLayout();
		splitBottomRigth.setSizeFull();
		splitBottomRigth.setStyleName("Bottom-right-SplitPane");

		ContentPane bottomCenterArea = new ContentPane();
		bottomCenterArea.setStyleName("Footer2");

		// Stays empty until setApplicationTitle writes the server time zone or the custom text.
		timeZoneLbl = new Label();
		timeZoneLbl.setStyleName("copyright");

		bottomCenterArea.removeAllComponents();
		bottomCenterArea.addComponent(timeZoneLbl);
		timeZoneLbl.setSizeUndefined();
		bottomCenterArea.setComponentAlignment(timeZoneLbl, Alignment.MIDDLE_RIGHT);

		ContentPane bottomRigthArea = new ContentPane();

		String copyrightString = CustomMessages.getString("leftfooter");
		if (copyrightString == null)
			copyrightString = copyrightText;

		Label copyright = new Label(copyrightString);
		copyright.setStyleName("copyright");

		bottomRigthArea.addComponent(copyright);
		copyright.setSizeUndefined();
		bottomRigthArea.setComponentAlignment(copyright, Alignment.MIDDLE_LEFT);
		splitBottomRigth.addComponent(bottomRigthArea);
		splitBottomRigth.addComponent(bottomCenterArea);
		splitBottomLeft.addComponent(splitBottomRigth);

		return splitBottomLeft;
	}

	/**
	 * Sets tooltip, command, style and icon; a null listener means the shared dispatcher handles
	 * the command.
	 */
	protected void addButton(Button button, String name, String action, Resource refImage, ActionListener commandButtonActionListener) {
		button.setDescription(name);
		button.setActionCommand(action);
		button.setStyleName("Start.Button");
		button.setIcon(refImage);
		if (commandButtonActionListener == null)
			button.addActionListener(commandMenuActionListener);
		else
			button.addActionListener(commandButtonActionListener);
	}

	public ContentPane getComponentSplitDestro() {
		return mainPane;
	}

	/**
	 * Always clears first, so passing null just empties the content area.
	 */
	public void setPanel_1(Component c1) {
		mainPane.removeAllComponents();
		if (c1 == null)
			return;
		mainPane.addComponent(c1);
	}

	public void setTitolo3(String envName) {
		setTitolo3(envName, null);
		titolo3.setVisible(true);
	}
	
	/**
	 * A null or empty style gives Display.Label, replacing any earlier style.
	 */
	public void setTitolo3(String titleName, String styleName) {
		titolo3.setVisible(true);
		titolo3.setText(titleName);
		if (styleName != null && !styleName.equalsIgnoreCase(""))
			titolo3.setStyleName(styleName);
		else
			titolo3.setStyleName("Display.Label");
	}
	
	public void resetTitolo3() {
		titolo3.setVisible(false);
		titolo3.setVisible(false);
	}
	
	/**
	 * Shows the message followed by the localized colon text; the style is left as it was.
	 */
	public void setLabelTitolo3(String msgString) {
		titolo3.setVisible(true);
		titolo3.setText(msgString	+ IdeasMessages.getCommonString("colon.text"));
	}

	public void setTitolo4(String envName) {
		setTitolo4(envName, null);
		titolo4.setVisible(true);
	}
	
	public void setTitolo4(String titleName, String styleName) {
		titolo4.setVisible(true);
		titolo4.setText(titleName);
		if (styleName != null && !styleName.equalsIgnoreCase(""))
			titolo4.setStyleName(styleName);
		else
			titolo4.setStyleName("Display.Label");
	}
	
	public void resetTitolo4() {
		titolo4.setVisible(false);
		titolo4.setVisible(false);
	}
	
	/**
	 * Same as setLabelTitolo3, for the second title label.
	 */
	public void setLabelTitolo4(String msgString) {
		titolo4.setVisible(true);
		titolo4.setText(msgString	+ IdeasMessages.getCommonString("colon.text"));
	}

	/**
	 * Enables the Start Pane functions allowed by the authentication result.
	 * 
	 * @param map
	 *            authentication result
	 */
	public abstract void enableAuth(@SuppressWarnings("rawtypes") Map map);

	/**
	 * Enables or disables the desk bar.
	 * 
	 * @param b
	 */
	@Override
	public void setEnabled(boolean b) {
		// Does not call the superclass, so the pane itself is not disabled here; the flag only
		// drives the desk launcher through setEnableDesk.
		setEnableDesk(b);
	}

	private VerticalLayout rowDesk = new VerticalLayout();

	/**
	 * Replaces rowDesk with a fresh container that has only a top margin; popups built earlier
	 * keep the old instance.
	 */
	private void createDeskBar() {
		rowDesk = new VerticalLayout();
		rowDesk.setMargin(new MarginInfo(true, false, false, false));
	}

	private VerticalLayout selfServiceContainer = new VerticalLayout();

	protected Button changePassword;
	protected Button myRequests;
	protected Button recovery;
	protected Button manageDevices;

	protected Label userRole;

	/**
	 * Replaces the container; popups built earlier keep the old instance.
	 */
	public void createSelfCareContainer() {
		selfServiceContainer = new VerticalLayout();
		selfServiceContainer.setMargin(new MarginInfo(true, false, false, false));
	}

	/**
	 * False when the security context cannot be read; errors are printed rather than logged.
	 */
	public boolean isAdminCalled() {
		boolean result = false;
		SecurityContext sc = null;
		try {
			sc = Console.getApp().getAuth().getSecCtx();
			result = sc.isAdmin();
		} catch (SecurityFWException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Rebuilds the self-service panel: user name or delegate code, the four action buttons, the
	 * delegation section and logout. It recreates the four button fields, so setDeskRowApplication
	 * must run after it to give them the SELFCARE id, as setEnableDesk does.
	 */
	public void setSelfCareContainerItems() {
		boolean isSelfCareSelection = false;
		selfServiceContainer.removeAllComponents();
		selfServiceContainer.setMargin(new MarginInfo(true, false, false, false));
		Label userCode = new Label();
		Column nameGrid = new Column();

		List<ApplicationTag> applicationsTag = DeskApplicationParser.getInstance().getApplicationsTagByName(Console.getApp().getAuth().getWorkingRealm());
		Iterator iterator = applicationsTag.iterator();

		// verifico se Selfcare è selezionato
		// per il realm selezionato
		while (iterator.hasNext()) {
			final ApplicationTag applicationTag = (ApplicationTag) iterator.next();
			final String applicationTagName = applicationTag.getName();
			if (IdeasApplications.SELFCARE.getName().equalsIgnoreCase(applicationTagName)) {
				isSelfCareSelection = true;
			}

		}
		try {
			// As a delegate the panel shows only the represented user's code inside the delegation
			// message; otherwise it shows the user's own name and code.
			if (Console.getApp().getAuth().getSecCtx().isRepresentedWorking()) {
				DelegationBean user = new DelegationBean();
				user.setName(Console.getApp().getAuth().getSecCtx().getRepresentedWorkingParameter("NAME"));
				user.setSurname(Console.getApp().getAuth().getSecCtx().getRepresentedWorkingParameter("SURNAME"));
				user.setCode(Console.getApp().getAuth().getSecCtx().getRepresentedWorkingParameter("CODE"));
				String delegation = user.getCode();

				usernameServiceCenter.setText(IdeasMessages.getCommonFormattedString("common.menu.title.delegation.info", new String[] { delegation }));

			} else {
				Auth auth = Console.getApp().getAuth();
				String fname = "";
				String lname = "";
				String code = "";
				fname = auth.getUserParameter("NAME");
				lname = auth.getUserParameter("SURNAME");
				code = auth.getUserParameter("CODE");
				String toolTip = fname + " " + lname;
				String dots = "...";
				// Names longer than 16 characters keep their first 12 and gain three dots, so a
				// 20-character first name shows as 15 characters; a 16-character name stays whole.
				// The full name remains in the tooltip.
				if (fname.length() > 16) {
					fname = fname.substring(0, 12) + dots;
				}
				if (lname.length() > 16) {
					lname = lname.substring(0, 12) + dots;
				}
				usernameServiceCenter.setText(fname + " " + lname);
				usernameServiceCenter.setDescription(toolTip);
				userCode.setText(code);
			}
		} catch (Exception ex) {
			logger.error(ex);
		}
		usernameServiceCenter.setLineWrap(true);
		changePassword = new Button(IdeasMessages.getCommonString("common.change.password"));
		changePassword.setIcon(Styles.IMG_SELFSERVICE_CHANGE_PWD);
		// Highlights the entry matching the static tab, but only while the console application is
		// SELFCARE.
		if (tab == 1 && Console.getApp().getApplicationName().equalsIgnoreCase("SELFCARE"))
			changePassword.addStyleName("current-app");
		else
			changePassword.removeStyleName("current-app");
		myRequests = new Button(IdeasMessages.getCommonString("common.view.my.request"));
		myRequests.setIcon(Styles.IMG_SELFSERVICE_MYREQUESTS);
		if (tab == 2 && Console.getApp().getApplicationName().equalsIgnoreCase("SELFCARE"))
			myRequests.addStyleName("current-app");
		else
			myRequests.removeStyleName("current-app");
		recovery = new Button(IdeasMessages.getCommonString("common.password.recovery"));
		recovery.setIcon(Styles.IMG_SELFSERVICE_SETUP_RECOVERY);
		if (tab == 3 && Console.getApp().getApplicationName().equalsIgnoreCase("SELFCARE"))
			recovery.addStyleName("current-app");
		else
			recovery.removeStyleName("current-app");
		manageDevices = new Button(IdeasMessages.getCommonString("common.manage.devices"));
		manageDevices.setIcon(Styles.IMG_SELFSERVICE_MANAGE_DEVICES);
		if (tab == 4 && Console.getApp().getApplicationName().equalsIgnoreCase("SELFCARE"))
			manageDevices.addStyleName("current-app");
		else
			manageDevices.removeStyleName("current-app");

		usernameServiceCenter.setStyleName("v-label-sidenavigator");
		userCode.setStyleName("v-label-sidenavigator");
		userCode.addStyleName("display-label-bold");
		nameGrid.setSizeFull();
		nameGrid.setSpacing(false);
		nameGrid.add(usernameServiceCenter);
		nameGrid.add(userCode);

		selfServiceContainer.addComponent(nameGrid);

		// Gives each button the current appID; until setDeskRowApplication assigns the SELFCARE
		// tag's id, that key may map to no tag or to another application, which the listener
		// answers with a permission message.
		changePassword.setId(String.valueOf(appID));
		changePassword.setActionCommand(StartPane.EVENT_DESK_APP);
		changePassword.addActionListener(commandMenuActionListener);
		myRequests.setId(String.valueOf(appID));
		myRequests.setActionCommand(StartPane.EVENT_DESK_APP);
		myRequests.addActionListener(commandMenuActionListener);
		manageDevices.setId(String.valueOf(appID));
		manageDevices.setActionCommand(StartPane.EVENT_DESK_APP);
		manageDevices.addActionListener(commandMenuActionListener);
		recovery.setId(String.valueOf(appID));
		recovery.setActionCommand(StartPane.EVENT_DESK_APP);
		recovery.addActionListener(commandMenuActionListener);

		selfServiceContainer.addComponent(changePassword);
		selfServiceContainer.addComponent(myRequests);
		selfServiceContainer.addComponent(manageDevices);
		selfServiceContainer.addComponent(recovery);
		try {
			// The delegation section appears when the user may act for someone or is already doing
			// so.
			if (canActAsDelegateForSomeone() || Console.getApp().getAuth().getSecCtx().isRepresentedWorking())
				provideSecondaryMenuSection();
		} catch (Exception e) {
			logger.error("Error during create menu", e);
		}
		// No logout entry in forgot-password mode.
		if (!isForgotPassword()) {
			Button logout = new Button();
			logout = getLogoutButtonForSelfService();
			logout.setIcon(Styles.IMG_SELFSERVICE_SETUP_LOGOUT);
			selfServiceContainer.addComponent(logout);
		}
	}

	/**
	 * Maps the string form of an appID to the application tag of a launcher button; entries are
	 * added on every rebuild and never removed.
	 */
	private HashMap<String, ApplicationTag> hmAppTag = new HashMap<String, ApplicationTag>();

	/**
	 * Only ever increases, so ids stay unique across rebuilds of the desk row.
	 */
	private int appID = 0;

	/**
	 * Rebuilds the desk launcher list: home first, then one button per application tag of the
	 * realm that the security context also lists, then logout in an admin context. Failures are
	 * logged and reported with a localized dialog.
	 */
	public void setDeskRowApplication(String realmName) {
		try {

			rowDesk.removeAllComponents();
			// The id DESK is never a key of hmAppTag; this button sends EVENT_DESK instead of
			// EVENT_DESK_APP.
			Button btnHomeDesk = new Button(IdeasMessages.getCommonString("common.home"));
			btnHomeDesk.setId("DESK");
			btnHomeDesk.setActionCommand(StartPane.EVENT_DESK);
			btnHomeDesk.addActionListener(commandMenuActionListener);
			if (StartPane.EVENT_DESK.equals(ChangeApplication.getCurrentApplication()))
				btnHomeDesk.addStyleName("current-app");
			else
				btnHomeDesk.removeStyleName("current-app");
			rowDesk.addComponent(btnHomeDesk);
			SecurityContext sc = Console.getApp().getAuth().getSecCtx();
			boolean isAdminContext = sc.isAdmin();
			@SuppressWarnings("unchecked")
			List<String> pmApplicationList = sc.getApplicationsByRealm(realmName);
			// convert pmApplicationList to lower case
			List<String> pmApplicationListLower = new ArrayList<String>();
			// Lowercases the security context list, and the tag name below is lowercased too, so
			// the membership test ignores case.
			for (int i = 0, l = pmApplicationList.size(); i < l; i++) {
				pmApplicationListLower.add(pmApplicationList.get(i).toLowerCase());
			}
			pmApplicationList = pmApplicationListLower;

			String consoleApplicationName = Console.getApp().getApplicationName();
			List<ApplicationTag> applicationsTag = DeskApplicationParser.getInstance().getApplicationsTagByName(realmName);
			Iterator iterator = applicationsTag.iterator();

			Button btnApp = null;
			while (iterator.hasNext()) {
				final ApplicationTag applicationTag = (ApplicationTag) iterator.next();
				final String applicationTagName = applicationTag.getName();
				if (pmApplicationList.contains(applicationTagName.toLowerCase())) {
					// Admin contexts list only tags that are not end-user applications, other
					// contexts only end-user ones; skipped tags use up no id.
					if ((isAdminContext && applicationTag.isEndUser()) || (!isAdminContext && !applicationTag.isEndUser())) {
						continue;
					} else {
						// Known labels map to localized message keys; any other label is shown as
						// it stands.
						if (applicationTag.getLabel().equalsIgnoreCase("Access Certifier")) {
							btnApp = new Button(IdeasMessages.getCommonString("common.main.menu.ac"));
						} else if (applicationTag.getLabel().equalsIgnoreCase("Access Requests")) {
							btnApp = new Button(IdeasMessages.getCommonString("common.main.menu.rc"));
						} else if (applicationTag.getLabel().equalsIgnoreCase("Reports")) {
							btnApp = new Button(IdeasMessages.getCommonString("common.main.menu.rts"));
						} else if (applicationTag.getLabel().equalsIgnoreCase("User-Account Matching")) {
							btnApp = new Button(IdeasMessages.getCommonString("common.main.menu.uam"));
						} else if (applicationTag.getLabel().equalsIgnoreCase("Business Activity Mapping")) {
							btnApp = new Button(IdeasMessages.getCommonString("comon.main.menu.bam"));
						} else {
							btnApp = new Button(applicationTag.getLabel());
						}
						// Registers the tag under the current id before the button receives it, so
						// the listener can resolve the click.
						hmAppTag.put(String.valueOf(appID), applicationTag);
						btnApp.setId(String.valueOf(appID));
						String currentApplication = ChangeApplication.getCurrentApplication();
						// Marked current when the current application equals either the tag name
						// or its URL, ignoring case.
						if (applicationTag.getName().equalsIgnoreCase(currentApplication) || applicationTag.getUrl().equalsIgnoreCase(currentApplication))
							btnApp.addStyleName("current-app");
						else
							btnApp.removeStyleName("current-app");
						btnApp.setActionCommand(StartPane.EVENT_DESK_APP);
						btnApp.addActionListener(commandMenuActionListener);
						if (consoleApplicationName != null && consoleApplicationName.equalsIgnoreCase(applicationTagName)) {
							btnApp.setEnabled(true);
						}
						// SELFCARE gets no desk button; its id goes to the four self-service
						// buttons, which must already exist from setSelfCareContainerItems.
						if (IdeasApplications.SELFCARE.getName().equalsIgnoreCase(applicationTagName)) {

							changePassword.setId(String.valueOf(appID));
							changePassword.setActionCommand(StartPane.EVENT_DESK_APP);
							changePassword.addActionListener(commandMenuActionListener);
							myRequests.setId(String.valueOf(appID));
							myRequests.setActionCommand(StartPane.EVENT_DESK_APP);
							myRequests.addActionListener(commandMenuActionListener);
							manageDevices.setId(String.valueOf(appID));
							manageDevices.setActionCommand(StartPane.EVENT_DESK_APP);
							manageDevices.addActionListener(commandMenuActionListener);
							recovery.setId(String.valueOf(appID));
							recovery.setActionCommand(StartPane.EVENT_DESK_APP);
							recovery.addActionListener(commandMenuActionListener);
						} else {
							rowDesk.addComponent(btnApp);
						}

						appID++;
					}
				}
			}

			// Logout appears in the desk bar only in an admin context; other users log out from
			// the self-service panel.
			if (isAdminContext) {
				Button btnLogoutDesk = new Button(IdeasMessages.getCommonString("common.menu.title.esci"));
				btnLogoutDesk.setId("DESK");
				btnLogoutDesk.setActionCommand(StartPane.EVENT_DESK_LOGOUT);
				btnLogoutDesk.addActionListener(commandMenuActionListener);

				rowDesk.addComponent(btnLogoutDesk);
			}
		} catch (Exception e) {
			logger.error("Error during load desk application bar", e);
			Util.showExceptionDialog(IdeasMessages.getCommonString("changeappwin.error.msg"));
		}
	}

	/**
	 * Header logout link; it uses a click listener instead of the shared dispatcher and asks for
	 * confirmation when edits are pending.
	 */
	private Button getLogoutButton() {
		Button logout = new Button(IdeasMessages.getCommonString("common.menu.title.esci"));
		logout.addStyleName("large");
		logout.addStyleName("link");
		logout.addStyleName("borderless");
		logout.addStyleName("app-logout");

		logout.addClickListener(new com.vaadin.ui.Button.ClickListener() {

			public void buttonClick(com.vaadin.ui.Button.ClickEvent event) {
				if (InspectEdit.checkEdit()) {
					Label l = new Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {

						@Override
						public void OK() {
							try {
								ChangeApplication.goLogout();
							} catch (Exception e) {
								logger.error("Error during switching to logout ", e);
								Util.showExceptionDialog("Error logout");
							}
							InspectEdit.setEdit(false);
							close();
						}

						@Override
						public void KO() {
							close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				} else {
					ChangeApplication.goLogout();
				}

			}
		});

		return logout;
	}

	/**
	 * Same confirmation and logout as the header link but without the link styles; the caller sets
	 * the icon.
	 */
	private Button getLogoutButtonForSelfService() {

		Button logout = new Button(IdeasMessages.getCommonString("common.menu.title.esci"));
		logout.addClickListener(new com.vaadin.ui.Button.ClickListener() {

			public void buttonClick(com.vaadin.ui.Button.ClickEvent event) {
				if (InspectEdit.checkEdit()) {
					Label l = new Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {

						@Override
						public void OK() {
							try {
								ChangeApplication.goLogout();
							} catch (Exception e) {
								logger.error("Error during switching to logout ", e);
								Util.showExceptionDialog("Error logout");
							}
							InspectEdit.setEdit(false);
							close();
						}

						@Override
						public void KO() {
							close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				} else {
					ChangeApplication.goLogout();
				}

			}
		});

		return logout;
	}

	/**
	 * Icon-only help button that sends EVENT_HELP_ONLINE; for an Arabic locale it also gets the
	 * reverseIfRtl style.
	 */
	private Button getHelpBtnforSelfService() {
		Button btnHelp = new Button();
		btnHelp.setActionCommand(EVENT_HELP_ONLINE);
		btnHelp.addActionListener(commandMenuActionListener);

		if (BIDIUtils.isArabic(Console.getActive().getLocale())) {
			btnHelp.addStyleName("reverseIfRtl");
		}

		HelpOperation helpOperation = HelpManager.getHelpOperation();
		switch (helpOperation) {
		case HIDE_HELP:
			btnHelp.setVisible(false);
			break;
		case DO_HELP:
		case REDIRECT_HELP:
		default:
			break;
		}
		return btnHelp;
	}

	/**
	 * Text help link for the header; under HIDE_HELP it is hidden, and buildGridUseridReame then
	 * leaves it out of the row.
	 */
	private Button getHelpBtn() {
		Button btnHelp = new Button(IdeasMessages.getCommonString("common.menu.title.help"));
		btnHelp.addStyleName("large");
		btnHelp.addStyleName("link");
		btnHelp.addStyleName("borderless");
		btnHelp.addStyleName("app-header-help");
		btnHelp.setActionCommand(EVENT_HELP_ONLINE);
		btnHelp.addActionListener(commandMenuActionListener);

		HelpOperation helpOperation = HelpManager.getHelpOperation();
		switch (helpOperation) {
		case HIDE_HELP:
			btnHelp.setVisible(false);
			break;
		case DO_HELP:
		case REDIRECT_HELP:
		default:
			break;
		}
		return btnHelp;
	}

	/**
	 * Builds leftMenuCtrl and its menu into the given popup; failures are logged only.
	 */
	private void initMenu(DeskBarTransient mdTransient) {

		try {
			leftMenuCtrl = new NavigatorMenuCtrl(this);

			leftMenuCtrl.initMenu(mdTransient);

		} catch (Exception e) {
			logger.error("Error during create menu", e);
		}
	}

	/**
	 * Current desk-launcher state, read by createTopPane.
	 */
	private boolean enableDesk = false;

	protected ALoginCtrl loginCtrl;

	/**
	 * Starts from false, so a false flag disables the launcher. A true flag rebuilds the
	 * self-service panel and then the desk row for the working realm; that order lets the desk row
	 * give the SELFCARE id to the newly created buttons. The logo is disabled in both cases.
	 */
	public void setEnableDesk(boolean flag) {
		enableDesk = false;
		if (flag) {
			enableDesk = true;
			setSelfCareContainerItems();
			setDeskRowApplication(Console.getApp().getAuth().getWorkingRealm());
		}
		getLogo().setEnabled(false);
		getDeskActionBar().setEnabled(enableDesk);
	}

	public MouseOverArea getLogo() {
		return ibmLogo;
	}

	public MouseOverArea getDeskActionBar() {
		return deskAction;
	}

	public ContentPane getHeaderPane() {
		return topHeader;
	}

	/**
	 * Swaps the banner logo for the one Styles returns for the realm.
	 */
	public void changeLogo(String realm) {
		getLogo().setIcon(Styles.getApplicationLogo(realm));
	}

	public void setloginCtrl(ALoginCtrl logCtrl) {
		this.loginCtrl = logCtrl;

	}

	/**
	 * Entry point after authentication: stores auth, sets the application and title, lets the
	 * subclass enable features, shows the home view, refreshes the user label, advances the
	 * navigator and updates the launcher icon. An init variant must have built the frame first.
	 */
	public void start(Auth auth) {
		// Entro nel console l'oggetto auth
		// Metto l'oggetto in sessione
		Console.getApp().setAuth(auth);

		try {
			// An exception skips the rest of this block; only a BackendException ends start, any
			// other exception continues to the home view.
			auth.setApplication();
			setApplicationTitle();
			Map bAuth = auth.isStartAuth();
			enableAuth(bAuth);
		} catch (Exception e) {
			logger.error("Error during start application", e);
			// Code 408 and every other code show a warning with different message keys; both hand
			// goToHome and loginCtrl to the dialog and return before the content area is reset.
			if (e instanceof BackendException) {
				int errorCode = BackendException.class.cast(e).getErrorCode();
				switch (errorCode) {

				case 408:
					Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), IdeasMessages.getCommonString("ERROR_407"), 5, "goToHome", loginCtrl);

					return;
				default:
					Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), IdeasMessages.getCommonString("ERROR_0"), 5, "goToHome", loginCtrl);
					return;
				}
			}
		}

		// Clears the content area before a home view is chosen.
		setPanel_1(new ContentPane());
		isReameChanged();
		try {
			// Warning code 101 skips choosing a home view; the user label and navigation still
			// run.
			if (Console.getApp().getAuth().getSecCtx().getWarning() != 101) {
				if (Console.getApp().getApplicationName().equalsIgnoreCase("ACCESSREQUESTS")) {
					// Only the first bean of the layout list is read.
					BeanList bL = getRCLayout();
					ConfigurationBean bean = null;
					if (bL != null && !bL.isEmpty()) {
						bean = (ConfigurationBean) bL.get(0);
					}
					// TASK layout: the switch button is right-aligned in the title band and
					// setHome() picks the home; other layouts call setHome(true) with a different
					// menu style.
					if (bean != null && bean.getAttribute(ConfigurationBean.RC_LAYOUT).equals(RequestCenterLayout.TASK.getName())) {
						labelButtonLayout.addComponent(switchButton);
						labelButtonLayout.setWidth("100%");
						labelButtonLayout.setComponentAlignment(switchButton, Alignment.MIDDLE_RIGHT);
						labelButtonLayout.setMargin(new MarginInfo(true, true, false, true));
						setHome();
						menuNew.setStyleName("menuservicecenter");
					} else {
						setHome(true);
						menuNew.setStyleName("menuservicecenterAR");
					}
				} else
					setHome();
			}
		} catch (Exception e) {
			logger.error("Exception: ", e);
		}

		// Runs after the home view so that header visibility matches the login realm.
		setUser();

		next();
		refreshSelfServiceIcon();
	}

	/**
	 * Navigation failures are logged and start carries on.
	 */
	private void next() {
		try {
			navigator.next();
		} catch (NavigationStateException e) {
			logger.error("Error in navigation", e);
		}
	}

	/**
	 * Title from the first tag of the working realm whose name matches the console application,
	 * ignoring case; blank when none matches. Also writes the right footer.
	 */
	protected void setApplicationTitle() {
		List<ApplicationTag> applTag = DeskApplicationParser.getInstance().getApplicationsTagByName(Console.getApp().getAuth().getWorkingRealm());

		applicationTitle.setValue("");

		for (ApplicationTag applicationTag : applTag) {
			if (applicationTag.getName().equalsIgnoreCase(Console.getApp().getApplicationName())) {

				if (applicationTag.getLabel().equalsIgnoreCase("Access Requests")) {
					applicationTitle.setValue(IdeasMessages.getCommonString("common.main.menu.rc"));
				} else if (applicationTag.getLabel().equalsIgnoreCase("Reports")) {
					applicationTitle.setValue(IdeasMessages.getCommonString("common.main.menu.rts"));
				} else if (applicationTag.getLabel().equalsIgnoreCase("User-Account Matching")) {
					applicationTitle.setValue(IdeasMessages.getCommonString("common.main.menu.uam"));
				} else if (applicationTag.getLabel().equalsIgnoreCase("Business Activity Mapping")) {
					applicationTitle.setValue(IdeasMessages.getCommonString("comon.main.menu.bam"));
				} else if (applicationTag.getLabel().equalsIgnoreCase("Self Care")) {
					applicationTitle.setValue(IdeasMessages.getCommonString("common.main.menu.self"));
				} else {
					applicationTitle.setValue(applicationTag.getLabel());
				}

				break;
			}
		}
		String rightFooterString = CustomMessages.getString("rightfooter");
		// Without custom rightfooter text the footer shows the server time zone name in the user's
		// locale, followed by its raw offset in whole hours.
		if (rightFooterString == null) {
			try {
				TimeZone serverTZ = Console.getApp().getAuth().getServerTimeZone();
				int offset = Console.getApp().getAuth().getServerTimeZone().getRawOffset();
				// offset / 3600000 is integer division by the milliseconds in an hour, so minutes
				// are dropped: -18000000 gives GMT -5 and 19800000 gives GMT +5. getRawOffset
				// leaves daylight saving out.
				String delta = ((offset >= 0) ? "GMT +" : "GMT -") + Math.round(Math.abs(offset / 3600000));
				rightFooterString = serverTZ.getDisplayName(false, TimeZone.LONG, Console.getApp().getLocale()) + " (" + delta + ")";
			} catch (SecurityFWException e) {
				logger.error("Exception: ", e);

			}
		}
		timeZoneLbl.setText(rightFooterString);

	}

	public void setApplicationTitle(String appTitle) {
		applicationTitle.setValue(appTitle);

	}

	public String getApplicationTitle() {
		return applicationTitle.getText();

	}

	/**
	 * Replaces whatever header upSplit holds with cHeader over the same content split. With
	 * showDeskbar false the pane is cleared and only upSplit is added back; with true the pane's
	 * children stay as they are.
	 */
	public void setCustomHeader(Component cHeader, Extent headerHeight, boolean showDeskbar) {
		upSplit.removeAllComponents();
		upSplit.addComponent(cHeader);
		upSplit.addComponent(downSplit);
		upSplit.setExpandRatio(cHeader, 0.0f);
		upSplit.setExpandRatio(downSplit, 1.0f);
		if (!showDeskbar) {
			removeAllComponents();
			addComponent(upSplit);
		}

	}

	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}

	/**
	 * No rendering of its own: navigation moves on immediately.
	 */
	@Override
	public void render(String key, Callback callback) throws NavigationStateException {
		callback.next();
	}

	/**
	 * Uses the runtime class, so the ViewName annotation must be on the concrete subclass; without
	 * one no key is accepted.
	 */
	@Override
	public boolean canConsume(String key) {
		if (getClass().isAnnotationPresent(ViewName.class)) {
			ViewName annotation = getClass().getAnnotation(ViewName.class);
			return key.equals(annotation.name());
		}
		return false;
	}

	/**
	 * Synthetic item whose id forgotpassword serves as the help topic in forgot-password mode.
	 */
	private ItemCI getForgotPasswordMenuItem() {
		return new ItemCI("forgotpassword", "");
	}

	// for delegation purposes
	private void provideSecondaryMenuSection() {

		// Adds start and stop delegation buttons to the self-service panel; only one is visible at
		// a time, starting with start delegation.
		delegationItem = new Button(IdeasMessages.getCommonString("common.menu.title.delegation"));
		delegationItem.setIcon(Styles.IMG_SELFSERVICE_DELEGATE);
		delegationItem.setActionCommand(DeskMenuItem.DELEGATION.getKey());
		delegationItem.addActionListener(getActionListener());

		delegatedInfo = new Button(IdeasMessages.getCommonString("common.menu.title.delegation.stop"));
		delegatedInfo.setIcon(Styles.IMG_SELFSERVICE_DELEGATE);
		delegatedInfo.setActionCommand(DeskMenuItem.STOP_DELEGATION.getKey());
		delegatedInfo.addActionListener(getActionListener());
		delegatedInfo.setVisible(false);

		Button terms = new Button(IdeasMessages.getCommonString("common.terms"));
		terms.setActionCommand(DeskMenuItem.LICENSE.getKey());
		terms.addActionListener(getActionListener());

		selfServiceContainer.addComponent(delegationItem);
		selfServiceContainer.addComponent(delegatedInfo);

	}

	/**
	 * True only for a non-null, non-empty represented list; errors give false.
	 */
	public boolean canActAsDelegateForSomeone() {
		try {
			ArrayList<ArrayList<String>> representeds = Console.getApp().getAuth().getSecCtx().getRepresenteds();
			if (representeds != null && representeds.size() > 0) {
				return true;
			}

		} catch (Exception e) {
			logger.error("Error during show delegation users", e);

		}
		return false;
	}

	/**
	 * Passes an empty bean, which delegation_Stop does not read.
	 */
	public void stopDelegation() {
		try {

			if (Console.getApp().getAuth().getSecCtx().isRepresentedWorking())
				delegation_Stop(new DelegationBean());
		} catch (Exception e) {
			logger.error("Error during stop delegation operation", e);
			Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));
		}
	}

	/**
	 * After stopping, returns to the desk and restores the start delegation button; errors show a
	 * generic dialog.
	 */
	public void delegation_Stop(DelegationBean user) {
		try {
			Console.getApp().getAuth().getSecCtx().stopRepresentedWorking();
			ChangeApplication.goToDesk();
			delegationItem.setVisible(true);
			delegationItem.setEnabled(true);
			delegatedInfo.setVisible(false);
		} catch (Exception e) {
			logger.error("Error during stop delegation", e);
			Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));
		}
	}

	/**
	 * An empty selection from the chooser stops delegation and uses the user's own data; a
	 * selection starts delegating under that user's code. Both go to the desk before the menu is
	 * updated.
	 */
	public void delegation_OK(DelegationBean user) {
		try {
			if (user.isEmpty()) {
				Console.getApp().getAuth().getSecCtx().stopRepresentedWorking();
				user = getUserInfo();
			} else
				Console.getApp().getAuth().getSecCtx().startRepresentedWorking(user.getCode());
			ChangeApplication.goToDesk();
		} catch (Exception e) {
			logger.error("Error during delegation operation", e);
			Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));
			// On failure the delegation buttons keep their state.
			return;
		}
		// Null only when getUserInfo failed after showing its own dialog.
		if (user == null)
			return;
		String delegation = user.getName() + " " + user.getSurname();
		setDelegation(delegation);
	}

	/**
	 * Puts the self-service panel into its delegated state: start hidden, stop shown.
	 */
	public void setDelegation(String delegationInfo) {
		delegationItem.setVisible(false);
		delegatedInfo.setVisible(true);
	}

	/**
	 * Returns the logged-in user's name, surname and code, or null after showing the error.
	 */
	private DelegationBean getUserInfo() {
		DelegationBean user = new DelegationBean();
		Auth auth = Console.getApp().getAuth();
		try {
			String name = auth.getUserParameter("NAME");
			String surname = auth.getUserParameter("SURNAME");
			String code = auth.getUserParameter("CODE");
			user.setCode(code);
			user.setName(name);
			user.setSurname(surname);

			return user;
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return null;
		}
	}

	/**
	 * Chooser cancelled: only logged.
	 */
	public void delegation_KO() {
		logger.warn("operation discarded by user");
	}

	/**
	 * Opens the represented-user chooser in a popup; OK passes the chosen bean to delegation_OK
	 * and KO calls delegation_KO, and both close the popup.
	 */
	public void setDelegationUser() {
		try {
			if (!canActAsDelegateForSomeone()) {
				Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), "No represented found ", 5, null, null);
				return;
			}
			final ContentPane c = new ContentPane();
			final CtrlDelegation ctrlDelegation = new CtrlDelegation(c);
			MDTransient mdt = new MDTransient(IdeasMessages.getCommonString("common.menu.title.delegation"), 7, c, ctrlDelegation) {

				private static final long serialVersionUID = 1572535715040933077L;

				@Override
				public void OK() {

					DelegationBean userBean = ctrlDelegation.getRepresentedSelected();
					delegation_OK(userBean);
					close();
				}

				@Override
				public void KO() {
					delegation_KO();
					close();
				}
			};
			mdt.show();
		} catch (Exception e) {
			logger.error("Error during show delegation users", e);
		}
	}

	/**
	 * The launcher icon shows whether the user works as a delegate, and its tooltip is the
	 * self-service name line; nothing changes before an Auth is set.
	 */
	public void refreshSelfServiceIcon() {
		try {
			if (Console.getApp().getAuth() != null) {
				if (Console.getApp().getAuth().getSecCtx().isRepresentedWorking()) {
					selfServiceAction.setIcon(Styles.IMG_DESK_DELEGATE);
					selfServiceAction.setToolTipText(usernameServiceCenter.getText());
				} else {
					selfServiceAction.setIcon(Styles.IMG_SELFSERVICE_TOP);
					selfServiceAction.setToolTipText(usernameServiceCenter.getText());
				}
			}
		} catch (Exception ex) {
			logger.error(ex);
		}
	}
}
