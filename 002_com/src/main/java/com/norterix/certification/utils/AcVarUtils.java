/*
 * Declares string constants, added to those inherited from CommonVarUtils. They name action and
 * button slots; application, entitlement, organizational unit, group and hierarchy fields; a set
 * of user attributes; and the employment account. The values are plain strings matched by content,
 * so code comparing against them must use exactly these texts.
 */
package com.norterix.certification.utils;

import com.ibm.igi.toolkit.web.utils.CommonVarUtils;

public class AcVarUtils extends CommonVarUtils {
	// CHECKSTYLE:OFF
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" + "5725-T18\n"
			+ "(C)Copyright Sample Vendor Inc. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";

	// CHECKSTYLE:ON

	public static final String ACTIONS = "ACTIONS";
	/**
	 * Three button slots that differ only in their numeric suffix.
	 */
	public static final String BUTTONS1 = "BUTTONS1";
	public static final String BUTTONS2 = "BUTTONS2";
	public static final String BUTTONS3 = "BUTTONS3";

	public static final String APPLICATION = "APPLICATION";
	public static final String APPLICATION_DESCRIPTION = "APPLICATION_DESCRIPTION";
	public static final String APPLICATION_OWNER = "APPLICATION_OWNER";

	public static final String ENTITLEMENT_CODE = "ENTITLEMENT_CODE";
	public static final String ENTITLEMENT_NAME = "ENTITLEMENT_NAME";
	public static final String ENTITLEMENT_DESCRIPTION = "ENTITLEMENT_DESCRIPTION";
	public static final String ENTITLEMENT_DETAILS = "ENTITLEMENT_DETAILS";

	public static final String ORGANIZATIONALUNIT_CODE = "ORGANIZATIONALUNIT_CODE";
	public static final String ORGANIZATIONALUNIT_DESCRIPTION = "ORGANIZATIONALUNIT_DESCRIPTION";
	public static final String ORGANIZATIONALUNIT_OWNER = "ORGANIZATIONALUNIT_OWNER";

	public static final String GROUP_NAME_CODE = "GROUP_NAME_CODE";

	public static final String HIERARCHY_NAME = "HIERARCHY_NAME";
	public static final String HIERARCHY_DESCRIPTION = "HIERARCHY_DESCRIPTION";
	
	/**
	 * User constants drop the USER_ prefix in their values, so USER_SEX is "SEX" and USER_EMAIL is
	 * "EMAIL". Code matching these values must use the short form.
	 */
	public static final String USER_SEX = "SEX";
	/**
	 * This is the one user value that is more than the name without its prefix: DATE_OF_BIRTH
	 * becomes "DOB".
	 */
	public static final String USER_DATE_OF_BIRTH = "DOB";
	public static final String USER_ADDRESS = "ADDRESS";
	
	public static final String USER_EMAIL = "EMAIL";
	public static final String USER_DN = "DN";
	
	public static final String USER_NATION = "NATION";
	public static final String USER_ZIPCODE = "ZIPCODE";
	public static final String USER_COUNTRY = "COUNTRY";
	
	public static final String USER_PHONE_NUMBER = "PHONE_NUMBER";

	public static final String USER_OWNER_CODE = "OWNER_CODE";
	
	/**
	 * Five numbered generic user attributes, ATTR1 to ATTR5, with no further meaning defined here.
	 */
	public static final String USER_ATTR1 = "ATTR1";
	public static final String USER_ATTR2 = "ATTR2";
	public static final String USER_ATTR3 = "ATTR3";
	public static final String USER_ATTR4 = "ATTR4";
	public static final String USER_ATTR5 = "ATTR5";
	
	/**
	 * As with the non-user constants, the value is identical to the name.
	 */
	public static final String EMPLOYMENT_ACCOUNT = "EMPLOYMENT_ACCOUNT";
}
