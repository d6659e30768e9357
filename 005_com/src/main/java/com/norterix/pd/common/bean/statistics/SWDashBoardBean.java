package com.norterix.pd.common.bean.statistics;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An SW dash board of the process designer, as the backend exchanges it.
 */
public class SWDashBoardBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String val_x;

	private Double val_y;

	private String val_z;

	public String getVal_x() {
		return val_x;
	}

	public void setVal_x(String val_x) {
		this.val_x = val_x;
	}

	public Double getVal_y() {
		return val_y;
	}

	public void setVal_y(Double val_y) {
		this.val_y = val_y;
	}

	public String getVal_z() {
		return val_z;
	}

	public void setVal_z(String val_z) {
		this.val_z = val_z;
	}
}
