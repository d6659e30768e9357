package com.ibm.igi.toolkit.web.component.dashboard.view;

/**
 * A dashboard item that reloads its data on request.
 */
public interface RefreshAble {

	public void refresh();

	/**
	 * False while a load is running.
	 */
	public boolean isLoaded();
}
