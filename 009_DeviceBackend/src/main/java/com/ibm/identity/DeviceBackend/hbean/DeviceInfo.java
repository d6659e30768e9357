/*
 * Maps one DEVICE_INFO row for DeviceBackendDao, which works by reflection: every instance field
 * other than id and criteria is a column named exactly like the field, used in the INSERT and
 * UPDATE column lists and filled from the result set on a select. The same class serves as a
 * search: a fresh bean with conditions added through addCriteria is passed to getDeviceInfo,
 * getDeviceInfoUnique or deleteDeviceInfo, which turn the conditions into a WHERE clause joined by
 * AND.
 */
package com.ibm.identity.DeviceBackend.hbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the device table. A bean used as a search carries its conditions in criteria: each
 * is {property, value, operator}, the operator 4 meaning equals and 9 not equals.
 */
public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept out of the column lists because the database generates it: insertDeviceInfo sets it
	 * from the generated key, a select sets it from the id column, and updateDeviceInfo uses it
	 * only in WHERE id = ?.
	 */
	private Long id = null;
	/**
	 * Column names are these field names as written, so QRToken or device_UUID appear in the SQL
	 * with that spelling; updateDeviceInfo writes every such field, nulls included.
	 */
	private String userID = null;
	private String QRToken = null;
	private Long QRGenerationTime = null;
	private Long deviceState = null;
	private String deviceName = null;
	private String deviceType = null;
	private String device_UUID = null;
	private String platformType = null;
	private String applicationVersion = null;
	private String applicationId = null;
	private String osVersion = null;
	private String verifySdkVersion = null;
	private String pushToken = null;
	private Long fingerprintSupport = null;
	private Long frontCameraSupport = null;
	private Long faceSupport = null;
	private String OIDCAccessToken = null;
	private String OIDCRefreshToken = null;
	private Long OIDCTokenExpiry = null;
	/**
	 * Skipped by name in the DAO's column list; each property must be a declared field of this
	 * class, or the DAO throws DBMSException with "Unknown column".
	 */
	private List<Object[]> criteria = new ArrayList<Object[]>();

	/**
	 * Any operator other than 9 gives equals. Example: addCriteria("userID", "u1", 4) then
	 * addCriteria("deviceState", 2L, 9) gives WHERE userID = ? AND deviceState <> ? bound to u1
	 * and 2.
	 */
	public void addCriteria(String property, Object value, int operator) {
		criteria.add(new Object[] { property, value, operator });
	}

	/**
	 * Returns the live list, not a copy; an empty list gives no WHERE clause, so a select returns,
	 * and a delete removes, every row.
	 */
	public List<Object[]> getCriteria() {
		return criteria;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getQRToken() {
		return QRToken;
	}

	public void setQRToken(String QRToken) {
		this.QRToken = QRToken;
	}

	public Long getQRGenerationTime() {
		return QRGenerationTime;
	}

	public void setQRGenerationTime(Long QRGenerationTime) {
		this.QRGenerationTime = QRGenerationTime;
	}

	public Long getDeviceState() {
		return deviceState;
	}

	public void setDeviceState(Long deviceState) {
		this.deviceState = deviceState;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDevice_UUID() {
		return device_UUID;
	}

	public void setDevice_UUID(String device_UUID) {
		this.device_UUID = device_UUID;
	}

	public String getPlatformType() {
		return platformType;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getVerifySdkVersion() {
		return verifySdkVersion;
	}

	public void setVerifySdkVersion(String verifySdkVersion) {
		this.verifySdkVersion = verifySdkVersion;
	}

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public Long getFingerprintSupport() {
		return fingerprintSupport;
	}

	public void setFingerprintSupport(Long fingerprintSupport) {
		this.fingerprintSupport = fingerprintSupport;
	}

	public Long getFrontCameraSupport() {
		return frontCameraSupport;
	}

	public void setFrontCameraSupport(Long frontCameraSupport) {
		this.frontCameraSupport = frontCameraSupport;
	}

	public Long getFaceSupport() {
		return faceSupport;
	}

	public void setFaceSupport(Long faceSupport) {
		this.faceSupport = faceSupport;
	}

	public String getOIDCAccessToken() {
		return OIDCAccessToken;
	}

	public void setOIDCAccessToken(String OIDCAccessToken) {
		this.OIDCAccessToken = OIDCAccessToken;
	}

	public String getOIDCRefreshToken() {
		return OIDCRefreshToken;
	}

	public void setOIDCRefreshToken(String OIDCRefreshToken) {
		this.OIDCRefreshToken = OIDCRefreshToken;
	}

	public Long getOIDCTokenExpiry() {
		return OIDCTokenExpiry;
	}

	public void setOIDCTokenExpiry(Long OIDCTokenExpiry) {
		this.OIDCTokenExpiry = OIDCTokenExpiry;
	}
}
