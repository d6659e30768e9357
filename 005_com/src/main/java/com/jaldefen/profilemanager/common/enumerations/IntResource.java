package com.jaldefen.profilemanager.common.enumerations;

/**
 * The internal resource families: resources of these families are the entities a role sees.
 */
public enum IntResource {

	ORGUNIT("ORGUNIT"), APPLICATION("APPLICATION"), JOBROLE("JOBROLE"), GROUP_SCOPE("GROUP_SCOPE");

	private final String family;

	private IntResource(String family) {
		this.family = family;
	}

	public String getFamily() {
		return family;
	}
}
