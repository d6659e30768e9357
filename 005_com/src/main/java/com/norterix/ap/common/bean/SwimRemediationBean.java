package com.norterix.ap.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

public class SwimRemediationBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private BeanList remediations;
	private Object riskBean;

	public BeanList getRemediations() {
		return remediations;
	}

	public void setRemediations(BeanList remediations) {
		this.remediations = remediations;
	}

	public void setRiskBean(Object riskBean) {
		this.riskBean = riskBean;
	}
}
