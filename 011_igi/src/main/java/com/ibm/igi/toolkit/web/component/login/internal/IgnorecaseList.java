package com.ibm.igi.toolkit.web.component.login.internal;

import java.util.ArrayList;

/**
 * A list of names (realms) whose contains ignores case.
 */
public class IgnorecaseList extends ArrayList<String> {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean contains(Object o) {
		for (String s : this) {
			if (s == null ? o == null : (o instanceof String && s.equalsIgnoreCase((String) o))) {
				return true;
			}
		}
		return false;
	}
}
