package com.ibm.igi.ib.scim.client;

/**
 * A call of the identity brokerage SCIM service that failed.
 */
public class IdentityBrokerageClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public IdentityBrokerageClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
