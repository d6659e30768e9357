/*
 * Pairs one RiskBean with a HashMap from TaskBean to sets of ActivityContainer, sitting in the
 * nesting of domain, risk, activity and entity containers. Lookups in the map rely on TaskBean's
 * equals and hashCode. Both fields start null until set.
 */
package com.jaldefen.rpd.common.risk;

import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Risk container.
 */
public class RiskContainer {

	private RiskBean riskBean;
	private HashMap<TaskBean,HashSet<ActivityContainer>> taskActivityCntHS;

	public RiskBean getRiskBean() {
		return riskBean;
	}

	public void setRiskBean(RiskBean riskBean) {
		this.riskBean = riskBean;
	}

	public HashMap<TaskBean,HashSet<ActivityContainer>> getTaskActivityCntHS() {
		return taskActivityCntHS;
	}

	public void setTaskActivityCntHS(HashMap<TaskBean,HashSet<ActivityContainer>> taskActivityCntHS) {
		this.taskActivityCntHS = taskActivityCntHS;
	}
}
