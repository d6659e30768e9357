package com.norterix.ap.common.bean;

import com.jaldefen.profilemanager.common.bean.UserBean;

public class SwimUserBean extends UserBean {

	private static final long serialVersionUID = 1L;

	private boolean mitigationRequired;
	private boolean incompHigh;
	private boolean incompLow;
	private boolean incompMedium;
	private boolean newIncompHigh;
	private boolean newIncompLow;
	private boolean newIncompMedium;
	private int newSodMax;
	private Long pwdmanagement_disabled;

	public boolean isMitigationRequired() {
		return mitigationRequired;
	}

	public void setMitigationRequired(boolean mitigationRequired) {
		this.mitigationRequired = mitigationRequired;
	}

	public boolean getIncompHigh() {
		return incompHigh;
	}

	public boolean getIncompLow() {
		return incompLow;
	}

	public boolean getIncompMedium() {
		return incompMedium;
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

	public void setPwdmanagement_disabled(Long pwdmanagement_disabled) {
		this.pwdmanagement_disabled = pwdmanagement_disabled;
	}
}
