package com.norterix.certification.common.enumeration;

/**
 * The campaign views; the name is the view kept in AttestationViewBean.
 */
public enum ViewType {
	USER_VIEW, ENTITLEMENT_VIEW;

	public String getName() {
		return name();
	}
}
