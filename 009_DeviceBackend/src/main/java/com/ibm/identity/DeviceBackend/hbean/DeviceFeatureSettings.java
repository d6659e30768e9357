/*
 * Holds the one settings row that DeviceBackendDao reads by reflection: each instance field is
 * filled from the DEVICE_FEATURE_SETTINGS column with the same name, converted to the field's
 * type, so a renamed field reads another column.
 */
package com.ibm.identity.DeviceBackend.hbean;

import java.io.Serializable;

/**
 * The device feature settings row. enabled 0 means the feature is off; qrValidity is in seconds.
 */
public class DeviceFeatureSettings implements Serializable {

	/**
	 * Static, so the DAO's column scan leaves it out.
	 */
	private static final long serialVersionUID = 1L;
	private Long enabled = null;
	private String externalURL = null;
	private Long qrValidity = null;
	private String accName = null;
	private String featureVersion = null;

	public Long getEnabled() {
		return enabled;
	}

	public void setEnabled(Long enabled) {
		this.enabled = enabled;
	}

	public String getExternalURL() {
		return externalURL;
	}

	public void setExternalURL(String externalURL) {
		this.externalURL = externalURL;
	}

	public Long getQrValidity() {
		return qrValidity;
	}

	public void setQrValidity(Long qrValidity) {
		this.qrValidity = qrValidity;
	}

	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public String getFeatureVersion() {
		return featureVersion;
	}

	public void setFeatureVersion(String featureVersion) {
		this.featureVersion = featureVersion;
	}
}
