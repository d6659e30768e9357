/*
 * Completes device registration from a scanned QR token. It finds the unregistered row holding
 * that token, checks the QR code is still inside its validity window and that the device UUID is
 * not already taken. It then copies the device's reported attributes onto the row, marks it
 * registered and saves it. The response carries the row's OIDC tokens, ids and endpoint URIs built
 * from the configured external URL. Every outcome is a status code that starts at 500.
 * checkDuplicateUUID and updateNewDeviceInfo rely on the DAO connection that registerDevice opens
 * and closes.
 */
package com.ibm.identity.DeviceBackend.service;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.DBMSException;
import com.ibm.identity.DeviceBackend.bean.OIDCSettingsBean;
import com.ibm.identity.DeviceBackend.bean.RegDeviceBean;
import com.ibm.identity.DeviceBackend.dao.DeviceBackendDao;
import com.ibm.identity.DeviceBackend.hbean.DeviceFeatureSettings;
import com.ibm.identity.DeviceBackend.hbean.DeviceInfo;
import com.ibm.identity.DeviceBackend.utils.DiscoveryAppConstants;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class RegisterDeviceService {

	protected transient ILogger logger = Logger.getImpl(getClass().toString());

	private DeviceBackendDao deviceDao = null;

	public RegDeviceBean registerDevice(DeviceInfo inBean) throws IOException {
		RegDeviceBean outbean = new RegDeviceBean();
		outbean.setRespCode(500);
		deviceDao = new DeviceBackendDao(null);
		String tokenURL = "";
		String baseUri = "";
		String platformName = "com.ibm.identity.igi";
		String fp_algo = "RSASHA256";
		try {
			deviceDao.setConnection();
			DeviceFeatureSettings settings = deviceDao
					.getDeviceFeatureSettings();
			if (settings != null) {

				// The token URL comes from static settings; if it is absent it stays empty and
				// leads to 412.
				if (OIDCSettingsBean.getTokenGenerateURL() != null) {
					tokenURL = OIDCSettingsBean.getTokenGenerateURL();
				}

				if (settings.getExternalURL() != null) {
					baseUri = settings.getExternalURL().trim()
							.replaceAll("/$", "");
				}

				if (settings.getEnabled() == 0 || baseUri.isEmpty()
						|| tokenURL.isEmpty()) {
					logger.error("PRECONDITION_FAILED Device feature is disabled. enabled="
							+ settings.getEnabled()
							+ " regUri="
							+ baseUri
							+ " tokenURL=" + tokenURL);
					outbean.setRespCode(412);
				} else {
					Date date = new Date();
					// This is the oldest acceptable QR generation time in milliseconds. With
					// qrValidity 300 and current time T, codes generated at T-300000 or later
					// pass. The 1000L keeps the product in long arithmetic.
					Long refTime = date.getTime()
							- (settings.getQrValidity() * 1000L);
					DeviceInfo devFind = new DeviceInfo();
					devFind.addCriteria("QRToken", inBean.getQRToken(),
							4);
					devFind.addCriteria("deviceState",
							DiscoveryAppConstants.DEVICE_STATE_UNREGISTERED,
							4);
					DeviceInfo devInfo = deviceDao.getDeviceInfoUnique(devFind);
					// A missing row can also arrive as DBMSException 721 below; both paths answer
					// 400.
					if (devInfo != null) {
						if (devInfo.getQRGenerationTime() >= refTime) {
							// Only 200 lets registration continue; 300 or 409 is returned to the
							// caller unchanged.
							int checkUUID = checkDuplicateUUID(
									inBean.getDevice_UUID(),
									devInfo.getUserID());
							if (checkUUID == 200) {
								devInfo.setDeviceState(DiscoveryAppConstants.DEVICE_STATE_REGISTERED);
								devInfo.setApplicationVersion(inBean
										.getApplicationVersion());
								devInfo.setFingerprintSupport(inBean
										.getFingerprintSupport());
								devInfo.setFrontCameraSupport(inBean
										.getFrontCameraSupport());
								devInfo.setFaceSupport(inBean.getFaceSupport());
								devInfo.setPlatformType(inBean
										.getPlatformType());
								devInfo.setDeviceName(inBean.getDeviceName());
								devInfo.setDeviceType(inBean.getDeviceType());
								devInfo.setApplicationId(inBean
										.getApplicationId());
								devInfo.setDevice_UUID(inBean.getDevice_UUID());
								devInfo.setOsVersion(inBean.getOsVersion());
								devInfo.setVerifySdkVersion(inBean
										.getVerifySdkVersion());
								devInfo.setPushToken(inBean.getPushToken());
								// The row is saved before the response is built. An exception here
								// skips the response fields and lands in the catch blocks.
								updateNewDeviceInfo(devInfo);
								String fp_uri = baseUri + "/device/signature";
								String regen_uri = baseUri
										+ "/device/refresh_token";
								String inval_uri = baseUri
										+ "/device/invalidate_token";
								String reg_uri = baseUri
										+ "/device/registration";
								baseUri = baseUri + "/igi/v2";
								outbean.setRespCode(200);
								outbean.setAccessToken(devInfo.getOIDCAccessToken());
								outbean.setRefreshToken(devInfo.getOIDCRefreshToken());
								outbean.setExpiresIn(devInfo.getOIDCTokenExpiry());
								outbean.setPlatform(platformName);
								outbean.setVer_number(settings
										.getFeatureVersion());
								outbean.setId(Long.toString(devInfo.getId()));
								outbean.setFp_algorithm(fp_algo);
								outbean.setFp_enrollmentUri(fp_uri);
								outbean.setTokenRegenerateUri(regen_uri);
								outbean.setTokenInvalidateUri(inval_uri);
								outbean.setServiceName(settings.getAccName());
								outbean.setRegistrationUri(reg_uri);
								outbean.setBaseUri(baseUri);
								outbean.setUserId(devInfo.getUserID());
							} else {
								outbean.setRespCode(checkUUID);
							}
						} else {
							logger.error("NOT_ACCEPTABLE: QR Code expired. generationTime="
									+ devInfo.getQRGenerationTime()
									+ " refTime=" + refTime);
							outbean.setRespCode(406);
						}
					} else {
						logger.error("BAD_REQUEST Device not found: QRToken="
								+ inBean.getQRToken() + " deviceState=UNREGISTERED");
						outbean.setRespCode(400);
					}
				}
			} else {
				logger.error("SERVICE_UNAVAILABLE Failed to fetch device settings from DB.");
				outbean.setRespCode(503);
			}

		} catch (DBMSException dbe) {
			// Per the log messages, 721 (no unregistered row) and 720 (several) both give 400;
			// other DBMS errors give 503.
			int err = dbe.getErrorCode();
			if (err == 721) {
				logger.error("Unregistered QR Code not found: "
						+ inBean.getQRToken());
				outbean.setRespCode(400);
			} else if (err == 720) {
				logger.error("Multiple QR Code found: " + inBean.getQRToken());
				outbean.setRespCode(400);
			} else {
				logger.error("DBMS_EXCEPTION", dbe);
				outbean.setRespCode(503);
			}
		} catch (Exception e) {
			logger.error("INTERNAL_SERVER_ERROR", e);
		} finally {
			try {
				deviceDao.closeConnection();
			} catch (Exception e) {
				logger.error("INTERNAL_SERVER_ERROR failed to close db connection.", e);
			}
		}
		return outbean;
	}

	/**
	 * Finds rows with the same device UUID, filtered by deleted and unregistered state criteria,
	 * and treats any result as a duplicate. The last row in the list decides the result: same user
	 * sets 300, another user sets 409. So [same, other] yields 409 and [other, same] yields 300.
	 */
	private int checkDuplicateUUID(String device_UUID, String userId)
			throws BackendException {
		int outResp = 200;
		DeviceInfo devFind = new DeviceInfo();
		devFind.addCriteria("device_UUID", device_UUID, 4);
		devFind.addCriteria("deviceState",
				DiscoveryAppConstants.DEVICE_STATE_DELETED,
				9);
		devFind.addCriteria("deviceState",
				DiscoveryAppConstants.DEVICE_STATE_UNREGISTERED,
				9);
		List<DeviceInfo> resultList = deviceDao.getDeviceInfo(devFind);
		// A null or empty result means the UUID is free, so 200 is returned.
		if (resultList == null || resultList.size() < 1)
			return outResp;
		logger.info("Found Duplicate Device UUID=" + device_UUID
				+ " instances for user=" + userId + " count="
				+ resultList.size());
		for (DeviceInfo tmp : resultList) {
			if (tmp.getUserID().equalsIgnoreCase(userId)) {
				logger.error("Same Device already registered for user="
						+ tmp.getUserID());
				outResp = 300;
				continue;
			} else {
				logger.error("Same Device already registered to another user="
						+ tmp.getUserID() + " requested by user=" + userId);
				outResp = 409;
			}
		}
		return outResp;
	}

	/**
	 * Returns 200 whenever updateDeviceInfo does not throw, discarding its result; exceptions
	 * propagate to registerDevice.
	 */
	private int updateNewDeviceInfo(DeviceInfo devNew) throws BackendException {
		int outResp = 200;

		deviceDao.updateDeviceInfo(devNew);

		return outResp;
	}
}
