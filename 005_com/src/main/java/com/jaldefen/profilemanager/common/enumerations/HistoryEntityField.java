package com.jaldefen.profilemanager.common.enumerations;

/**
 * The history entity field values.
 */
public enum HistoryEntityField {

	;
}
