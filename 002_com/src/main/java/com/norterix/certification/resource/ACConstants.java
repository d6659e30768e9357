/*
 * Holds configuration values read once at class load, integer codes for campaign states and review
 * types, and a generator of operation codes.
 */
package com.norterix.certification.resource;

import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;

public class ACConstants {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Each value is read from CfgContainer when the class first loads and is never refreshed; a
	 * parameter that is not a String fails the cast and with it the class initialization. This
	 * value is read under the key AC_ATTESTATION, not under its field name.
	 */
	public static final String AR_ATTESTATION = (String)CfgContainer.getConfig().getParameterObj("AC_ATTESTATION");

	public static final String APPLICATION_TITLE = (String)CfgContainer.getConfig().getParameterObj("APPLICATION_TITLE");
	public static final String APPLICATION_NAME = (String)CfgContainer.getConfig().getParameterObj("APPLICATION_NAME");
	public static final String SHOW_CAMPAIGN_PANEL = (String)CfgContainer.getConfig().getParameterObj("SHOW_CAMPAIGN_PANEL");
	public static final String JOBS_MAPPING_FILE = (String)CfgContainer.getConfig().getParameterObj("JOBS_MAPPING_FILE");
	
	/**
	 * Campaign states are numbered 0 to 7 with no gaps.
	 */
	public static final int CAMPAIGN_NEW = 0;
	public static final int CAMPAIGN_LAUNCHED = 1;
	public static final int CAMPAIGN_ACTIVE = 2;
	public static final int CAMPAIGN_SCHEDULED = 3;
	public static final int CAMPAIGN_CLOSING = 4;
	public static final int CAMPAIGN_CLOSED = 5;
	public static final int CAMPAIGN_PREVIEW = 6;
	public static final int CAMPAIGN_SUSPENDED = 7;
	
	/**
	 * Each supervisor review code is its base code plus 10, for example USER_ENT_REVIEW 1 and
	 * USER_ENT_REVIEW_SUPERVISOR 11.
	 */
	public static final int OU_ENT_REVIEW = 0;
	public static final int OU_ENT_REVIEW_SUPERVISOR = 10;
	public static final int USER_ENT_REVIEW = 1;
	public static final int USER_ENT_REVIEW_SUPERVISOR = 11;
	public static final int ENTITLEMENT_REVIEW = 2;
	public static final int ENTITLEMENT_REVIEW_SUPERVISOR = 12;
	public static final int USER_REM_REVIEW = 3;
	public static final int USER_REM_REVIEW_SUPERVISOR = 13;
	public static final int ACCOUNT_REVIEW = 4;
	public static final int ACCOUNT_REVIEW_SUPERVISOR = 14;
	
	/**
	 * Prefixes AR_ to the current time in milliseconds, so two calls within the same millisecond
	 * return the same code.
	 */
	public static String getCodOperation(){
		return "AR_"+System.currentTimeMillis();
	}
	
}
