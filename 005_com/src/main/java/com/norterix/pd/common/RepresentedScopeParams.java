package com.norterix.pd.common;

import com.norterix.pd.common.bean.activity.CfgRepOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgRepUserTypeBean;
import com.norterix.pd.common.bean.activity.CfgUserRepFixedScopeOUBean;

import java.io.Serializable;
import java.util.List;

/**
 * The users an activity may be requested on behalf of: their user types, their organization unit
 * type and the organization units they belong to.
 */
public class RepresentedScopeParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<CfgRepUserTypeBean> userTypes;

	private CfgRepOUTypeBean ouType;

	private List<CfgUserRepFixedScopeOUBean> orgUnits;

	public RepresentedScopeParams(List<CfgRepUserTypeBean> userTypes, CfgRepOUTypeBean ouType, List<CfgUserRepFixedScopeOUBean> orgUnits) {
		this.userTypes = userTypes;
		this.ouType = ouType;
		this.orgUnits = orgUnits;
	}

	public List<CfgRepUserTypeBean> getUserTypes() {
		return userTypes;
	}

	public CfgRepOUTypeBean getOuType() {
		return ouType;
	}

	public List<CfgUserRepFixedScopeOUBean> getOrgUnits() {
		return orgUnits;
	}
}
