/*
 * Orders realm tags by name ignoring case, placing a null name before any non-null one through
 * ApplicationTagComparator.compareText.
 */
package com.norterix.configuration.backend.desk.utils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders realms by name, case ignored.
 */
public class RealmTagComparator implements Comparator<RealmTag>, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public int compare(RealmTag a, RealmTag b) {
		return ApplicationTagComparator.compareText(a.getName(), b.getName());
	}
}
