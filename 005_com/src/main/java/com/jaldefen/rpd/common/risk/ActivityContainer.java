/*
 * Pairs one TaskBean with a HashSet of EntityContainer objects; RiskContainer keeps sets of these
 * per task. Both fields start null, and the setter stores the given set itself, not a copy.
 */
package com.jaldefen.rpd.common.risk;

import com.jaldefen.rpd.common.bean.TaskBean;
import java.util.HashSet;

/**
 * Activity container.
 */
public class ActivityContainer {

	private TaskBean taskBean;
	private HashSet<EntityContainer> entityCntHS;

	public TaskBean getTaskBean() {
		return taskBean;
	}

	public void setTaskBean(TaskBean taskBean) {
		this.taskBean = taskBean;
	}

	public HashSet<EntityContainer> getEntityCntHS() {
		return entityCntHS;
	}

	public void setEntityCntHS(HashSet<EntityContainer> entityCntHS) {
		this.entityCntHS = entityCntHS;
	}
}
