/*
 * Stand-in for the original application server's security API (com.ibm.websphere.security), the
 * host API that no registry serves: only the members the project calls.
 */
package com.ibm.websphere.security.cred;

/**
 * The credential a user registry may create for a user.
 */
public interface WSCredential {
}
