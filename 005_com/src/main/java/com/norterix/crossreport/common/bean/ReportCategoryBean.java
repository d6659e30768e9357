package com.norterix.crossreport.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A category reports are grouped in.
 */
public class ReportCategoryBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
