/*
 * Pairs a risk with its remediations and serves as an entry of SwimRequestBean.remediations. Both
 * fields start null, and the risk can be set here but not read back.
 */
package com.norterix.ap.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import java.util.List;

public class SwimRemediationBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private List<RemediationBean> remediations;
	private RiskBean riskBean;

	public List<RemediationBean> getRemediations() {
		return remediations;
	}

	public void setRemediations(List<RemediationBean> remediations) {
		this.remediations = remediations;
	}

	public void setRiskBean(RiskBean riskBean) {
		this.riskBean = riskBean;
	}
}
