package com.norterix.ap.common.res;

import com.norterix.ap.backend.util.enums.Functionality;

/**
 * Constants of the access-request workflow shared by backend and consoles.
 */
public class SwimConstants {

	/**
	 * The functionality of the work done on one person's own requests.
	 */
	public static final Functionality AD_PERSONAM_FUNCTIONALITY = Functionality.DAILY_AD_PERSONAM_WORK;
}
