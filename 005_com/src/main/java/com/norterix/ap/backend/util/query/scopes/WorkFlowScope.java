package com.norterix.ap.backend.util.query.scopes;

import com.norterix.ap.common.external.enums.WorkflowPriority;
import java.io.Serializable;

/**
 * The workflow settings of an activity's process that the request wizard needs: the priority its
 * requests get, and whether the requester may choose another one.
 */
public class WorkFlowScope implements Serializable {

	private static final long serialVersionUID = 1L;

	private Boolean overridePriorityEnabled;

	private WorkflowPriority workflowPriority;

	public Boolean getOverridePriorityEnabled() {
		return overridePriorityEnabled;
	}

	public WorkflowPriority getWorkflowPriority() {
		return workflowPriority;
	}
}
