/*
 * Keeps CIA connection settings (enabled flag, server, user ID, password) in static fields that
 * every caller shares. loadProperties fills them from CIAPreferences.properties in the custom home
 * directory, and the getters return whatever it last stored. Until loadProperties or a setter
 * runs, the getters return false or null. The password is decrypted as it is stored. Any failure
 * during loading resets all four settings to disabled and null.
 */
package com.ibm.igi.utils;

import com.jaldefen.logger.ILogger;
import com.jaldefen.security.logger.BackendLogger;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.itim.util.encryption.EncryptionManager;

import java.io.FileInputStream;
import java.util.Properties;

public class CIAProperties {
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Corp. 2014-2016." +
                                           "\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";
    protected static ILogger logger =  BackendLogger.getLogger();

    /**
     * Key names looked up in the properties file; they are public and not final, so any code can
     * change which keys are read.
     */
    public static String CIA_ENABLED    = "CIA_Enabled";
    public static String CIA_SERVER     = "CIA_Server";
    public static String CIA_USERID     = "CIA_UserID";
    public static String CIA_USERPW     = "CIA_UserPW";


    private static boolean ciaEnabled;
    private static String  ciaServer;
    private static String  ciaUserID;
    private static String  ciaUserPW;


    public static boolean isCiaEnabled() {
        return ciaEnabled;
    }


    public static void setCiaEnabled(boolean ciaEnabled) {
        CIAProperties.ciaEnabled = ciaEnabled;
    }


    public static String getCiaServer() {
        return ciaServer;
    }


    public static void setCiaServer(String ciaServer) {
        CIAProperties.ciaServer = ciaServer;
    }


    public static String getCiaUserID() {
        return ciaUserID;
    }


    public static void setCiaUserID(String ciaUserID) {
        CIAProperties.ciaUserID = ciaUserID;
    }


    public static String getCiaUserPW() {
        return ciaUserPW;
    }


    // The given password is encrypted; the decrypted value is stored.
    public static void setCiaUserPW(String ciaUserPW) {
        // A missing password stores null without calling decrypt.
        if (ciaUserPW != null) {
            CIAProperties.ciaUserPW = EncryptionManager.getInstance().decrypt(ciaUserPW);
        } else {
            CIAProperties.ciaUserPW = null;
        }
    }


    public static void loadProperties() {
        Properties CIAPreferences = new Properties();
        FileInputStream fileInputStream;

        try {
            // The path is the environment value joined to "/CIAPreferences.properties"; a missing
            // file throws and goes to the catch.
            fileInputStream = new FileInputStream(IdeasEnvironments.IDEAS_CUSTOM_HOME.getValue() + "/CIAPreferences.properties");
            try {
                CIAPreferences.load(fileInputStream);
            } finally {
                // Closing in finally releases the stream even when load throws.
                fileInputStream.close();
            }
            // Only the exact value "1" enables CIA; "true" or a missing key gives false.
            setCiaEnabled((CIAPreferences.getProperty(CIA_ENABLED) != null) && CIAPreferences.getProperty(CIA_ENABLED).equals("1") ? true : false);
            setCiaServer(CIAPreferences.getProperty(CIA_SERVER));
            setCiaUserID(CIAPreferences.getProperty(CIA_USERID));
            setCiaUserPW(CIAPreferences.getProperty(CIA_USERPW));
        } catch (Exception e) {
            logger.error("Error occurred while opening OR reading the CIAPreferences.properties file.");
            setCiaEnabled(false);
            setCiaServer(null);
            setCiaUserID(null);
            setCiaUserPW(null);
        }
    }


    public static void main(String[] args) {
    }

}
