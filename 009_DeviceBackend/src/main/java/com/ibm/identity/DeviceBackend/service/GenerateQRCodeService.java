/*
 * Issues a QR code that starts device registration for a user. After loading the device settings,
 * it requires the feature to be enabled, a token URL from OIDCSettingsBean and an external URL
 * from the settings. It then fetches OIDC tokens for the user's credentials and replaces the
 * user's pending unregistered rows with one new row prepared by getOIDCTokens and stamped with a
 * random code. Finally it encodes a JSON payload holding the code, registration URI, account name
 * and version into a QR image.
 */
package com.ibm.identity.DeviceBackend.service;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.jaldefen.toolkit.common.BackendException;
import com.google.gson.JsonObject;
import com.ibm.identity.DeviceBackend.bean.OIDCSettingsBean;
import com.ibm.identity.DeviceBackend.bean.QRCodeInputBean;
import com.ibm.identity.DeviceBackend.bean.QRCodeOutputBean;
import com.ibm.identity.DeviceBackend.dao.DeviceBackendDao;
import com.ibm.identity.DeviceBackend.hbean.DeviceFeatureSettings;
import com.ibm.identity.DeviceBackend.hbean.DeviceInfo;
import com.ibm.identity.DeviceBackend.utils.DiscoveryAppConstants;
import com.ibm.identity.DeviceBackend.utils.OIDCOperationsUtility;
import com.ibm.identity.DeviceBackend.utils.QRCodeGenerator;
import com.ibm.identity.DeviceBackend.utils.RandomUtil;

import java.io.IOException;
import java.util.Date;

public class GenerateQRCodeService {

	protected transient ILogger logger = Logger.getImpl(this.getClass().toString());
	private DeviceBackendDao deviceDao = null;

	public QRCodeOutputBean getQRCodeImg(QRCodeInputBean inBean) throws IOException {
		JsonObject jsonQRCode = new JsonObject();
		JsonObject jsonVer = new JsonObject();
		QRCodeOutputBean outbean = new QRCodeOutputBean();
		DeviceFeatureSettings settings;
		// Starts at 500, so any exception caught below returns that code.
		outbean.setRespCode(500);
		deviceDao = new DeviceBackendDao(null);
		String qrCode = RandomUtil.getRandom(20);
		Date date = new Date();
		Long qRGenerationTime = date.getTime();
		// An empty string means not configured, and a null token URL from OIDCSettingsBean leaves
		// this empty, which leads to 412.
		String tokenURL = "";
		String regUri = "";
		String accName = "IGI Device Account";
		String version = "1.0.1";
		String platformName = "com.ibm.identity.igi";
		try {
			deviceDao.setConnection();
			settings = deviceDao.getDeviceFeatureSettings();
			if (settings != null) {
				if (OIDCSettingsBean.getTokenGenerateURL() != null) {
					tokenURL = OIDCSettingsBean.getTokenGenerateURL();
				}
				if (settings.getExternalURL() != null) {
					// Trims and removes one trailing slash: " base/ " becomes "base" and later
					// "base/device/registration", while "base//" keeps one slash.
					regUri = settings.getExternalURL().trim().replaceAll("/$", "");
					
				}
				if (settings.getEnabled() != 0 && !regUri.isEmpty() && !tokenURL.isEmpty()) {
					DeviceInfo devNew = new DeviceInfo();
					
					OIDCOperationsUtility oidcOps = new OIDCOperationsUtility();
					// Tokens are fetched before any database change, so a failure returns its code
					// and leaves the user's existing rows untouched.
					int resp = oidcOps.getOIDCTokens(inBean, settings, devNew);
					if (resp != 200) {
						logger.error("Failed to fetch oidc tokens. resp=" + resp);
						outbean.setRespCode(resp);
					} else {
						// Cleanup runs before the insert, so the new unregistered row is not
						// deleted along with the old ones.
						cleanUserDevices(inBean.getUsername());
						devNew.setUserID(inBean.getUsername());
						devNew.setQRToken(qrCode);
						devNew.setQRGenerationTime(qRGenerationTime);
						devNew.setDeviceState(DiscoveryAppConstants.DEVICE_STATE_UNREGISTERED);
						devNew.setDeviceName("Unregistered Device");
						insertNewDeviceInfo(devNew);
						
						regUri += "/device/registration";
						// Values from the settings replace the coded account name and version
						// defaults.
						accName = settings.getAccName();
						version = settings.getFeatureVersion();
						jsonQRCode.addProperty("code", qrCode);
						jsonQRCode.addProperty("registrationUri", regUri);
						jsonQRCode.addProperty("accountName", accName);
						jsonVer.addProperty("platform", platformName);
						jsonVer.addProperty("number", version);
						jsonQRCode.add("version", jsonVer);

						byte[] buf = null;
						buf = QRCodeGenerator.getQRCodeBytes(QRCodeGenerator.generateQRCode(jsonQRCode.toString()));
						// The new row is already stored at this point, and without image bytes the
						// response stays 500.
						if (buf != null) {
							outbean.setQRImg(buf);
							outbean.setRespCode(200);
						} else {
							logger.error("Failed to get QR image buffer");
						}
					}
				} else {
					logger.error("PRECONDITION_FAILED Device feature is disabled." + " enabled=" + settings.getEnabled()
							+ " regUri=" + regUri + " tokenURL=" + tokenURL);
					outbean.setRespCode(412);
				}
			} else {
				logger.error("SERVICE_UNAVAILABLE Failed to fetch device settings from DB.");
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

	private int insertNewDeviceInfo(DeviceInfo devNew) throws BackendException {
		int outResp = 200;

		deviceDao.insertDeviceInfo(devNew);

		return outResp;

	}

	/**
	 * Deletes every row of this user that is still unregistered and always returns 200; a failure
	 * propagates as BackendException.
	 */
	private int cleanUserDevices(String userId) throws BackendException {
		int outResp = 200;

		DeviceInfo devFind = new DeviceInfo();
		devFind.addCriteria("userID", userId, 4);
		devFind.addCriteria("deviceState", DiscoveryAppConstants.DEVICE_STATE_UNREGISTERED, 4);

		int delCount = deviceDao.deleteDeviceInfo(devFind);
		logger.info("Cleanup removed " + delCount + " DB entries for user=" + userId);

		return outResp;
	}

}
