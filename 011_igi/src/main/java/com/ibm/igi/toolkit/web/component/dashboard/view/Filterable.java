package com.ibm.igi.toolkit.web.component.dashboard.view;

/**
 * A dashboard item whose data can be filtered by the user.
 */
public interface Filterable {

	public boolean hasFilters();

	/**
	 * The settings form holding the item's filters.
	 */
	public Settings buildFilter();
}
