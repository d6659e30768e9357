/*
 * Mutable result of a license check: a validity flag, a license type, an expiry date and a table
 * of extra string pairs. The check sets the fields, and toString prints all of them for logging.
 */
package com.ibm.igi.license;

import java.util.Date;
import java.util.Hashtable;

public class LicenseInfo {
  public static final String COPYRIGHT = ""
			+ "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Stays false until a checker sets it.
	 */
	private boolean validLicense;
	private String licenseType;
	private Date expiryDate;

	/**
	 * Hashtable rejects null keys and values, so addExtra with either one null throws
	 * NullPointerException.
	 */
	private Hashtable<String, String> extra = new Hashtable<String, String>();

	public boolean isValidLicense() {
		return validLicense;
	}

	public void setValidLicense(boolean validLicense) {
		this.validLicense = validLicense;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void addExtra(String keyExtra, String valueExtra) {
		this.extra.put(keyExtra, valueExtra);
	}

	public String getValueExtra(String keyExtra) {
		// Returns null for a key that was never added.
		return extra.get(keyExtra);
	}
	
	public Hashtable<String, String> getExtra() {
		// Returns the live table, so changes made by the caller show up in this object.
		return extra;
	}

	@Override
	public String toString() {
		return "LicenseInfo [expiryDate=" + expiryDate + ", extra=" + extra + ", licenseType=" + licenseType + ", validLicense=" + validLicense + "]";
	}

	
}
