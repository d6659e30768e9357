/*
 * Holds three Boolean flags with getters and setters and no other logic; each stays null until
 * set.
 */
package com.jaldefen.profilemanager.common.util;

/**
 * Entitlement status option.
 */
public class EntitlementStatusOption {

	/**
	 * These are boxed Booleans, so callers testing them must handle null before unboxing.
	 */
	private Boolean defaultOption;
	private Boolean enabled;
	private Boolean visibilityViolation;

	public Boolean getDefaultOption() {
		return defaultOption;
	}

	public void setDefaultOption(Boolean defaultOption) {
		this.defaultOption = defaultOption;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getVisibilityViolation() {
		return visibilityViolation;
	}

	public void setVisibilityViolation(Boolean visibilityViolation) {
		this.visibilityViolation = visibilityViolation;
	}
}
