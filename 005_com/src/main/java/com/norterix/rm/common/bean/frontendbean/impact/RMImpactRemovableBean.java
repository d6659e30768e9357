/*
 * Holds one entitlement row that IImpactEJB.findImpactRemovableByImpactPerson returns for a chosen
 * impact person; the same method also takes an instance of this type as an argument. The class
 * only stores and returns values and checks nothing.
 */
package com.norterix.rm.common.bean.frontendbean.impact;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.rm.common.enums.ImpactEntitlementStatus;

/**
 * A RM impact removable exchanged with the backend.
 */
public class RMImpactRemovableBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * An Integer kept apart from the String type field below; nothing in this class ties the two
	 * together.
	 */
	private Integer entitlementType;
	private String type;
	private String entitlement;
	private ImpactEntitlementStatus agcStatus;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getEntitlementType() {
		return entitlementType;
	}

	public void setEntitlementType(Integer entitlementType) {
		this.entitlementType = entitlementType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEntitlement() {
		return entitlement;
	}

	public void setEntitlement(String entitlement) {
		this.entitlement = entitlement;
	}

	public ImpactEntitlementStatus getAgcStatus() {
		return agcStatus;
	}

	public void setAgcStatus(ImpactEntitlementStatus agcStatus) {
		this.agcStatus = agcStatus;
	}
}
