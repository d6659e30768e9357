/*
 * Combines desk configuration from two readers held in static fields behind a lazily built
 * singleton: a default EJBApplicationReader initialised from "desk/backend" and a custom
 * FileApplicationReader initialised from "desk/console". Most single values come from the custom
 * reader first and fall back to the default one, while lists merge both readers. Realm names, the
 * admin realm, OIDC providers, help and per-application logs are read from the default reader
 * only. While initialisation has failed, the logout and home getters return an empty
 * DefaultApplicationTag and the OIDC getters return null.
 */
package com.ibm.igi.desk.utils;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.norterix.configuration.backend.desk.utils.ApplicationTagComparator;
import com.norterix.configuration.backend.desk.utils.DefaultApplicationTag;
import com.norterix.configuration.backend.desk.utils.FileApplicationReader;
import com.norterix.configuration.backend.desk.utils.HelpOnlineTag;
import com.norterix.configuration.backend.desk.utils.RealmTag;
import com.norterix.configuration.backend.desk.utils.RealmTagComparator;
import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class DeskApplicationParser {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    transient protected static ILogger logger = CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK);
    private static volatile DeskApplicationParser parser;
    private static volatile EJBApplicationReader defaultAppReader;
    private static volatile FileApplicationReader customAppReader;
    /**
     * True only when both readers initialised without an exception; while false, each getInstance
     * call builds fresh readers and a fresh singleton, which retries the initialisation.
     */
    private static volatile boolean isInit = false;

    /**
     * Holds the class lock while rebuilding. The volatile fields let other threads, which reach
     * the readers through instance methods without locking, see the latest ones. The readers are
     * stored even after a failed init.
     */
    public static synchronized DeskApplicationParser getInstance() {
        if ((parser == null) || (!isInit)) {
            EJBApplicationReader newDefaultAppReader = new EJBApplicationReader();
            FileApplicationReader newCustomAppReader = new FileApplicationReader(logger);
            boolean initOk = false;
            try {
                // If the default reader throws, the custom reader is never initialised; the error
                // is logged, not rethrown.
                newDefaultAppReader.init("desk/backend");
                newCustomAppReader.init("desk/console");
                initOk = true;
            } catch (Exception e) {
                initOk = false;
                logger.error("Error during init Desk application parser", e);
            }
            defaultAppReader = newDefaultAppReader;
            customAppReader = newCustomAppReader;
            isInit = initOk;
            parser = new DeskApplicationParser();
        }
        return parser;
    }

    private DeskApplicationParser() {
    }


    /**
     * Returns configured logout urls
     * 
     * @return List of ApplicationTag
     */
    public List<ApplicationTag> getLogoutTags() {
        // Custom tags replace equal default tags: default [A, B] with custom [B2, C], where B2
        // equals B, gives [A, B2, C]. Without a custom list, the default list is returned
        // unchanged.
        List<ApplicationTag> prodResult = defaultAppReader.getLogoutTags();
        List<ApplicationTag> customResult = customAppReader.getLogoutTags();

        if (customResult == null) {
            return prodResult;
        }

        @SuppressWarnings("rawtypes")
        Collection common = CollectionUtils.intersection(prodResult, customResult);
        prodResult.removeAll(common);
        prodResult.addAll(customResult);

        return prodResult;
    }

    /**
     * Returns configured logout url for Administrator realm
     * 
     * @return ApplicationTag
     */
    public ApplicationTag getLogoutAdmin() {
        if (!isInit) {
            return new DefaultApplicationTag();
        }

        // The default reader is consulted only when the custom one has no admin logout tag.
        ApplicationTag result = customAppReader.getLogoutAdmin();
        if (result == null) {
            result = defaultAppReader.getLogoutAdmin();
        }

        return result;
    }

    /**
     * Returns configured logout url for Corporate realms
     * 
     * @return ApplicationTag
     */
    public ApplicationTag getLogoutEndUser() {
        if (!isInit) {
            return new DefaultApplicationTag();
        }

        ApplicationTag result = customAppReader.getLogoutEndUser();
        if (result == null) {
            result = defaultAppReader.getLogoutEndUser();
        }

        return result;
    }

    /**
     * Returns configured logout url, the same as {@link #getLogoutEndUser()}
     * 
     * @return ApplicationTag
     */
    public ApplicationTag getLogout() {
        if (!isInit) {
            return new DefaultApplicationTag();
        }

        ApplicationTag result = customAppReader.getLogoutEndUser();
        if (result == null) {
            result = defaultAppReader.getLogoutEndUser();
        }

        return result;
    }

    /**
     * Returns configured OIDC Identity Provider for Administrator realm
     * 
     * @return Integer Identity Provider ID
     */
    public Integer getOidcAdmin() {
        if (!isInit) {
            return null;
        }

        // Taken from the default reader alone; the custom configuration cannot change it.
        return defaultAppReader.getOidcAdmin();
    }

    /**
     * Returns configured OIDC Identity Provider for Corporate realms
     * 
     * @return Integer Identity Provider ID
     */
    public Integer getOidcEndUser() {
        if (!isInit) {
            return null;
        }

        return defaultAppReader.getOidcEndUser();
    }

    /**
     * Restituisce l'applicazione home, dando precedenza alla configurazione custom
     * 
     * @return il tag dell'applicazione home
     */
    public ApplicationTag getHome() {
        if (!isInit) {
            return new DefaultApplicationTag();
        }

        ApplicationTag result = customAppReader.getHome();
        if (result == null) {
            result = defaultAppReader.getHome();
        }

        return result;
    }

    /**
     * Restituisce la lista dei nomi dei realm
     *
     * @return List <String> The realms list
     */
    public List<String> getRealmsName() {

        // Names come only from the default reader, whereas getRealmsTag also adds custom realms,
        // so the two results can differ.
        List<String> result = defaultAppReader.getRealmsName();

        return result;
    }

    /**
     * Restituisce il realm con il nome indicato (senza distinzione tra maiuscole e minuscole)
     *
     * @return il realm trovato, altrimenti null
     */
    public RealmTag getRealmTag(String name) {

        // Searches the merged realm list, so custom realms are found too; a null name matches
        // nothing because equalsIgnoreCase(null) is false.
        List<RealmTag> realms = getRealmsTag();
        for (RealmTag realmTag : realms) {
            if (realmTag.getName().equalsIgnoreCase(name)) {
                return realmTag;
            }
        }
        return null;
    }


    public String getAdminRealm() {
        String result = defaultAppReader.getAdminRealm();
        return result;
    }

    /**
     * Restituisce il nome del realm selezionato di default, dando precedenza alla configurazione
     * custom
     *
     * @return The selected realm name
     */
    public String getDefaultSelectedRealm() {
        String result = customAppReader.getDefaultSelectedRealm();
        // An empty custom value counts as unset, so "" falls back to the default reader's realm.
        if (result == null || result.isEmpty()) {
            result = defaultAppReader.getDefaultSelectedRealm();
        }
        return result;
    }

    public List<RealmTag> getRealmsTag() {
        List<RealmTag> prodResult = defaultAppReader.getRealmsTag();
        List<RealmTag> customResult = customAppReader.getRealmsTag();

        // With no custom realms, the default list is returned without the sort below.
        if (customResult == null) {
            return prodResult;
        }

        @SuppressWarnings("rawtypes")
        Collection common = CollectionUtils.intersection(prodResult, customResult);
        prodResult.removeAll(common);
        prodResult.addAll(customResult);

        // Sorted after the merge, so custom realms take their place by RealmTagComparator instead
        // of sitting at the end.
        Collections.sort(prodResult, new RealmTagComparator());

        return prodResult;
    }


    /**
     * Merges default and custom ApplicationsTag of the realm and orders them
     *
     * @param nameRT Name of the current Realm
     * @return List<ApplicationTag>
     */
    public List<ApplicationTag> getApplicationsTagByName(String nameRT) {
        // Unlike the other merges, a default tag wins here: a custom tag is added only if no equal
        // tag is present. Default [A, B] with custom [B2, C] gives [A, B, C] before sorting, and
        // the result is a new list.
        List<ApplicationTag> applicationList = new ArrayList<ApplicationTag>();

        List<ApplicationTag> prodResult = defaultAppReader.getApplicationsTagByName(nameRT);
        List<ApplicationTag> customResult = customAppReader.getApplicationsTagByName(nameRT);

        // Without a custom list, the default reader's list is returned directly and unsorted.
        if (customResult == null) {
            return prodResult;
        }

        for (ApplicationTag at : prodResult) {
            applicationList.add(at);
        }

        for (ApplicationTag at : customResult) {
            if (!applicationList.contains(at)) {
                applicationList.add(at);
            }
        }

        Collections.sort(applicationList, new ApplicationTagComparator());

        return applicationList;
    }

    public HashMap<String, String> getConfig(String cfgNodeName) {

        // Maps are not merged: a custom map with any entry hides every key of the default node,
        // and only a null or empty custom map falls back.
        HashMap<String, String> result = customAppReader.getConfig(cfgNodeName);
        if (result == null || result.isEmpty()) {
            result = defaultAppReader.getConfig(cfgNodeName);
        }
        return result;
    }


    /**
     * Help settings come only from the default reader.
     */
    public HelpOnlineTag getHelpOnlineTag() {
        HelpOnlineTag result = defaultAppReader.getHelpOnlineTag();
        return result;
    }

    /**
     * Per-application log settings come only from the default reader.
     */
    public HashMap<String, String> getLogByApplication(String applicationName) {
        HashMap<String, String> result = defaultAppReader.getLogByApplication(applicationName);
        return result;
    }


}
