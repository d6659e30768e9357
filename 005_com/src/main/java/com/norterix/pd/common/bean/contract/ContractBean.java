/*
 * Gathers what a contract exposes for one functionality: lists of email, entity and required-data
 * scope beans, a single request scope bean, and one Boolean show flag per scope kind. The flags
 * and the lists are independent of each other, because the bean never checks that a shown scope
 * has content or that a hidden one is empty. Every field starts null until it is set.
 */
package com.norterix.pd.common.bean.contract;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.pd.common.bean.activity.CfgRequestScopeBean;

import java.util.List;

/**
 * A contract of the process designer, as the backend exchanges it.
 */
public class ContractBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The list fields hold whatever instance is passed in, with no defensive copy, so a later
	 * change to that list shows through the getter.
	 */
	private List<CfgEmailScopeBean> cfgEmailScopeBeans;

	private List<CfgEntityScopeBean> cfgEntityScopeBeans;

	/**
	 * A single request scope for the whole contract; it reuses the activity package's
	 * CfgRequestScopeBean.
	 */
	private CfgRequestScopeBean cfgRequestScopeBean;

	private List<CfgRequiredDataBean> cfgRequiredDataBeans;

	/**
	 * Holds the backend Functionality enum itself rather than a string, unlike CfgActivityBean,
	 * which keeps functionality as a String.
	 */
	private Functionality functionality;

	/**
	 * Each show flag is a nullable Boolean, so a flag that was never set is null rather than
	 * false.
	 */
	private Boolean showApplicationScope;

	private Boolean showEmailScope;

	private Boolean showEntitlementScope;

	private Boolean showEntityScope;

	private Boolean showRedirectScope;

	private Boolean showRepresentedScope;

	private Boolean showRequestScope;

	private Boolean showRequiredDataScope;

	private Boolean showResourceScope;

	private Boolean showUserScope;

	public List<CfgEmailScopeBean> getCfgEmailScopeBeans() {
		return cfgEmailScopeBeans;
	}

	public void setCfgEmailScopeBeans(List<CfgEmailScopeBean> cfgEmailScopeBeans) {
		this.cfgEmailScopeBeans = cfgEmailScopeBeans;
	}

	public List<CfgEntityScopeBean> getCfgEntityScopeBeans() {
		return cfgEntityScopeBeans;
	}

	public void setCfgEntityScopeBeans(List<CfgEntityScopeBean> cfgEntityScopeBeans) {
		this.cfgEntityScopeBeans = cfgEntityScopeBeans;
	}

	public CfgRequestScopeBean getCfgRequestScopeBean() {
		return cfgRequestScopeBean;
	}

	public void setCfgRequestScopeBean(CfgRequestScopeBean cfgRequestScopeBean) {
		this.cfgRequestScopeBean = cfgRequestScopeBean;
	}

	public List<CfgRequiredDataBean> getCfgRequiredDataBeans() {
		return cfgRequiredDataBeans;
	}

	public void setCfgRequiredDataBeans(List<CfgRequiredDataBean> cfgRequiredDataBeans) {
		this.cfgRequiredDataBeans = cfgRequiredDataBeans;
	}

	public Functionality getFunctionality() {
		return functionality;
	}

	public void setFunctionality(Functionality functionality) {
		this.functionality = functionality;
	}

	/**
	 * These getters use the is prefix on a Boolean wrapper. JavaBeans introspection recognizes is
	 * only for primitive boolean, so tools that rely on it may see only a write-only property.
	 * Callers that unbox an unset flag get a NullPointerException.
	 */
	public Boolean isShowApplicationScope() {
		return showApplicationScope;
	}

	public void setShowApplicationScope(Boolean showApplicationScope) {
		this.showApplicationScope = showApplicationScope;
	}

	public Boolean isShowEmailScope() {
		return showEmailScope;
	}

	public void setShowEmailScope(Boolean showEmailScope) {
		this.showEmailScope = showEmailScope;
	}

	public Boolean isShowEntitlementScope() {
		return showEntitlementScope;
	}

	public void setShowEntitlementScope(Boolean showEntitlementScope) {
		this.showEntitlementScope = showEntitlementScope;
	}

	public Boolean isShowEntityScope() {
		return showEntityScope;
	}

	public void setShowEntityScope(Boolean showEntityScope) {
		this.showEntityScope = showEntityScope;
	}

	public Boolean isShowRedirectScope() {
		return showRedirectScope;
	}

	public void setShowRedirectScope(Boolean showRedirectScope) {
		this.showRedirectScope = showRedirectScope;
	}

	public Boolean isShowRepresentedScope() {
		return showRepresentedScope;
	}

	public void setShowRepresentedScope(Boolean showRepresentedScope) {
		this.showRepresentedScope = showRepresentedScope;
	}

	public Boolean isShowRequestScope() {
		return showRequestScope;
	}

	public void setShowRequestScope(Boolean showRequestScope) {
		this.showRequestScope = showRequestScope;
	}

	public Boolean isShowRequiredDataScope() {
		return showRequiredDataScope;
	}

	public void setShowRequiredDataScope(Boolean showRequiredDataScope) {
		this.showRequiredDataScope = showRequiredDataScope;
	}

	public Boolean isShowResourceScope() {
		return showResourceScope;
	}

	public void setShowResourceScope(Boolean showResourceScope) {
		this.showResourceScope = showResourceScope;
	}

	public Boolean isShowUserScope() {
		return showUserScope;
	}

	public void setShowUserScope(Boolean showUserScope) {
		this.showUserScope = showUserScope;
	}
}
