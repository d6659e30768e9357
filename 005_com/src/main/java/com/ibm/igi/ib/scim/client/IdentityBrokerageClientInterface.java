package com.ibm.igi.ib.scim.client;

/**
 * Client of the identity brokerage SCIM service (RestClientFactory.getIBSCIMClient).
 */
public interface IdentityBrokerageClientInterface {

	/**
	 * Clears the brokerage cache of the target, so that its changelog is read again from the
	 * start.
	 */
	void clearCache(String targetId) throws IdentityBrokerageClientException;
}
