package com.ibm.identity.DeviceBackend.bean;

import java.io.Serializable;

/**
 * Input of the UI device operations: the user, the device's row id and, for a rename, the new name.
 */
public class DeviceUIInputBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String username = null;
	private Long deviceId = null;
	private String deviceName = null;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
}
