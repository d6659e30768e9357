/*
 * Holds the saved scope of an activity as a serializable set of ten fields, each stored and read
 * through its own setter and getter with no checks or copying. The three user scopes are separate
 * objects whose parts are fixed at construction, while most fixed scopes are lists of
 * configuration beans. Every field starts as null, so a reader must handle a scope that was never
 * set.
 */
package com.norterix.pd.common;

import com.norterix.pd.common.bean.activity.CfgApplicationFixedScopeBean;
import com.norterix.pd.common.bean.activity.CfgRequestScopeBean;
import com.norterix.pd.common.bean.activity.CfgResourceFixedScopeBean;
import com.norterix.pd.common.bean.contract.CfgFixedEntitlementScopeBean;
import com.norterix.pd.common.bean.contract.CfgRequiredDataBean;
import com.norterix.pd.common.bean.contract.FixedEmailScopeBean;
import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;

import java.io.Serializable;
import java.util.List;

/**
 * The scope of an activity saved with it: whom it may be requested for, on behalf of and
 * redirected to, and the applications, resources, entitlements, entity fields, required data,
 * request scope and mail it is fixed to.
 */
public class ActivityScopeParams implements Serializable {

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A BeneficiaryScopeParams has no setters, so replacing its user types, OU type or org units
	 * means building a new one and setting it here.
	 */
	private BeneficiaryScopeParams beneficiaryScopeParams;

	/**
	 * Named representedParams, not representedScopeParams; its getter and setter follow that name.
	 */
	private RepresentedScopeParams representedParams;

	private RedirectUserScopeParams redirectScopeParams;

	/**
	 * Lists are stored as passed, so the caller and this object share them; for serialization to
	 * work the runtime list and its elements must be serializable.
	 */
	private List<CfgApplicationFixedScopeBean> fixedApplicationScopeBeans;

	private List<CfgResourceFixedScopeBean> fixedResourceScopeBeans;

	private List<CfgRequiredDataBean> fixedRequiredDataBeans;

	/**
	 * A single bean, not a list, as is the mail scope; the other fixed scopes are lists.
	 */
	private CfgRequestScopeBean requestScopeBean;

	private List<FixedEntityScopeBean> fixedEntityScopeBeans;

	private FixedEmailScopeBean fixedEmailScopeBean;

	private List<CfgFixedEntitlementScopeBean> fixedEntitlementScopeBeans;

	public BeneficiaryScopeParams getBeneficiaryScopeParams() {
		return beneficiaryScopeParams;
	}

	public void setBeneficiaryScopeParams(BeneficiaryScopeParams beneficiaryScopeParams) {
		this.beneficiaryScopeParams = beneficiaryScopeParams;
	}

	public RepresentedScopeParams getRepresentedParams() {
		return representedParams;
	}

	public void setRepresentedParams(RepresentedScopeParams representedParams) {
		this.representedParams = representedParams;
	}

	public RedirectUserScopeParams getRedirectScopeParams() {
		return redirectScopeParams;
	}

	public void setRedirectScopeParams(RedirectUserScopeParams redirectScopeParams) {
		this.redirectScopeParams = redirectScopeParams;
	}

	public List<CfgApplicationFixedScopeBean> getFixedApplicationScopeBeans() {
		return fixedApplicationScopeBeans;
	}

	public void setFixedApplicationScopeBeans(List<CfgApplicationFixedScopeBean> fixedApplicationScopeBeans) {
		this.fixedApplicationScopeBeans = fixedApplicationScopeBeans;
	}

	public List<CfgResourceFixedScopeBean> getFixedResourceScopeBeans() {
		return fixedResourceScopeBeans;
	}

	public void setFixedResourceScopeBeans(List<CfgResourceFixedScopeBean> fixedResourceScopeBeans) {
		this.fixedResourceScopeBeans = fixedResourceScopeBeans;
	}

	public List<CfgRequiredDataBean> getFixedRequiredDataBeans() {
		return fixedRequiredDataBeans;
	}

	public void setFixedRequiredDataBeans(List<CfgRequiredDataBean> fixedRequiredDataBeans) {
		this.fixedRequiredDataBeans = fixedRequiredDataBeans;
	}

	public CfgRequestScopeBean getRequestScopeBean() {
		return requestScopeBean;
	}

	public void setRequestScopeBean(CfgRequestScopeBean requestScopeBean) {
		this.requestScopeBean = requestScopeBean;
	}

	public List<FixedEntityScopeBean> getFixedEntityScopeBeans() {
		return fixedEntityScopeBeans;
	}

	public void setFixedEntityScopeBeans(List<FixedEntityScopeBean> fixedEntityScopeBeans) {
		this.fixedEntityScopeBeans = fixedEntityScopeBeans;
	}

	public FixedEmailScopeBean getFixedEmailScopeBean() {
		return fixedEmailScopeBean;
	}

	public void setFixedEmailScopeBean(FixedEmailScopeBean fixedEmailScopeBean) {
		this.fixedEmailScopeBean = fixedEmailScopeBean;
	}

	public List<CfgFixedEntitlementScopeBean> getFixedEntitlementScopeBeans() {
		return fixedEntitlementScopeBeans;
	}

	/**
	 * Like every setter here, accepts null and replaces the previous value without merging.
	 */
	public void setFixedEntitlementScopeBeans(List<CfgFixedEntitlementScopeBean> fixedEntitlementScopeBeans) {
		this.fixedEntitlementScopeBeans = fixedEntitlementScopeBeans;
	}
}
