package com.norterix.pd.common;

import com.norterix.pd.common.bean.activity.CfgOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgUserTypeBean;
import com.norterix.pd.common.bean.activity.CfgUserFixedScopeBean;

import java.io.Serializable;
import java.util.List;

/**
 * The users a request of an activity may be redirected to: their user types, their organization
 * unit type and the organization units they belong to.
 */
public class RedirectUserScopeParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<CfgUserTypeBean> userTypes;

	private CfgOUTypeBean ouType;

	private List<CfgUserFixedScopeBean> orgUnits;

	public RedirectUserScopeParams(List<CfgUserTypeBean> userTypes, CfgOUTypeBean ouType, List<CfgUserFixedScopeBean> orgUnits) {
		this.userTypes = userTypes;
		this.ouType = ouType;
		this.orgUnits = orgUnits;
	}

	public List<CfgUserTypeBean> getUserTypes() {
		return userTypes;
	}

	public CfgOUTypeBean getOuType() {
		return ouType;
	}

	public List<CfgUserFixedScopeBean> getOrgUnits() {
		return orgUnits;
	}
}
