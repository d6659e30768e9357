package com.ibm.igi.toolkit.web.component.dashboard.view;

import java.util.Map;

/**
 * A dashboard item whose charts open the data behind a clicked point in another application.
 */
public interface IDrillDown {

	public boolean canDrill();

	/**
	 * Opens the data of the clicked location (a category or status), with the row values as filters.
	 */
	public void drill(String location, Map<String, String> map);
}
