package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * The lock state of an account, sent with a password change.
 */
public class Block extends AbstractBean {

	private static final long serialVersionUID = 1L;

}
