package com.jaldefen.pm.entity;

import java.util.List;
import java.io.Serializable;

/**
 * The drill-down link of a dashboard's data: the application tag (URL) and the application (or "$"-placeholder naming a column) it opens, and the filters it passes.
 */
public class DataLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private String drillAppTag;
	private String drillApp;
	private List<String> drillFilter;

	public String getDrillAppTag() {
		return drillAppTag;
	}

	public void setDrillAppTag(String drillAppTag) {
		this.drillAppTag = drillAppTag;
	}

	public String getDrillApp() {
		return drillApp;
	}

	public void setDrillApp(String drillApp) {
		this.drillApp = drillApp;
	}

	public List<String> getDrillFilter() {
		return drillFilter;
	}

	public void setDrillFilter(List<String> drillFilter) {
		this.drillFilter = drillFilter;
	}
}
