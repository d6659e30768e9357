package com.norterix.configuration.backend.desk.utils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders the applications of the launcher by label (case ignored), then by name.
 */
public class ApplicationTagComparator implements Comparator<ApplicationTag>, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public int compare(ApplicationTag a, ApplicationTag b) {
		int c = compareText(a.getLabel(), b.getLabel());
		return c != 0 ? c : compareText(a.getName(), b.getName());
	}

	static int compareText(String a, String b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		return b == null ? 1 : a.compareToIgnoreCase(b);
	}
}
