/*
 * Lists the login modes that AuthInfo records through setAuthMode.
 */
package com.ibm.igi.toolkit.web.gestione.start;

public enum AuthenticationMode {
	ADMIN,
	REALM,
	COMBO,
	CROSS,
	DOMAIN,
	NO_LOGIN;
}
