/*
 * Stand-in for the original application server's security API (com.ibm.websphere.security), the
 * host API that no registry serves: only the members the project calls.
 */
package com.ibm.websphere.security;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * A custom user registry: initialised with its properties, it checks a user's password and
 * answers the user's security name.
 */
public interface UserRegistry {

	void initialize(Properties props) throws CustomRegistryException, RemoteException;

	String checkPassword(String userSecurityName, String password)
			throws PasswordCheckFailedException, CustomRegistryException, RemoteException;
}
