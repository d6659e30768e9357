package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A resource of the identity data.
 */
public class ResourceBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
