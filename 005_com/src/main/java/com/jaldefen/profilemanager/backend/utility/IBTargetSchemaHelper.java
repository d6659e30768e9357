package com.jaldefen.profilemanager.backend.utility;

import com.ibm.RestClientFactory;
import com.ibm.ib.interfaces.IBrokerageTargetServices;
import com.ibm.igi.ib.scim.ScimSchemaObject;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;

/**
 * Reads the account schema of an external target from the identity brokerage: by the target's
 * marker or by the brokerage profile an account configuration names (its attr1). The database
 * user, when given, selects the realm's schema.
 */
public class IBTargetSchemaHelper {

	private final String dbUser;

	public IBTargetSchemaHelper() {
		this(null);
	}

	public IBTargetSchemaHelper(String dbUser) {
		this.dbUser = dbUser;
	}

	public ScimSchemaObject getExternalTargetAccountSchema(String targetMarker) throws BackendException {
		return schema(client().getAccountSchema(targetMarker, dbUser), targetMarker);
	}

	public ScimSchemaObject getExternalTargetAccountSchemaByProfile(String profile) throws BackendException {
		return schema(client().getAccountSchemaByProfile(profile, dbUser), profile);
	}

	private static IBrokerageTargetServices client() {
		return RestClientFactory.getIBClient(IBrokerageTargetServices.class);
	}

	private static ScimSchemaObject schema(RestResponse<ScimSchemaObject> answer, String name) throws BackendException {
		if (answer == null || answer.getResponse() == null)
			throw new BackendException(0, "No account schema for " + name);
		return answer.getResponse();
	}
}
