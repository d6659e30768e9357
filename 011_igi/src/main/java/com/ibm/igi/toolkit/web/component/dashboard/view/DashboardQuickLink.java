package com.ibm.igi.toolkit.web.component.dashboard.view;

import java.io.Serializable;

import com.vaadin.server.Resource;

/**
 * A named link shown in the dashboard's quick links popup.
 */
public class DashboardQuickLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private Resource url;

	public DashboardQuickLink(String name, Resource url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public Resource getUrl() {
		return url;
	}
}
