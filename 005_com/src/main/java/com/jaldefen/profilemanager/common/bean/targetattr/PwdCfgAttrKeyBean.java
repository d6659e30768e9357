package com.jaldefen.profilemanager.common.bean.targetattr;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An attribute of an account configuration, with the id of the localization holding its labels.
 */
public class PwdCfgAttrKeyBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long localization;

	public Long getLocalization() {
		return localization;
	}

	public void setLocalization(Long localization) {
		this.localization = localization;
	}
}
