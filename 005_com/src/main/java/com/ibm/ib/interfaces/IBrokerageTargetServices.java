package com.ibm.ib.interfaces;

import com.ibm.igi.ib.scim.ScimSchemaObject;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;

/**
 * Backend service: brokerage target services.
 */
public interface IBrokerageTargetServices {

	/**
	 * The account schema of the target the marker names, in the database schema of dbUser.
	 */
	RestResponse<ScimSchemaObject> getAccountSchema(String targetMarker, String dbUser) throws BackendException;

	/**
	 * The account schema of the target behind the brokerage profile.
	 */
	RestResponse<ScimSchemaObject> getAccountSchemaByProfile(String profile, String dbUser) throws BackendException;
}
