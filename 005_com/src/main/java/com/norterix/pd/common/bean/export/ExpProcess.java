/*
 * Represents one exported process as its name and an ordered list of export Activity beans, each
 * of which holds only a name and a functionality string. Both fields start null.
 */
package com.norterix.pd.common.bean.export;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.pd.common.bean.export.activity.Activity;

import java.util.List;

/**
 * An exported process of the process designer, as the backend exchanges it.
 */
public class ExpProcess extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The list is stored by reference and its order is kept as given, with no copying or sorting.
	 */
	private List<Activity> activities;

	private String processName;

	public List<Activity> getActivities() {
		return activities;
	}

	public void setActivities(List<Activity> activities) {
		this.activities = activities;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}
}
