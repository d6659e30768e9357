package com.jaldefen.profilemanager.common.enumerations;

/**
 * The lock levels of an account, each one digit of the account's block code, in this order.
 */
public enum LockType {
	TECHNICAL, SECURITY, TERMINATED, AUTHORITATIVE, EXPIRE, MAINTENANCE
}
