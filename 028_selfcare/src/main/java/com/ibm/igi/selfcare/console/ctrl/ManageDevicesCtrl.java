/*
 * Shows the device management view by handing the content pane to a new DeviceCtrl, which builds
 * the layout. The constructor renders it once, and DO_TabChange clears the pane and renders it
 * again; any failure during that rebuild is logged and shown as a generic backend error.
 */
package com.ibm.igi.selfcare.console.ctrl;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.selfcare.console.ctrl.devices.user.DeviceCtrl;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Manage devices view management control
 * 
 */
public class ManageDevicesCtrl extends Ctrl {

    private static final long serialVersionUID = 3380774572312210377L;
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$

    private ContentPane comp;

    public ManageDevicesCtrl(ContentPane comp) {
        this.comp = comp;
        showContent();
    }

    /**
     * Creates the controller without a pane and without rendering anything.
     */
    public ManageDevicesCtrl() {
    }

    private void showContent() {
        // DeviceCtrl clears the pane itself before adding its layout, so the view never appears
        // twice even without the removeAll before this call.
        new DeviceCtrl(comp);
    }

    public void DO_TabChange() {
        try {
            comp.removeAll();
			logger.info("ManageDevices view calling...");
            showContent();
        } catch (Exception e) {
            Util.showExceptionDialog(new BackendException(0));
            logger.error("Error during Manage Devices View ", e); //$NON-NLS-1$
        }
    }
    
}
