package com.jaldefen.rpd.common.risk;

import com.jaldefen.rpd.common.bean.RiskBean;

/**
 * Risk container.
 */
public class RiskContainer {

	private RiskBean riskBean;

	private Object taskActivityCntHS;

	public RiskBean getRiskBean() {
		return riskBean;
	}

	public void setRiskBean(RiskBean riskBean) {
		this.riskBean = riskBean;
	}

	public Object getTaskActivityCntHS() {
		return taskActivityCntHS;
	}

	public void setTaskActivityCntHS(Object taskActivityCntHS) {
		this.taskActivityCntHS = taskActivityCntHS;
	}
}
