/*
 * Hands out loggers from Logger.getImpl by name: a shared toolkit logger, or one named after an
 * application's name in upper case, either plain or with a ".LOCALIZATION" suffix; both
 * per-application methods fall back to the shared logger when given null.
 */
package com.ibm.igi;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;

public class CommonWebLogger {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    public static ILogger getLogger() {
        return Logger.getImpl("com.ibm.igi.toolkit");
    }

    public static ILogger getLocalizationLogger(IdeasApplications ideasApplication) {
        if (ideasApplication == null) {
            return getLogger();
        }
        // Example: an application whose name is "abc" gets the logger "ABC.LOCALIZATION".
        return Logger.getImpl(ideasApplication.getName().toUpperCase() + ".LOCALIZATION");
    }

    public static ILogger getLogger(IdeasApplications ideasApplication) {
        if (ideasApplication == null) {
            return getLogger();
        }
        return Logger.getImpl(ideasApplication.getName().toUpperCase());
    }

}
