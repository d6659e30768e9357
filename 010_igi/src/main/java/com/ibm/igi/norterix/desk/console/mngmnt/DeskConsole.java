/*
 * Extends the console so that, in forgot-password mode, login goes to CtrlForgotPassword along
 * with the user, realm and browser locale taken from the servlet request. setRequestParams must
 * run before getLoginControl for those values to reach the controller. On each refresh it also
 * applies a working realm stored in the HTTP session to both the authentication info and the start
 * pane.
 */
package com.ibm.igi.norterix.desk.console.mngmnt;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.norterix.desk.console.ctrl.CtrlForgotPassword;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.ibm.igi.toolkit.web.gestione.start.loginctrl.ALoginCtrl;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.server.WrappedSession;

import java.util.Hashtable;
import java.util.Map;

public class DeskConsole extends Console
{
    public final static String COPYRIGHT = 
            "Licensed Materials - Property of Sample Vendor\n"+
            "5725-T18\n"+
            "(C)Copyright Sample Vendor Inc. 2014-2016.\n"+
            "US Government Users Restricted Rights - Use, duplication or\n"+
            "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n"+
            "\n";
    
    private static final long serialVersionUID = 6824715075150748959L;
    
    /**
     * Assigned only by the four-argument constructor; the other constructors leave it null, yet
     * getLoginControl and refresh both call methods on it.
     */
    private StartPane sP;
    
    /**
     * Null until setRequestParams runs; afterwards it holds at most the keys user, realm and
     * locale.
     */
    private Map<String, String> requestParamsMap;
    
    public DeskConsole(String sP)
    {
        super(sP);
    }
    
    public DeskConsole() {
        super();
    }

    public DeskConsole(StartPane sP, AuthenticationMode authMode, String cfgPathFile)
    {
        super(sP, authMode, cfgPathFile);
    }
    
    public DeskConsole(StartPane sP, AuthenticationMode authMode, String cfgPathFile, IdeasApplications ideasApplications)
    {
        super(sP, authMode, cfgPathFile, ideasApplications);
        
        this.sP = sP;
        logger.debug("DeskConsole: Authentication mode: " + authMode);
    }
    
    @Override
    public ALoginCtrl getLoginControl() {
        // The start pane decides the flow: in forgot-password mode the request parameters go to
        // the dedicated controller, otherwise the inherited login control is returned.
        if( sP.isForgotPassword()) {
            return new CtrlForgotPassword(getAuthInfo(), getDefaultWindow(), sP, requestParamsMap);
        } else {
            return super.getLoginControl();
        }
    }
    
    public void setRequestParams(VaadinServletRequest servletRequest) {
        String userId = servletRequest.getParameter("user");
        String realm = servletRequest.getParameter("realm");
        // A Hashtable rejects null values, so user and realm are stored only when the request
        // carries them; locale comes from the request locale as a language tag such as en-US.
        requestParamsMap = new Hashtable<>(10);
        
        if (userId != null) {
            requestParamsMap.put("user", userId);
        }
        if (realm != null) {
            requestParamsMap.put("realm", realm);
        }
        String browserLocale = servletRequest.getLocale().toLanguageTag();
        requestParamsMap.put("locale", browserLocale);
    }
    
    @Override
    protected void refresh(VaadinRequest request)
    {
        super.refresh(request);
        
        // The base refresh runs first; the realm is then read from the session under realmWork,
        // and a missing or empty value leaves the current realm unchanged.
        WrappedSession session = Console.getActive().getSession().getSession();
        
        String workingRealm = (String) session.getAttribute("realmWork");
        if (workingRealm != null && !workingRealm.isEmpty())
        {
            Console.getApp().getAuth().setWorkingRealm(workingRealm);
            sP.changeRealm(workingRealm);
        }
    }
}
