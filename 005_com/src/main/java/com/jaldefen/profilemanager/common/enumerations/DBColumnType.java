package com.jaldefen.profilemanager.common.enumerations;

/**
 * The DB column type values.
 */
public enum DBColumnType {

	TEXT;
}
