/*
 * Resolves localized labels and messages for the console. The key-only getString and
 * getFormattedString ask CustomMessages first and use the built-in bundle for this class only when
 * it returns null, logging each key and result to the localization logger. The overloads that take
 * a Locale skip the overrides. They load the bundle named after this class for that locale with
 * UTF-8 reading, fall back to the inherited lookup when the key is missing, and return marker
 * strings when the bundle or lookup fails. The constants are bundle keys for the forgot-password
 * and service-center screens.
 */
package com.ibm.igi.crossideas.desk.console.resource.localization;

import com.jaldefen.toolkit.utility.G11NUtils;
import com.jaldefen.toolkit.web.utils.UTF8ResBundleControl;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.norterix.desk.ApplicationLogger;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Classe per la gestione dei messaggi e delle labels. Racchiude la logica per la localizzazione dei messaggi
 */
public class Messages extends IdeasMessages {

    public static final String COPYRIGHT =
            "Licensed Materials - Property of Example Corp\n" + "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n"
                    + "US Government Users Restricted Rights - Use, duplication or\n"
                    + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * Bundle keys, not display text; pass them to getString or getFormattedString.
     */
    public static final String FORGOT_PWD_MAIN_ERROR = "desk.forgotpassword.error";
    public static final String FORGOT_PWD_MAIN_STEP1 = "desk.forgotpassword.step1";
    public static final String FORGOT_PWD_MAIN_STEP2 = "desk.forgotpassword.step2";
    public static final String FORGOT_PWD_MAIN_STEP3 = "desk.forgotpassword.step3";
    public static final String FORGOT_PWD_EMAIL_DESC = "desk.forgotpassword.email.desc";
    public static final String FORGOT_PWD_LOGIN_ERROR = "error.login.forgotpassword";
    public static final String FORGOT_PWD_EMAIL_INVALID = "desk.forgotpassword.email.invalid";
    public static final String FORGOT_PWD_LABEL_EMAIL = "desk.forgotpassword.label.email";
    public static final String FORGOT_PWD_ERROR_ATTEMPTS = "desk.forgotpassword.error.attempts";
    public static final String FORGOT_PWD_ERROR_MAXATTEMPTS = "desk.forgotpassword.error.maxattempts";
    public static final String FORGOT_PWD_SUCCESS_AUTH = "desk.forgotpassword.success.auth";
    public static final String FORGOT_PWD_MAIN_STEP_ANSWERS = "desk.forgotpassword.step.answers";
    public static final String FORGOT_PWD_MAIN_STEP_EMAIL = "desk.forgotpassword.step.email";
    public static final String FORGOT_PWD_MAIN_STEP_EMAIL_END = "desk.forgotpassword.step.email.end";
    public static final String FORGOT_PWD_TITLE = "desk.forgotpassword.title";
    public static final String DESK_SERVICE_CENTER_TITLE = "desk.servicecenter.title";
    public static final String FORGOT_PWD_NO_EMAIL = "desk.forgotpassword.no.email";


    /**
     * Restituisce il messaggio associato alla chiave indicata.
     * 
     * @param key
     * @return
     */
    public static String getString(String key) {
        String message = null;
        try {
            // An override for the key in the active locale wins over the built-in text.
            message = CustomMessages.getString(key);
            if (message != null) {
                ApplicationLogger.getLogger().debug(
                        "Localization key " + key + " found in CustomMessage with value: " + message);
                return message;
            }
            // With no override, the lookup falls back to the inherited lookup scoped to this
            // class.
            message = getStringInHier(key, Messages.class);
            return message;
        }
        finally {
            // Runs on both returns, so the log records the override, the built-in text or null.
            ApplicationLogger.getLocalizationLogger().debug("->key: " + key + "\t->message: " + message);
        }
    }

    /**
     * Restituisce il messaggio associato alla chiave indicata.
     * 
     * @param key
     * @param arguments
     * @return
     */
    public static String getFormattedString(String key, Object[] arguments) {
        String message = null;
        try {
            // CustomMessages formats overrides with the same arguments; null means there is no
            // override template.
            message = CustomMessages.getFormattedString(key, arguments);
            if (message != null) {
                ApplicationLogger.getLogger().debug(
                        "Localization key " + key + " found in CustomMessage with value: " + message);
                return message;
            }
            message = IdeasMessages.getFormattedString(key, arguments, Messages.class);
            return message;
        }
        finally {
            ApplicationLogger.getLocalizationLogger().debug("->key: " + key + "\t->message: " + message);
        }
    }

    /**
     * Restituisce il messaggio associato alla chiave indicata e localizzato sul locale specificato.
     * 
     * @param key
     * @param arguments
     * @return
     */
    public static String getFormattedString(String key, Object[] arguments, Locale locale) {
        String template;
        // The template comes from the locale-specific lookup below, so overrides in CustomMessages
        // are not consulted on this path.
        template = getString(key, locale);
        template = G11NUtils.replaceApostrophe(template);
        MessageFormat messageFormat = new MessageFormat(template, locale);
        messageFormat.setLocale(locale);
        arguments = checkNotNullArgumentsForFormattedString(arguments);
        String formattedStr = messageFormat.format(arguments, new StringBuffer(), null).toString();
        formattedStr = G11NUtils.restoreApostrophe(formattedStr);
        return formattedStr;
    }

    /**
     * Restituisce il messaggio associato alla chiave indicata e localizzato sul locale specificato.
     * 
     * @param key
     * @param locale
     * @return
     */
    public static String getString(String key, Locale locale) {
        // Failures raised while loading the bundle propagate from here, since they occur outside
        // the try below.
        ResourceBundle resource = getResourceBundle(locale);
        if (resource == null) {
            // The marker is returned as the text itself, so a missing bundle shows up in the
            // output instead of raising an error.
            return "! Missing Resource Bundle !"; //$NON-NLS-1$
        }
        String s = null;
        try {
            try {
                s = resource.getString(key);
            }
            catch (MissingResourceException e) {
                // catch the missing message and handle it with the default locale message
            }
            // A key missing from the locale bundle leaves s null, so the inherited lookup for this
            // class is tried next.
            if (s == null) {
                s = IdeasMessages.getString(key, Messages.class);
            }
        }
        catch (Exception e) {
            // Any other failure is logged and the key is wrapped in exclamation marks. For
            // example, "desk.forgotpassword.title" becomes "!desk.forgotpassword.title!", so the
            // failed key stays readable in the output.
            CommonWebLogger.getLogger().error("", e); //$NON-NLS-1$
            s = '!' + key + '!';
        }
        return s;
    }

    private static ResourceBundle getResourceBundle(Locale locale) {
        // The base name is this class's fully qualified name, and it is resolved through this
        // class's own loader rather than the thread's context loader.
        String bundleName = "com.ibm.igi.crossideas.desk.console.resource.localization.Messages";

        ApplicationLogger.getLogger().debug(
                "LOCALE language:" + locale.getLanguage() + " - LOCALE country:" + locale.getCountry()); //$NON-NLS-1$ //$NON-NLS-2$
        ClassLoader cl = Messages.class.getClassLoader();
        return ResourceBundle.getBundle(bundleName, locale, cl, new UTF8ResBundleControl());
    }

}
