/*
 * Test checker that runs the base checks and then fills the returned LicenseInfo with fixed
 * values: valid, type "demo", expiring at the current moment, plus one extra pair.
 */
package com.ibm.igi.license;

import java.util.Date;

public class LicenseCheckerTestImpl extends LicenseChecker {
	public static final String COPYRIGHT = ""
			+ "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
	public LicenseInfo checkLicense(String moduleName, String version) throws Exception {
		// Throws unless getInstance and init have already run.
		LicenseInfo licenseInfo = super.checkLicense(moduleName, version);
		boolean simulateCheck = true;

		if (simulateCheck) {
			// The expiry is the moment of the call.
			licenseInfo.setExpiryDate(new Date());
			licenseInfo.setLicenseType("demo");
			licenseInfo.setValidLicense(true);
			licenseInfo.addExtra("key", "value");
		} else {
			licenseInfo.setExpiryDate(null);
			licenseInfo.setLicenseType("demo");
			licenseInfo.setValidLicense(false);
		}

		return licenseInfo;
	}

}
