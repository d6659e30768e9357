package com.norterix.configuration.common.interfaces;

import com.jaldefen.toolkit.common.BackendException;
import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.norterix.configuration.backend.desk.utils.HelpOnlineTag;
import com.norterix.configuration.backend.desk.utils.RealmTag;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

/**
 * The backend's configuration service (configuration.DefaultEJB): after init(path) it answers the
 * configuration kept under that path, e.g. "desk/backend": the realms with their applications,
 * the global nodes (LOGOUT, HOME, OIDC ...), the online help and the log settings by
 * application.
 */
public interface IConfiguration {

	void init(String path) throws BackendException, RemoteException;

	HashMap<RealmTag, List<ApplicationTag>> getRealmApplicationTag() throws BackendException, RemoteException;

	HashMap<String, HashMap<String, String>> getGlobalConfig() throws BackendException, RemoteException;

	HelpOnlineTag getHelpOnLineTag() throws BackendException, RemoteException;

	HashMap<String, HashMap<String, String>> getLogInfo() throws BackendException, RemoteException;
}
