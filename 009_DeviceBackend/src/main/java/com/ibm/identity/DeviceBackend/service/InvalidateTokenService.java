/*
 * Invalidates a registered device's OIDC tokens and marks the device deleted, turning every
 * outcome into an HTTP-style code on the returned bean. invalidateToken opens a DAO connection,
 * checks the request, loads the single registered row for the device UUID, compares tokens, and
 * has OIDCOperationsUtility revoke the stored pair before saving the deleted state. The connection
 * is closed in finally on every path.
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

public class InvalidateTokenService {

	protected transient ILogger logger = Logger.getImpl(getClass().toString());
	
	/**
	 * A new DAO is assigned at the start of each call and closed in finally, so overlapping calls
	 * on one instance would share it.
	 */
	private DeviceBackendDao deviceDao = null;
	
	public OIDCTokenBean invalidateToken(OIDCTokenBean inBean) throws IOException{
		OIDCTokenBean outbean = new OIDCTokenBean();
		int resp = 500;	
		deviceDao = new DeviceBackendDao(null);
		try {
			deviceDao.setConnection();
			// Because && binds tighter than ||, the request is rejected when the UUID is missing
			// or both tokens are missing. An access token with an empty refresh token still
			// passes.
			if (inBean.getDeviceUUID() == null || inBean.getDeviceUUID().isEmpty() ||
					(inBean.getAccessToken() == null || inBean.getAccessToken().isEmpty()) &&
					(inBean.getRefreshToken() == null || inBean.getRefreshToken().isEmpty())) {
				logger.error("BAD_REQUEST: one or more mandatory parameters are missing - DeviceUUID=" + inBean.getDeviceUUID());
				resp = 400;
			} else {
				DeviceFeatureSettings settings = deviceDao.getDeviceFeatureSettings();					
				if(settings != null) {
					DeviceInfo devFind = new DeviceInfo();
					devFind.addCriteria("device_UUID", inBean.getDeviceUUID(), 4);
					devFind.addCriteria("deviceState", DiscoveryAppConstants.DEVICE_STATE_REGISTERED, 4);
					DeviceInfo devNew = deviceDao.getDeviceInfoUnique(devFind);
					// Rejects only when neither token matches, compared case-insensitively.
					if(!devNew.getOIDCAccessToken().equalsIgnoreCase(inBean.getAccessToken()) && !devNew.getOIDCRefreshToken().equalsIgnoreCase(inBean.getRefreshToken())) {
						logger.error("BAD_REQUEST: Invalid token");
						resp = 400;
					} else {
						OIDCOperationsUtility oidcOps = new OIDCOperationsUtility();
						// The stored pair replaces the caller's values, so both tokens are revoked
						// even when only one was sent.
						inBean.setAccessToken(devNew.getOIDCAccessToken());
						inBean.setRefreshToken(devNew.getOIDCRefreshToken());
						resp = oidcOps.invalidateOIDCTokens(inBean);
						if (resp != 200) {
							logger.error("Failed to invalidate oidc tokens. resp=" + resp);
						}
						// The device is marked deleted even when revocation did not return 200. A
						// confirmed state change then sets resp to 200.
						devNew.setDeviceState(DiscoveryAppConstants.DEVICE_STATE_DELETED);
						DeviceInfo devInfoupdated = deviceDao.updateDeviceInfo(devNew);						
						if(devInfoupdated != null && devInfoupdated.getDeviceState() == DiscoveryAppConstants.DEVICE_STATE_DELETED) {
							resp = 200;
						} else {
							logger.error("Device delete failed: deviceId=" + devNew.getId());
						}						
					}					
				} else {
					logger.error("PRECONDITION_FAILED Failed to fetch device settings from DB.");
					resp = 412;
				}
			}		
		} catch (DBMSException dbe) {
			int err = dbe.getErrorCode();
			// Per the log messages, 721 (no registered device) gives 417 and 720 (several) gives
			// 300. Other DBMS errors give 503, and any other exception leaves the 500 default.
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
