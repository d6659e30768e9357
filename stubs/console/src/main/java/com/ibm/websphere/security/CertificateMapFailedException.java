/*
 * Stand-in for the original application server's security API (com.ibm.websphere.security), the
 * host API that no registry serves: only the members the project calls.
 */
package com.ibm.websphere.security;

public class CertificateMapFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public CertificateMapFailedException(String message) {
		super(message);
	}
}
