package com.jaldefen.profilemanager.common.enumerations;

/**
 * The entity type values.
 */
public enum EntityType {

	ENTITLEMENT, APPLICATION, ACCOUNT, USER, OU, RISK;
}
