package com.norterix.rolemining.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A RM role statistics exchanged with the backend.
 */
public class RMRoleStatistics extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Object permissions;

	private boolean itroles;

	private boolean businessroles;

	private Object vvUsed;

	private boolean vvNotUsed;

	private boolean notVVUsed;

	private boolean notVVNotUsed;

	private boolean inheritedOUsAssigns;

	private Object vvDefault;

	private boolean vvNotDefault;

	private boolean notVVDefault;

	private boolean notVVNotDefault;

	private boolean inheritedUsersAssigns;

	private Object sodHigh;

	private boolean sodMedium;

	private boolean sodLow;

	private boolean activities;

	private Object entitlementOUs;

	private Object entitlementOUsAVG;

	private Object entitlementUsers;

	private Object entitlementUsersAVG;

	private Object entitlements;

	private Object entitlementsAVG;

	private Object inherited;

	private Object roleRisk;

	private Object risksHier;

	private Object risksDirect;

	public Object getPermissions() {
		return permissions;
	}

	public void setPermissions(Object permissions) {
		this.permissions = permissions;
	}

	public boolean getItroles() {
		return itroles;
	}

	public void setItroles(boolean itroles) {
		this.itroles = itroles;
	}

	public boolean getBusinessroles() {
		return businessroles;
	}

	public void setBusinessroles(boolean businessroles) {
		this.businessroles = businessroles;
	}

	public Object getVvUsed() {
		return vvUsed;
	}

	public void setVvUsed(Object vvUsed) {
		this.vvUsed = vvUsed;
	}

	public boolean getVvNotUsed() {
		return vvNotUsed;
	}

	public void setVvNotUsed(boolean vvNotUsed) {
		this.vvNotUsed = vvNotUsed;
	}

	public boolean getNotVVUsed() {
		return notVVUsed;
	}

	public void setNotVVUsed(boolean notVVUsed) {
		this.notVVUsed = notVVUsed;
	}

	public boolean getNotVVNotUsed() {
		return notVVNotUsed;
	}

	public void setNotVVNotUsed(boolean notVVNotUsed) {
		this.notVVNotUsed = notVVNotUsed;
	}

	public boolean getInheritedOUsAssigns() {
		return inheritedOUsAssigns;
	}

	public void setInheritedOUsAssigns(boolean inheritedOUsAssigns) {
		this.inheritedOUsAssigns = inheritedOUsAssigns;
	}

	public Object getVvDefault() {
		return vvDefault;
	}

	public void setVvDefault(Object vvDefault) {
		this.vvDefault = vvDefault;
	}

	public boolean getVvNotDefault() {
		return vvNotDefault;
	}

	public void setVvNotDefault(boolean vvNotDefault) {
		this.vvNotDefault = vvNotDefault;
	}

	public boolean getNotVVDefault() {
		return notVVDefault;
	}

	public void setNotVVDefault(boolean notVVDefault) {
		this.notVVDefault = notVVDefault;
	}

	public boolean getNotVVNotDefault() {
		return notVVNotDefault;
	}

	public void setNotVVNotDefault(boolean notVVNotDefault) {
		this.notVVNotDefault = notVVNotDefault;
	}

	public boolean getInheritedUsersAssigns() {
		return inheritedUsersAssigns;
	}

	public void setInheritedUsersAssigns(boolean inheritedUsersAssigns) {
		this.inheritedUsersAssigns = inheritedUsersAssigns;
	}

	public Object getSodHigh() {
		return sodHigh;
	}

	public void setSodHigh(Object sodHigh) {
		this.sodHigh = sodHigh;
	}

	public boolean getSodMedium() {
		return sodMedium;
	}

	public void setSodMedium(boolean sodMedium) {
		this.sodMedium = sodMedium;
	}

	public boolean getSodLow() {
		return sodLow;
	}

	public void setSodLow(boolean sodLow) {
		this.sodLow = sodLow;
	}

	public boolean getActivities() {
		return activities;
	}

	public void setActivities(boolean activities) {
		this.activities = activities;
	}

	public Object getEntitlementOUs() {
		return entitlementOUs;
	}

	public void setEntitlementOUs(Object entitlementOUs) {
		this.entitlementOUs = entitlementOUs;
	}

	public Object getEntitlementOUsAVG() {
		return entitlementOUsAVG;
	}

	public void setEntitlementOUsAVG(Object entitlementOUsAVG) {
		this.entitlementOUsAVG = entitlementOUsAVG;
	}

	public Object getEntitlementUsers() {
		return entitlementUsers;
	}

	public void setEntitlementUsers(Object entitlementUsers) {
		this.entitlementUsers = entitlementUsers;
	}

	public Object getEntitlementUsersAVG() {
		return entitlementUsersAVG;
	}

	public void setEntitlementUsersAVG(Object entitlementUsersAVG) {
		this.entitlementUsersAVG = entitlementUsersAVG;
	}

	public Object getEntitlements() {
		return entitlements;
	}

	public void setEntitlements(Object entitlements) {
		this.entitlements = entitlements;
	}

	public Object getEntitlementsAVG() {
		return entitlementsAVG;
	}

	public void setEntitlementsAVG(Object entitlementsAVG) {
		this.entitlementsAVG = entitlementsAVG;
	}

	public Object getInherited() {
		return inherited;
	}

	public void setInherited(Object inherited) {
		this.inherited = inherited;
	}

	public Object getRoleRisk() {
		return roleRisk;
	}

	public void setRoleRisk(Object roleRisk) {
		this.roleRisk = roleRisk;
	}

	public Object getRisksHier() {
		return risksHier;
	}

	public void setRisksHier(Object risksHier) {
		this.risksHier = risksHier;
	}

	public Object getRisksDirect() {
		return risksDirect;
	}

	public void setRisksDirect(Object risksDirect) {
		this.risksDirect = risksDirect;
	}
}
