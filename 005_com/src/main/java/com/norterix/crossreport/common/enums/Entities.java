package com.norterix.crossreport.common.enums;

/**
 * The entities a report visibility can restrict the report by.
 */
public enum Entities {

	USER, ORG_UNIT, APPLICATION, ENTITLEMENT, TASK, PWDCFG, RESOURCE, HIERARCHY, SYSTEM;

	public String getName() {
		return name();
	}

	/**
	 * The entity of a name (ignoring case), null for an unknown name.
	 */
	public static Entities get(String name) {
		for (Entities e : values())
			if (e.name().equalsIgnoreCase(name))
				return e;
		return null;
	}
}
