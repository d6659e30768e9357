/*
 * Exchanges a registered device's refresh token for new OIDC tokens and returns them with a status
 * code. refreshToken checks the UUID and refresh token and requires a settings row with a non-zero
 * enabled flag. It then loads the single registered device row and compares refresh tokens. Next,
 * OIDCOperationsUtility.refreshOIDCTokens runs with the request, settings and that row, and the
 * row is persisted. The DAO connection is closed in finally.
 */
package com.ibm.identity.DeviceBackend.service;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.jaldefen.toolkit.common.DBMSException;
import com.ibm.identity.DeviceBackend.bean.OIDCTokenBean;
import com.ibm.identity.DeviceBackend.dao.DeviceBackendDao;
import com.ibm.identity.DeviceBackend.hbean.DeviceFeatureSettings;
import com.ibm.identity.DeviceBackend.hbean.DeviceInfo;
import com.ibm.identity.DeviceBackend.utils.DiscoveryAppConstants;
import com.ibm.identity.DeviceBackend.utils.OIDCOperationsUtility;

import java.io.IOException;

public class RefreshTokenService {

	protected transient ILogger logger = Logger.getImpl(getClass().toString());
	
	/**
	 * A new DAO is assigned at the start of each call and read in finally, so one instance serves
	 * one call at a time.
	 */
	private DeviceBackendDao deviceDao = null;
	
	public OIDCTokenBean refreshToken(OIDCTokenBean inBean) throws IOException{
		OIDCTokenBean outbean = new OIDCTokenBean();
		int resp = 500;
		deviceDao = new DeviceBackendDao(null);
		try {
			deviceDao.setConnection();
			// Only the UUID and refresh token are required; the access token is not examined.
			if (inBean.getDeviceUUID() == null || inBean.getDeviceUUID().isEmpty() ||
					inBean.getRefreshToken() == null || inBean.getRefreshToken().isEmpty()) {
				logger.error("BAD_REQUEST: one or more mandatory parameters are missing - DeviceUUID=" + inBean.getDeviceUUID());
				resp = 400;
			} else {
				DeviceFeatureSettings settings = deviceDao.getDeviceFeatureSettings();
				if(settings != null) {
					// An enabled value of 0 gives 412, while a missing settings row gives 503.
					if(settings.getEnabled() != 0) {
						DeviceInfo devFind = new DeviceInfo();
						devFind.addCriteria("device_UUID", inBean.getDeviceUUID(), 4);
						devFind.addCriteria("deviceState", DiscoveryAppConstants.DEVICE_STATE_REGISTERED, 4);
						DeviceInfo devNew = deviceDao.getDeviceInfoUnique(devFind);
						// The comparison is case-insensitive, and only the refresh token is
						// checked.
						if(!devNew.getOIDCRefreshToken().equalsIgnoreCase(inBean.getRefreshToken())) {
							logger.error("BAD_REQUEST: Invalid token");
							resp = 400;
						} else {
							OIDCOperationsUtility oidcOps = new OIDCOperationsUtility();
							resp = oidcOps.refreshOIDCTokens(inBean,settings,devNew);
							if (resp == 200) {
								// Only a 200 from the refresh call leads to a save. The returned
								// tokens and expiry come from the row that updateDeviceInfo
								// returns, not from inBean.
								DeviceInfo devInfoupdated = deviceDao.updateDeviceInfo(devNew);
								if(devInfoupdated != null) {
									outbean.setAccessToken(devInfoupdated.getOIDCAccessToken());
									outbean.setRefreshToken(devInfoupdated.getOIDCRefreshToken());
									outbean.setOIDCTokenExpiry(devInfoupdated.getOIDCTokenExpiry());									
									resp = 200;
								} else {
									logger.error("Device update failed: deviceId=" + devNew.getId());
								}
							} else {
								logger.error("Failed to refresh oidc tokens. resp=" + resp);
							}							
						}
					} else {
						logger.error("PRECONDITION_FAILED Device feature is disabled.");
						resp = 412;
					}
				} else {
					logger.error("SERVICE_UNAVAILABLE Failed to fetch device settings from DB.");
					resp = 503;
				}
			}		
		} catch (DBMSException dbe) {
			int err = dbe.getErrorCode();
			// Per the log messages, 721 (no registered device) maps to 417 and 720 (several) to
			// 300. Other DBMS errors map to 503, and any other exception leaves resp at 500.
			if(err == 721) {
				logger.error("Device not found: device_UUID=" + inBean.getDeviceUUID() + " deviceState=REGISTERED");
				resp = 417;
			} else if(err == 720) {
				logger.error("Multiple Devices found: device_UUID=" + inBean.getDeviceUUID() + " deviceState=REGISTERED");
				resp = 300;
			} else {
				logger.error("DBMS_EXCEPTION", dbe);
				resp = 503;
			}			
		} catch(Exception e) {
			logger.error("INTERNAL_SERVER_ERROR", e);
		}finally{
			try {
				deviceDao.closeConnection();
			} catch (Exception e) {
				logger.error("INTERNAL_SERVER_ERROR failed to close db connection.", e);
			}	
		}
		outbean.setRespCode(resp);
		return outbean;
	}

}
