package com.ibm.identity.DeviceBackend.common;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.ibm.identity.DeviceBackend.dao.DeviceBackendDao;
import com.ibm.identity.DeviceBackend.hbean.DeviceFeatureSettings;

/**
 * Checks on the device feature shared by the device backend and the consoles.
 */
public class DeviceBackendValidation {

	private static ILogger log = Logger.getImpl(DeviceBackendValidation.class.toString());

	/**
	 * True when the feature settings exist and are enabled (non-zero); false otherwise, also when
	 * the settings can't be read.
	 */
	public static boolean isFeatureEnabled() {
		boolean enabled = false;
		DeviceBackendDao deviceDao = new DeviceBackendDao(null);
		try {
			deviceDao.setConnection();
			DeviceFeatureSettings settings = deviceDao.getDeviceFeatureSettings();
			enabled = settings != null && settings.getEnabled() != 0;
		} catch (Exception e) {
			log.error("Failed to fetch device settings from DB.", e);
		} finally {
			try {
				deviceDao.closeConnection();
			} catch (Exception e) {
				log.error("INTERNAL_SERVER_ERROR failed to close db connection.", e);
			}
		}
		return enabled;
	}
}
