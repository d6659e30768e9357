/*
 * Bean holding four RiskInfo values for one risk, named after, current, deleted and delta; it
 * declares getters only, so nothing in this class assigns them.
 */
package com.jaldefen.rpd.common.risk;

import com.jaldefen.pm.web.bean.AbstractBean;

public class RiskInfoFull extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private RiskInfo after;
	private RiskInfo current;
	private RiskInfo deleted;
	private RiskInfo delta;

	public RiskInfo getAfter() {
		return after;
	}

	public RiskInfo getCurrent() {
		return current;
	}

	public RiskInfo getDeleted() {
		return deleted;
	}

	public RiskInfo getDelta() {
		return delta;
	}
}
