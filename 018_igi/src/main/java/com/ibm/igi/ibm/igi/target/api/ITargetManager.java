package com.ibm.igi.ibm.igi.target.api;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.ib.scim.ScimSchemaObject;

public interface ITargetManager 
{
	
	// Identity brokerage URN constants
	public static final String IDENTITY_BROKERAGE_URN_PREFIX = "urn:ibm:idbrokerage";
	public static final String IDENTITY_BROKERAGE_URN_USER_SUFFIX = "User";
	
	     /**
	      * Takes a server name and returns its schema; callers must catch or declare the checked
	      * BackendException.
	      */
	     public ScimSchemaObject getExternalTargetAccountSchema(String serverName) throws BackendException;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n" + "" + "\n";

}
