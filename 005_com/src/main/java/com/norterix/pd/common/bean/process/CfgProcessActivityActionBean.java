/*
 * Holds one configured action of a process activity: an action class name, an action type, a
 * description and notification recipient settings. Each accessor reads or writes its field
 * directly with no checks, and every numeric field is a boxed Long, so null means not set.
 */
package com.norterix.pd.common.bean.process;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A process activity action of the process designer, as the backend exchanges it.
 */
public class CfgProcessActivityActionBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String actionClass;

	private Long actionType;

	/**
	 * The five recipient fields, approvers through requestedFor, appear with the same names and
	 * types on CfgNotificationBean, so values can be copied across field by field.
	 */
	private Long approvers;

	private String description;

	/**
	 * fixedNotify and fixedNotifyList are set independently, and nothing here keeps one consistent
	 * with the other.
	 */
	private Long fixedNotify;

	private String fixedNotifyList;

	private Long requestedBy;

	private Long requestedFor;

	public String getActionClass() {
		return actionClass;
	}

	public void setActionClass(String actionClass) {
		this.actionClass = actionClass;
	}

	public Long getActionType() {
		return actionType;
	}

	public void setActionType(Long actionType) {
		this.actionType = actionType;
	}

	public Long getApprovers() {
		return approvers;
	}

	public void setApprovers(Long approvers) {
		this.approvers = approvers;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getFixedNotify() {
		return fixedNotify;
	}

	public void setFixedNotify(Long fixedNotify) {
		this.fixedNotify = fixedNotify;
	}

	public String getFixedNotifyList() {
		return fixedNotifyList;
	}

	public void setFixedNotifyList(String fixedNotifyList) {
		this.fixedNotifyList = fixedNotifyList;
	}

	public Long getRequestedBy() {
		return requestedBy;
	}

	public void setRequestedBy(Long requestedBy) {
		this.requestedBy = requestedBy;
	}

	public Long getRequestedFor() {
		return requestedFor;
	}

	public void setRequestedFor(Long requestedFor) {
		this.requestedFor = requestedFor;
	}
}
