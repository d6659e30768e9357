/*
 * Base for the console model classes: each instance takes the shared Invoker singleton in its
 * constructor and holds a console logger for the subclasses' backend calls.
 */
package com.ibm.igi.norterix.report.console.model;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.norterix.report.console.common.Invoker;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MainModel {

    public static final String COPYRIGHT = 
            "Licensed Materials - Property of Acme\n" +
            "5725-T18\n"+	
            "(C)Copyright Acme Corp. 2014-2016.\n" + 
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
    
    protected Invoker invoker = null;
    protected transient ILogger logger = LogConsole.getLogger();

    public MainModel(){
        // MainModel is not Serializable, so deserializing a Serializable subclass such as
        // MdReportDash reruns this constructor, which resets both invoker and logger.
        invoker = Invoker.getInstance();
    }
   
  }
