package com.norterix.crossreport.common.enums;

/**
 * The parameters of an entity that the report designer keeps itself: their keys are read-only.
 */
public enum EntityParameters {

	;

	/**
	 * The parameter of the given name, ignoring case; null when none has it.
	 */
	public static EntityParameters get(String name) {
		for (EntityParameters p : values()) {
			if (p.name().equalsIgnoreCase(name))
				return p;
		}
		return null;
	}
}
