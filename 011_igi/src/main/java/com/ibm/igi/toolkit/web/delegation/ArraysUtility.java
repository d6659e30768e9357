package com.ibm.igi.toolkit.web.delegation;

import java.util.List;

/**
 * In-place edits of lists of names (realms, applications).
 */
public class ArraysUtility {

	/**
	 * Lower-cases every name of the list.
	 */
	public static void toLowerCase(List<String> list) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null) {
				list.set(i, list.get(i).toLowerCase());
			}
		}
	}

	/**
	 * Upper-cases the first letter of every name of the list: "admin" becomes "Admin".
	 */
	public static void capitalize(List<String> list) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			String s = list.get(i);
			if (s != null && !s.isEmpty()) {
				list.set(i, s.substring(0, 1).toUpperCase() + s.substring(1));
			}
		}
	}
}
