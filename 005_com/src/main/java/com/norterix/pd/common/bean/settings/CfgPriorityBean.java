package com.norterix.pd.common.bean.settings;

import com.jaldefen.pm.web.bean.AbstractBean;

public class CfgPriorityBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long type;

	public void setType(Long type) {
		this.type = type;
	}
}
