/*
 * Carries one device's OIDC access and refresh tokens, its device UUID, the token expiry and a
 * status code. Every field starts as null except respCode, which starts at 200 until a setter
 * changes it.
 */
package com.ibm.identity.DeviceBackend.bean;

import java.io.Serializable;

public class OIDCTokenBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String accessToken = null;
	private String refreshToken = null;
	private String deviceUUID = null;
	/**
	 * Boxed, so an unknown expiry stays null instead of reading as zero.
	 */
	private Long OIDCTokenExpiry = null;
	private int respCode = 200;
	
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getRefreshToken() {
		return refreshToken;
	}
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	public String getDeviceUUID() {
		return deviceUUID;
	}
	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}
	public int getRespCode() {
		return respCode;
	}
	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}
	public Long getOIDCTokenExpiry() {
		return OIDCTokenExpiry;
	}
	public void setOIDCTokenExpiry(Long oIDCTokenExpiry) {
		OIDCTokenExpiry = oIDCTokenExpiry;
	}		
}
