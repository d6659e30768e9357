/*
 * Serves the device management screen: it lists a user's registered devices and renames,
 * deactivates or deletes one of them. Each public call builds a fresh DAO in the deviceDao field,
 * opens its connection, checks that the device feature is enabled in the stored settings, and
 * acts. It then closes the connection in a finally block. Deactivate and delete first invalidate
 * the device's OIDC tokens through OIDCOperationsUtility and then store the new state, while
 * rename only changes the name. All three go through updateDevice and return an HTTP-style status
 * code.
 */
package com.ibm.identity.DeviceBackend.service;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.DBMSException;
import com.ibm.identity.DeviceBackend.bean.DeviceUIInputBean;
import com.ibm.identity.DeviceBackend.bean.OIDCTokenBean;
import com.ibm.identity.DeviceBackend.dao.DeviceBackendDao;
import com.ibm.identity.DeviceBackend.hbean.DeviceFeatureSettings;
import com.ibm.identity.DeviceBackend.hbean.DeviceInfo;
import com.ibm.identity.DeviceBackend.utils.DiscoveryAppConstants;
import com.ibm.identity.DeviceBackend.utils.OIDCOperationsUtility;

import java.io.IOException;
import java.util.List;

public class DeviceUIOperationsService {

	protected transient ILogger logger = Logger.getImpl(this.getClass().toString());
	/**
	 * Replaced on every public call and read by updateDeviceInfo, so that helper works only inside
	 * a call that has already opened this DAO.
	 */
	private DeviceBackendDao deviceDao = null;
	
	/**
	 * Returns the user's devices in the registered state. It returns null when the settings are
	 * missing, the feature is off or any exception occurs.
	 */
	public List<DeviceInfo> listDevices(DeviceUIInputBean inBean) throws IOException {
		List<DeviceInfo> result = null;
		DeviceFeatureSettings settings;
		deviceDao = new DeviceBackendDao(null);
		try {
			deviceDao.setConnection();
			settings = deviceDao.getDeviceFeatureSettings();
			if (settings != null) {
				if (settings.getEnabled() != 0) {
					DeviceInfo devFind = new DeviceInfo();
					devFind.addCriteria("userID", inBean.getUsername(), 4);
					devFind.addCriteria("deviceState", DiscoveryAppConstants.DEVICE_STATE_REGISTERED, 4);

					result = deviceDao.getDeviceInfo(devFind);
				} else {
					logger.error("Device feature is disabled.");
				}
			} else {
				logger.error("Failed to fetch device settings from DB.");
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

		return result;
	}

	/**
	 * A null deviceState means rename, and DELETED or DEACTIVATED means a state change. The result
	 * is 400 for a bad request or when there is not exactly one matching device, 412 when the
	 * feature is off, and 503 for missing settings or other database errors. Any other exception
	 * leaves 500; otherwise the result comes from updateDeviceInfo.
	 */
	private int updateDevice(DeviceUIInputBean inBean, Long deviceState) throws IOException {
		int resp = 500;
		DeviceFeatureSettings settings = null;
		deviceDao = new DeviceBackendDao(null);
		try {
			deviceDao.setConnection();
			if (inBean.getUsername() == null || inBean.getUsername().isEmpty()
					|| inBean.getDeviceId() == null) {
				resp = 400;
			} else {
				
				OIDCOperationsUtility oidcOps = new OIDCOperationsUtility();
				settings = deviceDao.getDeviceFeatureSettings();
				if (settings != null) {
					if (settings.getEnabled() != 0) {
						DeviceInfo devFind = new DeviceInfo();
						devFind.addCriteria("userID", inBean.getUsername(), 4);
						devFind.addCriteria("id", inBean.getDeviceId(), 4);
						DeviceInfo devNew = deviceDao.getDeviceInfoUnique(devFind);
						// A rename needs a name, no target state and a device that is currently
						// registered. A blank name passes this check but leaves the stored name
						// unchanged, and the row is still written back.
						if (inBean.getDeviceName() != null && deviceState == null && devNew.getDeviceState() == DiscoveryAppConstants.DEVICE_STATE_REGISTERED) {
							if (!inBean.getDeviceName().trim().isEmpty())
								devNew.setDeviceName(inBean.getDeviceName());
						} else if (inBean.getDeviceName() == null && (deviceState == DiscoveryAppConstants.DEVICE_STATE_DELETED || 
																	  deviceState == DiscoveryAppConstants.DEVICE_STATE_DEACTIVATED)) {
							// The tokens are taken from the stored row before its state is
							// overwritten.
							OIDCTokenBean oidcBean = new OIDCTokenBean();
							oidcBean.setAccessToken(devNew.getOIDCAccessToken());
							oidcBean.setRefreshToken(devNew.getOIDCRefreshToken());
							oidcBean.setDeviceUUID(devNew.getDevice_UUID());
							resp = oidcOps.invalidateOIDCTokens(oidcBean);
							devNew.setDeviceState(deviceState);
						} else {
							logger.error("BAD_REQUEST: deviceName=" + inBean.getDeviceName()
								+ " deviceId=" + inBean.getDeviceId() + " deviceState=" + deviceState);
							resp = 400;
							// Returning here still runs the finally block, so the connection is
							// closed.
							return resp;
						}
						resp = updateDeviceInfo(devNew);
					} else {
						logger.error("Device feature is disabled.");
						resp = 412;
					}
				} else {
					logger.error("Failed to fetch device settings from DB.");
					resp = 503;
				}
			}
		} catch (DBMSException dbe) {
			int err = dbe.getErrorCode();
			// 721: no matching record, 720: more than one matching record
			if (err == 721) {
				logger.error(
						"Device not found: userID=" + inBean.getUsername() + " deviceId=" + inBean.getDeviceId());
				resp = 400;
			} else if (err == 720) {
				logger.error("Multiple Devices found: userID=" + inBean.getUsername() + " deviceId=" + inBean.getDeviceId());
				resp = 400;
			} else {
				logger.error("DBMS_EXCEPTION", dbe);
				resp = 503;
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
		return resp;
	}

	public int deleteDevice(DeviceUIInputBean inBean) throws IOException {		
		return updateDevice(inBean, DiscoveryAppConstants.DEVICE_STATE_DELETED);
	}

	public int deactivateDevice(DeviceUIInputBean inBean) throws IOException {
		return updateDevice(inBean, DiscoveryAppConstants.DEVICE_STATE_DEACTIVATED);
	}

	public int renameDevice(DeviceUIInputBean inBean) throws IOException {
		return updateDevice(inBean, null);
	}

	private int updateDeviceInfo(DeviceInfo devNew) throws BackendException {
		int outResp=200;
		deviceDao.updateDeviceInfo(devNew);
		return outResp;
	}
}
