package com.jaldefen.profilemanager.common.enumerations;

/**
 * The internal resource families: resources of these families are the entities a role sees.
 */
public enum IntResource {

	ORGUNIT("ORGUNIT"), APPLICATION("APPLICATION"), JOBROLE("JOBROLE"), GROUP_SCOPE("GROUP_SCOPE"), RISK("RISK");

	private final String family;

	private IntResource(String family) {
		this.family = family;
	}

	public String getFamily() {
		return family;
	}

	/**
	 * The family's resource type code: its position in the list above, counted from 1.
	 */
	public int getCode() {
		return ordinal() + 1;
	}
}
