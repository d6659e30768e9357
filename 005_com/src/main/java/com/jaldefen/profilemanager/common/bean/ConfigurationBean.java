package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * The general configuration of the identity data: each setting is an attribute of the bean, by
 * the names below.
 */
public class ConfigurationBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/** The Request Center layout (a RequestCenterLayout name). */
	public static final String RC_LAYOUT = "RC_LAYOUT";
}
