/*
 * Builds the mail console's tabbed view on the given layout. A CtrlTab wraps the layout and
 * registers three controller classes (settings, templates and job monitor), each with a localized
 * tab title. The tab's controllers are then asked through executeParams to run setLogger with the
 * shared logger. Finally the InspectEdit edit flag is set to false.
 */
package com.ibm.igi.norterix.mail.console.ctrl;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.email.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.CtrlTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Layout;

import java.util.List;

public class CtrlMail extends Ctrl {
    
    public static final String COPYRIGHT = 
    "Licensed Materials - Property of Examplesoft\n" + 
    "5725-T18\n" +
    "(C)Copyright Examplesoft 2014-2016.\n" + 
    "US Government Users Restricted Rights - Use, duplication or\n" +  
    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft\n" + 
    "\n";
    
    private static final long serialVersionUID = 4086816982825737587L;
    
    private Layout component = null;
    protected DefaultTabPaneAuth configurationTabPane = null;

    public CtrlMail(ILogger logger, Layout comp) {
        this.component = comp;
        
        // The tab container takes over the given layout, so the tabs are placed on comp, which is
        // also kept in the component field.
        CtrlTab ctrlTab = new CtrlTab(comp);
        
        // Add the tabs
        ctrlTab.addCtrl(CtrlMailConfiguration.class, Messages.getString("main.tab.settings.title"));
        ctrlTab.addCtrl(CtrlMailTemplate.class, Messages.getString("main.tab.template.title"));
        ctrlTab.addCtrl(CtrlMailJobManagement.class, Messages.getString("main.tab.monitor.title"));
        
        // Each tab controller receives the logger through its setLogger method
        List<Ctrl> ctrls = ctrlTab.getListCtrl();
        for (Ctrl ctrl : ctrls) {
            // The method is named as a string, so it runs on each controller from getListCtrl; the
            // loop follows every addCtrl call.
            ctrl.executeParams("setLogger", new Object[] {logger});
        }
        // Runs after setup so the console opens with the edit flag off.
        InspectEdit.setEdit(false);
    }
}
