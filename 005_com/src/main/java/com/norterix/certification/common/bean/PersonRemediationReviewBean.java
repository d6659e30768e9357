package com.norterix.certification.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class PersonRemediationReviewBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Object risk_id;

	public Object getRisk_id() {
		return risk_id;
	}
}
