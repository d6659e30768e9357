/*
 * Extends the library UserBean with a mitigation flag, three new-incompatibility flags and an int
 * newSodMax, plus boolean getters over the inherited incompatibility fields.
 */
package com.norterix.ap.common.bean;

import com.jaldefen.profilemanager.common.bean.UserBean;

public class SwimUserBean extends UserBean {

	private static final long serialVersionUID = 1L;

	private boolean mitigationRequired;
	private boolean newIncompHigh;
	private boolean newIncompLow;
	private boolean newIncompMedium;
	private int newSodMax;

	public boolean isMitigationRequired() {
		return mitigationRequired;
	}

	public void setMitigationRequired(boolean mitigationRequired) {
		this.mitigationRequired = mitigationRequired;
	}

	/**
	 * Reads the inherited incompHigh, not newIncompHigh. Boolean.TRUE.equals turns null into
	 * false, so the result is true only when the field holds TRUE. The Low and Medium getters work
	 * the same way.
	 */
	public boolean getIncompHigh() {
		return Boolean.TRUE.equals(incompHigh);
	}

	public boolean getIncompLow() {
		return Boolean.TRUE.equals(incompLow);
	}

	public boolean getIncompMedium() {
		return Boolean.TRUE.equals(incompMedium);
	}

	public void setNewIncompHigh(boolean newIncompHigh) {
		this.newIncompHigh = newIncompHigh;
	}

	public void setNewIncompLow(boolean newIncompLow) {
		this.newIncompLow = newIncompLow;
	}

	public void setNewIncompMedium(boolean newIncompMedium) {
		this.newIncompMedium = newIncompMedium;
	}

	public int getNewSodMax() {
		return newSodMax;
	}
}
