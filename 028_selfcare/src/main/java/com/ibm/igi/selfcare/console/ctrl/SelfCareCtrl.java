/*
 * Builds the self-care tab bar for the current user from their permissions. A static map shared by
 * all instances links permission names to view controller classes and is filled only once. The
 * constructor reads the user's functionalities of the SelfCare type from the security context,
 * upper-cases each one, and adds a titled tab for each name found in the map. Names with no entry
 * are skipped, and any exception is only printed, leaving whatever tabs were already added.
 */
package com.ibm.igi.selfcare.console.ctrl;

import com.jaldefen.security.SecurityFWException;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.CtrlTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class SelfCareCtrl extends Ctrl  {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$

    private static final long serialVersionUID = -4317689486941255962L;
    
    /**
     * Functionality type asked of the security context; only names returned under it can become
     * tabs.
     */
    private static final String PERMISSION_TYPE_SELFCARE = "SelfCare";

    /**
     * Keys are upper-case permission names and values are controller classes; there is one map for
     * the whole class, not one per instance.
     */
    private static Map<String, Class> controlClassMap = null;// initialized in init()

    private Component component;

	protected DefaultTabPaneAuth configurationTabPane;

    public SelfCareCtrl(ContentPane cp) {
        this.component = cp;

	    init(cp);
    }


    private void init(ContentPane cp) {
        // The class-level lock with the null check inside it means two first constructions running
        // together still build the map only once.
        synchronized (SelfCareCtrl.class) {
            if (controlClassMap == null) {
                controlClassMap = new Hashtable<String, Class>(10);
                controlClassMap.put("SELFCARE/MODIFY_PASSWORD", ChangePasswordCtrl.class);
                controlClassMap.put("SELFCARE/FIND_REQUESTS", ViewRequestsCtrl.class);
                controlClassMap.put("SELFCARE/MODIFY_QUESTIONS", ChallengeResponseCtrl.class);
            }
        }

        try {
            boolean hasUIElement=false;
            ArrayList<String> permissions = Console.getApp().getAuth()
                    .getSecCtx().getFunctionalities(PERMISSION_TYPE_SELFCARE);
            // With an empty list no CtrlTab is created, so the pane is left as it was.
            if (!permissions.isEmpty()) {
                CtrlTab ctrlTab = new CtrlTab(cp);
                for (String s : permissions) {
                    // Upper-casing lets lower or mixed case names match, e.g.
                    // "selfcare/modify_password" finds ChangePasswordCtrl.
                    String mapKey = s.toUpperCase();
                    Class c = controlClassMap.get(mapKey);
                    if (c != null) {
                        // The message key comes from the lower-cased simple class name, e.g.
                        // ChangePasswordCtrl gives "menu.title.ctrltab.start.changepasswordctrl".
                        String title = Messages.getString("menu.title.ctrltab.start." + c.getSimpleName().toLowerCase());
                        // The class is passed, not an instance; a repeated name, or two spellings
                        // that differ only in case, calls addCtrl once per entry.
                        ctrlTab.addCtrl(c, title);
                        hasUIElement = true;
                    } 
                }
            }
        } catch (SecurityFWException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
