package com.norterix.ideasconnector.common.enums;

/**
 * The entity type values of the enterprise connectors.
 */
public enum EntityType {

	ACCOUNT;
}
