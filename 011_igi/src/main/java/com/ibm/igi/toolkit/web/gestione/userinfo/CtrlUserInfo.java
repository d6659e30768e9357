/*
 * Builds the user information window bound to this controller and shows it as soon as the
 * controller is constructed. If building or showing it throws, the error is logged and swallowed,
 * and a window that was already created is closed.
 */
package com.ibm.igi.toolkit.web.gestione.userinfo;

import com.ibm.igi.toolkit.web.component.userinfo.UserInfoWindow;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * Handles the user information widget
 */
public class CtrlUserInfo extends Ctrl{

    /**
     * Copyright
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";
    
    /**
     * serial version
     */
    private static final long serialVersionUID = -556771953419085660L;

    
    /**
     * show user infromation window
     */
    public CtrlUserInfo() {
        // Declared outside the try and set to null so the catch block can tell whether the window
        // was created before the exception.
        UserInfoWindow uiWindow=null;
        try {            
            uiWindow = new UserInfoWindow(this);
            uiWindow.show();
        } catch (Exception ex) {
            logger.error("Error during show user info", ex); 
            // Still null when the UserInfoWindow constructor itself threw, so there is nothing to
            // close.
            if (uiWindow != null) {
                uiWindow.close(); 
            }
        } 
      
    } 
  
 }
