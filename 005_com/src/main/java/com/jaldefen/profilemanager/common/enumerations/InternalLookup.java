package com.jaldefen.profilemanager.common.enumerations;

/**
 * The internal tables an attribute's values can be looked up in; the name is the one kept in the
 * attribute's lookup, the localization key names the table's message.
 */
public enum InternalLookup {
	OU, OUTYPE, PERSON, PERSONTYPE;

	public String getName() {
		return name();
	}

	public String getLocalizationKey() {
		return "internallookup." + name().toLowerCase();
	}

	/**
	 * The table of the name (case ignored), or null for any other name.
	 */
	public static InternalLookup get(String name) {
		if (name == null) {
			return null;
		}
		for (InternalLookup l : values()) {
			if (l.name().equalsIgnoreCase(name)) {
				return l;
			}
		}
		return null;
	}
}
