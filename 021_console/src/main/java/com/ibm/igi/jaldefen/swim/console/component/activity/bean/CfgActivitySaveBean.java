/*
 * Bundles every part of an activity configuration into one object: the activity itself, plus
 * single beans and lists for user and OU types, represented users and OUs, fixed scopes for OUs,
 * applications, entitlements, resources and entities, email scope, required data and the request
 * scope. Each field has a plain getter and setter pair that stores and returns the reference
 * exactly as given, with no copying, validation or default values. Every field therefore stays
 * null until its setter is called, and callers share any list they pass in. The entitlements field
 * is written through setFixedEntitlements and read through getEntitlements.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.bean;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.activity.CfgApplicationFixedScopeBean;
import com.norterix.pd.common.bean.activity.CfgOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgRepOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgRepUserTypeBean;
import com.norterix.pd.common.bean.activity.CfgRequestScopeBean;
import com.norterix.pd.common.bean.activity.CfgResourceFixedScopeBean;
import com.norterix.pd.common.bean.activity.CfgUserFixedScopeBean;
import com.norterix.pd.common.bean.activity.CfgUserRepFixedScopeOUBean;
import com.norterix.pd.common.bean.activity.CfgUserTypeBean;
import com.norterix.pd.common.bean.contract.CfgFixedEntitlementScopeBean;
import com.norterix.pd.common.bean.contract.CfgRequiredDataBean;
import com.norterix.pd.common.bean.contract.FixedEmailScopeBean;
import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;

public class CfgActivitySaveBean {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * Null until setUserType runs; since the setter keeps the caller's list itself, later edits to
	 * that list show through this bean.
	 */
	private java.util.List<CfgUserTypeBean> userType;
	/**
	 * A single bean, unlike the list held for user types above.
	 */
	private CfgOUTypeBean userOUType;
	/**
	 * The represented-user counterpart of userType, with its own bean type.
	 */
	private java.util.List<CfgRepUserTypeBean> representedUserType;
	private CfgRepOUTypeBean representedUserOUType;
	/**
	 * Represented OUs use CfgUserRepFixedScopeOUBean, while redirectOu and ou below share
	 * CfgUserFixedScopeBean.
	 */
	private java.util.List<CfgUserRepFixedScopeOUBean> representedOu;
	/**
	 * Same element type as ou, so the two lists can only be told apart by which field holds them.
	 */
	private java.util.List<CfgUserFixedScopeBean> redirectOu;
	private java.util.List<CfgUserFixedScopeBean> ou;
	private java.util.List<CfgApplicationFixedScopeBean> applications;
	/**
	 * Filled only through setFixedEntitlements; there is no setter named setEntitlements.
	 */
	private java.util.List<CfgFixedEntitlementScopeBean> entitlements;
	
	/**
	 * Required data entries, held apart from the fixed scopes above.
	 */
	private java.util.List<CfgRequiredDataBean> requiredData;
	private java.util.List<FixedEntityScopeBean> fixedEntityScopeBeans;
	/**
	 * Email and request scopes are single beans, not lists.
	 */
	private FixedEmailScopeBean fixedEmailScopeBean;
	private CfgRequestScopeBean cfgRequestScopeBean;
	private java.util.List<CfgResourceFixedScopeBean> resources;

	/**
	 * The activity that all the other fields in this bean describe.
	 */
	private CfgActivityBean activity;
	
	
	//************************************************************
	//SETTER AND GETTER
	//************************************************************
	

	public java.util.List<CfgRequiredDataBean> getRequiredData() {
		// Returns the stored reference, which may be null, and not a copy.
		return requiredData;
	}

	public void setRequiredData(java.util.List<CfgRequiredDataBean> requiredData) {
		this.requiredData = requiredData;
	}


	public CfgActivityBean getActivity() {
		return activity;
	}

	public void setActivity(CfgActivityBean activity) {
		this.activity = activity;
	}

	public java.util.List<CfgUserTypeBean> getUserType() {
		return userType;
	}

	public void setUserType(java.util.List<CfgUserTypeBean> userType) {
		this.userType = userType;
	}

	public CfgOUTypeBean getUserOUType() {
		return userOUType;
	}

	public void setUserOUType(CfgOUTypeBean userOUType) {
		this.userOUType = userOUType;
	}

	public java.util.List<CfgUserFixedScopeBean> getOu() {
		return ou;
	}

	public void setOu(java.util.List<CfgUserFixedScopeBean> ou) {
		this.ou = ou;
	}
	
	public java.util.List<CfgApplicationFixedScopeBean> getApplications() {
		return applications;
	}

	/**
	 * The parameter is named app, but it is stored into applications unchanged.
	 */
	public void setApplications(java.util.List<CfgApplicationFixedScopeBean> app) {
		this.applications = app;
	}

	public CfgRequestScopeBean getCfgRequestScopeBean() {
		return cfgRequestScopeBean;
	}

	/**
	 * Replaces any earlier request scope; passing null clears it.
	 */
	public void setCfgRequestScopeBean(CfgRequestScopeBean cfgRequestScopeBean) {
		this.cfgRequestScopeBean = cfgRequestScopeBean;
	}

	public java.util.List<CfgRepUserTypeBean> getRepresentedUserType() {
		return representedUserType;
	}

	public void setRepresentedUserType(
			java.util.List<CfgRepUserTypeBean> representedUserType) {
		this.representedUserType = representedUserType;
	}

	public CfgRepOUTypeBean getRepresentedUserOUType() {
		return representedUserOUType;
	}

	public void setRepresentedUserOUType(CfgRepOUTypeBean representedUserOUType) {
		this.representedUserOUType = representedUserOUType;
	}

	public java.util.List<CfgUserRepFixedScopeOUBean> getRepresentedOu() {
		return representedOu;
	}

	public void setRepresentedOu(
			java.util.List<CfgUserRepFixedScopeOUBean> representedOu) {
		this.representedOu = representedOu;
	}

	public java.util.List<CfgResourceFixedScopeBean> getResources() {
		return resources;
	}

	public void setResources(java.util.List<CfgResourceFixedScopeBean> resources) {
		this.resources = resources;
	}

	/**
	 * Returns the same list given to setFixedEntityScopeBeans, so changing it changes this bean's
	 * state.
	 */
	public java.util.List<FixedEntityScopeBean> getFixedEntityScopeBeans() {
		return fixedEntityScopeBeans;
	}

	public void setFixedEntityScopeBeans(java.util.List<FixedEntityScopeBean> fixedEntityScopeBeans) {
		this.fixedEntityScopeBeans = fixedEntityScopeBeans;
	}

	public FixedEmailScopeBean getFixedEmailScopeBean() {
		return fixedEmailScopeBean;
	}

	public void setFixedEmailScopeBean(FixedEmailScopeBean fixedEmailScopeBean) {
		this.fixedEmailScopeBean = fixedEmailScopeBean;
	}
	
	

	public java.util.List<CfgFixedEntitlementScopeBean> getEntitlements() {
		return entitlements;
	}

	/**
	 * Pairs with getEntitlements; code that looks up the setter by the property name
	 * "entitlements" will not find this method.
	 */
	public void setFixedEntitlements(java.util.List<CfgFixedEntitlementScopeBean> entitlements) {
		this.entitlements = entitlements;
	}

	public java.util.List<CfgUserFixedScopeBean> getRedirectOu() {
		return redirectOu;
	}

	/**
	 * Stores the caller's list as is; a null argument leaves redirectOu unset.
	 */
	public void setRedirectOu(java.util.List<CfgUserFixedScopeBean> redirectOu) {
		this.redirectOu = redirectOu;
	}
}
