/*
 * Loads desk configuration once, on first use, from a configuration backend obtained by name
 * through InterfaceFactory. It then answers queries about realms and their applications, logout
 * and home URLs, OIDC modes, online help and per-application log settings. Every public getter
 * triggers loading first, either directly or through another getter. Loading uses a volatile flag
 * re-checked inside a synchronized method, so concurrent first calls read the backend only once.
 */
package com.ibm.igi.desk.utils;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.norterix.configuration.backend.desk.utils.HelpOnlineTag;
import com.norterix.configuration.backend.desk.utils.RealmTag;
import com.norterix.configuration.common.interfaces.IConfiguration;
import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.CommonWebLogger;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Create to keep informations about:
 * - remote logout url;
 * - endUser application;
 * - realm visibility;
 * 
 */
public class EJBApplicationReader {
	/* ************************************************** */
	// COMMON //
	/* ************************************************** */
	public static final String COPYRIGHT = ""
			+ "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/* ************************************************** */
	// ATTRIBUTES //
	/* ************************************************** */
	private volatile boolean isInitialized = false;
	/**
	 * Maps each realm to its applications; keys are RealmTag objects, so any lookup by name walks
	 * the key set.
	 */
	private HashMap<RealmTag, List<ApplicationTag>> applicationXML = new HashMap<RealmTag, List<ApplicationTag>>();
	/**
	 * Two-level map from a section name such as LOGOUT, OIDC or HOME to that section's key/value
	 * pairs; it stays null until configuration is read.
	 */
	private HashMap<String, HashMap<String, String>> globalConfig = null;
	/**
	 * Keyed by upper-case application name, matching the upper-casing in getLogByApplication.
	 */
	private HashMap<String, HashMap<String, String>> logXML = new HashMap<String, HashMap<String, String>>();
	private HelpOnlineTag helpOnlineTag;
	protected transient ILogger logger = CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK);

	/**
	 * Relative URL returned whenever no logout URL is configured.
	 */
	private final String LOGOUTDEFAULT = "../";

	/* ************************************************** */
	// METHODS //
	/* ************************************************** */

	@Deprecated
	public void init(String path) throws BackendException, RemoteException {
		// Returns at once if already loaded, so a path passed after the first load is ignored.
		if (isInitialized)
			return;
		readEJBFilePath(path);
	}

	public void init() throws BackendException, RemoteException {
		// Fixed configuration path handed to the backend's init.
		String path = "desk/backend";
		if (isInitialized)
			return;
		readEJBFilePath(path);
	}

	/**
	 * Exceptions from loading are only printed, so the caller carries on with whatever values the
	 * fields still hold.
	 */
	private void chechInitialized() {
		if (!isInitialized) {
			try {
				init();
			} catch (BackendException | RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The flag is re-checked under the lock, so a second thread that also saw false returns
	 * without reading again. The flag is set only after all four fields are assigned, and because
	 * it is volatile, a thread that sees true also sees those assignments.
	 */
	private synchronized void readEJBFilePath(String path) throws RemoteException, BackendException {
		if (isInitialized)
			return;
		// read configuration
		IConfiguration iConfig = (IConfiguration) InterfaceFactory.getInterface("configuration.DefaultEJB");
		// Must run before the getters below, which read what this init produced.
		iConfig.init(path);
		applicationXML = iConfig.getRealmApplicationTag();
		globalConfig = iConfig.getGlobalConfig();
		helpOnlineTag = iConfig.getHelpOnLineTag();
		logXML = iConfig.getLogInfo();

		isInitialized = true;
	}

	/**
	 * Builds one tag per entry of the LOGOUT section, dropping the keys. The order follows HashMap
	 * iteration, and the list is empty when there is no such section.
	 */
	public List<ApplicationTag> getLogoutTags() {
		chechInitialized();
		HashMap<String, String> tmp = globalConfig.get("LOGOUT");
		List<ApplicationTag> result = new ArrayList<ApplicationTag>();
		if (tmp == null)
			return result;
		for (String key : tmp.keySet()) {
			String urlLogout = tmp.get(key);
			ApplicationTag aT = new ApplicationTag();
			aT.setUrl(urlLogout);
			result.add(aT);
		}
		return result;
	}

	public ApplicationTag getLogoutAdmin() {
		chechInitialized();
		HashMap<String, String> logoutConfig = globalConfig.get("LOGOUT");
		// A missing section, a missing ADMIN key and an empty string all end up as "../".
		String urlLogout = logoutConfig == null ? null : logoutConfig.get("ADMIN");
		if (urlLogout == null || urlLogout.equals(""))
			urlLogout = LOGOUTDEFAULT;

		ApplicationTag aT = new ApplicationTag();
		aT.setUrl(urlLogout);
		return aT;
	}

	public ApplicationTag getLogoutEndUser() {
		chechInitialized();
		String urlLogout = null;
		// Same fallbacks as the admin variant; for example, ENDUSER set to "" yields "../".
		if (globalConfig.get("LOGOUT") == null) {
			urlLogout = LOGOUTDEFAULT;
		} else {
			urlLogout = globalConfig.get("LOGOUT").get("ENDUSER");
		}
		if (urlLogout == null || urlLogout.equals(""))
			urlLogout = LOGOUTDEFAULT;

		ApplicationTag aT = new ApplicationTag();
		aT.setUrl(urlLogout);
		return aT;
	}

	public int getOidcAdmin() {
		chechInitialized();
		HashMap<String, String> oidcConfig = globalConfig.get("OIDC");
		String oidc = oidcConfig == null ? null : oidcConfig.get("ADMIN");
		try {
			Integer oidcA = new Integer(oidc);
			// Cases 0 and 1 fall through to case 2, so 0, 1 and 2 are returned as is and any other
			// number, such as 3 or -1, gives 0. A missing or non-numeric value makes the Integer
			// constructor throw, which the catch turns into 0.
			switch (oidcA) {
				case 0:
					;
				case 1:
					;
				case 2:
					return oidcA;
				default:
					return 0;
			}
		} catch (Throwable e) {
			/* if oidc is not Integer return 0 */
			return 0;
		}

	}

	public int getOidcEndUser() {
		chechInitialized();
		HashMap<String, String> oidcConfig = globalConfig.get("OIDC");
		String oidc = oidcConfig == null ? null : oidcConfig.get("ENDUSER");
		try {
			Integer oidcE = new Integer(oidc);
			// Same mapping as getOidcAdmin but read from the ENDUSER key.
			switch (oidcE) {
				case 0:
					;
				case 1:
					;
				case 2:
					return oidcE;
				default:
					return 0;
			}
		} catch (Throwable e) {
			/* if oidc is not Integer return 0 */
			return 0;
		}
	}

	public ApplicationTag getHome() {
		chechInitialized();
		// The HOME DEFAULT value is used exactly as found, with no fallback like the logout URLs
		// have.
		String urlHome = globalConfig.get("HOME").get("DEFAULT");

		ApplicationTag aT = new ApplicationTag();
		aT.setUrl(urlHome);
		return aT;
	}

	public List<String> getRealmsName() {
		chechInitialized();
		List<String> result = new ArrayList<String>();
		// Names come back in HashMap key order.
		for (RealmTag rT : applicationXML.keySet()) {
			result.add(rT.getName());
		}
		return result;
	}

	public RealmTag getRealmTag(String name) {
		chechInitialized();
		for (RealmTag rT : applicationXML.keySet()) {
			// Matches names ignoring case and returns the first hit, or null if no realm matches.
			if (rT.getName().equalsIgnoreCase(name)) {
				return rT;
			}
		}
		return null;
	}

	public String getAdminRealm() {
		List<RealmTag> realmTags = getRealmsTag();

		// Returns the lowercased name of the first realm flagged admin in key-set order, or null
		// if none is flagged.
		for (RealmTag realmTag : realmTags) {
			if (realmTag.isAdmin()) {
				return realmTag.getName().toLowerCase();
			}
		}
		return null;
	}

	public String getDefaultSelectedRealm() {
		List<RealmTag> realmTags = getRealmsTag();

		// Same search as getAdminRealm, using the default flag instead.
		for (RealmTag realmTag : realmTags) {
			if (realmTag.isDefault()) {
				return realmTag.getName().toLowerCase();
			}
		}
		return null;
	}

	public List<RealmTag> getRealmsTag() {
		chechInitialized();
		// Returns a new list, so changes the caller makes do not alter the map's keys.
		return new ArrayList<RealmTag>(applicationXML.keySet());
	}

	public List<ApplicationTag> getApplicationsTagByName(String nameRT) {
		RealmTag rT = getRealmTag(nameRT);
		// For an unknown name, getRealmTag gives null and the lookup finds nothing, so an empty
		// list is returned; otherwise the stored list itself is returned, not a copy.
		if (applicationXML.get(rT) == null) {
			return new ArrayList<ApplicationTag>();
		}
		return applicationXML.get(rT);
	}

	public HashMap<String, String> getConfig(String cfgNodeName) {
		chechInitialized();
		try {
			// Returns null for an absent section; any exception is logged and also yields null.
			if (!globalConfig.containsKey(cfgNodeName))
				return null;

			return globalConfig.get(cfgNodeName);
		} catch (Exception e) {
			logger.error("Error during readConfig ", e);
			return null;
		}
	}

	public HelpOnlineTag getHelpOnlineTag() {
		chechInitialized();
		return helpOnlineTag;
	}

	public HashMap<String, String> getLogByApplication(String applicationName) {
		chechInitialized();
		if (applicationName == null) {
			return null;
		}
		// Example: "desk" is looked up as "DESK"; a null name returns null before this step.
		applicationName = applicationName.toUpperCase();
		if (logXML != null) {
			return logXML.get(applicationName);
		}
		return null;
	}
}
