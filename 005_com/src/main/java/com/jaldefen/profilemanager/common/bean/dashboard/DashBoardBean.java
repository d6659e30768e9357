/*
 * Carries one dashboard figure as a String val_x paired with a Long val_y, both read through
 * getters; val_y may be null.
 */
package com.jaldefen.profilemanager.common.bean.dashboard;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A row of dashboard figures.
 */
public class DashBoardBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String val_x;
	private Long val_y;

	public String getVal_x() {
		return val_x;
	}

	public Long getVal_y() {
		return val_y;
	}
}
