package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An user erc exchanged with the backend.
 */
public class UserErcBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
