package com.norterix.pd.common.bean.activity;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An user fixed scope of the process designer, as the backend exchanges it.
 */
public class CfgUserFixedScopeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long hier;

	private String ouCode;

	private Long ouId;

	public Long getHier() {
		return hier;
	}

	public void setHier(Long hier) {
		this.hier = hier;
	}

	public String getOuCode() {
		return ouCode;
	}

	public void setOuCode(String ouCode) {
		this.ouCode = ouCode;
	}

	public Long getOuId() {
		return ouId;
	}

	public void setOuId(Long ouId) {
		this.ouId = ouId;
	}

	/**
	 * Values of hier: whether the fixed scope reaches the hierarchy below the organization unit.
	 */
	public static final Long IN_HIERARCHY = 1L;

	public static final Long NOT_IN_HIERARCHY = 0L;
}
