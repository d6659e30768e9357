/*
 * Shows the email job monitor tab. The constructors only store the content pane. DO_TabChange
 * rebuilds the view from scratch on every call: it clears the pane, creates a GestioneJobAndReport
 * for the EMAIL view with ALL, and passes initPane a fixed column list, a header key prefix and an
 * EmailJobsPaneRenderer. Any exception during the build is shown as a BackendException(0) dialog
 * and logged.
 */
package com.ibm.igi.norterix.mail.console.ctrl;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.job.console.component.email.EmailJobsPaneRenderer;
import com.ibm.igi.jaldefen.job.console.ctrl.GestioneJobAndReport;
import com.ibm.igi.jaldefen.job.console.utils.TabViewEnum;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractComponentContainer;

import java.util.ArrayList;

public class CtrlMailJobManagement extends Ctrl {
    
    public static final String COPYRIGHT =
    "Licensed Materials - Property of Examplesoft\n" +
    "5725-T18\n" +
    "(C)Copyright Examplesoft 2014-2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft\n" +
    "\n";

    private static final long serialVersionUID = 8237671849344165794L;

    private ContentPane comp;

    /**
     * class creator
     */
    public CtrlMailJobManagement (ContentPane comp) {
        // Delegates to the two-argument constructor with a null Logger.
        this (null, comp);
    }
    
    /**
     * class creator
     */
    public CtrlMailJobManagement(Logger logger, ContentPane comp) {
        this.comp = comp;
    }
    
    public void setLogger(ILogger logger) {
    }

    public void DO_TabChange() {
        try {
            ((AbstractComponentContainer) comp).removeAllComponents();
            logger.info("Job monitor initialization ");
            GestioneJobAndReport jobManager = new GestioneJobAndReport(comp, TabViewEnum.EMAIL, GestioneJobAndReport.ALL);
            // The order of these entries is the column order handed to initPane.
            ArrayList<String> colTable = new ArrayList<String>();
            colTable.add("id");
            colTable.add("description");
            colTable.add("state");
            colTable.add("attr4");
            colTable.add("error");
            colTable.add("application");
            colTable.add("attr2");
            colTable.add("enqueueTime");
            colTable.add("startTime");
            colTable.add("elapsedTime");
            colTable.add("endTime");

            // The prefix string ends in a dot and goes to initPane together with the column list.
            jobManager.initPane(colTable, "table.header.column.email.", new EmailJobsPaneRenderer(null, 0));
            
        }
        catch (Exception e) {
            // The dialog carries a fixed BackendException code of 0 instead of the caught
            // exception, which is only logged.
            Util.showExceptionDialog(new BackendException(0));
            logger.error("Error during View Report", e);
        }
    }
}
