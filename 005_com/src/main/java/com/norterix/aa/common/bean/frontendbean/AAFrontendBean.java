package com.norterix.aa.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * The base of the access-analytics console's beans.
 */
public class AAFrontendBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
