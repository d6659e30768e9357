package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A change log exchanged with the backend.
 */
public class ChangeLogBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
