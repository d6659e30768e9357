package com.jaldefen.profilemanager.common.enumerations;

/**
 * The lock type values.
 */
public enum LockType {

	TECHNICAL, SECURITY, TERMINATED, AUTHORITATIVE, EXPIRE, MAINTENANCE;
}
