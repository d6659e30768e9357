/*
 * Plain serializable holder for the result of a device registration. It carries a status code, the
 * OIDC tokens and their expiry, platform and version data, the user ID, and the URIs the device
 * uses for fingerprint enrollment, token regeneration, token invalidation, registration and the
 * base service. It has no logic beyond getters and setters. respCode starts at 200 and
 * fp_algorithm at RSASHA256, and every other field is null until it is set.
 */
package com.ibm.identity.DeviceBackend.bean;

import java.io.Serializable;

public class RegDeviceBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Status code for the caller; it stays 200 unless setRespCode changes it.
	 */
	private int respCode = 200;
	/**
	 * Boxed Long, so unlike respCode it is null until set.
	 */
	private Long expiresIn;
	private String refreshToken = null;
	private String accessToken = null;
	private String platform = null;
	private String ver_number = null;
	private String id = null;
	/**
	 * This algorithm name is returned unless a caller replaces it through the setter.
	 */
	private String fp_algorithm = "RSASHA256";
	private String fp_enrollmentUri = null;
	private String tokenRegenerateUri = null;
	private String tokenInvalidateUri = null;
	private String serviceName = null;
	private String registrationUri = null;
	private String baseUri = null;
	private String userId = null;

	public int getRespCode() {
		return respCode;
	}
	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}
	public Long getExpiresIn() {
		return expiresIn;
	}
	public void setExpiresIn(Long expiresIn) {
		this.expiresIn = expiresIn;
	}
	public String getRefreshToken() {
		return refreshToken;
	}
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public String getVer_number() {
		return ver_number;
	}
	public void setVer_number(String ver_number) {
		this.ver_number = ver_number;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFp_algorithm() {
		return fp_algorithm;
	}
	public void setFp_algorithm(String fp_algorithm) {
		this.fp_algorithm = fp_algorithm;
	}
	public String getFp_enrollmentUri() {
		return fp_enrollmentUri;
	}
	public void setFp_enrollmentUri(String fp_enrollmentUri) {
		this.fp_enrollmentUri = fp_enrollmentUri;
	}
	public String getTokenRegenerateUri() {
		return tokenRegenerateUri;
	}
	public void setTokenRegenerateUri(String tokenRegenerateUri) {
		this.tokenRegenerateUri = tokenRegenerateUri;
	}
	public String getTokenInvalidateUri() {
		return tokenInvalidateUri;
	}
	public void setTokenInvalidateUri(String tokenInvalidateUri) {
		this.tokenInvalidateUri = tokenInvalidateUri;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getRegistrationUri() {
		return registrationUri;
	}
	public void setRegistrationUri(String registrationUri) {
		this.registrationUri = registrationUri;
	}
	public String getBaseUri() {
		return baseUri;
	}
	public void setBaseUri(String baseUri) {
		this.baseUri = baseUri;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	@Override
	public String toString() {
		// Lists every field except baseUri and userId.
		return "RegDeviceBean [respCode=" + respCode + ", expiresIn=" + expiresIn + ", refreshToken=" + refreshToken
				+ ", accessToken=" + accessToken + ", platform=" + platform + ", ver_number=" + ver_number + ", id="
				+ id + ", fp_algorithm=" + fp_algorithm + ", fp_enrollmentUri=" + fp_enrollmentUri
				+ ", tokenRegenerateUri=" + tokenRegenerateUri + ", tokenInvalidateUri=" + tokenInvalidateUri
				+ ", serviceName=" + serviceName + ", registrationUri=" + registrationUri + "]";
	}
}
