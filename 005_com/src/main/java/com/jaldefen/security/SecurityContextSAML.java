package com.jaldefen.security;

import java.util.Properties;

/**
 * A SecurityContext signed in with a SAML 1.0 assertion, which the backend's security service
 * verifies.
 */
public class SecurityContextSAML extends SecurityContext {

	private static final long serialVersionUID = 1L;

	public SecurityContextSAML(Properties properties) throws SecurityFWException {
		super(properties);
	}

	/**
	 * @param saml the assertion
	 * @param ip the client address the assertion must name, null not to check it
	 * @param realm the realm to sign in to
	 */
	public void loginSAML_1_0(String saml, String ip, String realm) throws SecurityFWException {
		loggedIn(getService().loginSAML(saml, ip, realm), realm);
	}
}
