/*
 * Holds an activity's settings as read-only properties. There are no setters here, so the fields
 * are filled from outside this class; until then punctual and representedPunctual are false and
 * every other field is null.
 */
package com.norterix.ap.common.bean;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.query.scopes.WorkFlowScope;
import java.util.List;
import java.util.Map;

import com.jaldefen.pm.web.bean.AbstractBean;

public class ActivityInfoBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private boolean punctual;
	private boolean representedPunctual;
	private List<EntityScopeFieldBean> entityFields;
	private Functionality functionality;
	private List<Integer> requestStatus;
	private List<Integer> requestTypes;
	/**
	 * Each key maps to a list of values. The getter returns this map itself, not a copy, so
	 * changes made through it show in the bean.
	 */
	private Map<String, List<String>> requiredData;
	private WorkFlowScope workFlowScope;

	public boolean isPunctual() {
		return punctual;
	}

	public boolean isRepresentedPunctual() {
		return representedPunctual;
	}

	public List<EntityScopeFieldBean> getEntityFields() {
		return entityFields;
	}

	public Functionality getFunctionality() {
		return functionality;
	}

	public List<Integer> getRequestStatus() {
		return requestStatus;
	}

	public List<Integer> getRequestTypes() {
		return requestTypes;
	}

	public Map<String, List<String>> getRequiredData() {
		return requiredData;
	}

	public WorkFlowScope getWorkFlowScope() {
		return workFlowScope;
	}
}
