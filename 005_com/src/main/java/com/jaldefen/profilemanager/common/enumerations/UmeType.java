package com.jaldefen.profilemanager.common.enumerations;

/**
 * The ume type values.
 */
public enum UmeType {

	NONE, UME, MASTER;
}
