package com.jaldefen.profilemanager.common.enumerations;

/**
 * Where a custom table's data is kept, by the code kept in the repository's attr1.
 */
public enum RepositoryType {
	INTERNAL(0), EXTERNAL(1);

	private final int code;

	private RepositoryType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The kind of the code, or null for an unknown code.
	 */
	public static RepositoryType get(int code) {
		for (RepositoryType t : values()) {
			if (t.code == code) {
				return t;
			}
		}
		return null;
	}
}
