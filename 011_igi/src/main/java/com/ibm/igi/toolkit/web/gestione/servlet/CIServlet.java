/*
 * Filters every request before the Vaadin servlet handles it, then puts login data into each new
 * console UI. service() sets UTF-8 and response headers, and lets developer mode, same-host
 * websocket upgrades and favicon requests straight through. For other requests it compares the
 * referer (or Host behind a reverse proxy) with the Host header; when they differ it invalidates
 * the session and redirects to the logout application unless the URI contains desk. On startup the
 * servlet registers itself for session events, and sessionInit builds an AuthInfo from the first
 * request's parameters. It installs a ConsoleUIProvider carrying that AuthInfo and a bootstrap
 * listener that injects scripts and right-to-left classes; subclasses supply the UI through
 * newApplicationInstance.
 */
package com.ibm.igi.toolkit.web.gestione.servlet;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.desk.utils.DeskApplicationParser;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.cfg.ErrorHandler;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.ibm.igi.toolkit.web.useragent.UserAgentInfo;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.igi.toolkit.web.utils.security.InputParser;
import com.ibm.igi.utils.CIAProperties;
import com.vaadin.server.BootstrapFragmentResponse;
import com.vaadin.server.BootstrapListener;
import com.vaadin.server.BootstrapPageResponse;
import com.vaadin.server.DefaultUIProvider;
import com.vaadin.server.ServiceException;
import com.vaadin.server.SessionDestroyEvent;
import com.vaadin.server.SessionDestroyListener;
import com.vaadin.server.SessionInitEvent;
import com.vaadin.server.SessionInitListener;
import com.vaadin.server.SystemMessages;
import com.vaadin.server.SystemMessagesInfo;
import com.vaadin.server.SystemMessagesProvider;
import com.vaadin.server.UIClassSelectionEvent;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServlet;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.server.VaadinServletService;
import com.vaadin.ui.UI;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Element;

/**
 * Servlet which manages every application instance
 */
public abstract class CIServlet extends VaadinServlet implements SessionInitListener, SessionDestroyListener {

	/**
	 * Transient so it is left out when the servlet is serialized; the inner provider and bootstrap
	 * listener log through this same field.
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	/**
	 * Constant COPYRIGHT
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 4238707537190699049L;

	/**
	 * The header steps run before any early return, so every response, developer mode included,
	 * gets UTF-8 encoding and the framing, sniffing and XSS headers.
	 */
	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Developer Override
		String developer = IdeasEnvironments.IDEAS_DEVELOPER_MODE.getValue();
		// Request & Response encoding
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		// Security headers
		response.setHeader("X-Frame-Options", "SAMEORIGIN");
		response.setHeader("X-Content-Type-Options", "nosniff");
		response.setHeader("X-XSS-Protection", "1");
		// Strict-Transport-Security Header
		String hsts = response.getHeader("Strict-Transport-Security");
		// HSTS is added only when nothing earlier set it on the response; 31536000 seconds is 365
		// days.
		if(hsts == null || "".equals(hsts)) {
			response.setHeader("Strict-Transport-Security", "max-age=31536000");
		}
		// Check if developer mode is enabled
		if(developer != null && developer.equalsIgnoreCase("true")) {
			// Developer mode, on when IDEAS_DEVELOPER_MODE equals true in any case, skips every
			// referer and session check below.
			super.service(request, response);
			return;
		}

		// header normally holds the Referer; when iv_server_name is present the Host value is used
		// instead, so the same-host test below passes whenever Host is set.
		String header = request.getHeader("referer");
		String revProxyHeader = request.getHeader("iv_server_name");
		if(revProxyHeader != null && !revProxyHeader.isEmpty()) {
			// The request is redirected from a rev proxy so we should use host
			// instead of referer
			header = request.getHeader("host");
		}
		String host = request.getHeader("host");
		String headerUpgrade = request.getHeader("upgrade");
		String headerOrigin = request.getHeader("origin");
		logger.debug("referer: " + header + ", host: " + host + " headerUpgrade:" + headerUpgrade + ", headerOrigin: " + headerOrigin);

		logger.debug("request uri:" + request.getRequestURI());
		// A websocket upgrade goes straight through if either Origin or the referer value names
		// the same host as Host; otherwise it falls into the checks below like any other request.
		if(headerUpgrade != null && headerUpgrade.equals("websocket")) {
			if((headerOrigin != null && sameHost(headerOrigin, host)) || (header != null && sameHost(header, host))) {
				logger.debug("Switchin protocols.");
				super.service(request, response);
				return;
			}
		}
		// favicon.ico requests skip the referer check, so they never invalidate the session.
		if(request.getRequestURI()!=null && request.getRequestURI().endsWith("favicon.ico")){
			logger.debug("favicon.ico request");
			super.service(request, response);
			return;
		}
		
		boolean directAccess = header == null || !(sameHost(header, host));

		// The session is dropped and header emptied, so the itoken.jsp test fails; desk URIs
		// continue to the session check, and all other URIs are redirected to the logout
		// application URL from the desk configuration.
		if(directAccess){
			request.getSession().invalidate();
			header= "";
			
			if(!request.getRequestURI().contains("desk")){
				ApplicationTag aT = DeskApplicationParser.getInstance().getLogout();
				String urlApp = aT.getUrl();
				response.sendRedirect(urlApp);
				return;
			}
		}
		
		// A request coming from itoken.jsp carries a new realm choice: cached user attributes are
		// purged, and the realm values are refreshed together with the navigation state.
		if(header.endsWith("itoken.jsp")) {
			String realmWork = request.getParameter("realmWork");
			String realm = request.getParameter("realm");

			HttpSession session = request.getSession(true);
			String sRealmWork = (String) session.getAttribute("realmWork");
			String sRealm = (String) session.getAttribute("realm");
			String menu = (String) session.getAttribute("menu");
			String menuitem = (String) session.getAttribute("item");
			String menufilter = (String) session.getAttribute("filter");
			String navigatorPath = (String) session.getAttribute("navigatorPath");
			Map<String,String> navigatorfilters = (Map<String,String>)session.getAttribute("navigatorFilter");

			// Attributes whose names contain com.ibm.igi.norterix.console.user. are removed only
			// when at least one menu or navigator value is in the session.
			if(menu != null || menuitem != null || menufilter != null || navigatorPath != null || navigatorfilters!=null){
				Enumeration<String> keys = session.getAttributeNames();
				while(keys.hasMoreElements()) {
					String iterator = keys.nextElement();
					if(iterator.contains("com.ibm.igi.norterix.console.user."))
						session.removeAttribute(iterator);
				}
			}

			// The request's realm parameters replace the session ones only when both were already
			// in the session; the menu and navigator values read above are written back unchanged.
			if(sRealmWork!=null && sRealm!= null){
				session = request.getSession(true);
				session.setAttribute("realmWork", realmWork);
				session.setAttribute("realm", realm);
				session.setAttribute("menu", menu);
				session.setAttribute("item", menuitem);
				session.setAttribute("filter", menufilter);
				session.setAttribute("navigatorPath", navigatorPath);
				session.setAttribute("navigatorFilter", navigatorfilters);
			}

		} else if(checkSessionExpired(request)) {
			// For requests not from itoken.jsp, a missing or invalid session goes straight to
			// Vaadin and skips the query string check below.
			super.service(request, response);
			return;
		}

		// The referer string, empty after direct access, must pass InputParser.checkQueryString;
		// otherwise the client is redirected to the relative path logout.
		if(!InputParser.checkQueryString(header)) {
			response.sendRedirect("logout");
			return;
		}

		super.service(request, response);

	}

	/**
	 * Expired means there is no session, checked without creating one, or the session id the
	 * client sent is no longer valid.
	 */
	private boolean checkSessionExpired(HttpServletRequest request) {

		if(request.getSession(false) == null) {
			return true;
		}

		return !request.isRequestedSessionIdValid();

	}

	private static boolean sameHost(String url, String host) {
		if(url == null || host == null) {
			return false;
		}
		int start = url.indexOf("://");
		String rest = start >= 0 ? url.substring(start + 3) : url;
		int end = rest.length();
		// end ends up at the smallest index among the three delimiters, or at the full length when
		// none occur.
		for(char c : new char[] {'/', '?', '#'}) {
			int idx = rest.indexOf(c);
			if(idx >= 0 && idx < end) {
				end = idx;
			}
		}
		return rest.substring(0, end).equalsIgnoreCase(host);
	}

	protected void setHeader(Console c, VaadinServletRequest request) {
		String ivUser = request.getHeader("IV-User");
		String realm = request.getHeader("realm");
		String dn = request.getHeader("dn");
		String requestURL=request.getRequestURL().substring(0,request.getRequestURL().length() - request.getRequestURI().length());
		c.setRequestURL(requestURL);
		c.initHeader(ivUser, dn, realm);
		UserAgentInfo userAgentInfo = new UserAgentInfo(request);
		c.setUserAgent(userAgentInfo.getClientUserAgent());
	}

	/**
	 * Called by ConsoleUIProvider for each UI the session creates; only a Console result also
	 * receives the session's AuthInfo.
	 */
	public abstract UI newApplicationInstance(UICreateEvent event);

	/**
	 * One instance per Vaadin session, created in sessionInit; it always reports Console as the UI
	 * class and gives the same AuthInfo to every UI in that session.
	 */
	private class ConsoleUIProvider extends DefaultUIProvider {
		// element for authentication
		private AuthInfo authInfo = null;

		public ConsoleUIProvider(AuthInfo authInfo) {
			this.authInfo = authInfo;
		}

		@Override
		public java.lang.Class<? extends com.vaadin.ui.UI> getUIClass(UIClassSelectionEvent event) {
			logger.debug("[in] ConsoleUIProvider:: getUIClass()");
			return Console.class;
		}

		@Override
		public com.vaadin.ui.UI createInstance(UICreateEvent event) {
			logger.debug("[in] ConsoleUIProvider:: createInstance");
			UI ui = newApplicationInstance(event);
			// The iToken and SAML token are masked in the debug lines below; the other AuthInfo
			// fields are logged as they are.
			if(ui instanceof Console) {
				((Console) ui).setAuthInfo(authInfo);

				logger.debug("CIServlet authInfo Dn: " + authInfo.getDn());
				logger.debug("CIServlet authInfo iToken: " + "****");
				logger.debug("CIServlet authInfo IvUser: " + authInfo.getIvUser());
				logger.debug("CIServlet authInfo RealmLogin: " + authInfo.getRealmLogin());
				logger.debug("CIServlet authInfo RealmWorking: " + authInfo.getRealmWorking());
				logger.debug("CIServlet authInfo SamlToken: " + "****");
				logger.debug("CIServlet authInfo Userid: " + authInfo.getUserid());
				logger.debug("CIServlet authInfo AuthMode: " + authInfo.getAuthMode());
				logger.debug("CIServlet authInfo Principal: " + authInfo.getPrincipal());
			}
			// The error handler is set on every created UI, whether or not it is a Console.
			ui.setErrorHandler(new ErrorHandler());
			return ui;
		}
	}

	/**
	 * Registering the session listeners here, once the Vaadin service exists, is what makes
	 * sessionInit and sessionDestroy run for each session.
	 */
	@Override
	protected void servletInitialized() throws ServletException {
		super.servletInitialized();
		// add the event listener - will get performed when a new Session is
		// created
		getService().addSessionInitListener(this);
		getService().addSessionDestroyListener(this);
		getService().setSystemMessagesProvider(getSystemMessagesProvider());

	}

	/**
	 * Overridable hook; the default builds a new project SystemMessages from each
	 * SystemMessagesInfo.
	 */
	protected SystemMessagesProvider getSystemMessagesProvider() {
		return new SystemMessagesProvider() {
			public SystemMessages getSystemMessages(SystemMessagesInfo systemMessagesInfo) {
				return new com.ibm.igi.toolkit.web.gestione.cfg.SystemMessages(systemMessagesInfo);
			}
		};
	}

	/**
	 * Runs once per new Vaadin session, using the request that created it. The first matching
	 * parameter set wins: tokenSAML, then itoken, then user with psw, then a bare realm, otherwise
	 * the upper-cased admin realm. A container principal is recorded first with the admin realm,
	 * and a later branch may overwrite that login realm.
	 */
	public void sessionInit(SessionInitEvent event) throws ServiceException {
		logger.debug("[in] CIServlet::sessionInit()");
		String appo = null;
		String tokenSAML = null;

		// request's parameters used for login
		Map<String, ?> initialParameters = VaadinServletService.getCurrentServletRequest().getParameterMap();
		AuthInfo authInfo = new AuthInfo();

		Principal remotePrincipal = VaadinServletService.getCurrentServletRequest().getUserPrincipal();
		

		if(remotePrincipal!=null){
			logger.debug("[in] CIServlet::sessionInit() remotePrincipal: "+remotePrincipal);
			authInfo.setPrincipal(remotePrincipal);
			String realmAdm = DeskApplicationParser.getInstance().getAdminRealm().toUpperCase();
			authInfo.setRealmLogin(realmAdm);
		} 
		
		// Parameter values are String arrays, and [0] takes the first one when a name repeats; a
		// SAML login expects a realm parameter, whose decoded value becomes both the working and
		// the login realm.
		if(initialParameters.get("tokenSAML") != null) {
			// coming from jsp SAML
			tokenSAML = ((String[]) initialParameters.get("tokenSAML"))[0];
			authInfo.setSamlToken(tokenSAML);
			String reameWork = ((String[]) initialParameters.get("realm"))[0];
			try {
				String realm = reameWork;
				authInfo.setRealmWoking(URLDecoder.decode(reameWork, "UTF-8"));
				authInfo.setRealmLogin(URLDecoder.decode(realm, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				logger.error("Exception: ", e);
			}
		}else if(initialParameters.get("itoken") != null) {
			// the element could be inserted as GET -parameter
			appo = ((String[]) initialParameters.get("itoken"))[0];
			logger.debug("[in] CIServlet::sessionInit() iToken: " + "****");

			try {
				authInfo.setiToken(URLDecoder.decode(appo, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				logger.error("Exception: ", e);
			}
			authInfo.setRealmLogin(((String[]) initialParameters.get("realm"))[0]);
			authInfo.setRealmWoking(((String[]) initialParameters.get("realmWork"))[0]);
		}else if((initialParameters.get("user") != null) && (initialParameters.get("psw") != null)) {
			authInfo.setUserid(((String[]) initialParameters.get("user"))[0]);
			authInfo.setPwd(((String[]) initialParameters.get("psw"))[0]);
			logger.debug("[in] CIServlet::sessionInit() userID: " + authInfo.getUserid());
			logger.debug("[in] CIServlet::sessionInit() pwd: " + "****");
			// With user and psw, the login realm falls back to the upper-cased admin realm when no
			// realm parameter is given.
			if(initialParameters.get("realm") != null) {
				authInfo.setRealmLogin(((String[]) initialParameters.get("realm"))[0]);
			} else {
				String realmAdm = DeskApplicationParser.getInstance().getAdminRealm().toUpperCase();
				authInfo.setRealmLogin(realmAdm);
			}
		}else if(initialParameters.get("realm") != null) {
			authInfo.setRealmLogin(((String[]) initialParameters.get("realm"))[0]);
		}else {
			String realmAdm = DeskApplicationParser.getInstance().getAdminRealm().toUpperCase();
			authInfo.setRealmLogin(realmAdm);
		}

		// The provider is added before the parameter map is stored under
		// InitialRequestParameterMap, where later code in the session can read it.
		event.getSession().addUIProvider(new ConsoleUIProvider(authInfo));
		event.getSession().setAttribute("InitialRequestParameterMap", initialParameters);

		// add listener for BootStrapping
		event.getSession().addBootstrapListener(new BootstrapListener() {
			private static final long serialVersionUID = 5982128910475202971L;

			// Runs for each bootstrap page: selector-lib.js always, rtl.js plus body classes for
			// right-to-left locales, and arabic_numeric_shaper.js for Arabic; CIAProperties are
			// reloaded at the end every time.
			public void modifyBootstrapPage(BootstrapPageResponse response) {
				appendFile("selector-lib.js", response);					
				Element body = response.getDocument().body();
				Locale locale = response.getRequest().getLocale();
				if(BIDIUtils.isRTLLocale(locale)) {
					appendFile("rtl.js", response);
					//If locale is RTL then you can pass "rtl" to body in Bootstrapping phase//
					body.addClass("rtl");
					Properties bidiProperties = new Properties();
					try {
						// BiDi preferences come from bidipreferences.properties under
						// IDEAS_HELP_HOME; any failure, such as a missing file, is swallowed, so
						// only the rtl class stays on the body.
						FileInputStream fileInputStream = new FileInputStream(IdeasEnvironments.IDEAS_HELP_HOME.getValue() + "/bidipreferences.properties");
						bidiProperties.load(fileInputStream);
						fileInputStream.close();

						String btd = bidiProperties.getProperty("BIDI_BaseTextDirection", "");

						// The base text direction is kept only when it is LTR or RTL in any case;
						// any other value becomes empty, and an empty direction class is not
						// added.
						if(!(btd.equalsIgnoreCase("LTR") || btd.equalsIgnoreCase("RTL"))) {
							btd = "";
						}
						BIDIUtils.setTextDirection(btd);

						String numShaping = bidiProperties.getProperty("BIDI_NumbersShaping", "");
						BIDIUtils.setNumericShaping(numShaping);

						String calendar = bidiProperties.getProperty("BIDI_Calendar", "");
						BIDIUtils.setCalendar(calendar);

						btd = BIDIUtils.getTextDirectionClass();
						if(!btd.isEmpty()) {
							body.addClass(btd);
						}
						numShaping = BIDIUtils.getNumericShapingClass();
						body.addClass(numShaping);
					} catch (Exception e) {}
				}
				if(BIDIUtils.isArabic(locale)) {
					appendFile("arabic_numeric_shaper.js", response);
				}
				
				CIAProperties.loadProperties();
			}

			public void modifyBootstrapFragment(BootstrapFragmentResponse response) {}
		});
		logger.debug("UI providers: " + event.getSession().getUIProviders());
	}

	/**
	 * Nothing is cleaned up when a session ends.
	 */
	public void sessionDestroy(SessionDestroyEvent event) {}

	
	
	/**
	 * Append js resources as data nodes to the head
	 * 
	 * @param filename
	 *            : The name of the js file
	 * @param response
	 */
	private void appendFile(String filename, BootstrapPageResponse response) {
		// Inlines a script from the servlet/js resource folder into the page head, read through
		// the thread's context class loader. A missing resource or a read error is only logged at
		// debug level, and the page then loads without that script.
		Element head = response.getDocument().head();
		String contextPath = response.getRequest().getContextPath();
		
		try{
			String absolutePath = "com/ibm/igi/toolkit/web/gestione/servlet/js/"+filename;
			// try-with-resources closes the resource stream even when reading it fails.
			try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(absolutePath)) {
		
				head.appendElement("script").attr("type", "text/javascript").appendChild(
						new DataNode(IOUtils.toString(in)));
			}
		} catch(Exception e) {
			logger.debug("Exception in reading js files", e);
		}
		
	}
}
