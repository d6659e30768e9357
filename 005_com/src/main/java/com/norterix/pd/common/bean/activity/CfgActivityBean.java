/*
 * Carries one process-designer activity between backend and frontend as a plain data holder, where
 * every field has a matching getter and setter and nothing is checked or converted in between.
 * Identity rests on the id alone. The id is set either by the one-argument constructor or by
 * setId, and equals and hashCode both follow it, so the bean can act as a key in hash-based
 * collections. Every field except externalAuthorization starts null until a setter fills it.
 */
package com.norterix.pd.common.bean.activity;

import com.jaldefen.toolkit.common.FrontendBean;

/**
 * An activity of the process designer, as the backend exchanges it.
 */
public class CfgActivityBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The scope, type and flag fields are Long codes stored exactly as received; no range or
	 * allowed value is enforced here.
	 */
	private Long activityType;

	private Long appscope;

	private String appscopeFilter;

	private String description;

	private String entitlementFilters;

	private Long entitlscope;

	/**
	 * Starts as false rather than null, so isExternalAuthorization on a fresh bean can be unboxed;
	 * setExternalAuthorization(null) still stores null.
	 */
	private Boolean externalAuthorization = false;

	private String functionality;

	private Long id;

	private Long isProduct;

	private String mode;

	private String name;

	private Long ownership;

	private String realm;

	private Long redirectscope;

	private Long representedscope;

	private String resFilter;

	private Long rescope;

	private Long toSynchonize;

	private Long userscope;

	private String wfStatus;

	public Long getActivityType() {
		return activityType;
	}

	public void setActivityType(Long activityType) {
		this.activityType = activityType;
	}

	public Long getAppscope() {
		return appscope;
	}

	public void setAppscope(Long appscope) {
		this.appscope = appscope;
	}

	public String getAppscopeFilter() {
		return appscopeFilter;
	}

	public void setAppscopeFilter(String appscopeFilter) {
		this.appscopeFilter = appscopeFilter;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEntitlementFilters() {
		return entitlementFilters;
	}

	public void setEntitlementFilters(String entitlementFilters) {
		this.entitlementFilters = entitlementFilters;
	}

	public Long getEntitlscope() {
		return entitlscope;
	}

	public void setEntitlscope(Long entitlscope) {
		this.entitlscope = entitlscope;
	}

	/**
	 * Returns the wrapper Boolean, so a caller that tests it directly unboxes it and throws
	 * NullPointerException if null was set.
	 */
	public Boolean isExternalAuthorization() {
		return externalAuthorization;
	}

	public void setExternalAuthorization(Boolean externalAuthorization) {
		this.externalAuthorization = externalAuthorization;
	}

	public String getFunctionality() {
		return functionality;
	}

	public void setFunctionality(String functionality) {
		this.functionality = functionality;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIsProduct() {
		return isProduct;
	}

	public void setIsProduct(Long isProduct) {
		this.isProduct = isProduct;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getOwnership() {
		return ownership;
	}

	public void setOwnership(Long ownership) {
		this.ownership = ownership;
	}

	public String getRealm() {
		return realm;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

	public Long getRedirectscope() {
		return redirectscope;
	}

	public void setRedirectscope(Long redirectscope) {
		this.redirectscope = redirectscope;
	}

	public Long getRepresentedscope() {
		return representedscope;
	}

	public void setRepresentedscope(Long representedscope) {
		this.representedscope = representedscope;
	}

	public String getResFilter() {
		return resFilter;
	}

	public void setResFilter(String resFilter) {
		this.resFilter = resFilter;
	}

	public Long getRescope() {
		return rescope;
	}

	public void setRescope(Long rescope) {
		this.rescope = rescope;
	}

	public Long getToSynchonize() {
		return toSynchonize;
	}

	public void setToSynchonize(Long toSynchonize) {
		this.toSynchonize = toSynchonize;
	}

	public Long getUserscope() {
		return userscope;
	}

	public void setUserscope(Long userscope) {
		this.userscope = userscope;
	}

	public String getWfStatus() {
		return wfStatus;
	}

	public void setWfStatus(String wfStatus) {
		this.wfStatus = wfStatus;
	}

	public CfgActivityBean() {
	}

	/**
	 * Builds a bean carrying only its id, which is enough to compare against or look up other
	 * beans through equals and hashCode.
	 */
	public CfgActivityBean(Long id) {
		this.id = id;
	}

	/**
	 * Two activities are the same when they have the same id.
	 */
	public boolean equals(Object o) {
		// The same instance is always equal, even with a null id, which keeps equals reflexive.
		if (this == o)
			return true;
		// A bean with a null id equals only itself. The instanceof test also rejects null and lets
		// a subclass instance with the same id compare equal.
		if (!(o instanceof CfgActivityBean) || id == null)
			return false;
		// Compares ids by value, so new CfgActivityBean(7L) equals any other bean whose id is 7,
		// whatever their names or scopes.
		return id.equals(((CfgActivityBean) o).id);
	}

	public int hashCode() {
		// Without an id, the identity hash matches the identity-only equality above; with one,
		// equal ids give equal hashes. Changing the id while the bean sits in a HashSet or HashMap
		// changes its hash, so set the id before inserting it.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}
