/*
 * Ends a user's session and sends the browser to a configured exit page. service picks the
 * end-user or admin logout URL from DeskApplicationParser according to the isadmin parameter and
 * replaces the <IP> placeholder with the host the request came in on. With an authenticated
 * principal it invalidates the session and forwards to /ibm_security_logout, passing the URL as
 * logoutExitPage; otherwise it invalidates the session and sends a plain redirect.
 * printSessionDataInfo and getCookieValue only write debug dumps, and the session dump runs only
 * when IdeasEnvironments reports debug mode.
 */
package com.ibm.igi.toolkit.web.gestione.servlet;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.desk.utils.DeskApplicationParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LogoutServlet extends HttpServlet {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = 5263065647517494799L;

	private final transient ILogger logger = CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK);
	
	/**
	 * Placeholder in the configured logout URL, replaced with the host of the request.
	 */
	private final String LOGOUT_SERVER = "<IP>";
	
	@Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String isAdminParam = req.getParameter("isadmin");
		// Boolean(String) is true only for "true" in any letter case; a missing or different value
		// gives false, so the end-user logout URL is the default.
		Boolean isAdmin = new Boolean(isAdminParam);

		ApplicationTag appTag = DeskApplicationParser.getInstance().getLogoutEndUser();
		if (isAdmin != null && isAdmin.booleanValue()) {
			appTag = DeskApplicationParser.getInstance().getLogoutAdmin();
		}
		String urlApp = appTag.getUrl();
		
		if (urlApp.contains(LOGOUT_SERVER)) {
			// The host is cut from the full request URL. For an https URL with port 9443 and a
			// path, removing 8 characters drops the scheme and "://", the first slash ends the
			// host part, and the first colon strips ":9443", which leaves the bare host name.
			String hostName = req.getRequestURL().toString();
			if (hostName.startsWith("https")) {
				hostName = hostName.substring(8);
			} else {
				hostName = hostName.substring(7);				
			}
			int slashIndex = hostName.indexOf("/");
			if (slashIndex >= 0) {
				hostName = hostName.substring(0, slashIndex);
			}
			int colonIndex = hostName.indexOf(":");
			if (colonIndex >= 0) {
				hostName = hostName.substring(0, colonIndex);
			}
			urlApp = urlApp.replace(LOGOUT_SERVER, hostName);
		}
		
		// With a principal, logout goes through the /ibm_security_logout forward. The exit URL is
		// URL-encoded as UTF-8 so that its own "?" and "&" do not break the query string.
		if(req.getUserPrincipal() != null) {
			logger.debug("- logout - found principal: "+ req.getUserPrincipal());
			HttpSession httpSession = req.getSession(false);
			if (httpSession != null) {				
				// getSession(false) avoids creating a new session only to destroy it again.
				httpSession.invalidate();			
			}
			req.getRequestDispatcher("/ibm_security_logout?logoutExitPage=" + URLEncoder.encode(urlApp, "UTF-8")).forward(req, resp);
			logger.debug("- logout - found principal. Redirect to ibm_security_logout");
			
		} else {
			logger.debug("- logout - url redirect: "+urlApp);
			// getSession() creates a session when none exists, so the dump always has one and the
			// getSession(false) below then returns it.
			printSessionDataInfo(req, req.getSession());
			HttpSession session = req.getSession(false);
			logger.debug("- logout - httpSession: "+ session);
			if (session != null) {
				try {
					logger.debug("Session invalidate");
					session.invalidate();
					logger.debug("- logout - invalidate httpSession");
					printSessionDataInfo(req, session);
				} catch (Exception e) {
					logger.error("- logout - error:", e);
				}
			}
			resp.sendRedirect(urlApp);
		}
	}
	
	/**
	 * Logs every attribute of each request cookie at debug level and always returns null; when
	 * there are no cookies, only the start and end markers are written.
	 */
	@SuppressWarnings("unused")
	private String getCookieValue(HttpServletRequest req) {
		logger.debug("**DUMP COOKIE******");
		Cookie[] cookies = req.getCookies();
		if(cookies!=null){
			for(Cookie c: cookies){
				logger.debug("******COOKIE******");
				logger.debug("NAME " + c.getName());
				logger.debug("DOMAIN "+ c.getDomain());
				logger.debug("MAXAGE "+ c.getMaxAge());
				logger.debug("PATH "+ c.getPath());
				logger.debug("VALUE "+c.getValue());
				logger.debug("VERSION "+c.getVersion());
	            logger.debug("SECURE "+c.getSecure());

				logger.debug("******COOKIE******");
			}
		}
		logger.debug("**DUMP COOKIE END******");
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private void  printSessionDataInfo(HttpServletRequest req, HttpSession sess){
		// Returns at once unless debug mode is on, so nothing below runs in normal operation.
		boolean debugMode = IdeasEnvironments.isDebugMode();
		if(!debugMode){
			return;
		}
		Enumeration<String> names;
		Map<String, String> map;
		String value;
		String name;

		logger.debug("\n\n");
		logger.debug("*************************************************");
		logger.debug("*******************DUMP SESSION info*************");
		logger.debug("*************************************************");
		logger.debug("********** SESSION ID "+ sess.getId());
		// The TreeMap sorts headers by name; a header repeated in the request keeps only the first
		// value that getHeader returns.
		map = new TreeMap<>();
		names = req.getHeaderNames();
		while (names.hasMoreElements()){
			name = names.nextElement();
			value = req.getHeader(name);
			map.put(name, value);
		}
		logger.debug("**** REQUEST HEADER ATTRIBUTES "+ map);
		
		// Reading the attributes of an invalidated session throws IllegalStateException, as in the
		// call made after invalidate. The catch ignores it, and the map logged below holds
		// whatever was collected before the failure.
		try{
			map = new TreeMap<>();
			names = sess.getAttributeNames();
			while (names.hasMoreElements()){
				name = names.nextElement();
				// Concatenating with "" turns a null attribute into "null" and calls toString on
				// any other value.
				value = ""+sess.getAttribute(name);
				map.put(name, value);
			}
		}catch(Exception ex){// do nothing
		}
		
		logger.debug("**** SESSION ATTRIBUTES "+ map);

		getCookieValue(req);
		logger.debug("*************************************************");
		logger.debug("**************END  DUMP SESSION info*************");
		logger.debug("*************************************************\n\n");
	}
}
