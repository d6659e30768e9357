package com.norterix.rolemining.common.enums;

/**
 * The parts of a role-mining map kept in AAMapBean's blob hash, by their key.
 */
public enum MapBlobType {
	BLOB_ASSIGNMENTS(0), BLOB_USERS(1), BLOB_PROFILES(2), BLOB_MISSINGS(3), BLOB_EXCEPTIONS(4), BLOB_INHERITED_PS(5),
	BLOB_INHERITED_MAP(6);

	private final Integer value;

	private MapBlobType(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}
}
