/*
 * Serves as the Vaadin UI for a console application. The full constructor loads the configuration
 * file, fixes the application name and authentication mode, and registers the instance as the
 * current UI. init then lays out the start pane, resolves the locale, gathers authentication data
 * and hands control to a login controller chosen by that mode. Authentication data may be seeded
 * beforehand through initHeader or setAuthInfo, and checkOtherAuth guarantees an AuthInfo exists
 * before the realm check. Other code reaches the instance through the static getApp and getActive,
 * for localization, periodic tasks, screen size and session-scoped properties.
 */
package com.ibm.igi.toolkit.web.gestione;

import com.norterix.configuration.backend.desk.utils.RealmTag;
import com.jaldefen.logger.ILogger;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.desk.utils.DeskApplicationParser;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.gestione.cfg.Config;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.ibm.igi.toolkit.web.gestione.start.loginctrl.ALoginCtrl;
import com.ibm.igi.toolkit.web.gestione.start.loginctrl.Admin;
import com.ibm.igi.toolkit.web.gestione.start.loginctrl.Combo;
import com.ibm.igi.toolkit.web.gestione.start.loginctrl.CrossLogin;
import com.ibm.igi.toolkit.web.gestione.start.loginctrl.Domain;
import com.ibm.igi.toolkit.web.gestione.start.loginctrl.NoLogin;
import com.ibm.igi.toolkit.web.gestione.start.loginctrl.Realm;
import com.ibm.igi.toolkit.web.gestione.task.ITaskCommand;
import com.ibm.igi.toolkit.web.gestione.task.TaskContainer;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.useragent.UserAgent;
import com.vaadin.annotations.Push;
import com.vaadin.annotations.Theme;
import com.vaadin.server.Page;
import com.vaadin.server.VaadinRequest;
import com.vaadin.shared.communication.PushMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

@SuppressWarnings("serial")
@Theme("igi")
@Push(PushMode.AUTOMATIC)
public class Console extends UI {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5725-T18\n(C)Copyright Acme Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";

	protected transient ILogger logger = CommonWebLogger.getLogger();
	
	private static final long serialVersionUID = -8221409472162935615L;
	private StartPane sP;
	/**
	 * Defaults to ADMIN. The full constructor replaces it with its argument, then with the
	 * AUTH_MODE configuration value when one is present, and getLoginControl switches on the
	 * result.
	 */
	private AuthenticationMode authMode = AuthenticationMode.ADMIN;
	private boolean developerMode;
	protected UserAgent clientUserAgent = UserAgent.OTHER;
	
	private String applicationName;
	private IdeasApplications application;
	
	/**
	 * Browser window size in pixels, captured once in init; the relative size helpers scale these
	 * values.
	 */
	private int screen_height, screen_width;
	
	private String requestURL;
	
	/**
	 * Filled by initHeader or setAuthInfo before init, otherwise created empty by checkOtherAuth;
	 * every login controller receives this same object.
	 */
	private AuthInfo authInfo;
	private Window mainWindow;
	
	private Auth auth;
	
	/**
	 * Created lazily by the first addTask, so it stays null until a task is registered.
	 */
	private TaskContainer task;
	private String navigatorPath;
	
	private EnvironmentBean environment;
	
	public boolean isDeveloperMode() {
		return developerMode;
	}

	public boolean isForgotDisabled() {
		return false;
	}

	public Console(String sP) {
		// The loading indicator stages begin after 1, 300 and 1500 ms; every constructor and init
		// set the same three delays.
		getLoadingIndicatorConfiguration().setFirstDelay(1);
		getLoadingIndicatorConfiguration().setSecondDelay(300);
		getLoadingIndicatorConfiguration().setThirdDelay(1500);
		auth = null;
	}

	public Console() {
		getLoadingIndicatorConfiguration().setFirstDelay(1);
		getLoadingIndicatorConfiguration().setSecondDelay(300);
		getLoadingIndicatorConfiguration().setThirdDelay(1500);
		auth = null;
	}
	
	/**
	 * Passes a null application, so the name comes from the configuration file's APPLICATION_NAME
	 * parameter and getIdeasApplications returns null.
	 */
	public Console(StartPane sP, AuthenticationMode authMode, String cfgPathFile) {
		this(sP, authMode, cfgPathFile, null);
	}

	/**
	 * The configuration path is read from the enum, so a null enum fails here with
	 * NullPointerException before the four-argument constructor runs.
	 */
	public Console(StartPane sP, AuthenticationMode authMode, IdeasApplications ideasApplications) {
		this(sP, authMode, ideasApplications.getCfgFile(), ideasApplications);
	}

	public Console(StartPane sP, AuthenticationMode authMode, String cfgPathFile, IdeasApplications ideasApplications) {
		getLoadingIndicatorConfiguration().setFirstDelay(1);
		getLoadingIndicatorConfiguration().setSecondDelay(300);
		getLoadingIndicatorConfiguration().setThirdDelay(1500);
		auth = null;
		String developer = IdeasEnvironments.IDEAS_DEVELOPER_MODE.getValue();
		// Only the text true, in any letter case, enables developer mode: TRUE gives true, while
		// yes or an unset value gives false.
		developerMode = (developer != null && developer.equalsIgnoreCase("true"));

		this.sP = sP;
		this.authMode = authMode;

		// The returned Config supplies the application name and authentication mode;
		// getResourceBundle later looks configuration up again by application name.
		Config c = CfgContainer.initConfigFile(cfgPathFile);
		
		if (ideasApplications == null) {
			applicationName = (String) c.getParameterObj("APPLICATION_NAME");
		}
		else {
			applicationName = ideasApplications.getName();
			application = ideasApplications;
		}
		// A configured AUTH_MODE overrides the constructor argument. Its text must equal an
		// AuthenticationMode constant name exactly, otherwise valueOf throws
		// IllegalArgumentException and construction fails.
		if (c.getParameterObj("AUTH_MODE") != null) {
			String authModeXml = (String) c.getParameterObj("AUTH_MODE");
			this.authMode = AuthenticationMode.valueOf(authModeXml);
		}
		
		// Registering as current lets the static getApp and getActive resolve to this instance
		// even before Vaadin calls init.
		UI.setCurrent(this);
	}

	public void initHeader(String ivUser, String dn, String realm) {
		logger.debug("initHeader...\nivUser " + ivUser + " dn: " + dn + " realm: " + realm);
		// An AuthInfo is created only when the header user or the DN is non-empty; a realm alone
		// is ignored. For example, ivUser empty and dn null leave authInfo null until
		// checkOtherAuth creates an empty one.
		if ((ivUser != null && !ivUser.isEmpty()) || (dn != null && !dn.isEmpty())) {
			authInfo = new AuthInfo();
			authInfo.setDn(dn);
			authInfo.setIvUser(ivUser);
			authInfo.setRealmLogin(realm);
		}
	}

	/**
	 * The steps run in a fixed order. The start pane is attached and initialized before a login
	 * controller is handed to it, and checkOtherAuth runs before authInfo is dereferenced for the
	 * realm check.
	 */
	@Override
	protected void init(VaadinRequest request) {
		getLoadingIndicatorConfiguration().setFirstDelay(1);
		getLoadingIndicatorConfiguration().setSecondDelay(300);
		getLoadingIndicatorConfiguration().setThirdDelay(1500);

		VerticalLayout content = new VerticalLayout();
		content.setMargin(false);
		content.setSizeFull();
		setContent(content);
		
		mainWindow = new Window();
		try {
			if (developerMode) {
			}
			
			// A locale with a country is rebuilt from its language and region, so en_US becomes
			// en-US. A TW country keeps the request locale unchanged, as does a null locale.
			Locale locale = request.getLocale();
			Locale bLocale = null;
			if (locale != null && (locale.getCountry() != null || !locale.getCountry().equals("")) && !locale.getCountry().toUpperCase().equals("TW")) {
				bLocale = new Locale.Builder().setLanguage(locale.getLanguage()).build();
				Locale.Builder localeBuilder = new Locale.Builder();
				localeBuilder.setLanguage(locale.getLanguage());
				localeBuilder.setRegion(locale.getCountry());
				bLocale = localeBuilder.build();
			}
			if (bLocale != null) {
				setLocale(bLocale);
			} else {
				setLocale(request.getLocale());
			}

			// Read only here, so later window resizes do not update these fields.
			screen_height = Page.getCurrent().getBrowserWindowHeight();
			screen_width = Page.getCurrent().getBrowserWindowWidth();

			content.addComponent(sP);
			sP.initComponents();
			Page.getCurrent().setTitle(IdeasMessages.getString("titolo"));

			// Ensures authInfo is non-null before the realm lookup below dereferences it.
			checkOtherAuth(request);
			
			if (authInfo.getRealmLogin() != null) {
				RealmTag realmTag = DeskApplicationParser.getInstance().getRealmTag(authInfo.getRealmLogin());
				// An unknown login realm stops init here without installing a login controller.
				// Whichever of OK or KO is invoked ends in close, which also calls
				// ChangeApplication.goLogout.
				if (realmTag == null) {
					Label message = new Label("Realm " + authInfo.getRealmLogin() + " not found in Ideas system");
					message.setStyleName("display-label-bold");
					MD2 md = new MD2(IdeasMessages.getString("generic.warning"), MD2.POPUP_TYPE.TYPE_OK, null, message) {						
						private static final long serialVersionUID = 3865174221222903376L;

						@Override
						public void OK() {
							close();
						}
						@Override
						public void KO() {
							close();
						}
						@Override
						public void close() {
							super.close();
							ChangeApplication.goLogout();
						}
					};
					md.setResizable(false);
					md.setClosable(false);
					md.setWidth(300);
					md.setHeight(200);
					md.show();
					
					return;
				}
				logger.debug("Realm " + authInfo.getRealmLogin() + " found as RealmTag in Ideas system application repository");
				
				// When the realm does not enable header authentication, the header user is
				// removed, so the login controller receives no ivUser from this AuthInfo.
				if (!realmTag.isEnableHeaderAuth()) {
					authInfo.setIvUser(null);
				}
			}
			
			// The controller is set on the start pane before execute runs, so the pane already
			// holds it during login.
			ALoginCtrl logCtrl = getLoginControl();
			sP.setloginCtrl(logCtrl);
			logCtrl.execute();

			loadWorkingRealmStyle();

		} catch (Throwable ex) {
			// Any Throwable, including one from the login controller, closes the current UI and is
			// logged instead of propagating to Vaadin.
			this.getActive().close();
			logger.error("Errod during init", ex);
		}
	}
	
	public void clearUI() {
		((VerticalLayout) this.getContent()).removeAllComponents();
	}
	
	/**
	 * Builds a new controller on every call, each given the same AuthInfo, main window and start
	 * pane; an authMode that matches none of the six cases returns null.
	 */
	public ALoginCtrl getLoginControl() {
		ALoginCtrl logCtrl = null;
		logger.debug("Console authMode: " + authMode);
		switch (authMode) {
		case ADMIN:
			logCtrl = new Admin(getAuthInfo(), mainWindow, sP);
			break;
		case REALM:
			logCtrl = new Realm(getAuthInfo(), mainWindow, sP);
			break;
		case COMBO:
			logCtrl = new Combo(getAuthInfo(), mainWindow, sP);
			break;
		case DOMAIN:
			logCtrl = new Domain(getAuthInfo(), mainWindow, sP);
			break;
		case CROSS:
			logCtrl = new CrossLogin(getAuthInfo(), mainWindow, sP);
			break;
		case NO_LOGIN:
			logCtrl = new NoLogin(getAuthInfo(), mainWindow, sP);
			break;
		}
		return logCtrl;
	}

	public AuthInfo getAuthInfo() {
		return authInfo;
	}

	/**
	 * Sets the main window caption to the start pane's application title; init calls this after
	 * the login controller has run.
	 */
	public void loadWorkingRealmStyle() {
		mainWindow.setCaption(sP.getApplicationTitle());
	}

	/**
	 * Despite the request argument, the values come from the attributes of the wrapped HTTP
	 * session, which are copied into a map first.
	 */
	private void checkOtherAuth(VaadinRequest request) throws Exception {
		if (authInfo == null) {
			authInfo = new AuthInfo();
		}
		Iterator<String> params = request.getWrappedSession().getAttributeNames().iterator();
		Map<String, Object> requestParameters = new HashMap<String, Object>();
		while (params.hasNext()) {
			String name = params.next();
			requestParameters.put(name, request.getWrappedSession().getAttribute(name));
			logger.debug("Console checkOtherAuth requestParameters: " + name);
		}
		if (!requestParameters.isEmpty()) {
			// session may carry an itoken or a SAML token, together with login and working realm
			if (requestParameters.get("itoken") != null) {
				// itoken is checked first, so a tokenSAML attribute is ignored whenever an itoken
				// is present. The itoken is URL-decoded as UTF-8, turning %2B into +, while the
				// SAML token below is stored as is.
				String appo = (String) requestParameters.get("itoken");
				authInfo.setiToken(URLDecoder.decode(appo, "UTF-8"));
				String realm = (String) requestParameters.get("realm");
				// An empty or missing realm or realmWork leaves any value set earlier, for example
				// by initHeader, in place.
				if (realm != null && !realm.isEmpty()) {
					authInfo.setRealmLogin(realm);
				}
				String realmWork = (String) requestParameters.get("realmWork");
				if (realmWork != null && !realmWork.isEmpty()) {
					authInfo.setRealmWoking(realmWork);
				}
			} else if (requestParameters.get("tokenSAML") != null) {
				String tokenSAML = (String) requestParameters.get("tokenSAML");
				authInfo.setSamlToken(tokenSAML);
				String realm = (String) requestParameters.get("realm");
				if (realm != null && !realm.isEmpty()) {
					authInfo.setRealmLogin(realm);
				}
				String realmWork = (String) requestParameters.get("realmWork");
				if (realmWork != null && !realmWork.isEmpty()) {
					authInfo.setRealmWoking(realmWork);
				}
			}
		}
		Map<String, Object> initialParameters = (Map<String, Object>) this.getActive().getContextProperty("InitialRequestParameterMap");
		// Runs whatever tokens were found, so the skip-desk flag always equals developerMode.
		authInfo.setSkipDesk(developerMode);
	}

	/**
	 * Casts Vaadin's current UI. It returns null when no UI is bound to the thread and throws
	 * ClassCastException when the current UI is of another type.
	 */
	public static Console getApp() {
		Console console = (Console) getCurrent();
		return console;

	}

	/**
	 * Returns the window's content component, not the window; getDefaultWindow returns the window
	 * itself.
	 */
	public Component getMainWindow() {
		return mainWindow.getContent();
	}
	
	public String getApplicationName() {
		return applicationName;
	}
	
	public IdeasApplications getIdeasApplications() {
		return application;
	}
	
	/**
	 * Null when the current console was built without an IdeasApplications value.
	 */
	public static IdeasApplications getCurrentIdeasApplications() {
		return ((Console)getCurrent()).getIdeasApplications();
	}

	public Auth getAuth() {
		return auth;
	}

	public void setAuth(Auth auth) {
		this.auth = auth;
	}

	/**
	 * Returns null when the configuration has no LOCALIZATION_FILE. Otherwise the bundle is loaded
	 * for the current UI's locale through the start pane's class loader with a
	 * UTF8ResBundleControl, and a missing bundle raises MissingResourceException.
	 */
	public ResourceBundle getResourceBundle() {
		
		String bundleName = (String)CfgContainer.getConfig(applicationName).getParameterObj("LOCALIZATION_FILE");
		if (bundleName == null) {
			return null;
		}
		Locale locale = this.getActive().getLocale();
		logger.trace("LOCALE language:" + locale.getLanguage() + " - LOCALE country:" + locale.getCountry());
		ClassLoader cl = null;
		if (sP != null) {
			cl = sP.getClass().getClassLoader();
		}
		return ResourceBundle.getBundle(bundleName, locale, cl, new UTF8ResBundleControl());		
	}

	/**
	 * Creates the container on first use; removeTask and removeAllTask do nothing until then.
	 */
	public void addTask(ITaskCommand iTask, long interval) {
		if (task == null) {
			task = new TaskContainer();
		}
		task.addTask(iTask, interval);
	}

	public void removeTask(ITaskCommand iTask) {
		if (task != null) {
			task.removeTask(iTask);
		}
	}
	
	/**
	 * Admins never count as external, and for other users the working realm's header-auth flag
	 * decides. Any failure, including the NullPointerException from a null RealmTag, is logged and
	 * yields false.
	 */
	public boolean isExternalAuth() {
		try {
			if (getApp().getAuth().getSecCtx().isAdmin()) {
				return false;
			} else {
				String workingRealm = getApp().getAuth().getWorkingRealm();
				RealmTag realmTag = DeskApplicationParser.getInstance().getRealmTag(workingRealm);
				return realmTag.isEnableHeaderAuth(); 
			}
		} catch (SecurityFWException e) {
			logger.error("Exception: ", e);
		} catch (Exception e) {
			logger.error("Exception: ", e);
		}
		return false;
	}
	
	public void removeAllTask() {
		if (task != null) {
			task.removeAll();
		}
	}
	
	public boolean hasQueuedTasks() {
		
		if (task == null || task.isEmpty()) {
			removeAllTask();
		}
		return task == null || task.isEmpty();
	}
	
	public int getScreenHeight() {
		return screen_height;
	}
	
	public int getScreenWidth() {
		return screen_width;
	}

	/**
	 * Scales the stored width by a fraction and truncates the result: 0.5 of 1280 gives 640, and
	 * 0.25 of 1366 gives 341.
	 */
	public int getRelativeScreenWith(double percentage) {
		return (int) (getScreenWidth() * percentage);
	}

	/**
	 * Applies the same truncating scale to the height: 0.25 of 768 gives 192.
	 */
	public int getRelativeScreenHeight(double percentage) {
		return (int) (getScreenHeight() * percentage);
	}
	
	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}
	
	public String getRequestURL() {
		return requestURL;
	}
	
	public void setNavigatorURL(String navigatorPath) {
		this.navigatorPath = navigatorPath;
	}
	
	public String getNavigatorURL() {
		return navigatorPath;
	}
	
	public StartPane getStartPane() {
		return sP;
	}

	public AuthenticationMode getAuthMode() {
		return authMode;
	}

	public void setUserAgent(UserAgent userAgent) {
		clientUserAgent = userAgent;
	}
	
	public UserAgent getUserAgent() {
		return clientUserAgent;
	}
	
	/**
	 * The first value wins. Once authInfo has been set by initHeader, checkOtherAuth or an earlier
	 * call, later calls are ignored.
	 */
	public void setAuthInfo(AuthInfo authInfo) {
		if (this.authInfo == null)
			this.authInfo = authInfo;
	}
	
	/**
	 * Static delegate to getApp; it returns the current UI as a Console, which may differ from the
	 * reference it is called through.
	 */
	public static Console getActive() {
		return getApp();
	}
	
	public Window getDefaultWindow() {
		return mainWindow;
	}
	
	/**
	 * Reads and writes attributes of the current UI's VaadinSession, so the values are shared by
	 * every UI in that session.
	 */
	public Object getContextProperty(String property) {
		return getApp().getSession().getAttribute(property);
	}
	
	public void setContextProperty(String property, Object value) {
		getApp().getSession().setAttribute(property, value);
	}

	public void setEnvironment(EnvironmentBean environment) {
		this.environment = environment;
	}
	
	public EnvironmentBean getEnvironment() {
		return environment;
	}
	
}
