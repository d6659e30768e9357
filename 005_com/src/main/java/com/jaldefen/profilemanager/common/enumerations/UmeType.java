package com.jaldefen.profilemanager.common.enumerations;

/**
 * The role of a user in user-matching (UME): not matched, a matched identity, or the master identity.
 */
public enum UmeType {
	NONE, UME, MASTER
}
