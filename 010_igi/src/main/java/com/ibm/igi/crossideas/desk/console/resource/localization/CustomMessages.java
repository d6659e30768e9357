/*
 * Looks up deployment-specific message overrides in an external CustomMessages bundle, using the
 * active console's locale. getResourceBundle reads a directory from configuration and loads the
 * bundle from it through a short-lived URLClassLoader with UTF-8 reading. getString and
 * getFormattedString query that bundle. A missing directory, bundle or key yields null rather than
 * an exception, so a caller can fall back to built-in messages.
 */
package com.ibm.igi.crossideas.desk.console.resource.localization;

import com.jaldefen.toolkit.utility.G11NUtils;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.ibm.igi.norterix.desk.ApplicationLogger;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Classe per la gestione dei messaggi e delle labels. Racchiude la logica per la localizzazione dei messaggi
 */
public class CustomMessages extends IdeasMessages {

    public static final String COPYRIGHT =
            "Licensed Materials - Property of Example Corp\n" + "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n"
                    + "US Government Users Restricted Rights - Use, duplication or\n"
                    + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";


    /**
     * Restituisce il messaggio associato alla chiave indicata.
     * 
     * @param key
     * @return
     */
    public static String getString(String key) {
        ResourceBundle resource = getResourceBundle();
        if (resource == null) {
            // No override bundle is available; null tells the caller to use its own messages.
            return null;
        }
        String s = null;
        try {
            s = resource.getString(key);
        }
        catch (MissingResourceException e) {
            // A key absent from the override bundle is only logged, and s stays null.
            ApplicationLogger.getLogger().warn(e.getMessage());
        }
        return s;
    }

    /**
     * Restituisce il messaggio associato alla chiave indicata.
     * 
     * @param key
     * @param arguments
     * @return
     */
    public static String getFormattedString(String key, Object[] arguments) {
        String template;
        Locale locale = Console.getActive().getLocale();
        template = getString(key);
        // Without a template there is nothing to format, so the null passes through.
        if (template == null) {
            return null;
        }
        // MessageFormat treats a single quote as a quoting character, so the template's
        // apostrophes go through replaceApostrophe before parsing and restoreApostrophe
        // afterwards.
        template = G11NUtils.replaceApostrophe(template);
        MessageFormat messageFormat = new MessageFormat(template, locale);
        messageFormat.setLocale(locale);
        String formattedStr = messageFormat.format(arguments, new StringBuffer(), null).toString();
        formattedStr = G11NUtils.restoreApostrophe(formattedStr);
        return formattedStr;
    }

    public static ResourceBundle getResourceBundle() {
        Locale locale = Console.getActive().getLocale();
        return getResourceBundle(locale);
    }

    /**
     * Each call re-reads the configuration and builds a new class loader; nothing is cached here.
     */
    private static ResourceBundle getResourceBundle(Locale locale) {
        try {
            ReadFileCfg readCfg = new ReadFileCfg("desk/console/localization");
            String custompath = readCfg.getCustomPathFile();
            File propPath = new File(custompath);
            // A missing custom path is the normal case when no overrides are installed, so it is
            // logged at debug level only.
            if (!propPath.exists()) {
                ApplicationLogger.getLogger().debug(
                        custompath + " not found. So there are no custom localization to use");
                return null;
            }
            URL[] urls = {propPath.toURI().toURL()};
            // The loader is closed when the block ends, after getBundle has returned the bundle.
            try (URLClassLoader loader = new URLClassLoader(urls)) {
                ResourceBundle labels =
                        ResourceBundle.getBundle("CustomMessages", locale, loader, new UTF8ResBundleControl());
                return labels;
            }
        }
        catch (Exception e) {
            // Any failure, including a bundle missing from the directory, is logged and turned
            // into null.
            ApplicationLogger.getLogger().error("Error during read custom resource localization", e);
            return null;
        }
    }

}
