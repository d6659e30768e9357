/*
 * Names the process an escalation switches to, both by id and by display name, and the activity
 * where that escalation starts, by id.
 */
package com.norterix.pd.common.bean.process;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A process escalation of the process designer, as the backend exchanges it.
 */
public class CfgProcessEscalationBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long escalationProcessId;

	/**
	 * Kept as a separate string, so it can differ from escalationProcessId; nothing here ties the
	 * two together.
	 */
	private String escalationProcessName;

	private Long firstEscalationActivityId;

	public Long getEscalationProcessId() {
		return escalationProcessId;
	}

	public void setEscalationProcessId(Long escalationProcessId) {
		this.escalationProcessId = escalationProcessId;
	}

	public String getEscalationProcessName() {
		return escalationProcessName;
	}

	public void setEscalationProcessName(String escalationProcessName) {
		this.escalationProcessName = escalationProcessName;
	}

	public Long getFirstEscalationActivityId() {
		return firstEscalationActivityId;
	}

	public void setFirstEscalationActivityId(Long firstEscalationActivityId) {
		this.firstEscalationActivityId = firstEscalationActivityId;
	}
}
