/*
 * A panel showing the given message as its caption, with an icon marking success or failure.
 */
package com.ibm.igi.norterix.desk.console.mngmnt;

import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Panel;

public class MessagePanel extends Panel {
	 
    public final static String COPYRIGHT = 
            "Licensed Materials - Property of Sample Vendor\n"+
            "5725-T18\n"+
            "(C)Copyright Sample Vendor Inc. 2014-2016.\n"+
            "US Government Users Restricted Rights - Use, duplication or\n"+
            "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n"+
            "\n";
    private static final long serialVersionUID = 8020158011475753631L;
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    
    
    
    public MessagePanel(int msgType, String message) 
    {
        // Only SUCCESS selects the valid icon; ERROR and any other value select the invalid icon.
        if( msgType == SUCCESS ) {
            setIcon(Styles.getExternalImage(Styles.IMG_PWD_RULE_VALID_VAADIN));
        } else {
            setIcon(Styles.getExternalImage(Styles.IMG_PWD_RULE_INVALID_VAADIN));
        }
        
        setCaption(message);
        setSizeUndefined();
        markAsDirtyRecursive();
    }

}
