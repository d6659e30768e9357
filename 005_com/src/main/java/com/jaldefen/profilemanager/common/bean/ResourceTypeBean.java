package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A resource type of the identity data.
 */
public class ResourceTypeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
