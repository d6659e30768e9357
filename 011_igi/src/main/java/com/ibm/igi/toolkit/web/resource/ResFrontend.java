/*
 * Defines the campaign state codes as shared long constants for other code to compare against.
 */
package com.ibm.igi.toolkit.web.resource;

public class ResFrontend {
	public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n5725-T18\n(C)Copyright Contoso Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";
	
	// Campaign states
	public final static long CAMPAIGN_NEW = 0;
	public final static long CAMPAIGN_LAUNCHED = 1;
	public final static long CAMPAIGN_OPEN = 2;
	/**
	 * Activated uses 20 and error uses 10, outside the 0 to 7 run of the other states, so code
	 * must not treat the states as one contiguous range.
	 */
	public final static long CAMPAIGN_ACTIVATED = 20;
	public final static long CAMPAIGN_SCHEDULED = 3;
	public final static long CAMPAIGN_CLOSING = 4;
	public final static long CAMPAIGN_CLOSED = 5;
	public final static long CAMPAIGN_PREVIEW = 6;
	public final static long CAMPAIGN_SUSPENDED = 7;
	public final static long CAMPAIGN_ERROR = 10;
	
	
}
