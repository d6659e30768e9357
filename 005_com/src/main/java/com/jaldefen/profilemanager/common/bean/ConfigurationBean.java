package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Arrays;
import java.util.List;

/**
 * The general configuration of the identity data: each setting is an attribute of the bean, by
 * the names below.
 */
public class ConfigurationBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/** The Request Center layout (a RequestCenterLayout name). */
	public static final String RC_LAYOUT = "RC_LAYOUT";

	/** Whether the certification views show the progress bar ("0" hides it). */
	public static final String CERTIFICATION_PROGRESSBAR_VIEW = "CERTIFICATION_PROGRESSBAR_VIEW";

	/** The account configuration used for login. */
	public static final String LOGIN_ACCOUNTCFG = "LOGIN_ACCOUNTCFG";

	/** The user attribute used as login name. */
	public static final String LOGIN_USERATTR = "LOGIN_USERATTR";

	/** Whether the user's sensible data are shown. */
	public static final String PERSON_SENSIBLE_DATA_VIEW = "PERSON_SENSIBLE_DATA_VIEW";

	/** Whether the dashboard is disabled. */
	public static final String DISABLE_DASHBOARD = "DISABLE_DASHBOARD";

	/** Whether the access-risk dashboard is disabled. */
	public static final String DISABLE_ARM_DASHBOARD = "DISABLE_ARM_DASHBOARD";

	/**
	 * The names of the settings the bean holds.
	 */
	public List<String> getAttributi() {
		return Arrays.asList(getFields());
	}

}
