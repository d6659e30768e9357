/*
 * Looks up localization strings in an optional external directory whose path comes from
 * configuration. Each lookup reads the path, builds a class loader on that directory and loads the
 * "CustomMessages" bundle for the active console locale with a UTF-8 bundle control; nothing is
 * kept between calls. A missing directory, a loading error or a missing key all give null, which
 * lets callers fall back to the built-in messages. getFormattedString runs getString first and
 * then fills in the arguments with MessageFormat for the same locale.
 */
package com.norterix.am.console.resource.localization;

import com.norterix.am.ApplicationLogger;
import com.jaldefen.toolkit.utility.G11NUtils;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.ibm.igi.toolkit.web.gestione.Console;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CustomMessages {

	public static String getString(String key) {
        String s = null;
        
        ResourceBundle resource = getResourceBundle();
        // No custom bundle, because the directory is missing or loading failed, gives null.
        if (resource == null) return null;
        
        try {
        	s = resource.getString(key);
        }
        catch (MissingResourceException e) {
        	ApplicationLogger.getLogger().warn(e.getMessage());
        }
        return s;
    }
    
	public static String getFormattedString(String key, Object[] arguments) {
        String s = null;
        
        Locale locale = Console.getActive().getLocale();
        
        s = getString(key);
        // Without a custom text there is nothing to format, so null tells the caller to fall back.
        if (s == null) return null;
        
        // esegui il replace dell'apice prima della formattazione, perche'
        // viene utilizzato per l'escape del parametro
        s = G11NUtils.replaceApostrophe(s);
        MessageFormat messageFormat = new MessageFormat(s, locale);
        messageFormat.setLocale(locale);
        s = messageFormat.format(arguments, new StringBuffer(),null).toString();
        
        // ripristina l'apice dopo la formattazione
        s = G11NUtils.restoreApostrophe(s);

        return s;
	}

	
	private static ResourceBundle getResourceBundle() {
		return getResourceBundle(Console.getActive().getLocale());
	}
	    
	private static ResourceBundle getResourceBundle(Locale locale) {
        try {
            
        	// The configuration key names the custom localization directory.
        	ReadFileCfg readCfg = new ReadFileCfg("accountmatching/console/localization");
            String custompath = readCfg.getCustomPathFile();
        	
            File propPath = new File(custompath);
        	// A missing directory is a normal setup with no custom texts, so it is logged at debug
        	// level.
        	if (!propPath.exists()) {
        		ApplicationLogger.getLogger().debug(custompath + " not found. So there are no custom localization to use");
        		return null;
        	}
        	
        	URL[] urls = { propPath.toURI().toURL() };
        	// The loader is closed when this block exits, after the bundle has been loaded from
        	// it.
        	try (URLClassLoader loader = new URLClassLoader(urls)) {
        		ResourceBundle labels = ResourceBundle.getBundle("CustomMessages", locale, loader, new UTF8ResBundleControl());

        		return labels;
        	}

        } catch (Exception e) {
        	// Any error while reading configuration or loading the bundle is logged, and null is
        	// returned so that the built-in messages are used.
        	ApplicationLogger.getLogger().error("Error during read custom resource localization", e);
        }
        return null;
    }
	
	
}
