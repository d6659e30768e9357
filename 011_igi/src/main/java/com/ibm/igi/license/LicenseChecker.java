/*
 * Base class for pluggable license checks. getInstance loads a subclass by name and stores it in a
 * shared static field, init stores the license properties, and checkLicense requires both before
 * returning an empty LicenseInfo for subclasses to fill. Calls must come in that order.
 */
package com.ibm.igi.license;

import java.util.Properties;

public abstract class LicenseChecker {
	public static final String COPYRIGHT = ""
			+ "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Shared by all callers and replaced on each getInstance call.
	 */
	public static LicenseChecker licenseCheker;

	private Properties licenseProperties;

	public void init(Properties licenseProperties) throws Exception {
		this.licenseProperties = licenseProperties;
	}

	public static LicenseChecker getInstance(String className) throws Exception {
		// The named class must be a subclass with an accessible no-argument constructor; otherwise
		// loading, instantiation or the cast throws.
		Class clazz = Class.forName(className);
		licenseCheker = (LicenseChecker) clazz.newInstance();
		return licenseCheker;
	}

	public LicenseInfo checkLicense(String moduleName, String version) throws Exception {
		// Tests the static field rather than this object, so any earlier getInstance call
		// satisfies it.
		if (licenseCheker == null) {
			throw new Exception("licenceCheker must be initialized. Execute getInstance");
		}
		if (licenseProperties == null) {
			throw new Exception("licenseProperties must be initialized.");
		}

		return new LicenseInfo();
	}
}
