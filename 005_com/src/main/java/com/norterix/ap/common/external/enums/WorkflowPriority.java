package com.norterix.ap.common.external.enums;

/**
 * The priority of a request in the workflow, by the code kept in the request and in the priority
 * settings (CfgPriorityBean.type); UNASSIGNED is a request without a priority.
 */
public enum WorkflowPriority {
	UNASSIGNED(0L), LOW(1L), MEDIUM(2L), HIGH(3L);

	private final Long code;

	private WorkflowPriority(Long code) {
		this.code = code;
	}

	public Long getCode() {
		return code;
	}

	/**
	 * The priority with the given code; null when none has it.
	 */
	public static WorkflowPriority get(Number code) {
		if (code == null)
			return null;
		for (WorkflowPriority p : values()) {
			if (p.code.longValue() == code.longValue())
				return p;
		}
		return null;
	}
}
