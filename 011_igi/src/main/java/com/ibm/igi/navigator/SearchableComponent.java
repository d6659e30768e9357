package com.ibm.igi.navigator;

import java.util.Map;
import java.util.Set;

/**
 * A search pane whose filters can be filled in by a navigation (the navigatorFilter map of a
 * drill-down) and run.
 */
public interface SearchableComponent {

	/**
	 * Fills the filters named in the map and runs the search.
	 */
	public void search(Map<String, String> filter);

	/**
	 * The filter keys this pane reads in search.
	 */
	public Set<String> getFilterParameter();
}
