package com.ibm.igi.toolkit.web.component.dashboard.view;

import java.util.List;

/**
 * Mutable holder of the target of a chart drill-down: an app tag, an app and a list of filter
 * values. The filter list is stored and returned as given, not copied, so later changes by the
 * caller show through.
 */
public class DrillDownChartParameters {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +  
	"5725-T18\n" + 
	"(C)Copyright IBM Corp. 2014-2016.\n" + 
	"US Government Users Restricted Rights - Use, duplication or\n" + 
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + 
	"\n";

	/** The drill app tag. */
	private String drillAppTag;
	
	/** The drill filter. */
	private List<String> drillFilter;
	
	private String drillApp;
	
	/**
	 * Instantiates a new drill down chart parameters.
	 *
	 * @param appTag the app tag
	 * @param app the app
	 * @param filter the filter
	 */
	public DrillDownChartParameters(String appTag, String app, List<String> filter) {
		this.drillAppTag = appTag;
		this.drillFilter = filter;
		this.drillApp = app; 
	}
	
	/**
	 * Gets the drill app tag.
	 *
	 * @return the drill app tag
	 */
	public String getDrillAppTag() {
		return drillAppTag;
	}
	
	/**
	 * Sets the drill app tag.
	 *
	 * @param drillAppTag the new drill app tag
	 */
	public void setDrillAppTag(String drillAppTag) {
		this.drillAppTag = drillAppTag;
	}
	
	/**
	 * Gets the drill filter.
	 *
	 * @return the drill filter
	 */
	public List<String> getDrillFilter() {
		return drillFilter;
	}
	
	/**
	 * Sets the drill filter.
	 *
	 * @param drillFilter the new drill filter
	 */
	public void setDrillFilter(List<String> drillFilter) {
		this.drillFilter = drillFilter;
	}

	/**
	 * @return the drillApp
	 */
	public String getDrillApp() {
		return drillApp;
	}

	/**
	 * @param drillApp the drillApp to set
	 */
	public void setDrillApp(String drillApp) {
		this.drillApp = drillApp;
	}
}
