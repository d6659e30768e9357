package com.norterix.rolemining.common.enums;

/**
 * The map blob type values.
 */
public enum MapBlobType {

	BLOB_ASSIGNMENTS, BLOB_USERS, BLOB_PROFILES, BLOB_MISSINGS, BLOB_EXCEPTIONS, BLOB_INHERITED_PS, BLOB_INHERITED_MAP;
}
