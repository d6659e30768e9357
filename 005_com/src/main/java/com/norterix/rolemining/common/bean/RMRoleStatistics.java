/*
 * Carries role statistics as a plain bean: counts, averages and a risk value that a caller fills
 * through the setters and reads back through the getters. No method computes or checks anything,
 * so each value is whatever was last set. Every field is a wrapper type that stays null until it
 * is set.
 */
package com.norterix.rolemining.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A RM role statistics exchanged with the backend.
 */
public class RMRoleStatistics extends AbstractBean {

	/**
	 * Fixed version number for Java serialization; if it changes, instances written with the old
	 * value can no longer be read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Declared as Number rather than Long, so any numeric subclass can be stored. Read it with a
	 * conversion such as longValue() rather than a cast, because a cast fails when a different
	 * subclass was set.
	 */
	private Number permissions;
	private Number itroles;
	private Number businessroles;
	/**
	 * The four fields from here through notVVNotUsed cover each combination of VV and used. The
	 * class does not require them to add up to any total.
	 */
	private Long vvUsed;
	private Long vvNotUsed;
	private Long notVVUsed;
	private Long notVVNotUsed;
	private Long inheritedOUsAssigns;
	/**
	 * Same four-way split as the used group above, by default instead of used, and equally
	 * unchecked.
	 */
	private Long vvDefault;
	private Long vvNotDefault;
	private Long notVVDefault;
	private Long notVVNotDefault;
	private Long inheritedUsersAssigns;
	/**
	 * Three separate counts; nothing here derives a total from them.
	 */
	private Long sodHigh;
	private Long sodMedium;
	private Long sodLow;
	private Long activities;
	private Long entitlementOUs;
	/**
	 * Each AVG field is set on its own, apart from its count: for example, setEntitlementOUs(4L)
	 * leaves entitlementOUsAVG as it was.
	 */
	private Double entitlementOUsAVG;
	private Long entitlementUsers;
	private Double entitlementUsersAVG;
	private Long entitlements;
	private Double entitlementsAVG;
	/**
	 * A Number like permissions, so the same conversion rule applies when reading it.
	 */
	private Number inherited;
	private Double roleRisk;
	private Long risksHier;
	private Long risksDirect;

	public Number getPermissions() {
		return permissions;
	}

	public void setPermissions(Number permissions) {
		this.permissions = permissions;
	}

	public Number getItroles() {
		return itroles;
	}

	public void setItroles(Number itroles) {
		this.itroles = itroles;
	}

	public Number getBusinessroles() {
		return businessroles;
	}

	public void setBusinessroles(Number businessroles) {
		this.businessroles = businessroles;
	}

	/**
	 * Returns null when never set; assigning the result to a primitive long unboxes it and throws
	 * NullPointerException.
	 */
	public Long getVvUsed() {
		return vvUsed;
	}

	public void setVvUsed(Long vvUsed) {
		this.vvUsed = vvUsed;
	}

	public Long getVvNotUsed() {
		return vvNotUsed;
	}

	public void setVvNotUsed(Long vvNotUsed) {
		this.vvNotUsed = vvNotUsed;
	}

	public Long getNotVVUsed() {
		return notVVUsed;
	}

	public void setNotVVUsed(Long notVVUsed) {
		this.notVVUsed = notVVUsed;
	}

	public Long getNotVVNotUsed() {
		return notVVNotUsed;
	}

	public void setNotVVNotUsed(Long notVVNotUsed) {
		this.notVVNotUsed = notVVNotUsed;
	}

	public Long getInheritedOUsAssigns() {
		return inheritedOUsAssigns;
	}

	public void setInheritedOUsAssigns(Long inheritedOUsAssigns) {
		this.inheritedOUsAssigns = inheritedOUsAssigns;
	}

	public Long getVvDefault() {
		return vvDefault;
	}

	public void setVvDefault(Long vvDefault) {
		this.vvDefault = vvDefault;
	}

	public Long getVvNotDefault() {
		return vvNotDefault;
	}

	public void setVvNotDefault(Long vvNotDefault) {
		this.vvNotDefault = vvNotDefault;
	}

	public Long getNotVVDefault() {
		return notVVDefault;
	}

	public void setNotVVDefault(Long notVVDefault) {
		this.notVVDefault = notVVDefault;
	}

	public Long getNotVVNotDefault() {
		return notVVNotDefault;
	}

	public void setNotVVNotDefault(Long notVVNotDefault) {
		this.notVVNotDefault = notVVNotDefault;
	}

	public Long getInheritedUsersAssigns() {
		return inheritedUsersAssigns;
	}

	public void setInheritedUsersAssigns(Long inheritedUsersAssigns) {
		this.inheritedUsersAssigns = inheritedUsersAssigns;
	}

	public Long getSodHigh() {
		return sodHigh;
	}

	public void setSodHigh(Long sodHigh) {
		this.sodHigh = sodHigh;
	}

	public Long getSodMedium() {
		return sodMedium;
	}

	public void setSodMedium(Long sodMedium) {
		this.sodMedium = sodMedium;
	}

	public Long getSodLow() {
		return sodLow;
	}

	public void setSodLow(Long sodLow) {
		this.sodLow = sodLow;
	}

	public Long getActivities() {
		return activities;
	}

	public void setActivities(Long activities) {
		this.activities = activities;
	}

	public Long getEntitlementOUs() {
		return entitlementOUs;
	}

	public void setEntitlementOUs(Long entitlementOUs) {
		this.entitlementOUs = entitlementOUs;
	}

	public Double getEntitlementOUsAVG() {
		return entitlementOUsAVG;
	}

	public void setEntitlementOUsAVG(Double entitlementOUsAVG) {
		this.entitlementOUsAVG = entitlementOUsAVG;
	}

	public Long getEntitlementUsers() {
		return entitlementUsers;
	}

	public void setEntitlementUsers(Long entitlementUsers) {
		this.entitlementUsers = entitlementUsers;
	}

	public Double getEntitlementUsersAVG() {
		return entitlementUsersAVG;
	}

	public void setEntitlementUsersAVG(Double entitlementUsersAVG) {
		this.entitlementUsersAVG = entitlementUsersAVG;
	}

	public Long getEntitlements() {
		return entitlements;
	}

	public void setEntitlements(Long entitlements) {
		this.entitlements = entitlements;
	}

	public Double getEntitlementsAVG() {
		return entitlementsAVG;
	}

	public void setEntitlementsAVG(Double entitlementsAVG) {
		this.entitlementsAVG = entitlementsAVG;
	}

	public Number getInherited() {
		return inherited;
	}

	public void setInherited(Number inherited) {
		this.inherited = inherited;
	}

	public Double getRoleRisk() {
		return roleRisk;
	}

	public void setRoleRisk(Double roleRisk) {
		this.roleRisk = roleRisk;
	}

	public Long getRisksHier() {
		return risksHier;
	}

	public void setRisksHier(Long risksHier) {
		this.risksHier = risksHier;
	}

	public Long getRisksDirect() {
		return risksDirect;
	}

	public void setRisksDirect(Long risksDirect) {
		this.risksDirect = risksDirect;
	}
}
