/*
 * Looks up the external target account schema for a target marker. It first derives a database
 * user from the realm in the current session's client info, then delegates to a schema helper
 * built for that user. The constructor also obtains a REST client for brokerage target services
 * from a factory.
 */
package com.ibm.igi.ibm.igi.target.impl;

import com.jaldefen.pm.dao.db.Global;
import com.jaldefen.profilemanager.backend.utility.IBTargetSchemaHelper;
import com.jaldefen.security.token.ReadToken;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.RestClientFactory;
import com.ibm.ib.interfaces.IBrokerageTargetServices;
import com.ibm.igi.ib.scim.ScimSchemaObject;
import com.ibm.igi.ibm.igi.target.api.ITargetManager;
import com.ibm.igi.toolkit.web.gestione.Console;

import java.util.HashMap;

public class TargetManagerImpl implements ITargetManager {
	
    public static final String COPYRIGHT = 
	     "Licensed Materials - Property of Example\n" +
	     "5725-T18\n(C)Copyright Example Corp. 2014-2016.\n"  +
	     "US Government Users Restricted Rights - Use, duplication or\n" +
		 "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    
    private static final String ILC_PREFIX = "ILC_";

	IBrokerageTargetServices client = null;

	public TargetManagerImpl() {
		client = RestClientFactory.getIBClient(IBrokerageTargetServices.class);
	}

	@Override
	public ScimSchemaObject getExternalTargetAccountSchema(String targetMarker) throws BackendException {
		ScimSchemaObject rtnSchema = null;
		// The database user is resolved again on every call, so the schema follows the realm of
		// whichever session is current; a resolution failure throws before any helper is built.
		String dbUser = getDBUser();
		IBTargetSchemaHelper helper = new IBTargetSchemaHelper(dbUser);
		rtnSchema = helper.getExternalTargetAccountSchema(targetMarker);
		return rtnSchema;
	}

	/**
	 * Resolves the database user from the current session's realm. A missing session or bad client
	 * info is reported to the caller as a BackendException.
	 */
	private String getDBUser() throws BackendException {
		String dbUser = null;
		
		try {
			// A missing app, auth object or session anywhere in this chain throws here and is
			// caught below.
			String clientInfoXML = Console.getApp().getAuth().getClientInfoXml();
			HashMap<ReadToken.ClientInfoParam, String> params = ReadToken.parseRealmXml(clientInfoXML);
			String realm = params.get(ReadToken.ClientInfoParam.Realm);
			
			dbUser = Global.getDBUser(realm);
		} catch (Exception e) {
			// realm lookup failed; report it to the caller
			throw new BackendException("Unable to resolve the database user from the session realm: " + e);
		}
		return dbUser;
	}
}
