package com.norterix.rolemining.common.bean.mapbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A org unit map exchanged with the backend.
 */
public class OrgUnitMapBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
}
