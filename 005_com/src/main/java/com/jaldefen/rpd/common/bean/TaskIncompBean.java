package com.jaldefen.rpd.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A couple of incompatible business activities.
 */
public class TaskIncompBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
