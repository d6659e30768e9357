package com.norterix.pd.common.bean.activity;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A rep OU type of the process designer, as the backend exchanges it.
 */
public class CfgRepOUTypeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long ouTypeId;

	private String ouTypeName;

	public Long getOuTypeId() {
		return ouTypeId;
	}

	public void setOuTypeId(Long ouTypeId) {
		this.ouTypeId = ouTypeId;
	}

	public String getOuTypeName() {
		return ouTypeName;
	}

	public void setOuTypeName(String ouTypeName) {
		this.ouTypeName = ouTypeName;
	}
}
