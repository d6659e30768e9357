/*
 * Moves the user from the console to another application by staging credentials in the HTTP
 * session and sending the browser to an intermediate JSP page. Each redirect path reads the
 * security context and working realm from the console. It URL-encodes the token, login realm,
 * working realm, target URL and an isAdmin value of "false" into session attributes, records the
 * application name under "currentApp", and then loads itoken.jsp or saml.jsp. With no HTTP session
 * behind the Vaadin session, nothing is stored and the browser goes to sessionExpired.jsp.
 * getCurrentApplication reads the recorded name back, and goLogout opens the logout URL and closes
 * the console UIs.
 */
package com.ibm.igi.desk.utils;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.jaldefen.logger.ILogger;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.server.Page;
import com.vaadin.server.VaadinServletService;
import com.vaadin.server.VaadinSession;
import com.vaadin.server.WrappedSession;
import com.vaadin.shared.ui.BorderStyle;
import com.vaadin.ui.UI;

import java.net.URLEncoder;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

public class ChangeApplication {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Fallback result of getCurrentApplication, and the name goToDesk records for the home
     * application.
     */
    public static final String EVENT_DESK = "EVENT_DESK";

    /**
     * Used by goToDesk to report a missing home URL.
     */
    transient protected static ILogger logger = CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK);

    /**
     * Wraps a bare URL in a new ApplicationTag and names it after the URL when name is null, so
     * url "app/x" with a null name records "app/x" as the current application.
     */
    public static void redirect(String url, String name) throws Exception {

        ApplicationTag tag = new ApplicationTag();
        tag.setUrl(url);
        
        if (name == null) {
            tag.setName(url);
        } else {
            tag.setName(name);
        }

        redirect(tag, false);
    }

    /**
     * Restituisce l'url invariato.
     * 
     * @param url
     * @return
     */
    private static String convertIdeas2Service(String url) {
        if(url == null){
            return url;
        }
        return url;
    }

    /**
     * Whether a new window opens comes from the tag's isOpenInNewWindow flag. A new window gets
     * the name "UI" and the current browser window's width and height; otherwise the console page
     * itself navigates to itoken.jsp.
     */
    public static void redirect(ApplicationTag aTag, boolean newWindow) throws Exception {

        String urlApp = aTag.getUrl();
        urlApp = convertIdeas2Service(urlApp);
        
        boolean debugMode = IdeasEnvironments.isDebugMode();

        // In debug mode a debug parameter is appended to the target URL before it is stored.
        if(debugMode && urlApp != null){
            // "a/b" becomes "a/b?debug" and "a/b?x=1" becomes "a/b?x=1&debug", so an existing
            // query string is kept.
            urlApp += (urlApp.indexOf('?') >= 0 ? "&" : "?") + "debug";
        }

        SecurityContext ctx = Console.getApp().getAuth().getSecCtx();
        String internalToken = ctx.getInternalToken();
        String realm =  ctx.getRealmLogin();
        String realmWork = Console.getApp().getAuth().getWorkingRealm();

        WrappedSession session = Console.getActive().getSession().getSession();
        
        // Without an underlying HTTP session there is nowhere to stage the attributes, so the
        // Vaadin session is closed and the return skips the redirect.
        if(session == null) {
            Console.getActive().getSession().close();
            Console.getActive().getPage().setLocation("sessionExpired.jsp");
            return;            
        }

        // URLEncoder.encode throws NullPointerException on null, so the token, both realms and the
        // URL must be set before this point.
        session.setAttribute("itoken", URLEncoder.encode(internalToken, "UTF-8"));
        session.setAttribute("realm", URLEncoder.encode(realm, "UTF-8"));
        session.setAttribute("realmWork", URLEncoder.encode(realmWork, "UTF-8"));
        session.setAttribute("url", URLEncoder.encode(urlApp, "UTF-8"));
        session.setAttribute("isAdmin", URLEncoder.encode(Boolean.FALSE.toString(), "UTF-8"));
        
        // Stores the tag name, not the URL, so getCurrentApplication later reports this name.
        setCurrentApplication(aTag.getName());

        if(aTag.isOpenInNewWindow()) {
            Page.getCurrent().open("itoken.jsp", "UI",
                    Console.getActive().getPage().getBrowserWindowWidth(),
                    Console.getActive().getPage().getBrowserWindowHeight(),
                    BorderStyle.DEFAULT);
        } else {
            Console.getActive().getPage().setLocation("itoken.jsp");
        } 
    }

    /**
     * Same flow as the token redirect, but it stages the given SAML token instead of the internal
     * one, adds no debug parameter and loads saml.jsp; tokenSAML must be non-null for the encoding
     * step.
     */
    public static void redirect(ApplicationTag aTag, String tokenSAML, boolean newWindow) throws Exception {

        String urlApp = aTag.getUrl();
        urlApp = convertIdeas2Service(urlApp);
        
        SecurityContext ctx = Console.getApp().getAuth().getSecCtx();
        String realm =  ctx.getRealmLogin();
        String realmWork = Console.getApp().getAuth().getWorkingRealm();
        
        WrappedSession session = Console.getActive().getSession().getSession();
        
        if(session == null) {
            Console.getActive().getSession().close();
            Console.getActive().getPage().setLocation("sessionExpired.jsp");
            return;            
        }
        session.setAttribute("tokenSAML", URLEncoder.encode(tokenSAML, "UTF-8"));
        session.setAttribute("realm", URLEncoder.encode(realm, "UTF-8"));
        session.setAttribute("realmWork", URLEncoder.encode(realmWork, "UTF-8"));
        session.setAttribute("url", URLEncoder.encode(urlApp, "UTF-8"));
        session.setAttribute("isAdmin", URLEncoder.encode(Boolean.FALSE.toString(), "UTF-8"));
         
        setCurrentApplication(aTag.getName());
        
        if(aTag.isOpenInNewWindow()) {
                Page.getCurrent().open("saml.jsp", "UI",
                        Console.getActive().getPage().getBrowserWindowWidth(),
                        Console.getActive().getPage().getBrowserWindowHeight(),
                        BorderStyle.DEFAULT);        
        } else {
            Console.getActive().getPage().setLocation("saml.jsp");
        }
    }


    /**
     * Restituisce il nome dell'applicazione corrente. Se l'applicazione corrente non esiste,
     * restituisce il nome dell'applicazione Event Desk
     * 
     * @return nome dell'applicazione corrente se esiste, altrimenti l'applicazione Event Desk
     */
    public static String getCurrentApplication() {

        Object currentApp = null; 
        WrappedSession session = null;
        // A missing console, Vaadin session or HTTP session, or an unset attribute, gives
        // EVENT_DESK.
        Console console = Console.getActive();
        if(console != null) {
            VaadinSession vsession = console.getSession();
            if(vsession != null) {
                session = vsession.getSession();
                currentApp = session != null ? session.getAttribute("currentApp") : null;
            }
        }

        if(currentApp == null) {
            return EVENT_DESK;
        } else {
            return session.getAttribute("currentApp").toString();     
        }
    }

    /**
     * Imposta il nome dell'applicazione corrente
     * 
     * @param app
     *          nome dell'applicazione
     */
    private static void setCurrentApplication(String app) {
        // No null check here: every caller has already returned when this same wrapped session was
        // null.
        WrappedSession session = Console.getActive().getSession().getSession();
        session.setAttribute("currentApp", app);
    }

    /**
     * Redirects home with the internal token. It prefers the home tag from DeskApplicationParser
     * and uses the relative URL "../desk/app" when there is no tag or its URL is null. No debug
     * parameter is added, and the current application becomes EVENT_DESK.
     */
    public static void goToDesk() throws Exception {
        ApplicationTag home = DeskApplicationParser.getInstance().getHome();
        String urlApp = null;
        if (home != null) {
            urlApp = home.getUrl();
            urlApp = convertIdeas2Service(urlApp);
        }
        if (urlApp == null) {
            String app = "../desk/app";
            logger.info("home not found. Use " + app + " home url");
            urlApp = app;
        }

        SecurityContext ctx = Console.getApp().getAuth().getSecCtx();
        String internalToken = ctx.getInternalToken();
        String realm =  ctx.getRealmLogin();
        String realmWork = Console.getApp().getAuth().getWorkingRealm();
        
        WrappedSession session = Console.getActive().getSession().getSession();
        
        if(session == null) {
            Console.getActive().getSession().close();
            Console.getActive().getPage().setLocation("sessionExpired.jsp");
            return;            
        }
        session.setAttribute("itoken", URLEncoder.encode(internalToken, "UTF-8"));
        session.setAttribute("realm", URLEncoder.encode(realm, "UTF-8"));
        session.setAttribute("realmWork", URLEncoder.encode(realmWork, "UTF-8"));
        session.setAttribute("url", URLEncoder.encode(urlApp, "UTF-8"));
        session.setAttribute("isAdmin", URLEncoder.encode(Boolean.FALSE.toString(), "UTF-8"));
        setCurrentApplication(EVENT_DESK);
        Page.getCurrent().open("itoken.jsp", "");
        Console.getActive().getPage().setLocation("itoken.jsp");

    }

    
    /**
     * Logout del desk
     */
    public static void goLogout() {      
        boolean isAdmin = false;       
        try{
        	isAdmin = Console.getActive().getAuth().getSecCtx().isAdmin();
        }catch(Throwable th){
        	// ignorato: si prosegue con isAdmin = false
        }
        
        // The admin flag travels as a query parameter, e.g. "logout?isadmin=true" for an
        // administrator context.
        Page.getCurrent().open("logout?isadmin="+isAdmin, null);

        //
        // Force window close...
        //
        HttpServletRequest request  = VaadinServletService.getCurrentServletRequest();
        // getCurrentServletRequest is null outside servlet request handling, and in that case no
        // UI is closed.
        if (request != null) {
            Collection<VaadinSession> sessions = VaadinSession.getAllSessions( request.getSession() );
            if( sessions != null ) {
                for( VaadinSession session: sessions ) {
                    for( UI ui: session.getUIs() ) {
                        // Only Console UIs, across every Vaadin session of this HTTP session, are
                        // closed; other UI types stay open.
                        if( ui instanceof Console ) {
                            ui.close();
                        }
                    }
                }
            }
        }
    }

}
